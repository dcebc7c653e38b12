package com.pelvivio.islettale.data.api

/**
 * 领取第二日福利请求（无参数）
 */
class Day2BenefitClaimRequest

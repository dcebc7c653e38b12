package com.pelvivio.islettale.wxapi

/**
 * 微信支付结果回调入口，处理逻辑见 [WXPayEntryBaseActivity]。
 */
class WXPayEntryActivity : WXPayEntryBaseActivity()

/*
 * Declares a class with no fields or body, so its instances carry no request data.
 */
package com.pelvivio.islettale.data.api

class RecommendFeaturedRequest

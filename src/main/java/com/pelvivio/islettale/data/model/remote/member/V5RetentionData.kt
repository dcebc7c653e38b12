/*
 * Reuses the package recommendation model as the retention offer summary type.
 */
package com.pelvivio.islettale.data.model.remote.member

typealias V5RetentionOfferSummaryData = V5PackageRecommendationData

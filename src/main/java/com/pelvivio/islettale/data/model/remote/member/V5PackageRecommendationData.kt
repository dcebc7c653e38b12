package com.pelvivio.islettale.data.model.remote.member

/**
 * A recommended package; the app reads none of its fields.
 */
class V5PackageRecommendationData

package com.pelvivio.islettale.data.model.remote.activity

/**
 * An alias, not a new type: any List<NewUserDay2GiftEntryData> can be passed where this is
 * expected.
 */
typealias ActivityEntriesData = List<NewUserDay2GiftEntryData>

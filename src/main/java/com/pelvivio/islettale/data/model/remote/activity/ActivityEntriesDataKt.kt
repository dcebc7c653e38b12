package com.pelvivio.islettale.data.model.remote.activity

/**
 * An alias, not a new type: any List<ActivityEntryData> can be passed where this is expected.
 */
typealias ActivityEntriesData = List<ActivityEntryData>

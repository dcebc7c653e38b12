/*
 * Maps the dungeon's enabled flag from JSON, defaulting to false.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class HaremDungeonStatusData(
	@SerializedName("enabled")
	val enabled: Boolean = false,
)

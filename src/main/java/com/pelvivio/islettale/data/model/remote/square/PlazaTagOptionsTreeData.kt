/*
 * Wraps the parents list of the tag tree; a missing parents key leaves it empty.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class PlazaTagOptionsTreeData(
    @SerializedName("parents") val parents: List<PlazaTagParentData> = arrayListOf(),
)

/*
 * One picked image: its local uri, uploaded url and upload flags.
 */
package com.pelvivio.islettale.ui.adapter.role

import android.net.Uri

data class PostImage(
    val uri: Uri,
    var url: String = "",
    var uploading: Boolean = true,
    var failed: Boolean = false
)

/*
 * Sizes Glide's in-memory resource cache and bitmap pool to one screen of ARGB_8888 pixels, and
 * turns off manifest scanning for Glide modules.
 */
package com.pelvivio.islettale.common.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class FjGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean = false

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val dm = context.resources.displayMetrics
		// ARGB_8888: 4 bytes/px, one full screen of pixels.
		val targetBytes = dm.widthPixels.toLong() * dm.heightPixels.toLong() * 4L
        // Both caches get the same byte limit; for example, a 1080×2400 screen gives 10,368,000
        // bytes each.
        builder.setMemoryCache(LruResourceCache(targetBytes))
        builder.setBitmapPool(LruBitmapPool(targetBytes))
    }
}

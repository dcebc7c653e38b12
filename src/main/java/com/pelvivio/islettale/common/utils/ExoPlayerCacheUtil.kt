/*
 * Builds muted, looping ExoPlayer instances that stream progressive media through one shared disk
 * cache. getCache lazily creates a single SimpleCache in the app cache directory with LRU eviction
 * at 2 GiB. Data sources read through that cache and fetch misses over HTTP. buildCachedPlayer
 * attaches the media source and the optional error listener, then prepares the player, and
 * releasePlayer stops and frees it.
 */
package com.pelvivio.islettale.common.utils

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * ExoPlayer with 2GB cache. An optional [onError] handler is called from Player.Listener.onPlayerError.
 */
object ExoPlayerCacheUtil {

    private const val CACHE_SIZE = 2L * 1024 * 1024 * 1024 // 2GB
    private const val CACHE_DIR_NAME = "exo_cache"

    @Volatile
    private var simpleCache: SimpleCache? = null

    private fun getCache(context: Context): SimpleCache {
        return simpleCache ?: synchronized(this) {
            simpleCache ?: SimpleCache(
                File(context.cacheDir, CACHE_DIR_NAME),
                LeastRecentlyUsedCacheEvictor(CACHE_SIZE)
            ).also { simpleCache = it }
        }
    }

    fun createCachedDataSourceFactory(context: Context): CacheDataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(getCache(context))
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    fun createCachedMediaSource(context: Context, url: String): MediaSource {
        val factory = createCachedDataSourceFactory(context)
        return ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(url))
    }

    fun buildCachedPlayer(context: Context, url: String, onError: ((PlaybackException) -> Unit)? = null): ExoPlayer {
        val mediaSource = createCachedMediaSource(context, url)
        val player = ExoPlayer.Builder(context).build().apply {
            setMediaSource(mediaSource)
            // With one item, REPEAT_MODE_ALL loops the clip; playback starts once prepared and is
            // silent.
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            volume = 0f
            // The listener is added before prepare so that errors raised while preparing also
            // reach the handler.
            onError?.let { handler ->
                addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        handler(error)
                    }
                })
            }
            prepare()
        }
        return player
    }

    fun releasePlayer(exoPlayer: ExoPlayer?) {
        // A null player is ignored, and after release the instance must not be used again.
        exoPlayer?.stop()
        exoPlayer?.release()
    }
}

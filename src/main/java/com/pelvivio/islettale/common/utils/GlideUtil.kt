package com.pelvivio.islettale.common.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.pelvivio.islettale.R
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Glide 图片加载工具类
 */
object GlideUtil {

    /**
     * 检查 Context 是否有效
     * @param context 上下文
     * @return true 如果 Context 有效，false 如果无效
     */
    private fun isContextValid(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            // Glide refuses to start loads for a destroyed Activity, so finishing or destroyed
            // ones are skipped. Other Context types always pass.
            return !context.isFinishing && !context.isDestroyed
        }
        // Service、Application 或其他 Context 认为是有效的
        return true
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        // A null or empty URL returns without touching the view, so the view keeps whatever image
        // it already showed.
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(0.1f)
            .into(imageView)
    }

    fun loadSplashImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.ic_splash_bg)
            .error(R.drawable.ic_splash_bg)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 加载图片 - 带占位图
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     * @param placeholder 占位图资源 ID
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 加载图片 - 带占位图和错误图
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     * @param placeholder 占位图资源 ID
     * @param error 错误图资源 ID
     */
    fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(error)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 加载图片 - 带回调
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     * @param onSuccess 加载成功回调
     */
    fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        onSuccess: () -> Unit
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>() {
                override fun onResourceReady(
                    resource: android.graphics.drawable.Drawable,
                    transition: com.bumptech.glide.request.transition.Transition<in android.graphics.drawable.Drawable>?
                ) {
                    imageView.setImageDrawable(resource)
                    // onSuccess runs only after the drawable is on the view. It never runs on
                    // failure.
                    onSuccess.invoke()
                }

                override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
                    // Glide may reuse the released resource, so the view must stop drawing it. No
                    // placeholder is set, so this is normally null.
                    imageView.setImageDrawable(placeholder)
                }
            })
    }


    /**
     * 加载图片并应用毛玻璃模糊效果
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     */
    fun loadImageBlur(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }

        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(UniformBlurTransformation()))
            .into(imageView)
    }

    fun loadImageBlur(
        context: Context,
        url: String?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }

        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(width, height)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(UniformBlurTransformation()))
            .into(imageView)
    }

    fun loadImageAlbumBlur(
        context: Context,
        url: String?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(width, height)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(BlurTransformation(12, 3)))
            .into(imageView)
    }


    /**
     * 加载圆形图片
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     */
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.circleCropTransform())
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 加载头像框图片
     * @param context 上下文
     * @param frameUrl 头像框加载地址
     * @param hasExclusiveFrame 是否有专属头像框
     * @param imageView 目标 ImageView
     */
    fun loadAvatarFrame(
        context: Context,
        frameUrl: String?,
        hasExclusiveFrame: Boolean,
        imageView: ImageView
    ) {
        if (!frameUrl.isNullOrEmpty()) {
            imageView.visibility = android.view.View.VISIBLE
            // loadImage skips invalid contexts. In that case the view is visible but keeps its
            // previous image.
            loadImage(context, frameUrl, imageView)
        } else {
            // Resource 0 clears the image. The view stays visible as an empty slot only when
            // hasExclusiveFrame is true.
            imageView.setImageResource(0)
            imageView.visibility = if (hasExclusiveFrame) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    /**
     * 加载本地资源模糊
     * @param context 上下文
     * @param resourceId 资源 ID
     * @param imageView 目标 ImageView
     */
    fun loadResourceSamllBlur(context: Context, resourceId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resourceId)
            .skipMemoryCache(true)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .override(300)
            .signature(ObjectKey(resourceId))
            .apply(RequestOptions.bitmapTransform(BlurTransformation(12, 3)))
            .into(imageView)
    }

    /**
     * 加载本地资源模糊
     * @param context 上下文
     * @param resourceId 资源 ID
     * @param imageView 目标 ImageView
     */
    fun loadResourceBlur(context: Context, resourceId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resourceId)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 4)))
            .into(imageView)
    }

    /**
     * 加载本地资源
     * @param context 上下文
     * @param resourceId 资源 ID
     * @param imageView 目标 ImageView
     */
    fun loadResource(context: Context, resourceId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resourceId)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 加载 GIF 资源图片
     * @param context 上下文
     * @param resourceId 资源 ID
     * @param imageView 目标 ImageView
     */
    fun loadGif(context: Context, resourceId: Int, imageView: android.widget.ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .asGif()
            .load(resourceId)
            .signature(ObjectKey(resourceId))
            .skipMemoryCache(true)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .into(imageView)
    }

    /**
     * 加载 GIF 资源图片，可限制目标宽度下的解码采样尺寸。
     * @param context 上下文
     * @param resourceId 资源 ID
     * @param imageView 目标 ImageView
     * @param targetWidth 目标宽度像素，用于约束 GIF 帧解码尺寸
     */
    fun loadGif(
        context: Context,
        resourceId: Int,
        imageView: android.widget.ImageView,
        targetWidth: Int
    ) {
        if (!isContextValid(context)) return
        // Zero or negative widths fall back to the unsized overload instead of being passed to
        // override().
        if (targetWidth <= 0) {
            loadGif(context, resourceId, imageView)
            return
        }
        Glide.with(context)
            .asGif()
            .load(resourceId)
            .signature(ObjectKey(resourceId))
            .skipMemoryCache(true)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .override(targetWidth)
            .into(imageView)
    }

    /**
     * 加载动图 WebP 资源。
     * @param context 上下文
     * @param resourceId 资源 ID
     * @param imageView 目标 ImageView
     * @param targetWidth 目标宽度像素
     */
    fun loadAnimatedWebp(
        context: Context,
        resourceId: Int,
        imageView: android.widget.ImageView,
        targetWidth: Int
    ) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .asDrawable()
            .load(resourceId)
            .signature(ObjectKey(resourceId))
            .skipMemoryCache(true)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .override(targetWidth)
            .into(imageView)
    }

    /**
     * 加载图片 - 带监听器
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 目标 ImageView
     * @param listener 请求监听器
     */
    fun loadImageWithListener(
        context: Context,
        url: String?,
        imageView: android.widget.ImageView,
        listener: com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>
    ) {
        if (!isContextValid(context)) return
        if (url.isNullOrEmpty()) {
            return
        }
        Glide.with(context)
            .load(url)
            .listener(listener)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 清除内存缓存
     * @param context 上下文
     */
    fun clearMemoryCache(context: Context) {
        // Glide's clearMemory must be called on the main thread.
        Glide.get(context).clearMemory()
    }

    /**
     * 清除磁盘缓存（在子线程中执行）
     * @param context 上下文
     */
    fun clearDiskCache(context: Context) {
        // Glide's clearDiskCache must run off the main thread, so it gets its own thread. Callers
        // return before it finishes.
        Thread {
            Glide.get(context).clearDiskCache()
        }.start()
    }

    /**
     * 清除所有缓存
     * @param context 上下文
     */
    fun clearAllCache(context: Context) {
        // Memory is cleared synchronously here. The disk clear below finishes later on a
        // background thread.
        clearMemoryCache(context)
        clearDiskCache(context)
    }

    /**
     * 暂停 Glide 请求
     * @param context 上下文
     */
    fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    /**
     * 恢复 Glide 请求
     * @param context 上下文
     */
    fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }

    /**
     * 获取缓存大小（字节）
     * @param context 上下文
     * @return 缓存大小
     */
    fun getCacheSize(context: Context): Long {
        return try {
            // 使用 Glide 的公共 API 获取缓存目录大小
            val cacheDir = com.bumptech.glide.Glide.getPhotoCacheDir(context)
            getFolderSize(cacheDir)
        } catch (e: Exception) {
            // Any failure while reading the cache directory reports a size of 0 bytes.
            0
        }
    }

    /**
     * Sums file lengths recursively. A directory whose listFiles returns null counts as 0.
     */
    private fun getFolderSize(file: File?): Long {
        var size: Long = 0
        return try {
            if (file != null && file.exists()) {
                val files = file.listFiles()
                if (files != null) {
                    for (child in files) {
                        size += if (child.isDirectory) {
                            getFolderSize(child)
                        } else {
                            child.length()
                        }
                    }
                }
            }
            size
        } catch (e: Exception) {
            e.printStackTrace()
            // On error, the bytes already summed at this level are still returned.
            size
        }
    }
}

/*
 * Shows a pool image either directly or under a fog layer the user wipes away, depending on the
 * needWipe flag returned by the backend. initData validates the incoming aiId and either requests
 * data through HaremViewModel or goes straight to a local placeholder. The observers hand the
 * result to bindBath, which loads the remote image with Glide and uses the shared local flags
 * contentReady, bathReady and applied so that exactly one of applyWipeState or the placeholder
 * fallback wins. applyWipeState branches into startWipe or showImageDirectly, and each branch
 * reports a tracking event through track.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.harem.HaremBathData
import com.pelvivio.islettale.databinding.ActivityHaremLotusBinding
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel

/**
 * 共沐莲池页：按业务后端返回的 needWipe 控制“擦雾直显 / 展示界面”。
 *
 * ## 页面流程
 * 1. 进入页面后先请求共沐莲池数据，后端返回 AI 当前背景图、gender 和 needWipe。
 * 2. needWipe=false：直接显示图片模式：隐藏雾层，不显示提示，直接展示 AI 背景图。
 * 3. needWipe=true：擦雾模式：把缩小采样的背景图作为内容图设置到 SmudgeFogView，需要用户刮开露出 AI 背景图。
 * 4. 接口异常或 imageUrl 为空：使用本地占位图降级，仍按 needWipe 决定直显或擦雾。
 *
 * ## SmudgeFogView 用法
 * - `setContentBitmap`：设置擦除后露出的内容图，即显示模式下的 AI 背景。
 * - `startSlideDroplets` / `stopSlideDroplets`：显示和停止雾面顶层水珠缓慢下坠。
 * - `setOnWipeStart` / `setOnRevealed`：用户首次擦除和最终完全露出内容的回调。
 */
class HaremLotusActivity :
    BaseActivity<ActivityHaremLotusBinding, HaremViewModel>() {

    /**
     * Raw intent value, kept as a string so track can append it as role_id even when it is not a
     * valid number.
     */
    private var aiId: String = ""

    override fun getViewBinding(): ActivityHaremLotusBinding =
        ActivityHaremLotusBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<HaremViewModel> = HaremViewModel::class.java

    /** 注册共沐莲池接口结果和错误监听。 */
    override fun initObserver() {
        super.initObserver()
        viewModel.haremBathResult.observe(this) { d ->
            dismissLoadingDialog()
            bindBath(d)
        }
        // On a request error the page still renders: it uses the locally stored gender and always
        // forces the wipe flow, because the backend's needWipe is unknown here.
        viewModel.haremBathError.observe(this) {
            dismissLoadingDialog()
            ToastUtil.showMessage(it)
            bindLocalBath(isLocalMale(), needWipe = true)
        }
    }

    /**
     * 读取 aiId 并请求共沐莲池数据。
     *
     * aiId 不存在或无法转成大于 0 的数字时不再请求接口，而是直接使用本地保存的
     * `GENDER` 加载对应性别占位图，并按“需要擦雾”流程展示。
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        applyStatusBarTopInset(binding.ivBack, BACK_GAP_DP)
        aiId = intent.getStringExtra("aiId").orEmpty()
        track("page_view", "userInto", "共沐莲池页面展示")
        // Values such as "0", "-3" or "abc" become null here and skip the network request
        // entirely.
        val aiIntId = aiId.toIntOrNull()?.takeIf { it > 0 }
        if (aiIntId == null) {
            bindLocalBath(isLocalMale(), needWipe = true)
            return
        }
        showLoadingDialog()
        // The id is passed both as an Int and as its string form; operationId is forwarded as-is
        // and may be null when the intent lacks it.
        viewModel.haremBath(
            aiIntId,
            aiIntId.toString(),
            intent.getStringExtra("operationId")
        )
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }
    }

    /**
     * 根据接口返回数据加载浴桶图。
     *
     * 绑定规则：
     * 1. `needWipe=true`：同时加载缩小的内容图到 SmudgeFogView 和原图到 ivBath，两者都就绪后进入擦雾流程；
     * 2. `needWipe=false`：只主动加载一次原图，加载成功后展示图片界面，不显示雾面和提示；
     * 3. 任一图片加载失败：按需降级本地占位图。
     */
    private fun bindBath(d: HaremBathData) {
        val url = d.imageUrl
        if (url.isNullOrEmpty()) {
            bindLocalBath(d.gender == GENDER_MALE, d.needWipe)
            return
        }
        val dm: DisplayMetrics = resources.displayMetrics
        LogUtil.d(TAG, "bath data: needWipe=${d.needWipe}, gender=${d.gender}, roleAlbumImage=${d.roleAlbumImage}, imageUrl=$url")
        // With no wipe, the downscaled load below is skipped, so contentReady starts true and only
        // the full image gates applyIfReady.
        var contentReady = !d.needWipe
        var bathReady = false
        // These three locals are captured by both Glide callbacks. Once applied is set, later
        // successes are ignored and fallback cannot run a second time.
        var applied = false
        // 浴桶图与雾面内容图都就绪后才应用擦雾状态，且只执行一次。
        val applyIfReady = {
            if (!applied && contentReady && bathReady) {
                applied = true
                applyWipeState(d.needWipe)
            }
        }
        // The first failure from either load switches to the placeholder. A failure arriving after
        // applyIfReady already ran is ignored.
        val fallback = {
            if (!applied) {
                applied = true
                bindLocalBath(d.gender == GENDER_MALE, d.needWipe)
            }
        }
        if (d.needWipe) {
            // 缩小采样的图作为“内容图”填入 SmudgeFogView，用户刮开雾面后显露。
            // override 控制采样尺寸，并关闭硬件位图。
            val src = (dm.widthPixels / FOG_DOWNSCALE).coerceAtLeast(1)
            val srcH = (dm.heightPixels / FOG_DOWNSCALE).coerceAtLeast(1)
            Glide.with(this)
                .asBitmap()
                .load(url)
                .override(src, srcH)
                .disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (applied) return
                        binding.fogView.setContentBitmap(resource)
                        contentReady = true
                        applyIfReady()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        fallback()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
        // The full-size load runs in both modes. When needWipe is false, its success alone
        // triggers applyWipeState(false).
        Glide.with(this)
            .load(url)
            .override(dm.widthPixels, dm.heightPixels)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomViewTarget<ImageView, Drawable>(binding.ivBath) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // If the fallback already placed a placeholder, a late remote image must not
                    // overwrite it.
                    if (applied) return
                    binding.ivBath.setImageDrawable(resource)
                    bathReady = true
                    applyIfReady()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    fallback()
                }

                override fun onResourceCleared(placeholder: Drawable?) {}
            })
    }

    /** 切换本地占位图，并按 needWipe 决定是否播放雾面遮罩。 */
    private fun bindLocalBath(isMale: Boolean, needWipe: Boolean) {
        // Chooses the male or female placeholder; the callers convert their gender source into
        // this Boolean.
        val res = if (isMale) R.drawable.bg_lotus_male_placeholder else R.drawable.bg_lotus_female_placeholder
        binding.ivBath.setImageResource(res)
        // decodeBathBitmap can return null, and that null is passed on to the fog view unchanged.
        binding.fogView.setContentBitmap(decodeBathBitmap(res))
        applyWipeState(needWipe)
    }

    /**
     * 根据 needWipe 选择展示模式。
     *
     * @param needWipe true 表示需要再执行擦除操作；false 表示直接展示背景图。
     */
    private fun applyWipeState(needWipe: Boolean) {
        // FORCE_WIPE is only logged; the mode depends solely on needWipe.
        LogUtil.d(TAG, "applyWipeState: needWipe=$needWipe, forceWipe=$FORCE_WIPE")
        if (needWipe) startWipe() else showImageDirectly()
    }

    /** 本地保存的用户性别是否为男性。 */
    private fun isLocalMale(): Boolean = SpUtil.getInt(this, "GENDER", 0) == LOCAL_GENDER_MALE

    /**
     * 启动擦雾模式：
     * 1. 重置浴桶图并初始化雾面透明度；
     * 2. 显示擦拭提示文案，淡入 SmudgeFogView 作为顶层遮罩并启动水珠动画；
     * 3. 设置用户首次擦拭回调，隐藏提示；
     * 4. 设置擦拭完成回调，露出图片并停止雾面水珠动画。
     */
    private fun startWipe() {
        // Both modes restore full alpha and unit scale on ivBath before showing it.
        binding.ivBath.alpha = 1f
        binding.ivBath.scaleX = 1f
        binding.ivBath.scaleY = 1f
        binding.fogView.visibility = View.VISIBLE
        // Cancelling first stops a fade-out still running from revealImage. ViewPropertyAnimator
        // does not run withEndAction on cancel, so that fade cannot hide the fog after this
        // fade-in.
        binding.fogView.animate().cancel()
        binding.fogView.alpha = 0f
        binding.fogView.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
        binding.tvHint.visibility = View.VISIBLE
        // Posting defers the droplet start until after the visibility change already queued on the
        // view's message loop.
        binding.fogView.post {
            binding.fogView.startSlideDroplets()
        }

        // Fades the hint out once the user begins wiping, then removes it from layout.
        binding.fogView.setOnWipeStart {
            binding.tvHint.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    binding.tvHint.visibility = View.GONE
                }
                .start()
        }

        binding.fogView.setOnRevealed {
            revealImage()
        }
    }

    /** 用户擦除完成：淡出雾面露出浴桶原图，并停止水珠缓慢下坠动画。 */
    private fun revealImage() {
        track("bath_wipe_done", "other", "共沐莲池-擦雾完成")
        // Droplets are stopped before the fade so they no longer animate while the fog is fading
        // out.
        binding.fogView.stopSlideDroplets()
        binding.fogView.animate()
            .alpha(0f)
            .setDuration(250)
            .withEndAction {
                binding.fogView.visibility = View.GONE
            }
            .start()
    }

    /** 不需要擦雾时直接展示原始背景图，隐藏雾面和提示文案。 */
    private fun showImageDirectly() {
        track("bath_direct_show", "userInto", "共沐莲池-直接展示浴桶图")
        // No fog or hint is shown, so any tap reaches the image directly.
        binding.fogView.visibility = View.GONE
        binding.tvHint.visibility = View.GONE
        binding.ivBath.alpha = 1f
        binding.ivBath.scaleX = 1f
        binding.ivBath.scaleY = 1f
    }

    /** 共沐莲池页面埋点统一收口：页面入口、直显模式、擦雾完成都通过这里上报。 */
    private fun track(action: String, checkType: String, desc: String, extra: String = "") {
        // For example, track("page_view", …, "X") with aiId "12" produces
        // "X|event=page_view|target=bath|role_id=12". An extra of "a=1;b=2" appends "|a=1|b=2".
        val content = StringBuilder().apply {
            append(desc).append("|event=").append(action)
            append("|target=bath")
            if (aiId.isNotBlank()) {
                append("|role_id=").append(aiId)
            }
            if (extra.isNotBlank()) {
                append("|").append(extra.replace(";", "|"))
            }
        }.toString()
        // Every event uses the AI_HAREM_EVENT trigger; only checkType and content vary between
        // calls.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            checkType,
            "共沐莲池页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            content,
            "宫殿页",
            ""
        )
    }

    /**
     * 本地降级占位图加载为 Bitmap，供 SmudgeFogView 的 `setContentBitmap` 使用。
     *
     * @param resId 占位图资源 id，例如男女莲池占位图。
     * @return 解码后的内容图；资源不存在或 Drawable 转换失败时返回 null。
     */
    private fun decodeBathBitmap(resId: Int): Bitmap? = runCatching {
        val drawable = ContextCompat.getDrawable(this, resId) ?: return@runCatching null
        // A drawable without intrinsic size (reported as -1, as with a plain color) falls back to
        // 360 wide and screen height tall.
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: 360
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        val targetW = 360
        // The bitmap is always 360 wide with the aspect ratio kept. For example, an intrinsic
        // 1080x2400 gives 360x800.
        val targetH = (h.toFloat() * targetW / w).toInt().coerceAtLeast(1)
        Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888).also { bmp ->
            drawable.setBounds(0, 0, targetW, targetH)
            drawable.draw(Canvas(bmp))
        }
    }.getOrNull()

    private companion object {
        const val BACK_GAP_DP = 16
        // Divisor applied to screen width and height for the fog content bitmap.
        const val FOG_DOWNSCALE = 4
        const val FORCE_WIPE = false
        // Compared with the backend's gender field, while LOCAL_GENDER_MALE below is compared with
        // the stored GENDER preference; the two sources encode male differently.
        const val GENDER_MALE = 0
        const val LOCAL_GENDER_MALE = 1
        const val TAG = "HaremLotus"
    }
}

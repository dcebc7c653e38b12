package com.pelvivio.islettale.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.system.BannerConfigData

/**
 * 横幅轮播：左右滑动切换图片，底部圆点指示当前页，点击回调当前横幅。
 */
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val banners = mutableListOf<BannerConfigData>()
    private var onBannerClick: ((BannerConfigData) -> Unit)? = null

    private val viewPager = ViewPager2(context)
    private val dots = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val dotsParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        dotsParams.bottomMargin = dp(6)
        addView(dots, dotsParams)
        viewPager.adapter = BannerAdapter()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateDots(position)
            }
        })
    }

    fun setData(list: List<BannerConfigData>) {
        banners.clear()
        banners.addAll(list)
        viewPager.adapter?.notifyDataSetChanged()
        dots.removeAllViews()
        // 只有一张时不显示圆点
        if (banners.size > 1) {
            banners.forEach { _ ->
                val dot = ImageView(context)
                val params = LinearLayout.LayoutParams(dp(6), dp(6))
                params.marginStart = dp(3)
                params.marginEnd = dp(3)
                dots.addView(dot, params)
            }
        }
        viewPager.setCurrentItem(0, false)
        updateDots(0)
    }

    fun setOnBannerClickListener(listener: (BannerConfigData) -> Unit) {
        onBannerClick = listener
    }

    private fun updateDots(selected: Int) {
        for (i in 0 until dots.childCount) {
            (dots.getChildAt(i) as ImageView).setImageResource(
                if (i == selected) R.drawable.banner_dot_selected else R.drawable.banner_dot_normal
            )
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private inner class BannerAdapter : RecyclerView.Adapter<BannerAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return Holder(image)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val banner = banners[position]
            GlideUtil.loadImage(context, banner.imageUrl, holder.image)
            holder.image.setOnClickListener { onBannerClick?.invoke(banner) }
        }

        override fun getItemCount(): Int = banners.size

        inner class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
    }
}

/*
 * Shows a full-screen card with a background image, avatar, name and text from a
 * HaremSleepUnlockData, and passes play and close events back through TipListener. onCreate binds
 * the view fields and then calls init, which fills them, wires the clicks and sizes the card. The
 * card height comes from measuring the header and content at the screen width. It is then clamped
 * between a five-line floor and 80% of the screen height, minus the space kept for the close
 * button.
 */
package com.pelvivio.islettale.ui.dialog.harem

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepUnlockData

class SleepDialog(context: Context, var dataBean: HaremSleepUnlockData) : Dialog(context, R.style.FullScreenDialog) {
    private var bg_img: ImageView? = null
    private var avatar: ImageView? = null
    private var name: TextView? = null
    private var play: ImageView? = null
    private var content: TextView? = null
    private var close: ImageView? = null
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sleep)
        bg_img = findViewById(R.id.bg_img)
        avatar = findViewById(R.id.avatar)
        name = findViewById(R.id.name)
        play = findViewById(R.id.play)
        content = findViewById(R.id.content)
        close = findViewById(R.id.close)
        init()
    }

    /**
     * Needs onCreate to have set the view fields first. bg_img and avatar are force-unwrapped, so
     * a layout without those ids throws here.
     */
    private fun init() {
        GlideUtil.loadImage(context, dataBean.bigImage, bg_img!!)
        GlideUtil.loadImage(context, dataBean.avatar, avatar!!)
        name?.text = dataBean.aiName
        content?.text = dataBean.content
        play?.setOnClickListener {
            tipListener?.playVioce(dataBean.content)
        }
        close?.setOnClickListener {
            dismiss()
        }
        applySizeLimits()
    }

    // Sizes the card to fit the text, between a minimum number of lines and a share of the screen height.
    private fun applySizeLimits() {
        // If the card, header or content view is missing, the card keeps the height set in its
        // layout.
        val card = findViewById<View>(R.id.card) ?: return
        val llHeader = findViewById<View>(R.id.llHeader) ?: return
        val contentView = content ?: return
        val metrics = context.resources.displayMetrics
        val density = metrics.density
        // Margins are doubled for left and right. For example, at density 2.0 the container loses
        // 27*2*2 = 108 px, so a 1080 px wide screen gives a 972 px card.
        val containerHorizontalMargin = (CONTAINER_HORIZONTAL_MARGIN_DP * 2 * density).toInt()
        val contentHorizontalMargin = (CONTENT_HORIZONTAL_MARGIN_DP * 2 * density).toInt()
        val cardWidth = metrics.widthPixels - containerHorizontalMargin

        // Content is measured at the card width minus 32 dp of side margins, with unbounded
        // height, which gives the height its full text needs.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(cardWidth - contentHorizontalMargin, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val contentParams = contentView.layoutParams as? ViewGroup.MarginLayoutParams
        val contentVerticalMargins = (contentParams?.topMargin ?: 0) + (contentParams?.bottomMargin ?: 0)
        val contentMeasuredHeight = contentView.measuredHeight + contentVerticalMargins

        llHeader.measure(
            View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val headerParams = llHeader.layoutParams as? ViewGroup.MarginLayoutParams
        val headerHeight = llHeader.measuredHeight +
            (headerParams?.topMargin ?: 0) + (headerParams?.bottomMargin ?: 0)

        val closeParams = close?.layoutParams as? ViewGroup.MarginLayoutParams
        // Uses the declared height. A negative wrap or match value counts as 0.
        val closeHeight = (closeParams?.height ?: 0).coerceAtLeast(0)
        val reservedCloseHeight = closeHeight + (closeParams?.topMargin ?: 0)

        val minHeight = headerHeight + (lineHeight(contentView) * MIN_CONTENT_LINES) + contentVerticalMargins
        val maxHeight = (metrics.heightPixels * MAX_TOTAL_HEIGHT_PERCENT).toInt() - reservedCloseHeight
        // If the screen cap falls below the floor, the floor wins. For example, a 200 px header
        // and 100 px of content give 300, which is raised to a 400 px floor.
        val finalHeight = (headerHeight + contentMeasuredHeight).coerceIn(minHeight, maxHeight.coerceAtLeast(minHeight))
        val cardParams = card.layoutParams
        cardParams.height = finalHeight
        card.layoutParams = cardParams
    }

    /**
     * One line's height runs from the font's ascent to its descent, scaled by the line spacing
     * multiplier, plus the extra spacing.
     */
    private fun lineHeight(textView: TextView): Int {
        val metrics = textView.paint.fontMetricsInt
        return ((metrics.descent - metrics.ascent) * textView.lineSpacingMultiplier + textView.lineSpacingExtra).toInt()
    }

    /**
     * Notifies the listener after every dismiss, including the close button path.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        fun playVioce(content: String?)
        fun close()
    }

    private companion object {
        const val CONTAINER_HORIZONTAL_MARGIN_DP = 27
        const val CONTENT_HORIZONTAL_MARGIN_DP = 16
        const val MIN_CONTENT_LINES = 5
        const val MAX_TOTAL_HEIGHT_PERCENT = 0.8f
    }
}

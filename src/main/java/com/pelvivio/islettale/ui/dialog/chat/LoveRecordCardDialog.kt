/*
 * Shows a full-screen ViewPager2 of three cards: page 0 shows the day count and start date, page 1
 * shows an overall percent and one bar row per index item, and page 2 shows a fixed image. The
 * card data lives in fields with default values, setData replaces them, and the view holders read
 * them when each page binds. onCreate collects three dot views, hands the ad container to
 * tipListener, installs the adapter and updates the dots whenever a page is selected. tipListener
 * must be set before show, and calling setData before show makes the first display use the new
 * data.
 */
package com.pelvivio.islettale.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager

class LoveRecordCardDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    var tipListener: TipListener? = null

    private var viewPager: ViewPager2? = null
    /**
     * These defaults are shown unless setData runs before a page binds, because pages that are
     * already bound are not refreshed.
     */
    private var days = 128
    private var startDate = "2026.09.09"
    private var totalPercent = 80
    private var indexItems = listOf(
        IndexItem("情绪共鸣", 98),
        IndexItem("沟通默契", 95),
        IndexItem("价值观一致", 93),
        IndexItem("未来期待", 96),
    )
    /**
     * A dot's index in this list matches the page position used by updateDots, and the list holds
     * three dots for the three pages given by getItemCount.
     */
    private val dotViews = mutableListOf<View>()

    var nativeAdView: FrameLayout? = null

    /**
     * This shorter form keeps the current totalPercent and indexItems.
     */
    fun setData(days: Int, startDate: String) {
        this.days = days
        this.startDate = startDate
    }

    /**
     * items is stored by reference, and an empty list leaves the index card showing only the
     * overall percent.
     */
    fun setData(days: Int, startDate: String, totalPercent: Int, items: List<IndexItem>) {
        this.days = days
        this.startDate = startDate
        this.totalPercent = totalPercent
        this.indexItems = items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_love_record_card)

        viewPager = findViewById(R.id.viewPager)
        dotViews.add(findViewById(R.id.dot1))
        dotViews.add(findViewById(R.id.dot2))
        dotViews.add(findViewById(R.id.dot3))

        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        nativeAdView = findViewById(R.id.nativeAdView)
        // tipListener is read only here, so it has to be assigned before show.
        tipListener?.showNativeAdView(nativeAdView)

        viewPager?.adapter = CardAdapter()
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateDots(position)
            }
        })
    }

    /**
     * Position 1 turns dot2 on and turns dot1 and dot3 off, and a position outside 0 to 2 would
     * leave every dot off.
     */
    private fun updateDots(position: Int) {
        dotViews.forEachIndexed { index, dot ->
            dot.setBackgroundResource(
                if (index == position) R.drawable.shape_love_record_dot_on
                else R.drawable.shape_love_record_dot_off
            )
        }
    }

    /**
     * The page count and the view types are fixed by position, not by the data: 0 is the days
     * card, 1 is the index card and anything else is the image card.
     */
    private inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = when (viewType) {
                TYPE_DAYS -> inflater.inflate(R.layout.item_love_record_card1, parent, false)
                TYPE_INDEX -> inflater.inflate(R.layout.item_love_record_card2, parent, false)
                else -> inflater.inflate(R.layout.item_love_record_image, parent, false)
            }
            // This replaces the inflated layout params with MATCH_PARENT in both directions,
            // because ViewPager2 requires each page to fill the pager.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return when (viewType) {
                TYPE_DAYS -> DaysViewHolder(view)
                TYPE_INDEX -> IndexViewHolder(view)
                else -> ImageViewHolder(view)
            }
        }

        /**
         * The holder is dispatched by its class, and that class was chosen from the view type in
         * onCreateViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is DaysViewHolder -> holder.bind()
                is IndexViewHolder -> holder.bind()
                is ImageViewHolder -> holder.bind(position)
            }
        }

        override fun getItemCount() = 3

        override fun getItemViewType(position: Int) = when (position) {
            0 -> TYPE_DAYS
            1 -> TYPE_INDEX
            else -> TYPE_IMAGE
        }
    }

    private inner class DaysViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val daysText: TextView = itemView.findViewById(R.id.daysText)
        private val dateText: TextView = itemView.findViewById(R.id.dateText)

        init {
            // Clips the card content to the outline of its background.
            itemView.clipToOutline = true
            FontManager.applyFont(daysText, 0)
            FontManager.applyFont(dateText, 0)
        }

        /**
         * For example, days = 128 gives 第128天, where only the digits 128 get the 2.6x size and the
         * color, because both spans are exclusive and the appended 天 takes neither.
         */
        fun bind() {
            val builder = SpannableStringBuilder()
            builder.append("第")
            val numStart = builder.length
            builder.append(days.toString())
            builder.setSpan(
                RelativeSizeSpan(2.6f),
                numStart, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#C05F66")),
                numStart, builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append("天")
            daysText.text = builder
            dateText.text = startDate
        }
    }

    private inner class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val percentText: TextView = itemView.findViewById(R.id.percentText)
        private val indexList: LinearLayout = itemView.findViewById(R.id.indexList)

        init {
            itemView.clipToOutline = true
        }

        fun bind() {
            percentText.text = "$totalPercent%"
            // Removes the rows from an earlier bind so that rebinding does not duplicate them.
            indexList.removeAllViews()

            val density = context.resources.displayMetrics.density
            indexItems.forEach { item ->
                val row = LayoutInflater.from(context)
                    .inflate(R.layout.item_love_record_index_row, indexList, false)
                val labelText = row.findViewById<TextView>(R.id.labelText)
                val barFill = row.findViewById<View>(R.id.barFill)
                // This local shadows the holder's percentText and refers to the row's own percent
                // label.
                val percentText = row.findViewById<TextView>(R.id.percentText)

                labelText.text = item.label
                // Values outside the range are clamped, so 120 shows as 100% and -5 shows as 0%.
                val pct = item.percent.coerceIn(0, 100)
                percentText.text = "$pct%"

                // The bar width is pct percent of 114dp converted to pixels. For example, 80 at
                // density 2.0 gives 80 * 114 / 100 * 2 = 182.4, which truncates to 182 px.
                val barWidthPx = (pct * 114f / 100f * density).toInt()
                val lp = barFill.layoutParams
                lp.width = barWidthPx
                barFill.layoutParams = lp

                FontManager.applyFont(labelText, 0)
                FontManager.applyFont(percentText, 0)

                indexList.addView(row)
            }
        }
    }

    private inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val img: ImageView = itemView.findViewById(R.id.img)

        fun bind(position: Int) {
            img.setImageResource(R.drawable.bg_love_record_card3)
        }
    }

    /**
     * These are the view type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_DAYS = 0
        private const val TYPE_INDEX = 1
        private const val TYPE_IMAGE = 2
    }

    /**
     * percent is stored as given and is clamped to 0..100 only when a row is drawn.
     */
    data class IndexItem(val label: String, val percent: Int)

    interface TipListener {
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}

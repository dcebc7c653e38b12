/*
 * Splits a flat list of Slots into fixed-size pages, each shown as a two-column grid with its own
 * PalaceAdapter. The page count drives getItemCount, and onBindViewHolder hands each page holder
 * its slice of allData; setData swaps the list and redraws every page.
 */
package com.pelvivio.islettale.ui.adapter.harem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.harem.Slots

import kotlin.math.min

class HaremPagerAdapter(
    private val mContext: Context,
    private var allData: List<Slots> = emptyList(),
    private val pageSize: Int = 6   // 每页显示数量
) : RecyclerView.Adapter<HaremPagerAdapter.PageHolder>() {

    // ================= 数据 =================

    fun getPageCount(): Int {
        // Ceiling division, with at least one page so an empty list still shows one blank page;
        // for example, 13 slots with pageSize 6 gives (13 + 5) / 6 = 3 pages.
        return if (allData.isEmpty()) 1 else (allData.size + pageSize - 1) / pageSize
    }

    fun setData(data: List<Slots>) {
        allData = data
        notifyDataSetChanged()
    }

    // ================= 页面 ViewHolder =================

    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val recyclerView: RecyclerView =
            itemView.findViewById(R.id.recyclerView)

        /**
         * Each page holder creates one inner adapter and reuses it whenever the holder is rebound.
         */
        private val palaceAdapter = PalaceAdapter(itemView.context)

        init {
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
            recyclerView.adapter = palaceAdapter
        }

        fun bind(data: List<Slots>) {
            palaceAdapter.setData(data.toMutableList())
        }
    }

    // ================= Override =================

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_harem_page, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {

        val start = position * pageSize
        // min clamps the last page; for example, position 2 with 13 slots takes indices 12 until
        // 13.
        val end = min(start + pageSize, allData.size)

        val pageData = if (allData.isEmpty() || start >= allData.size) {
            emptyList()
        } else {
            allData.subList(start, end)
        }

        holder.bind(pageData)
    }

    override fun getItemCount(): Int = getPageCount()
}

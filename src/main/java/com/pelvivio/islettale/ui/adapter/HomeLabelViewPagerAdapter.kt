/*
 * Feeds a ViewPager2 with a list of fragments that can be replaced. updateData bumps a version
 * number that is folded into each item id. containsItem then rejects ids from earlier lists, so
 * the pager recreates its pages.
 */
package com.pelvivio.islettale.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeLabelViewPagerAdapter(
    fragmentmanager: FragmentManager,
    lifecycle: Lifecycle,
    fragments: List<Fragment>
) : FragmentStateAdapter(fragmentmanager, lifecycle) {

    /**
     * 每次 updateData 自增，使新旧 Fragment 列表产生不同的 itemId，
     * 配合 containsItem 让 FragmentStateAdapter 丢弃旧 Fragment。
     * 基数预留 1000 个 slot，一次刷新最多 1000 个 tab。
     */
    private var dataVersion = 0L

    private val fragments: MutableList<Fragment> = fragments.toMutableList()

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    /**
     * For example, with dataVersion 2, position 3 has id 2003. After updateData raises the version
     * to 3, 2003 / 1000 is 2, so that fragment is no longer contained.
     */
    override fun getItemId(position: Int): Long = dataVersion * 1000L + position

    override fun containsItem(itemId: Long): Boolean = itemId / 1000L == dataVersion

    fun updateData(newFragments: List<Fragment>) {
        dataVersion++
        fragments.clear()
        fragments.addAll(newFragments)
        notifyDataSetChanged()
    }

}

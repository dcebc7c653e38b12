/*
 * Turns a list of role records into an effectively endless carousel of cards. Each card shows an
 * image, or a cached ExoPlayer video when the address ends in .mp4, along with a name, tags and an
 * unlock button. Every virtual adapter position is folded onto a real data index. The adapter
 * keeps three pieces of shared state: a map from real index to bound holders, a set of holders
 * that own players, and the real index that should currently play. The host drives playback by
 * calling setCurrentPlaying, pauseAllVideos, resumeCurrentVideo and releaseAllPlayers.
 */
package com.pelvivio.islettale.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.ExoPlayerCacheUtil
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.GradientTextUtil
import com.pelvivio.islettale.data.model.remote.user.RoleListData

/**
 * 首页卡片循环轮播适配器
 *
 * 通过虚拟位置映射实现无限循环：
 *   虚拟 position → 真实 position = position % dataList.size
 *   初始位置可设在中间（VIRTUAL_COUNT/2），向两端都预留足够空间。
 *
 * 视频管理：
 *   holdersByRealIndex 维护真实索引 → ViewHolder 集合。
 *   pauseAllVideos / resumeCurrentVideo / setCurrentPlaying 均按真实索引操作。
 */
class HomeCardAdapter(private val mContext: Context) :
    RecyclerView.Adapter<HomeCardAdapter.CardHolder>() {

    /**
     * Only onCardClick must be implemented, since the other callbacks default to no-ops; this
     * adapter itself only calls onCardClick and onCardButtonClick.
     */
    interface OnCardItemClickListener {
        fun onCardClick(position: Int, data: RoleListData)
        fun onCardButtonClick(position: Int, data: RoleListData) {}
        fun onAlbumClick(position: Int, data: RoleListData) {}
        fun onFriendClick(position: Int, data: RoleListData) {}
        fun onCameraClick(position: Int, data: RoleListData) {}
        fun onHaremClick(position: Int, data: RoleListData) {}
    }

    private var mOnItemClickListener: OnCardItemClickListener? = null
    /**
     * The list is replaced by reference in setData, not copied, so updateUnlockedState writes into
     * the caller's objects.
     */
    private var dataList: List<RoleListData> = ArrayList()

    /**
     * 当前持有播放器的视频 ViewHolder，用于统一暂停或切换播放。
     */
    private val activeVideoHolders = mutableSetOf<CardHolder>()

    /** 当前应该播放视频的真实索引 */
    private var currentPlayingRealIndex = -1

    /**
     * 真实索引 → 当前绑定到该真实索引的 CardHolder（holder 回收时从集合移除）。
     * 用集合是因为同一真实索引可能同时有多个 holder。
     */
    private val holdersByRealIndex = mutableMapOf<Int, MutableSet<CardHolder>>()

    /**
     * 本地已解锁的 aiId 集合。
     * 对 `chatUnlock.unlocked` 本身就是 true 的数据来说，这里无需重复登记；
     * 对 `unlocked=false` 的数据，由外部调用 [updateUnlockedState] 把该 aiId 加进来，
     * 后续重新绑定时仍然显示为已解锁态。
     */
    private val localUnlockedIds = mutableSetOf<Int>()

    /** 更新数据 */
    fun setData(list: List<RoleListData>) {
        dataList = list
        // Dropping the map leaves no stale index-to-holder links from the old list;
        // notifyDataSetChanged rebinds the visible holders and registers them again.
        holdersByRealIndex.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_select_card, parent, false)
        return CardHolder(view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        if (dataList.isEmpty()) return
        // For the non-negative positions RecyclerView supplies, this gives the same index as
        // realPosition; for example, position 50002 with 5 items gives 2.
        val data = dataList[position % dataList.size]
        val realPosition = realPosition(position)

        // 记录该 holder 绑定的真实索引
        holder.boundRealIndex = realPosition
        // A holder that is rebound without being recycled stays in its previous index's set too,
        // so an updateUnlockedState call for that old index may repaint its button.
        holdersByRealIndex.getOrPut(realPosition) { mutableSetOf() }.add(holder)

        val bigImage = data.bigImage ?: ""

        // The media type is chosen only by a case-insensitive .mp4 suffix; every other address,
        // including an empty one, goes to Glide as an image.
        if (bigImage.endsWith(".mp4", ignoreCase = true)) {
            holder.imageView.visibility = View.GONE
            holder.videoView.visibility = View.VISIBLE
            setupVideoPlayer(holder, bigImage)
        } else {
            holder.imageView.visibility = View.VISIBLE
            holder.videoView.visibility = View.GONE
            // A recycled holder may still own a player from an earlier video card, so it is
            // released before the image is shown.
            releasePlayer(holder)
            GlideUtil.loadImage(mContext, bigImage, holder.imageView)
        }

        holder.name.text = data.aiName ?: ""
        holder.introduction.text = data.introduction ?: ""
        GradientTextUtil.applyGradient(holder.name, "#FFB7E4", "#FFF8FC")

        bindTags(holder.tagsContainer, data)

        // 点击整张卡片
        holder.itemView.setOnClickListener {
            // The real index is worked out again when the click happens, so it reflects the list
            // size at that moment rather than at bind time.
            mOnItemClickListener?.onCardClick(realPosition(position), data)
        }
        // 点击名字，与点击卡片相同
        holder.name.setOnClickListener {
            mOnItemClickListener?.onCardClick(realPosition(position), data)
        }
        // 点击底部按钮区域
        holder.rlView.setOnClickListener {
            mOnItemClickListener?.onCardButtonClick(realPosition(position), data)
        }

        // 按解锁状态切换按钮图标
        applyButtonImage(holder, isUnlocked(data))
    }

    /**
     * 判断数据是否已解锁。
     * 后端 `chatUnlock.unlocked=true` 是主判定；
     * 否则再查本地 [localUnlockedIds]。
     */
    private fun isUnlocked(data: RoleListData): Boolean {
        if (data.chatUnlock?.unlocked == true) return true
        val aiIdInt = data.aiId ?: return false
        return localUnlockedIds.contains(aiIdInt)
    }

    /** 根据解锁状态切换底部按钮图标 */
    private fun applyButtonImage(holder: CardHolder, unlocked: Boolean) {
        holder.button.setImageResource(
            if (unlocked) R.drawable.ic_home_chat_btntrue else R.drawable.ic_home_chat_btn
        )
        holder.buttonWord.text = if (unlocked) "开始聊天" else "解锁聊天"
    }

    /**
     * 外部通知「某个 aiId 已解锁」，需要在列表上点亮按钮。
     *
     * - 把 aiId 写入 [localUnlockedIds]，保证后续 onBindViewHolder 走已解锁分支；
     * - 找到该数据在当前 dataList 中的真实索引，立即刷新绑定到该索引的 holder 的按钮图标；
     * - aiId 对不上时静默忽略。
     */
    fun updateUnlockedState(aiId: Int?) {
        if (aiId == null) return
        val realIndex = dataList.indexOfFirst { it.aiId == aiId }
        // An aiId that is not in the current list is not recorded, so it will not be shown as
        // unlocked if a later setData brings it in.
        if (realIndex < 0) return
        localUnlockedIds.add(aiId)
        // 顺便把数据里的解锁字段也同步为 true，保证 dataList 内部一致性
        dataList[realIndex].chatUnlock?.unlocked = true
        // Only holders that are bound right now are repainted; cards bound later pick up the state
        // through isUnlocked.
        holdersByRealIndex[realIndex]?.forEach { applyButtonImage(it, true) }
    }

    private fun bindTags(container: LabelsView, data: RoleListData) {
        // personaTags are used when they are non-empty; otherwise the code falls back to tags.
        val labels: List<String> = data.personaTags.takeIf { it.isNotEmpty() } ?: data.tags
        if (labels.isNotEmpty()) {
            container.setLabels(labels)
        } else {
            container.setLabels(emptyList<String>())
        }
    }

    override fun onViewRecycled(holder: CardHolder) {
        super.onViewRecycled(holder)
        // A holder that was never bound has index -1, which finds no set, so only the player
        // release takes effect.
        holdersByRealIndex[holder.boundRealIndex]?.remove(holder)
        releasePlayer(holder)
    }

    /**
     * 使用带文件缓存的 ExoPlayer 播放视频。
     * 播放失败时降级为用 Glide 加载该地址，不影响其他卡片。
     */
    private fun setupVideoPlayer(holder: CardHolder, url: String) {
        releasePlayer(holder)

        // The failure callback is posted to the card's view, so the fallback swaps the video view
        // for the image view when the view is next processed. Glide is then given the same video
        // address.
        val player = ExoPlayerCacheUtil.buildCachedPlayer(mContext, url) {
            holder.itemView.post {
                ExoPlayerCacheUtil.releasePlayer(holder.exoPlayer)
                holder.exoPlayer = null
                holder.videoView.player = null
                holder.imageView.visibility = View.VISIBLE
                holder.videoView.visibility = View.GONE
                GlideUtil.loadImage(mContext, url, holder.imageView)
            }
        }
        holder.videoView.player = player
        holder.exoPlayer = player

        // 当前真实索引对应位置才播放，避免 onBindViewHolder/onViewRecycled 穿插时出现短暂重叠
        player.playWhenReady = (holder.boundRealIndex == currentPlayingRealIndex)

        activeVideoHolders.add(holder)
    }

    private fun releasePlayer(holder: CardHolder) {
        // The holder is also taken out of activeVideoHolders, so later pause or switch calls no
        // longer reach it.
        ExoPlayerCacheUtil.releasePlayer(holder.exoPlayer)
        holder.exoPlayer = null
        holder.videoView.player = null
        activeVideoHolders.remove(holder)
    }

    /** 暂停所有卡片视频 */
    fun pauseAllVideos() {
        activeVideoHolders.forEach { it.exoPlayer?.playWhenReady = false }
    }

    /** 恢复当前应该播放的视频（与 [setCurrentPlaying] 一致） */
    fun resumeCurrentVideo() {
        setCurrentPlaying(currentPlayingRealIndex)
    }

    /**
     * 设置当前应该播放视频的真实索引，其余 holder 全部暂停。
     * 同一真实索引下所有活跃 holder 都同步播放。
     */
    fun setCurrentPlaying(realIndex: Int) {
        // The index is stored even when no holder matches it, so a player created later by
        // setupVideoPlayer starts for that index.
        currentPlayingRealIndex = realIndex
        activeVideoHolders.forEach { h ->
            h.exoPlayer?.playWhenReady = (h.boundRealIndex == realIndex)
        }
    }

    /** 释放全部播放器 */
    fun releaseAllPlayers() {
        // The set is copied first because releasePlayer removes entries from activeVideoHolders
        // while the loop runs.
        activeVideoHolders.toList().forEach { releasePlayer(it) }
    }

    /**
     * 虚拟 position → 真实数据索引（0 ~ dataList.size-1）。
     */
    fun realPosition(position: Int): Int {
        if (dataList.isEmpty()) return 0
        // The second modulo turns a negative remainder into a valid index; for example, -3 with 5
        // items gives (-3 + 5) % 5 = 2.
        return ((position % dataList.size) + dataList.size) % dataList.size
    }

    /** 根据真实索引取数据（外部查询当前卡片用） */
    fun realItem(realIndex: Int): RoleListData? =
        dataList.getOrNull(realIndex)

    /** 真实数据条数 */
    fun realItemCount(): Int = dataList.size

    /**
     * A non-empty list always reports VIRTUAL_COUNT positions, whatever its real size.
     */
    override fun getItemCount(): Int =
        if (dataList.isEmpty()) 0 else VIRTUAL_COUNT

    fun setOnItemClickListener(listener: OnCardItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    /**
     * The views are looked up once per inflated item; exoPlayer and boundRealIndex are changed
     * only by the adapter.
     */
    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.card_image)
        val videoView: PlayerView = itemView.findViewById(R.id.videoView)
        val name: TextView = itemView.findViewById(R.id.card_name)
        val tagsContainer: LabelsView = itemView.findViewById(R.id.tags_container)
        val introduction: TextView = itemView.findViewById(R.id.card_introduction)
        val button: ImageView = itemView.findViewById(R.id.card_button)
        val buttonWord: TextView = itemView.findViewById(R.id.card_button_word)
        val rlView: RelativeLayout = itemView.findViewById(R.id.rl_view)
        var exoPlayer: ExoPlayer? = null

        /** 当前绑定的真实数据索引，onBindViewHolder 时赋值 */
        var boundRealIndex: Int = -1
    }

    /**
     * middlePosition returns 50000, which need not map to real index 0; with 3 items it maps to
     * 50000 % 3 = 2.
     */
    companion object {
        /** 虚拟计数，足够大使用户滑动时一般不会触顶 */
        const val VIRTUAL_COUNT = 100000

        /** 初始中间位置 */
        fun middlePosition(): Int = VIRTUAL_COUNT / 2
    }
}

/*
 * Renders a feed of moment posts in a RecyclerView, each built from the single item_moment layout,
 * with an avatar, name, text, an image grid and a like/comment area. A post becomes an invite card
 * when momentType is 1 or it is not invited, and invite cards show no content, images, likes or
 * comments. Lock state comes first from the post's own flags and then from the adapter-wide
 * unlocked flag. Per-image unlocks and expanded comment lists are kept by adapter position. Those
 * sets are cleared whenever setData replaces the list. All user actions go to one optional
 * OnMomentClickListener, whose methods default to doing nothing.
 */
package com.pelvivio.islettale.ui.adapter.role

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.TimeUtil
import com.pelvivio.islettale.data.model.remote.role.MomentComment
import com.pelvivio.islettale.data.model.remote.role.Moments

/**
 * 朋友圈 Adapter
 */
class MomentsAdapter(val mContext: Context) : RecyclerView.Adapter<MomentsAdapter.MyHolder>() {

    /**
     * Backing list. An adapter position indexes this list and is also the key in unlockedImages
     * and expandedComments.
     */
    private val dataBean = mutableListOf<Moments>()

    /** 当前 AI 头像 URL，动态未返回头像时使用 */
    var avatarUrl: String? = null
        set(value) { field = value; notifyDataSetChanged() }

    private var mOnMomentClickListener: OnMomentClickListener? = null

    /**
     * Adapter-wide fallback for isLocked, used when a post carries neither unlocked nor
     * unlockStatus.unlocked. Setting the same value again skips the full rebind.
     */
    var unlocked: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    /** 动态未返回 aiName 时的展示名 */
    var aiName: String = ""

    /** 邀请卡片：相对时间为空时的发表时间文案 */
    var inviteSubTimeText: String = "刚刚"

    /** 邀请卡片：文本内容 */
    var inviteTitleText: String = "TA刚刚发布了一条朋友圈动态~\n可能与你有关哦~"

    /** 邀请卡片：按钮文字 */
    var inviteBtnText: String = "查看"

    /**
     * Maps an adapter position to the image indices unlocked locally through markImageUnlocked.
     * These take priority over any lock status from the server.
     */
    private val unlockedImages = mutableMapOf<Int, MutableSet<Int>>()

    /**
     * Positions whose comment list is shown in full instead of capped at COMMENT_MAX_COUNT.
     */
    private val expandedComments = mutableSetOf<Int>()

    private fun getGridGap(): Int = 4.dpToPx()

    /** 内容区可用宽度 = 屏幕 - 两侧margin(14*2) - avatarSize(36) - marginStart(10) */
    private fun getContentWidth(): Int {
        val totalMargin = 14.dpToPx() * 2
        val avatarSize = 36.dpToPx()
        val avatarMarginStart = 10.dpToPx()
        return mContext.resources.displayMetrics.widthPixels - totalMargin - avatarSize - avatarMarginStart
    }

    /** 九宫格 cell 尺寸，按内容区宽度计算 */
    private fun getGridCell(): Int {
        val contentWidth = getContentWidth()
        // For example, a 858 px content width with a 12 px gap gives (858 - 24) / 3 = 278 px per
        // square cell.
        return (contentWidth - getGridGap() * (GRID_COLUMN - 1)) / GRID_COLUMN
    }

    fun getData(): List<Moments> = dataBean

    /**
     * Clears the per-position unlock and expand state, because the same positions now refer to
     * different posts.
     */
    fun setData(data: List<Moments>) {
        dataBean.clear()
        dataBean.addAll(data.filterNotNull())
        unlockedImages.clear()
        expandedComments.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends only, so existing positions and their unlock and expand state stay valid.
     */
    fun addData(data: List<Moments>) {
        dataBean.addAll(data.filterNotNull())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Every row inflates the same layout and viewType is not consulted; the invite and normal
        // looks are switched by visibility in onBindViewHolder.
        val view = LayoutInflater.from(parent.context) .inflate(R.layout.item_moment, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = dataBean.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Returns without binding if the position is past the end of the list.
        val item = dataBean.getOrNull(position) ?: return
        // momentType=1 或未受邀时显示为邀请卡片
        val isInvitePublishType = item.momentType == 1
        val isInvite = isInvitePublishType || !item.invited
        // Invite cards are never treated as locked; their content is hidden by the isInvite checks
        // instead.
        val locked = !isInvite && isLocked(item)

        // The post's own avatar wins, then the adapter's avatarUrl, then a bundled default
        // drawable when both are null or empty.
        val displayAvatar = item.avatar ?: avatarUrl
        if (!displayAvatar.isNullOrEmpty()) {
            GlideUtil.loadCircleImage(mContext, displayAvatar, holder.ivAvatar)
        } else {
            holder.ivAvatar.setImageResource(R.drawable.ic_moment_default_avatar)
        }

        // 发表朋友圈的 AI 名：优先用接口给的 aiName，没有则用 adapter 设置的 aiName
        holder.tvName.text = item.aiName ?: aiName
        holder.llInviteCard.visibility = if (isInvite) View.VISIBLE else View.GONE
        // The sub-time line appears only on invite cards, and falls back to inviteSubTimeText when
        // the relative time comes back empty.
        holder.tvSubTime.visibility = if (isInvite) View.VISIBLE else View.GONE
        holder.tvSubTime.text = TimeUtil.formatRelativeTime(item.publishTime)
            .ifEmpty { inviteSubTimeText }
        holder.tvInviteTitle.text = inviteTitleText
        holder.tvInviteBtn.text = inviteBtnText

        // 邀请卡片：不展示文本/图片
        val finalContent = if (isInvite) "" else item.content.orEmpty()
        // Text is hidden when the post is locked and maskContent is true, or when the text is
        // empty.
        val finalMaskContent = if (isInvite) false else locked && (item.maskContent == true)
        holder.tvContent.text = finalContent
        holder.tvContent.visibility =
            if (finalMaskContent || finalContent.isEmpty()) View.GONE else View.VISIBLE

        val finalImages = if (isInvite) emptyList() else parseImages(item.imageUrl)
        bindImages(holder, finalImages, position, item)

        val publishTimeStr = item.publishTime
        // The raw publishTime string is shown as-is here, while the relative form goes only to the
        // invite sub-time.
        holder.tvTime.visibility = if (publishTimeStr.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvTime.text = publishTimeStr ?: ""

        // Passing locked || isInvite hides like names and comments for both locked posts and
        // invite cards, leaving only the like count.
        bindInteract(holder, item, locked || isInvite, position)
        bindLikeIcon(holder, item)

        // Listeners are set again on every bind and capture the position and item from that bind.
        holder.itemView.setOnClickListener {
            if (isInvite) mOnMomentClickListener?.onInviteClick(holder.itemView, position, item)
            else mOnMomentClickListener?.onItemClick(holder.itemView, position, item)
        }
        holder.tvInviteBtn.setOnClickListener { mOnMomentClickListener?.onInviteClick(holder.tvInviteBtn, position, item) }
        holder.cardAvatar.setOnClickListener { mOnMomentClickListener?.onAvatarClick(holder.cardAvatar, position, item) }
        holder.ivComment.setOnClickListener { mOnMomentClickListener?.onCommentBtnClick(holder.ivComment, position, item) }
        holder.ivLike.setOnClickListener { mOnMomentClickListener?.onLikeClick(holder.ivLike, position, item) }
        holder.llLikeRow.setOnClickListener { mOnMomentClickListener?.onLikeAreaClick(holder.llLikeRow, position, item) }
        holder.tvMoreComment.setOnClickListener {
            mOnMomentClickListener?.onMoreCommentClick(holder.tvMoreComment, position, item)
        }
    }

    /**
     * Cancels Glide loads and drops the dynamically added image and comment views, so a reused
     * holder does not flash the previous post.
     */
    override fun onViewRecycled(holder: MyHolder) {
        super.onViewRecycled(holder)
        holder.clearImage()
        holder.clearInteract()
        holder.llImages.removeAllViews()
    }

    /**
     * Precedence: item.unlocked, then unlockStatus.unlocked, then the adapter flag, and the result
     * is inverted. For example, item.unlocked null with unlockStatus.unlocked false gives locked =
     * true whatever the adapter flag is.
     */
    private fun isLocked(item: Moments): Boolean {
        val postUnlocked = item.unlocked ?: item.unlockStatus?.unlocked
        return !(postUnlocked ?: unlocked)
    }

    /**
     * Splits on ASCII or full-width commas and semicolons and on pipes, trims each piece and drops
     * empties. For example, "a.jpg， b.jpg||" gives [a.jpg, b.jpg]; null gives an empty list.
     */
    private fun parseImages(images: String?): List<String> {
        return images?.split(",", "，", "|", ";", "；")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?: emptyList()
    }

    /**
     * Uses the same separators as parseImages, then maps 1/locked/lock/true to true and
     * 0/unlocked/unlock/false to false, case-insensitively. Any other token gives null, which
     * makes that image fall back to the post-level lock. Empty tokens are dropped before mapping,
     * so "1,,0" gives [true, false].
     */
    private fun parseImageLockStatus(item: Moments): List<Boolean?>? {
        return item.imageLockStatus
            ?.split(",", "，", "|", ";", "；")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.map { value ->
                when (value.lowercase()) {
                    "1", "locked", "lock", "true" -> true
                    "0", "unlocked", "unlock", "false" -> false
                    else -> null
                }
            }
    }

    /**
     * Order: a local unlock from markImageUnlocked wins, then the per-image status, then isLocked
     * for the whole post. An index past the end of the status list falls back to the post as well.
     */
    private fun isImageLocked(position: Int, item: Moments, index: Int, imageLockStatus: List<Boolean?>?): Boolean {
        if (unlockedImages[position]?.contains(index) == true) return false
        val imageLocked = imageLockStatus?.getOrNull(index)
        return imageLocked ?: isLocked(item)
    }

    /**
     * The tint is set or cleared on each bind because the ImageView is reused across posts.
     */
    private fun bindLikeIcon(holder: MyHolder, item: Moments) {
        if (item.liked) {
            holder.ivLike.setColorFilter(ContextCompat.getColor(mContext, R.color.color_ff6))
        } else {
            holder.ivLike.clearColorFilter()
        }
    }

    /**
     * Updates the like in place without a reload, and does nothing if the liked state already
     * matches. The name list starts from likeNames and falls back to the nicknames in likes when
     * likeNames has no non-blank entry.
     */
    fun updateItemLike(position: Int, liked: Boolean, userName: String?) {
        val item = dataBean.getOrNull(position) ?: return
        if (item.liked == liked) return

        val displayName = userName.orEmpty()
        val currentNames = item.likeNames.orEmpty().filter { it.isNotBlank() }.ifEmpty {
            item.likes.orEmpty().mapNotNull { it.nickname }.filter { it.isNotBlank() }
        }.toMutableList()
        if (liked) {
            // A null or empty userName is never added, and a name already in the list is not added
            // twice.
            if (displayName.isNotEmpty() && !currentNames.contains(displayName)) {
                currentNames.add(displayName)
            }
        } else {
            currentNames.remove(displayName)
        }

        // Unliking never drops the count below zero: likeCount 0 stays 0, and 5 becomes 4.
        val nextLikeCount = if (liked) {
            item.likeCount + 1
        } else {
            (item.likeCount - 1).coerceAtLeast(0L)
        }
        // Replaces the entry with a copy. On unlike, entries in likes whose nickname equals the
        // user's name are dropped as well, so the fallback path in bindInteract agrees.
        dataBean[position] = item.copy(
            liked = liked,
            likeCount = nextLikeCount,
            likeNames = currentNames,
            likes = if (liked) item.likes else item.likes?.filter { it.nickname != displayName }
        )
        notifyItemChanged(position)
    }

    /**
     * Ignores positions outside the list. Otherwise it records the index and rebinds that row,
     * which reloads the image without blur and hides its lock layer.
     */
    fun markImageUnlocked(position: Int, imageIndex: Int) {
        if (position !in dataBean.indices) return
        unlockedImages.getOrPut(position) { mutableSetOf() }.add(imageIndex)
        notifyItemChanged(position)
    }

    private fun bindImages(holder: MyHolder, images: List<String>, position: Int, item: Moments) {
        // Both are cleared first because the holder may still hold views from a previous post.
        holder.llImages.removeAllViews()
        holder.imageViews.clear()
        if (images.isEmpty()) {
            holder.flImageArea.visibility = View.GONE
            return
        }
        holder.flImageArea.visibility = View.VISIBLE
        val imageLockStatus = parseImageLockStatus(item)

        val cell = getGridCell()
        if (images.size == 1) {
            val width = cell
            // A single image is one cell wide with a 4:3 portrait height capped at
            // SINGLE_IMAGE_MAX_HEIGHT dp. For example, a 278 px cell gives 370 px unless the cap
            // converts to fewer pixels.
            val height = minOf(width * 4 / 3, SINGLE_IMAGE_MAX_HEIGHT.dpToPx())
            holder.llImages.addView(
                createImageView(
                    holder,
                    images[0],
                    width,
                    height,
                    0,
                    0,
                    position,
                    item,
                    imageLockStatus
                ),
                LinearLayout.LayoutParams(width, height)
            )
            return
        }

        // At most nine tiles are drawn, and a new horizontal row starts at every index divisible
        // by GRID_COLUMN.
        val maxImageCount = minOf(images.size, MAX_IMAGE_COUNT)
        var row: LinearLayout? = null
        for (index in 0 until maxImageCount) {
            if (index % GRID_COLUMN == 0) {
                row = LinearLayout(mContext).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                holder.llImages.addView(row)
            }
            // Only the last drawn tile shows an overflow badge: 12 images draw nine tiles, and the
            // ninth shows "+3".
            val remain = if (index == maxImageCount - 1 && images.size > MAX_IMAGE_COUNT) {
                images.size - MAX_IMAGE_COUNT
            } else 0
            val imageView = createImageView(
                holder,
                images[index],
                cell,
                cell,
                remain, index,
                position,
                item,
                imageLockStatus
            )
            val params = LinearLayout.LayoutParams(cell, cell)
            // The right gap goes on every column except the last, and every cell gets a bottom
            // gap.
            if (index % GRID_COLUMN != GRID_COLUMN - 1) params.rightMargin = getGridGap()
            params.bottomMargin = getGridGap()
            row?.addView(imageView, params)
        }
    }

    private fun createImageView(
        holder: MyHolder,
        url: String,
        width: Int,
        height: Int,
        remain: Int,
        imageIndex: Int,
        position: Int,
        item: Moments,
        imageLockStatus: List<Boolean?>?
    ): View {
        // llImages is passed only so the inflated tile gets layout params; the caller attaches it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_image, holder.llImages, false)
        val ivImage = view.findViewById<ImageView>(R.id.ivMomentImage)
        val tvMore = view.findViewById<TextView>(R.id.tvMore)
        val imageLocked = isImageLocked(position, item, imageIndex, imageLockStatus)
        val lockLayer = view.findViewById<View>(R.id.flImageLock)
        val ivImageLock = view.findViewById<ImageView>(R.id.ivImageLock)
        if (imageLocked) {
            // Locked images are loaded blurred at the tile's own size; unlocked ones load
            // normally.
            GlideUtil.loadImageBlur(mContext, url, ivImage, width, height)
        } else {
            GlideUtil.loadImage(mContext, url, ivImage)
        }
        // Recorded so clearImage can cancel this load when the holder is recycled.
        holder.imageViews.add(ivImage)
        tvMore.text = "+$remain"
        tvMore.visibility = if (remain > 0) View.VISIBLE else View.GONE
        lockLayer.visibility = if (imageLocked) View.VISIBLE else View.GONE

        // Both the lock overlay and the lock icon report the same image index for unlocking.
        val unlockClick = View.OnClickListener { v ->
            mOnMomentClickListener?.onImageUnlockClick(v, position, item, imageIndex)
        }
        lockLayer.setOnClickListener(unlockClick)
        ivImageLock.setOnClickListener(unlockClick)

        // Only unlocked tiles open the image. Locked tiles have their listener removed and are
        // made non-clickable, so taps reach only the lock layer.
        if (!imageLocked) {
            view.setOnClickListener { mOnMomentClickListener?.onImageClick(it, imageIndex, url) }
        } else {
            view.setOnClickListener(null)
            view.isClickable = false
        }
        return view
    }

    /**
     * When locked is true, names and comments are emptied, but likeCount still shows as a bare
     * number.
     */
    private fun bindInteract(holder: MyHolder, item: Moments, locked: Boolean, position: Int) {
        val likeNames = if (locked) {
            emptyList()
        } else {
            item.likeNames.orEmpty().filter { it.isNotBlank() }.ifEmpty {
                item.likes.orEmpty().mapNotNull { it.nickname }.filter { it.isNotBlank() }
            }
        }

        // The shown count is at least the number of names: likeCount 2 with four names displays 4.
        val likeCount = maxOf(item.likeCount, likeNames.size.toLong()).toInt()
        val comments = if (locked) {
            emptyList()
        } else {
            // Comments with null or empty content are not counted or shown.
            item.comments.orEmpty().filter { !it.content.isNullOrEmpty() }
        }

        // Comment views are cleared before deciding visibility, so a hidden area never keeps stale
        // rows.
        holder.clearInteract()
        if (likeCount <= 0 && comments.isEmpty()) {
            holder.llInteractArea.visibility = View.GONE
            return
        }

        holder.llInteractArea.visibility = View.VISIBLE
        holder.llLikeRow.visibility = if (likeCount > 0) View.VISIBLE else View.GONE
        if (likeCount > 0) {
            holder.tvLikeText.text = buildLikeText(likeNames, likeCount)
            holder.tvLikeText.visibility = View.VISIBLE
        }
        holder.viewInteractDivider.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE

        val showAll = expandedComments.contains(position)
        // Collapsed rows show the first COMMENT_MAX_COUNT comments, and rows recorded by
        // expandComments show all of them.
        val displayComments = if (showAll) comments else comments.take(COMMENT_MAX_COUNT)
        displayComments.forEachIndexed { index, comment ->
            val commentView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_moment_comment, holder.llComments, false)
            commentView.findViewById<TextView>(R.id.tvComment).text = buildCommentText(comment)
            // Every comment after the first gets a 6 dp top margin.
            if (index > 0) (commentView.layoutParams as? LinearLayout.LayoutParams)?.topMargin = 6.dpToPx()
            commentView.setOnClickListener { mOnMomentClickListener?.onCommentClick(it, position, item, comment) }
            holder.llComments.addView(commentView)
        }
        // The "see all" text shows the total count, not the hidden count: five comments collapsed
        // to three show 5.
        val remainCount = (comments.size - displayComments.size).coerceAtLeast(0)
        holder.tvMoreComment.visibility = if (remainCount > 0) View.VISIBLE else View.GONE
        if (remainCount > 0) {
            holder.tvMoreComment.text = "查看全部 ${comments.size} 条评论"
        }
    }

    /**
     * Ignores invalid positions and repeat calls, because add returns false when the position is
     * already expanded.
     */
    fun expandComments(position: Int) {
        if (position !in dataBean.indices) return
        if (!expandedComments.add(position)) return
        notifyItemChanged(position)
    }

    /**
     * With no names it shows only the count. It lists up to three names joined by "、" and adds the
     * total only when count exceeds three. For example, [A,B,C,D] with 4 gives "A、B、C 等 4 人点赞",
     * and [A,B] with 2 gives "A、B 点赞".
     */
    private fun buildLikeText(names: List<String>, count: Int): String {
        if (names.isEmpty()) return "$count 人点赞"
        val visibleNames = names.take(LIKE_NAME_MAX_COUNT).joinToString("、")
        return if (count > LIKE_NAME_MAX_COUNT) {
            "$visibleNames 等 $count 人点赞"
        } else {
            "$visibleNames 点赞"
        }
    }

    /**
     * Builds "nickname：content", or "nickname 回复 replyToName：content" when replying. The prefix,
     * colon included, is coloured gray. With no nickname the prefix is dropped entirely, even if
     * replyToName is set.
     */
    private fun buildCommentText(comment: MomentComment): CharSequence {
        val nickname = comment.nickname.orEmpty()
        val replyToName = comment.replyToName.orEmpty()
        val content = comment.content.orEmpty()

        val namePrefix = when {
            nickname.isEmpty() -> ""
            replyToName.isEmpty() -> "$nickname："
            else -> "$nickname 回复 $replyToName："
        }

        val fullText = namePrefix + content
        val spannable = SpannableString(fullText)

        if (namePrefix.isNotEmpty()) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_9b9)),
                0,
                namePrefix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * Passing null detaches the listener; every callback is null-safe.
     */
    fun setOnMomentClickListener(listener: OnMomentClickListener?) {
        mOnMomentClickListener = listener
    }

    /**
     * Looks up the fixed views once per holder. The image tiles are created per bind and tracked
     * in imageViews.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardAvatar: CardView = itemView.findViewById(R.id.cardAvatar)
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvSubTime: TextView = itemView.findViewById(R.id.tvSubTime)
        val llInviteCard: LinearLayout = itemView.findViewById(R.id.llInviteCard)
        val tvInviteTitle: TextView = itemView.findViewById(R.id.tvInviteTitle)
        val tvInviteBtn: TextView = itemView.findViewById(R.id.tvInviteBtn)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val flImageArea: FrameLayout = itemView.findViewById(R.id.flImageArea)
        val llImages: LinearLayout = itemView.findViewById(R.id.llImages)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val ivComment: ImageView = itemView.findViewById(R.id.ivComment)
        val ivLike: ImageView = itemView.findViewById(R.id.ivLike)
        val llInteractArea: LinearLayout = itemView.findViewById(R.id.llInteractArea)
        val llLikeRow: LinearLayout = itemView.findViewById(R.id.llLikeRow)
        val tvLikeText: TextView = itemView.findViewById(R.id.tvLikeText)
        val viewInteractDivider: View = itemView.findViewById(R.id.viewInteractDivider)
        val llComments: LinearLayout = itemView.findViewById(R.id.llComments)
        val tvMoreComment: TextView = itemView.findViewById(R.id.tvMoreComment)
        val imageViews = mutableListOf<ImageView>()

        /**
         * Cancels pending Glide loads for the avatar and every tracked tile, then forgets the
         * tiles.
         */
        fun clearImage() {
            Glide.with(itemView).clear(ivAvatar)
            imageViews.forEach { Glide.with(itemView).clear(it) }
            imageViews.clear()
        }

        /**
         * Used both on recycle and at the start of bindInteract to reset the comment area.
         */
        fun clearInteract() {
            llComments.removeAllViews()
            tvMoreComment.visibility = View.GONE
        }
    }

    /**
     * Every method has an empty default, so callers override only the events they handle.
     */
    interface OnMomentClickListener {
        fun onItemClick(view: View?, position: Int, data: Moments) {}
        fun onAvatarClick(view: View?, position: Int, data: Moments) {}
        fun onCommentBtnClick(view: View?, position: Int, data: Moments) {}
        fun onLikeClick(view: View?, position: Int, data: Moments) {}
        fun onLikeAreaClick(view: View?, position: Int, data: Moments) {}
        fun onCommentClick(view: View?, position: Int, data: Moments, comment: MomentComment) {}
        fun onMoreCommentClick(view: View?, position: Int, data: Moments) {}
        fun onUnlockClick(view: View?, position: Int, data: Moments) {}
        fun onImageUnlockClick(view: View?, position: Int, data: Moments, imageIndex: Int) {}
        fun onImageClick(view: View?, index: Int, url: String) {}
        /** 点击邀请卡片或「查看」按钮 */
        fun onInviteClick(view: View?, position: Int, data: Moments) {}
        fun onEditClick(view: View?, position: Int, data: Moments) {}
    }

    /**
     * GRID_COLUMN and MAX_IMAGE_COUNT set the 3x3 grid. LIKE_NAME_MAX_COUNT and COMMENT_MAX_COUNT
     * cap names and collapsed comments. SINGLE_IMAGE_MAX_HEIGHT is in dp.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_INVITE = 1
        private const val GRID_COLUMN = 3
        private const val MAX_IMAGE_COUNT = 9
        private const val LIKE_NAME_MAX_COUNT = 3
        private const val COMMENT_MAX_COUNT = 3
        private const val SINGLE_IMAGE_MAX_HEIGHT = 220
    }
}

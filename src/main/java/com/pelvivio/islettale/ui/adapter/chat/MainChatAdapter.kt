/*
 * Renders a chat transcript in a RecyclerView. Every row inflates one shared layout, and
 * onBindViewHolder shows or hides its sections by the message's role: user bubbles and transfer
 * cards, assistant Markdown bubbles and transfer cards, detail notices, and hidden system rows.
 * Styles passed to setChatBubbleStyle swap the default bubble drawables for a parsed color and up
 * to four corner images through applyBubbleStyle. A constructor type of 1 turns on the random play
 * tip, the chat picture button and the identity button on detail rows. Taps go to the
 * OnItemClickListener with the bound position and message.
 */
package com.pelvivio.islettale.ui.adapter.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.api.MessageListRequest
import com.pelvivio.islettale.data.model.remote.chat.ChatBubbleStyleData
import io.noties.markwon.Markwon
import kotlin.random.Random

class MainChatAdapter(
    val mContext: Context,
    val type: Int = 0
) :
    RecyclerView.Adapter<MainChatAdapter.MyHolder>() {
        
    /**
     * Backing list read by getItemCount and onBindViewHolder; an empty list gives zero rows.
     */
    var dataBean: List<MessageListRequest> = emptyList()
    /**
     * Null means the assistant bubble uses its default drawable and hides its corner images.
     */
    private var aiBubbleStyle: ChatBubbleStyleData? = null
    private var userBubbleStyle: ChatBubbleStyleData? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * One Markwon instance is built from the adapter's context and reused to render every
     * assistant message.
     */
    private val markwon: Markwon = Markwon.create(mContext)


    // 玩法提示数据
    private val playTips = listOf(
        "想和我玩惩罚游戏吗？" to PlayTipType.PUNISHMENT_GAME,
        "想和我合照吗？" to PlayTipType.PHOTO,
        "想看我们的恋爱记录吗？" to PlayTipType.LOVE_RECORD,
        "想看我的私密相册吗？" to PlayTipType.PRIVATE_ALBUM,
        "想看看有哪些亲密场景吗？" to PlayTipType.INTIMATE_SCENE,
        "想查看心动排行吗？" to PlayTipType.RANKING,
        "想为我更换穿搭吗？" to PlayTipType.OUTFIT_CHANGE,
        "想看我的朋友圈吗？" to PlayTipType.MOMENTS,
        "想看看我们现在的亲密度吗？" to PlayTipType.INTIMACY,
        "想把我收进你的后宫吗？" to PlayTipType.HAREM,
        "想要氛围感拉满？" to PlayTipType.VIP,
        "好想抛开所有顾虑，毫无保留地回应你。" to PlayTipType.CHANGE_MODEL
    )

    // 玩法提示类型枚举
    enum class PlayTipType {

        // Each constant is paired with exactly one prompt in playTips and is handed back through
        // onPlayTipClick when that prompt is tapped.
        PUNISHMENT_GAME,  // 惩罚游戏
        PHOTO,            // 合照
        LOVE_RECORD,      // 恋爱记录
        PRIVATE_ALBUM,    // 私密相册
        INTIMATE_SCENE,   // 亲密场景
        RANKING,          // 心动排行
        OUTFIT_CHANGE,    // 更换穿搭
        MOMENTS,          // 朋友圈
        INTIMACY,         // 亲密度
        HAREM,            // 后宫收录
        VIP,              // VIP
        CHANGE_MODEL      // 更换模型
    }

    /**
     * Only swaps the list reference; the caller has to trigger a refresh for the RecyclerView to
     * show the new items.
     */
    fun setData(dataBean: List<MessageListRequest>) {
        this.dataBean = dataBean
    }

    /**
     * Styles are stored either way, but a full rebind is requested only when rows exist; with an
     * empty list they simply apply on the next bind.
     */
    fun setChatBubbleStyle(ai: ChatBubbleStyleData?, user: ChatBubbleStyleData?) {
        aiBubbleStyle = ai
        userBubbleStyle = user
        if (dataBean.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Resets a bubble to its default look when style is null; otherwise applies the style's color
     * and corner images, so a recycled view never keeps another row's decoration.
     */
    private fun applyBubbleStyle(
        bubbleView: TextView,
        defaultBackgroundRes: Int,
        defaultRadiusDp: Float,
        corners: List<ImageView>,
        style: ChatBubbleStyleData?
    ) {
        // With no style the default drawable is restored and all corner images are hidden.
        if (style == null) {
            bubbleView.setBackgroundResource(defaultBackgroundRes)
            corners.forEach { it.visibility = View.GONE }
        } else {
            // A missing or unparseable color string becomes null, and then no new background is
            // assigned.
            val colorInt = style.backgroundColor?.let {
                try {
                    Color.parseColor(it)
                } catch (e: IllegalArgumentException) {
                    null
                } catch (e: IndexOutOfBoundsException) {
                    null
                }
            }
            if (colorInt != null) {
                val background = GradientDrawable()
                background.setColor(colorInt)
                // The radius is given in dp and converted to pixels, e.g. 12f on a 3.0 density
                // screen gives a 36 px corner radius.
                background.cornerRadius = defaultRadiusDp * mContext.resources.displayMetrics.density
                bubbleView.background = background
            }

            // Order is top-left, top-right, bottom-left, bottom-right, matching the order in which
            // MyHolder builds its corner lists; corners is read by index, so it must not hold more
            // than four views.
            val cornerUrls = listOf(
                style.topLeftUrl,
                style.topRightUrl,
                style.bottomLeftUrl,
                style.bottomRightUrl
            )
            corners.forEachIndexed { index: Int, imageView: ImageView ->
                val url = cornerUrls[index]
                // A null or empty URL hides that corner, so a style may decorate only some
                // corners.
                if (url.isNullOrEmpty()) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                    GlideUtil.loadImage(mContext, url, imageView)
                }
            }
        }
    }

    /**
     * Holds every section of the shared row layout, because one row can show any role and binding
     * toggles visibility instead of using separate view types.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var details: LinearLayout = itemView.findViewById(R.id.details)
        var tv_details: TextView = itemView.findViewById(R.id.tv_details)
        var add_identity: LinearLayout = itemView.findViewById(R.id.add_identity)

        var mine: LinearLayout = itemView.findViewById(R.id.mine)
        var mineContentRow: LinearLayout = itemView.findViewById(R.id.mineContentRow)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var mineTransfer: FrameLayout = itemView.findViewById(R.id.mineTransfer)
        var transferIcon: ImageView = itemView.findViewById(R.id.transferIcon)
        var transferAmount: TextView = itemView.findViewById(R.id.transferAmount)
        var transferRemark: TextView = itemView.findViewById(R.id.transferRemark)
        var transferStatus: TextView = itemView.findViewById(R.id.transferStatus)

        var you_layout: RelativeLayout = itemView.findViewById(R.id.you_layout)
        var markdownText: TextView = itemView.findViewById(R.id.markdownText)
        var youTransfer: FrameLayout = itemView.findViewById(R.id.youTransfer)
        var transferIconAi: ImageView = itemView.findViewById(R.id.transferIconAi)
        var transferAmountAi: TextView = itemView.findViewById(R.id.transferAmountAi)
        var transferRemarkAi: TextView = itemView.findViewById(R.id.transferRemarkAi)
        var transferStatusAi: TextView = itemView.findViewById(R.id.transferStatusAi)

        var loading: ProgressBar = itemView.findViewById(R.id.loading)


        // 玩法提示相关
        var playTip: TextView = itemView.findViewById(R.id.playTip)
        var playTipLayout: LinearLayout = itemView.findViewById(R.id.playTipLayout)

        var roleHeadImgCard: CardView = itemView.findViewById(R.id.roleHeadImgCard)
        var roleHeadImg: ImageView = itemView.findViewById(R.id.roleHeadImg)
        var playVoice: ImageView = itemView.findViewById(R.id.playVoice)
        var llPlayVoice: LinearLayout = itemView.findViewById(R.id.llPlayVoice)
        var chatPicture: ImageView = itemView.findViewById(R.id.chatPicture)

        /**
         * Filled in init with four corner views in the same order as cornerUrls in
         * applyBubbleStyle.
         */
        lateinit var userBubbleCorners: List<ImageView>

        lateinit var aiBubbleCorners: List<ImageView>

        /**
         * The !! makes construction throw if the inflated layout lacks any of the eight corner
         * ids.
         */
        init {
            userBubbleCorners = listOf(
                itemView.findViewById<ImageView>(R.id.userBubbleTopLeft)!!,
                itemView.findViewById<ImageView>(R.id.userBubbleTopRight)!!,
                itemView.findViewById<ImageView>(R.id.userBubbleBottomLeft)!!,
                itemView.findViewById<ImageView>(R.id.userBubbleBottomRight)!!
            )

            aiBubbleCorners = listOf(
                itemView.findViewById<ImageView>(R.id.aiBubbleTopLeft)!!,
                itemView.findViewById<ImageView>(R.id.aiBubbleTopRight)!!,
                itemView.findViewById<ImageView>(R.id.aiBubbleBottomLeft)!!,
                itemView.findViewById<ImageView>(R.id.aiBubbleBottomRight)!!
            )
        }
    }

    /**
     * Every row inflates the same layout; viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_main_chat, parent, false)
        return MyHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]

        LogUtil.d("MainChatAdapter", bean?.role.toString())
        // Because rows are recycled, each role branch sets visibility on the sections it relies on
        // and hides the others.
        when (bean?.role) {
            "system" -> {
                holder.mine.visibility = View.GONE
                holder.you_layout.visibility = View.GONE
                holder.loading.visibility = View.GONE
                holder.details.visibility = View.GONE

                holder.playTipLayout.visibility = View.GONE
            }
            "user" -> {
                holder.mine.visibility = View.VISIBLE
                holder.you_layout.visibility = View.GONE
                holder.details.visibility = View.GONE

                holder.tv_content.text = bean?.content

                val msgType = bean?.messageType
                // User messageType 2 is drawn as a transfer card in place of the text bubble.
                if (bean != null && msgType == 2) {
                    holder.mineContentRow.visibility = View.GONE
                    holder.mineTransfer.visibility = View.VISIBLE
                    holder.loading.visibility = View.GONE

                    // A null amount shows as zero, e.g. 5.5 becomes "¥ 5.50" and null becomes "¥
                    // 0.00".
                    holder.transferAmount.text = String.format("¥ %.2f", bean.transferAmount ?: 0.0)
                    // Status 1 shows the received label, 2 shows the returned label, and any other
                    // value shows the pending card with the optional remark.
                    when (bean.transferReceiveStatus) {
                        1 -> {
                            holder.mineTransfer.setBackgroundResource(R.drawable.bg_chat_transfer_card_light)
                            holder.transferIcon.setImageResource(R.drawable.ic_chat_transfer_check)
                            holder.transferRemark.visibility = View.VISIBLE
                            holder.transferRemark.text = "已被接收"
                            holder.transferStatus.text = "转账"
                        }
                        2 -> {
                            holder.mineTransfer.setBackgroundResource(R.drawable.bg_chat_transfer_card_light)
                            holder.transferIcon.setImageResource(R.drawable.ic_chat_transfer_return)
                            holder.transferRemark.visibility = View.VISIBLE
                            holder.transferRemark.text = "已退还"
                            holder.transferStatus.text = "转账"
                        }
                        else -> {
                            holder.mineTransfer.setBackgroundResource(R.drawable.bg_chat_transfer_card)
                            holder.transferIcon.setImageResource(R.drawable.ic_chat_transfer)
                            holder.transferStatus.text = "待收"
                            // A pending transfer shows its remark only when one is present;
                            // otherwise the remark line is hidden.
                            if (TextUtils.isEmpty(bean.transferRemark)) {
                                holder.transferRemark.visibility = View.GONE
                            } else {
                                holder.transferRemark.visibility = View.VISIBLE
                                holder.transferRemark.text = bean.transferRemark
                            }
                        }
                    }
                } else {
                    holder.mineContentRow.visibility = View.VISIBLE
                    holder.mineTransfer.visibility = View.GONE
                    // Plain user text gets the user bubble style, or the default 10 dp drawable
                    // when no style is set.
                    applyBubbleStyle(
                        bubbleView = holder.tv_content,
                        defaultBackgroundRes = R.drawable.radius_10_9a4,
                        defaultRadiusDp = 10f,
                        corners = holder.userBubbleCorners,
                        style = userBubbleStyle
                    )
                    // The progress bar shows only under a user text message that is the last item,
                    // so it disappears once any later item is bound after it.
                    if (position == dataBean.size - 1) {
                        holder.loading.visibility = View.VISIBLE
                    } else {
                        holder.loading.visibility = View.GONE
                    }
                }


                // 用户消息不显示玩法提示
                holder.playTipLayout.visibility = View.GONE
            }
            "assistant" -> {
                holder.mine.visibility = View.GONE
                holder.you_layout.visibility = View.VISIBLE
                holder.details.visibility = View.GONE

                val msgType = bean?.messageType
                // Assistant messageType 3 is drawn as a transfer card and hides the Markdown
                // bubble.
                if (bean != null && msgType == 3) {
                    holder.markdownText.visibility = View.GONE
                    // Passing a null style restores the default background and hides the assistant
                    // corner images that a recycled row might still show.
                    applyBubbleStyle(
                        bubbleView = holder.markdownText,
                        defaultBackgroundRes = R.drawable.radius_12_black_a64,
                        defaultRadiusDp = 12f,
                        corners = holder.aiBubbleCorners,
                        style = null
                    )
                    holder.youTransfer.visibility = View.VISIBLE
                    holder.transferAmountAi.text = String.format("¥ %.2f", bean.transferAmount ?: 0.0)
                    holder.transferStatusAi.text = "转账"
                    holder.transferRemarkAi.visibility = View.VISIBLE
                    // For assistant transfers only status 2 shows the returned label; every other
                    // status shows the received label.
                    when (bean.transferReceiveStatus) {
                        2 -> {
                            holder.transferIconAi.setImageResource(R.drawable.ic_chat_transfer_return)
                            holder.transferRemarkAi.text = "已退还"
                        }
                        else -> {
                            holder.transferIconAi.setImageResource(R.drawable.ic_chat_transfer_check)
                            holder.transferRemarkAi.text = "已收款"
                        }
                    }
                } else {
                    holder.youTransfer.visibility = View.GONE
                    val markdownContent = bean?.content
                    // An empty or null reply hides the bubble, but the text is still set to an
                    // empty string so the recycled view keeps no old content.
                    if (TextUtils.isEmpty(bean?.content)){
                        holder.markdownText.visibility = View.GONE
                    }else{
                        holder.markdownText.visibility = View.VISIBLE
                    }

                    if (markdownContent != null) {
                        markwon.setMarkdown(holder.markdownText, markdownContent)
                    } else {
                        markwon.setMarkdown(holder.markdownText, "")
                    }
                    applyBubbleStyle(
                        bubbleView = holder.markdownText,
                        defaultBackgroundRes = R.drawable.radius_12_black_a64,
                        defaultRadiusDp = 12f,
                        corners = holder.aiBubbleCorners,
                        style = aiBubbleStyle
                    )
                }
                // A prompt is picked at random on every bind, so the same message can show a
                // different tip after scrolling or a refresh.
                val randomTipIndex = Random.nextInt(playTips.size)
                val (tipText, tipType) = playTips[randomTipIndex]

                holder.playTip.text = tipText

                // The tip appears only when type is 1 and the assistant message is not a transfer.
                if (type == 1) {
                    if (bean != null && bean?.messageType == 3) {
                        holder.playTipLayout.visibility = View.GONE
                    } else {
                        holder.playTipLayout.visibility = View.VISIBLE
                    }
                } else {
                    holder.playTipLayout.visibility = View.GONE
                }

                // 保存当前提示类型到View的Tag中
                holder.playTipLayout.tag = tipType
                // 设置玩法提示点击事件
                holder.playTipLayout.setOnClickListener {
                    mOnItemClickListener?.onPlayTipClick(tipType, bean)
                }

                // The avatar card is shown only for a non-empty avatar URL, which is loaded
                // through GlideUtil.
                if (bean.avatar.length > 0) {
                    holder.roleHeadImgCard.visibility = View.VISIBLE
                    GlideUtil.loadImage(mContext, bean.avatar, holder.roleHeadImg)
                } else {
                    holder.roleHeadImgCard.visibility = View.GONE
                }

                // The voice control appears when the message has a msgId or an image URL, but
                // never on a transfer card.
                if (bean.msgId.length > 0 || !bean.imageUrl.isNullOrEmpty()) {
                    if (bean?.messageType == 3) {
                        holder.llPlayVoice.visibility = View.GONE
                    } else {
                        holder.llPlayVoice.visibility = View.VISIBLE
                    }


                } else {
                    holder.llPlayVoice.visibility = View.GONE
                }


                // The chat picture button is shown only when type is 1.
                holder.chatPicture.visibility = if (type == 1) View.VISIBLE else View.GONE
            }
            "details" -> {
                holder.mine.visibility = View.GONE
                holder.you_layout.visibility = View.GONE
                holder.loading.visibility = View.GONE
                holder.details.visibility = View.VISIBLE

                holder.tv_details.text = bean?.content

                // 详情消息不显示玩法提示
                holder.playTipLayout.visibility = View.GONE

                // The identity button is shown and wired only when type is 1; tapping it calls
                // onClickChangeName.
                if (type == 1) {
                    holder.add_identity.visibility = View.VISIBLE
                    holder.add_identity.setOnClickListener {
                        mOnItemClickListener?.onClickChangeName()
                    }
                }else{
                    holder.add_identity.visibility = View.GONE
                }

            }
        }

        // These listeners are set for every role and pass along the position and message from this
        // bind.
        holder.itemView.setOnClickListener { v ->
            mOnItemClickListener?.onItemClick(v, position, bean)

        }

        holder.playVoice.setOnClickListener { v ->
            mOnItemClickListener?.onPlayVoiceClick(position, bean)
        }

        holder.chatPicture.setOnClickListener { v ->
            mOnItemClickListener?.onChatPictureClick(position, bean)
        }
    }

    /**
     * One row per message; an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return dataBean.size
    }

    /**
     * Passing null stops all callbacks, because every call site uses a safe call.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * Receives row, play tip, voice, picture and identity taps; onClickChangeName has an empty
     * default body, so implementers may leave it out.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: MessageListRequest?)
        fun onPlayTipClick(type: PlayTipType, dataBean: MessageListRequest?) // 玩法提示点击回调
        fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?)
        fun onChatPictureClick(position: Int, dataBean: MessageListRequest?)
        fun onClickChangeName(){}
    }
}

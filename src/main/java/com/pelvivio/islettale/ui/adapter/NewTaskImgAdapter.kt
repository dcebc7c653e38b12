/*
 * Backs a RecyclerView grid of up to MAX_COUNT images, followed by an add cell while there is
 * room. Each image is either local, with no submit URL yet, or remote, with a submit URL and a
 * display URI. addImages and addRemoteImages fill only the free slots and return how many they
 * took. Every change rebuilds the whole list, so the bound positions used by the click listeners
 * stay current.
 */
package com.pelvivio.islettale.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class NewTaskImgAdapter(
    private val mContext: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_IMAGE = 0
        private const val TYPE_ADD = 1
        /**
         * Caps local and remote images together; once reached, the add cell is dropped.
         */
        const val MAX_COUNT = 5
    }

    /** 图片数据：展示用 URI，提交用远程 URL（null 表示未上传） */
    data class ImgItem(val displayUri: Uri, val submitUrl: String? = null)

    private val items = mutableListOf<ImgItem>()

    private var onAddClickListener: (() -> Unit)? = null
    private var onDeleteClickListener: ((position: Int) -> Unit)? = null
    private var onImageClickListener: ((position: Int) -> Unit)? = null

    fun setOnAddClickListener(listener: () -> Unit) {
        this.onAddClickListener = listener
    }

    fun setOnDeleteClickListener(listener: (position: Int) -> Unit) {
        this.onDeleteClickListener = listener
    }

    fun setOnImageClickListener(listener: (position: Int) -> Unit) {
        this.onImageClickListener = listener
    }

    /** 返回所有图片的展示地址（本地 URI 或远程 URL 均用 URI 表示） */
    fun getImages(): List<Uri> = items.map { it.displayUri }

    /** 返回所有已上传到服务器的远程 URL（未上传的本地图片不包含） */
    fun getRemoteUrls(): List<String> = items.mapNotNull { it.submitUrl }

    /** 返回所有尚未上传的本地图片 URI（submitUrl == null） */
    fun getLocalUris(): List<Uri> = items.filter { it.submitUrl == null }.map { it.displayUri }

    /** 当前是否已达到最大上传数量 */
    fun isFull() = items.size >= MAX_COUNT

    fun addImages(uris: List<Uri>): Int {
        // Example: with 3 images held, slots is 2, so passing 4 URIs keeps the first 2 and returns
        // 2.
        val slots = MAX_COUNT - items.size
        // Returns 0 without notifying when full or given nothing.
        if (slots <= 0 || uris.isEmpty()) return 0
        // New items have a null submitUrl, so getLocalUris reports them as still to upload.
        val newItems = uris.take(slots).map { ImgItem(it) }
        items.addAll(newItems)
        notifyDataSetChanged()
        return newItems.size
    }

    /**
     * 添加已上传到服务器的远程图片。
     * @param submitUrls   提交接口用的地址
     * @param previewUrls  用于展示的地址，缺失时使用对应的 submitUrl
     * @return 实际添加数量
     */
    fun addRemoteImages(submitUrls: List<String>, previewUrls: List<String> = emptyList()): Int {
        if (submitUrls.isEmpty()) return 0
        val slots = MAX_COUNT - items.size
        if (slots <= 0) return 0
        // Previews pair with submit URLs by index. Example: submitUrls [a, b] with previewUrls [p]
        // display p and b.
        val newItems = submitUrls.take(slots).mapIndexed { i, submitUrl ->
            val displayUri = Uri.parse(previewUrls.getOrNull(i) ?: submitUrl)
            ImgItem(submitUrl = submitUrl, displayUri = displayUri)
        }
        items.addAll(newItems)
        notifyDataSetChanged()
        return newItems.size
    }

    /** 删除指定位置的图片 */
    fun removeImage(position: Int) {
        // Out-of-range positions are ignored silently.
        if (position in items.indices) {
            items.removeAt(position)
            // A full refresh rebinds every later cell, whose click listeners capture their
            // positions.
            notifyDataSetChanged()
        }
    }

    /**
     * Example: with 4 images there are 5 cells, the last being the add cell. With 5 images there
     * are 5 cells and no add cell.
     */
    override fun getItemCount(): Int {
        // 未满时多显示一个 add 占位
        return items.size + if (isFull()) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The add type only occurs when not full, since getItemCount stops at items.size once
        // full.
        return if (position == items.size) TYPE_ADD else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADD) {
            AddHolder(inflater.inflate(R.layout.item_new_task_add_img, parent, false))
        } else {
            ImgHolder(inflater.inflate(R.layout.item_new_task_img, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImgHolder) {
            val item = items.getOrNull(position) ?: return
            // Local content URIs and remote URLs both go to the loader as strings.
            GlideUtil.loadImage(mContext, item.displayUri.toString(), holder.img)
            // The position is captured at bind time, which stays correct only because every change
            // triggers notifyDataSetChanged.
            holder.itemView.setOnClickListener { onImageClickListener?.invoke(position) }
            holder.imgClose.setOnClickListener { onDeleteClickListener?.invoke(position) }
        } else if (holder is AddHolder) {
            holder.itemView.setOnClickListener { onAddClickListener?.invoke() }
        }
    }

    private class ImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
        val imgClose: ImageView = itemView.findViewById(R.id.imgClose)
    }

    private class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Shows a post's chosen images in a grid, followed by an add tile while there are fewer than
 * MAX_IMAGE_COUNT images. The adapter reads the caller's mutable list directly, so the caller
 * changes it (adds images, marks an upload done or failed, removes images) and then notifies the
 * adapter. Add and delete taps are only passed on through onAddClick and onDeleteClick. Each image
 * row loads the remote url once it is set, otherwise the local uri, with an overlay while
 * uploading or after a failure.
 */
package com.pelvivio.islettale.ui.adapter.role

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil

class PostImageAdapter(
    private val mContext: Context,
    private val dataBean: MutableList<PostImage>,
    private val onAddClick: () -> Unit,
    private val onDeleteClick: (Int) -> Unit
) : RecyclerView.Adapter<PostImageAdapter.MyHolder>() {

    companion object {
        /**
         * With a limit of 1, the add tile shows only while the list is empty.
         */
        const val MAX_IMAGE_COUNT = 1
        const val GRID_COLUMN = 3
        private const val GRID_GAP = 14
        private const val TYPE_IMAGE = 0
        private const val TYPE_ADD = 1
    }

    val data: List<PostImage>
        get() = dataBean

    fun canAddMore(): Boolean = dataBean.size < MAX_IMAGE_COUNT

    /**
     * One extra slot holds the add tile; e.g. 0 images gives a count of 1, and 1 image also gives
     * 1, with no add tile.
     */
    override fun getItemCount(): Int = dataBean.size + if (canAddMore()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // The add tile always sits right after the last image, at an index equal to the list size.
        return if (position == dataBean.size) TYPE_ADD else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_update_image, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val isAdd = holder.itemViewType == TYPE_ADD
        holder.llAdd.visibility = if (isAdd) View.VISIBLE else View.GONE
        holder.cardImage.visibility = if (isAdd) View.GONE else View.VISIBLE
        holder.ivDelete.visibility = if (isAdd) View.GONE else View.VISIBLE
        // All shared view state is reset first because the same holder layout serves both types
        // and is reused.
        holder.llUploading.visibility = View.GONE
        holder.llAdd.setOnClickListener(null)
        holder.ivDelete.setOnClickListener(null)

        if (isAdd) {
            holder.llAdd.setOnClickListener { onAddClick() }
            return
        }

        val item = dataBean[position]
        if (item.url.isNotEmpty()) {
            GlideUtil.loadImage(mContext, item.url, holder.ivImage)
        } else {
            Glide.with(mContext).load(item.uri).into(holder.ivImage)
        }

        // The overlay shows while uploading, with the spinner, or after a failure, without it;
        // delete is hidden only during upload.
        val showUploadState = item.uploading || item.failed
        holder.llUploading.visibility = if (showUploadState) View.VISIBLE else View.GONE
        holder.progressBar.visibility = if (item.failed) View.GONE else View.VISIBLE
        holder.ivDelete.visibility = if (item.uploading) View.GONE else View.VISIBLE
        // Passes the position from bind time, which is correct only if the caller notifies the
        // adapter after each removal.
        holder.ivDelete.setOnClickListener { onDeleteClick(position) }
    }

    override fun onViewRecycled(holder: MyHolder) {
        super.onViewRecycled(holder)
        // Clears pending loads so a reused holder does not show an old image.
        Glide.with(mContext).clear(holder.ivImage)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardImage: CardView = itemView.findViewById(R.id.cardImage)
        val ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        val llUploading: LinearLayout = itemView.findViewById(R.id.llUploading)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        val llAdd: LinearLayout = itemView.findViewById(R.id.llAdd)
    }
}

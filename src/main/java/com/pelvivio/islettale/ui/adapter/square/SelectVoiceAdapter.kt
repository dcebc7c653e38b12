/*
 * Lists TTS speakers for picking a voice, highlighting the row whose speakerName equals
 * selectedName and giving each row a demo button whose label and style show whether that speaker's
 * sample is playing, loading or idle. Row and demo taps are passed out through onVoiceClick and
 * onDemoClick. The host plays samples and reports progress back through updateDemoState, which
 * redraws only the rows whose state changed. The speaker list and the selected name are fixed at
 * construction.
 */
package com.pelvivio.islettale.ui.adapter.square

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData

class SelectVoiceAdapter(
    private val speakers: List<TtsSpeakerData>,
    private val selectedName: String? = null,
) : RecyclerView.Adapter<SelectVoiceAdapter.VoiceHolder>() {

    var onVoiceClick: ((TtsSpeakerData) -> Unit)? = null
    var onDemoClick: ((TtsSpeakerData) -> Unit)? = null
    /**
     * Speaker codes of the row whose demo is playing and the row whose demo is loading; null means
     * no row is in that state.
     */
    private var playingCode: String? = null
    private var loadingCode: String? = null

    fun updateDemoState(loading: String?, playing: String?) {
        // Old and new codes are gathered so both the row leaving a state and the row entering it
        // are rebound; the set drops repeats, so going from loading "a" to playing "a" refreshes
        // row "a" once.
        val previousCodes = listOfNotNull(loadingCode, playingCode, loading, playing).toSet()
        loadingCode = loading
        playingCode = playing
        // A code not found among the speakers gives index -1 and is skipped.
        previousCodes.forEach { code ->
            speakers.indexOfFirst { it.code == code }.takeIf { it >= 0 }?.let(::notifyItemChanged)
        }
    }

    class VoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_speaker_name)
        val desc: TextView = itemView.findViewById(R.id.tv_speaker_desc)
        val demo: TextView = itemView.findViewById(R.id.tv_demo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceHolder {
        return VoiceHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_voice, parent, false)
        )
    }

    override fun getItemCount(): Int = speakers.size

    override fun onBindViewHolder(holder: VoiceHolder, position: Int) {
        val data = speakers[position]
        // A null selectedName selects no row, not even a speaker whose name is also null.
        val selected = selectedName != null && data.speakerName == selectedName

        holder.name.text = data.speakerName.orEmpty()
        holder.name.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (selected) R.color.color_796 else R.color.color_eb
            )
        )
        holder.itemView.setBackgroundResource(if (selected) R.drawable.radius_10_796_line else R.drawable.radius_10_c3)

        val subDesc = data.subDesc
        holder.desc.text = subDesc.orEmpty()
        holder.desc.visibility = if (subDesc.isNullOrBlank()) View.GONE else View.VISIBLE

        // Branches compare data.code with the current states in order, so when the same code is
        // both playing and loading, the playing style wins.
        when (data.code) {
            playingCode -> {
                holder.demo.text = "停止"
                holder.demo.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_796))
                holder.demo.setBackgroundResource(R.drawable.radius_100_796_line)
            }
            loadingCode -> {
                holder.demo.text = "加载中"
                holder.demo.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_ae))
                holder.demo.setBackgroundResource(R.drawable.radius_100_343_line)
            }
            else -> {
                holder.demo.text = "试听"
                holder.demo.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_eb))
                holder.demo.setBackgroundResource(R.drawable.radius_100_343_line)
            }
        }

        holder.itemView.setOnClickListener {
            onVoiceClick?.invoke(data)
        }

        holder.demo.setOnClickListener {
            onDemoClick?.invoke(data)
        }
    }
}

/*
 * Shows a full-screen list of AI roles to invite and reports the user's actions through
 * tipListener. setData stores the list and passes it to the adapter, and renderState switches
 * between the empty layout and the list layout. Because setData may run before onCreate has found
 * the views, renderState runs again at the end of init. Picking a role in the adapter updates the
 * tip text, while the invite button only calls clickBtn. The caller then reads the choice through
 * getSelectedRole.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.adapter.role.MomentInviteAiAdapter

/**
 * 从 role 列表选一个 AI 邀请
 */
class MomentInviteListDialog(
    context: Context
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Created on first use, so setData or getSelectedRole can reach the adapter before onCreate
     * has run.
     */
    private val inviteAdapter by lazy { MomentInviteAiAdapter(context) }

    var recyclerView: RecyclerView? = null
    var title_iv: ImageView? = null
    var invite_tv: TextView? = null
    var invite_btn: ImageView? = null
    var close: ImageView? = null
    var empty_ll: LinearLayout? = null
    var invite_ll: LinearLayout? = null
    var unlock_tv: TextView? = null

    var tipListener: TipListener? = null
    /**
     * Kept here so that renderState, run from init, still sees a list that setData supplied before
     * the views existed.
     */
    private var roles: List<AIDetailsData> = emptyList()

    /** 当前选中的 AI */
    fun getSelectedRole(): AIDetailsData? = inviteAdapter.getSelectedRole()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_moment_invite_list)
        recyclerView = findViewById(R.id.recyclerView)
        title_iv = findViewById(R.id.title_iv)
        invite_tv = findViewById(R.id.invite_tv)
        invite_btn = findViewById(R.id.invite_btn)
        close = findViewById(R.id.close)
        empty_ll = findViewById(R.id.empty_ll)
        invite_ll = findViewById(R.id.invite_ll)
        unlock_tv = findViewById(R.id.unlock_tv)
        init()
    }

    private fun init() {
        close?.setOnClickListener { dismiss() }
        invite_btn?.setOnClickListener { tipListener?.clickBtn() }
        // Dismissing first also fires tipListener.close. CLEAR_TOP with SINGLE_TOP brings back the
        // MainActivity already in the task instead of stacking a new one, and the extra asks it to
        // go to home.
        unlock_tv?.setOnClickListener {
            dismiss()
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_go_to_home", true)
            })
        }

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = inviteAdapter
        }
        // Each selection in the adapter rewrites the tip with the chosen role's name.
        inviteAdapter.onSelectListener = { role -> updateInviteTip(role) }
        renderState()
    }

    /** 设置可选的 AI 列表 */
    fun setData(list: List<AIDetailsData>?) {
        // A null list is treated as empty, which shows the empty state.
        roles = list ?: emptyList()
        inviteAdapter.setData(roles)
        // A null recyclerView means onCreate has not run yet, so init will render the state later.
        if (recyclerView != null) renderState()
    }

    /** 无数据：空状态 + 隐藏列表/标题/邀请区；有数据：反之 */
    private fun renderState() {
        val empty = roles.isEmpty()
        empty_ll?.visibility = if (empty) View.VISIBLE else View.GONE
        title_iv?.visibility = if (empty) View.GONE else View.VISIBLE
        recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
        invite_ll?.visibility = if (empty) View.GONE else View.VISIBLE
        // Resets the tip to the generic text, whatever the adapter currently has selected.
        updateInviteTip(null)
    }

    private fun updateInviteTip(role: AIDetailsData?) {
        // A role whose aiName is null shows an empty name after the prefix.
        invite_tv?.text = if (role == null) {
            "已选择一位AI角色"
        } else {
            "已选择：${role.aiName.orEmpty()}"
        }
    }

    /**
     * Every dismiss path notifies the listener, including the close icon and the unlock link.
     */
    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {
        fun close()

        /** 点击邀请按钮 */
        fun clickBtn()
    }
}

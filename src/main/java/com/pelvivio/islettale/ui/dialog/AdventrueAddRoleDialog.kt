/*
 * A full-screen dialog for picking AI roles and friends for an adventure team, with one
 * RecyclerView switching between two selection adapters as the user changes tabs. When the dialog
 * is created, both lists load at the same time from their repositories, and each load redraws the
 * list only if its own tab is showing. Confirm checks the selection counts against the required
 * flags and limits, then reports the chosen items through TipListener. When the friend tab is
 * showing and has no friends, the button opens InviteActivity instead. Dismissing the dialog
 * cancels any pending loads, and calls close unless a confirm went through.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.IntimacyConfigUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.activity.InviteUserData
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.repository.MessageRepository
import com.pelvivio.islettale.data.repository.SignRepository
import com.pelvivio.islettale.ui.activity.InviteActivity
import com.pelvivio.islettale.ui.adapter.role.AdventureSelectAdapter

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdventrueAddRoleDialog(
    context: Context,
    private val selectedRoleIds: List<String> = emptyList(),
    private val selectedFriendIds: List<String> = emptyList(),
    private val aiRequired: Boolean = false,
    private val aiLimit: Int = 0,
    private val friendRequired: Boolean = false,
    private val friendLimit: Int = 0
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * close fires on every dismiss that does not follow a successful confirm, and onConfirm gets
     * the selected items just before the dialog closes.
     */
    interface TipListener {
        fun close()
        fun onConfirm(roles: List<AIDetailsData>, friends: List<InviteUserData>)
    }

    /**
     * 0 is the role tab and 1 is the friend tab; the dialog opens on the role tab.
     */
    private var currentTab: Int = 0
    /**
     * Set before onConfirm so that the dismiss that follows does not also call close.
     */
    private var hasConfirmed = false

    var tipListener: TipListener? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var roleIv: ImageView
    private lateinit var friendIv: ImageView
    private lateinit var emptyLl: View
    private lateinit var emptyTip: TextView
    private lateinit var roleEmptyTip: TextView
    private lateinit var btnConfirm: TextView

    /**
     * Ids are compared as strings, so preselected ids must match id.toString(); only role rows get
     * the intimacy sub-text.
     */
    private val roleAdapter: AdventureSelectAdapter<AIDetailsData> by lazy {
        AdventureSelectAdapter(
            mContext = context,
            itemLayoutRes = R.layout.item_friend_add_role,
            idOf = { it.id.toString() },
            avatarOf = { it.avatar.orEmpty() },
            nameOf = { it.aiName },
            subTextOf = { role -> buildIntimacyText(role.intimacyValue) }
        )
    }
    private val friendAdapter: AdventureSelectAdapter<InviteUserData> by lazy {
        AdventureSelectAdapter(
            mContext = context,
            itemLayoutRes = R.layout.item_add_role,
            idOf = { it.userId.toString() },
            avatarOf = { it.avatar.orEmpty() },
            nameOf = { it.nickname }
        )
    }

    /**
     * SupervisorJob keeps one failed load from cancelling the other, and Main lets the finished
     * loads touch the adapters and views directly.
     */
    private val dialogScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_adventrue_add_role)
        init()
    }

    private fun init() {
        recyclerView = findViewById(R.id.recyclerView)
        roleIv = findViewById(R.id.role_iv)
        friendIv = findViewById(R.id.friend_iv)
        emptyLl = findViewById(R.id.empty_ll)
        emptyTip = findViewById(R.id.emptyTip)
        roleEmptyTip = findViewById(R.id.roleEmptyTip)
        btnConfirm = findViewById(R.id.btnConfirm)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Preselection and limits are set before loadData runs, so they are in place before any
        // rows exist.
        roleAdapter.setSelectedIds(selectedRoleIds)
        friendAdapter.setSelectedIds(selectedFriendIds)
        roleAdapter.maxSelect = aiLimit
        friendAdapter.maxSelect = friendLimit
        // The Int the adapter passes in is shown as the count in the message.
        roleAdapter.onSelectLimitListener = {
            ToastUtil.showMessage(limitTip(it, aiRequired, "AI角色"))
        }
        friendAdapter.onSelectLimitListener = {
            ToastUtil.showMessage(limitTip(it, friendRequired, "好友"))
        }

        roleIv.setOnClickListener { switchTab(0) }
        friendIv.setOnClickListener { switchTab(1) }
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        // dismiss runs before navigating, so close reaches the listener.
        emptyTip.setOnClickListener {
            dismiss()
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
        btnConfirm.setOnClickListener { onConfirmClick() }

        // Run once before loading so the empty state shows while both adapters are still empty.
        updateList()
        loadData()
    }

    /**
     * Order of checks: empty friend tab, then required friends with none available, then nothing
     * selected, then the per-list count rules.
     */
    private fun onConfirmClick() {
        if (isFriendEmpty()) {
            dismiss()
            context.startActivity(Intent(context, InviteActivity::class.java))
            return
        }

        val selectedRoles = roleAdapter.getSelectedItems()
        val selectedFriends = friendAdapter.getSelectedItems()
        // This catches a required friend list that has no friends even while the role tab is
        // showing, where isFriendEmpty returns false.
        if (friendRequired && friendAdapter.itemCount == 0) {
            dismiss()
            context.startActivity(Intent(context, InviteActivity::class.java))
            return
        }
        if (selectedRoles.isEmpty() && selectedFriends.isEmpty()) {
            ToastUtil.showMessage("请先选择伙伴")
            return
        }
        // The || stops at the first failure, so a bad role count shows one toast and the friend
        // count is not checked.
        if (!checkSelectCount(selectedRoles.size, aiRequired, aiLimit, "AI角色") ||
            !checkSelectCount(selectedFriends.size, friendRequired, friendLimit, "好友")
        ) {
            return
        }
        hasConfirmed = true
        tipListener?.onConfirm(selectedRoles, selectedFriends)
        dismiss()
    }

    private fun limitTip(limit: Int, required: Boolean, name: String): String {
        return "请选择${limit} 位$name 组成冒险小队~"
    }

    /**
     * Examples: required with limit 2 and count 1 fails the first branch. Required with limit 0
     * and count 0 fails the second. Not required with limit 3 and count 4 fails the third. Not
     * required with count 0 passes.
     */
    private fun checkSelectCount(count: Int, required: Boolean, limit: Int, name: String): Boolean {
        return when {
            required && limit > 0 && count != limit -> {
                ToastUtil.showMessage("请选择${limit} 位$name 组成冒险小队~")
                false
            }

            required && count == 0 -> {
                ToastUtil.showMessage("请选择${limit} 位$name 组成冒险小队~")
                false
            }

            !required && limit > 0 && count > limit -> {
                ToastUtil.showMessage("请选择${limit} 位$name 组成冒险小队~")
                false
            }

            else -> true
        }
    }

    /**
     * True only on the friend tab; an empty friend list on the role tab returns false.
     */
    private fun isFriendEmpty(): Boolean {
        return currentTab == 1 && friendAdapter.itemCount == 0
    }

    /**
     * Tapping the tab that is already active does nothing.
     */
    private fun switchTab(tab: Int) {
        if (currentTab == tab) return
        currentTab = tab
        roleIv.setImageResource(if (tab == 0) R.drawable.ic_adventrue_select_role_true else R.drawable.ic_adventrue_select_role)
        friendIv.setImageResource(if (tab == 1) R.drawable.ic_adventrue_select_friend_true else R.drawable.ic_adventrue_select_friend)
        updateList()
    }

    /**
     * Rebinds the adapter each time. The role tab uses roleEmptyTip and the friend tab uses
     * emptyLl, which holds the invite tip.
     */
    private fun updateList() {
        if (currentTab == 0) {
            recyclerView.adapter = roleAdapter
            val empty = roleAdapter.itemCount == 0
            recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
            roleEmptyTip.visibility = if (empty) View.VISIBLE else View.GONE
            emptyLl.visibility = View.GONE
        } else {
            recyclerView.adapter = friendAdapter
            val empty = friendAdapter.itemCount == 0
            recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
            roleEmptyTip.visibility = View.GONE
            emptyLl.visibility = if (empty) View.VISIBLE else View.GONE
        }
        updateConfirmButton()
    }

    /**
     * Only updateList calls this, so the label changes after a tab switch or a load.
     */
    private fun updateConfirmButton() {
        btnConfirm.text = if (isFriendEmpty()) "立即邀请" else "确定选择"
    }

    /**
     * A failed load leaves its adapter unchanged and still refreshes. Rethrowing
     * CancellationException lets dismiss stop the coroutine before updateList touches the views.
     */
    private fun loadData() {
        dialogScope.launch {
            try {
                val roles = withContext(Dispatchers.IO) {
                    MessageRepository().singleUnlockedRoles()
                }
                roleAdapter.setData(roles)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The hidden tab is redrawn later, when switchTab calls updateList.
            if (currentTab == 0) {
                updateList()
            }
        }
        dialogScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    SignRepository().inviteFriends()
                }
                friendAdapter.setData(data.friends)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (currentTab == 1) {
                updateList()
            }
        }
    }

    /**
     * With no config name, a value of 35 shows the raw number 35; with a name, it shows LV.
     * followed by that name.
     */
    private fun buildIntimacyText(intimacyValue: Int): String {
        val intimacyName = IntimacyConfigUtil.getIntimacyConfig(intimacyValue)?.name
        return if (intimacyName.isNullOrEmpty()) {
            "亲密度：$intimacyValue"
        } else {
            "亲密度：LV.$intimacyName"
        }
    }

    /**
     * The scope is cancelled first so that no load can update views after the dialog closes; a
     * cancelled dialog cannot reload.
     */
    override fun dismiss() {
        dialogScope.cancel()
        super.dismiss()
        if (!hasConfirmed) {
            tipListener?.close()
        }
    }
}

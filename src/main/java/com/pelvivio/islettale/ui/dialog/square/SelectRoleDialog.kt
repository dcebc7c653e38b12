/*
 * Shows a full-screen dialog where the user fills one role slot (type 0) or two (any other type)
 * for a MultiSceneData scene. Tapping a slot opens AddAIPeopleDialog with the current picks. A
 * pick is written into that slot and into dataBean.chats, its avatar is loaded and the confirm
 * button is rechecked. Opening the picker can ask the host for a fresher role list through
 * onRequestRoleList, at most once per second. The host then pushes the result back through
 * onRoleListUpdated. setTipListener must be called before the dialog is first shown, because init
 * reads the listener once to hand over the ad container.
 */
package com.pelvivio.islettale.ui.dialog.square

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.Chats
import com.pelvivio.islettale.data.model.remote.square.MultiSceneData
import com.pelvivio.islettale.ui.dialog.scene.AddAIPeopleDialog

/**
 * type 0 hides the second card and needs one pick; any other value shows both cards and needs two.
 */
class SelectRoleDialog(
    context: Context,
    var dataBean: MultiSceneData,
    var aIListData: List<AIDetailsData>,
    var type: Int,
    private val onRequestRoleList: (() -> Unit)? = null
) : Dialog(context, R.style.FullScreenDialog) {

    private var sureButton: TextView? = null
    private var closeButton: ImageView? = null
    private var titleTextView: TextView? = null
    private var role1: ImageView? = null
    private var role2: ImageView? = null
    private var roleCard2: CardView? = null
    private var nativeAdView: FrameLayout? = null
    private var addAIPeopleDialog: AddAIPeopleDialog? = null
    /**
     * Slot 0 and slot 1 picks, seeded from dataBean.chats and replaced by lookAds; null means the
     * slot is empty.
     */
    private var selectedChat1: Chats? = null
    private var selectedChat2: Chats? = null
    /**
     * Time in milliseconds of the last role-list request, used for throttling; 0 until the first
     * request.
     */
    private var lastRoleListRequestTime = 0L

    /**
     * role and lookAds receive the slot index, 0 or 1, that the pick belongs to.
     */
    interface TipListener {
        fun showNativeAdView(nativeAdView: FrameLayout?)
        fun close()
        fun sure(dataBean: MultiSceneData)
        fun role(dataBean: AIDetailsData?,role:Int)
        fun lookAds(dataBean: AIDetailsData?,role:Int)
    }

    private var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_role)

        titleTextView = findViewById(R.id.title)
        role1 = findViewById(R.id.role1)
        role2 = findViewById(R.id.role2)
        sureButton = findViewById(R.id.sure)
        closeButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        roleCard2 = findViewById(R.id.roleCard2)
        init()
    }

    /**
     * Runs once from onCreate, so a listener set after the dialog is shown misses
     * showNativeAdView.
     */
    private fun init() {
        if (type == 0) {
            roleCard2?.visibility = View.GONE
        } else {
            roleCard2?.visibility = View.VISIBLE
        }
        selectedChat1 = dataBean.chats?.getOrNull(0)
        selectedChat2 = dataBean.chats?.getOrNull(1)
        // Avatars load only when there are exactly one or two chats; with three or more none load,
        // though the slots are still seeded.
        if (dataBean.chats?.size==2){
            GlideUtil.loadImage(context, dataBean.chats!![0].avatar, role1!!)
            GlideUtil.loadImage(context, dataBean.chats!![1].avatar, role2!!)
        }else if (dataBean.chats?.size==1){
            GlideUtil.loadImage(context, dataBean.chats!![0].avatar, role1!!)
        }
        tipListener?.showNativeAdView(nativeAdView)
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        // Both buttons dismiss first and then notify the listener.
        sureButton?.setOnClickListener {
            dismiss()
            tipListener?.sure(dataBean)
        }
        role1?.setOnClickListener {
            showAddAIPeopleDialog(type, 0)
        }
        role2?.setOnClickListener {
            showAddAIPeopleDialog(type, 1)
        }
        updateSureState()
    }

    private fun updateSureState() {
        val requiredRoleCount = if (type == 0) 1 else 2
        // A missing chat or aiId counts as 0. For example, with type 1, slot 0 aiId 5 and slot 1
        // null, the result is false and the button is dimmed to 0.5 alpha.
        val canContinue = listOf(selectedChat1, selectedChat2)
            .take(requiredRoleCount)
            .all { (it?.aiId ?: 0) > 0 }
        sureButton?.isEnabled = canContinue
        sureButton?.alpha = if (canContinue) 1f else 0.5f
    }

    /**
     * Builds a Chats from the picked AI details and stores it in the slot given by role. It then
     * rewrites dataBean.chats, closes the picker, tells the host, loads the avatar and rechecks
     * the confirm button.
     */
    fun lookAds(dataBean2: AIDetailsData?, role: Int) {
        val selectedChat = Chats(
            "0",
            dataBean2?.id,
            dataBean2?.aiName,
            dataBean2?.avatar,
            dataBean2?.prompt,
            dataBean2?.introduction
        )
        if (role == 0) {
            selectedChat1 = selectedChat
        } else {
            selectedChat2 = selectedChat
        }
        val requiredRoleCount = if (type == 0) 1 else 2
        // Slots are kept in order up to the first empty one, so with type 0 at most one chat is
        // written back into dataBean.chats.
        val selectedChats = listOf(selectedChat1, selectedChat2).take(requiredRoleCount)
            .takeWhile { it != null }.filterNotNull()
        dataBean.chats = selectedChats.toMutableList()
        addAIPeopleDialog?.dismiss()
        tipListener?.role(dataBean2, role)
        if (role == 0) {
            GlideUtil.loadImage(context, dataBean2?.avatar, role1!!)
        } else {
            GlideUtil.loadImage(context, dataBean2?.avatar, role2!!)
        }
        updateSureState()
    }


    /**
     * Both current aiIds are passed so the picker knows what each slot holds.
     */
    fun showAddAIPeopleDialog(type: Int, role: Int) {
        val aiId1 = selectedChat1?.aiId ?: 0
        val aiId2 = selectedChat2?.aiId ?: 0
        addAIPeopleDialog = AddAIPeopleDialog(
            context,
            aIListData,
            aiId1,
            aiId2,
            dataBean.sceneType.toString().dropLast(2)
        )
        // The role value is captured here, so a pick or an ad request from the picker is tied to
        // the slot that opened it.
        addAIPeopleDialog?.tipListener = (object :AddAIPeopleDialog.TipListener {
            override fun sure(dataBean: AIDetailsData?) {
                lookAds(dataBean,role)
            }

            override fun lookAds(dataBean: AIDetailsData?) {
                tipListener?.lookAds(dataBean,role)
            }

        })
        // Clearing the reference stops onRoleListUpdated from pushing data into a closed picker.
        addAIPeopleDialog?.setOnDismissListener {
            addAIPeopleDialog = null
        }
        addAIPeopleDialog?.show()
        // The request comes after show so a fresh list can be pushed into the picker that is
        // already open.
        requestLatestRoleList()
    }

    private fun requestLatestRoleList() {
        val requestRoleList = onRequestRoleList ?: return
        val now = System.currentTimeMillis()
        // An empty list always triggers a request; otherwise, calls within 1000 ms are skipped.
        // For example, if the last request was at 4500 and now is 5000, the request is skipped.
        if (aIListData.isNotEmpty() && now - lastRoleListRequestTime < ROLE_LIST_REQUEST_INTERVAL) {
            return
        }
        lastRoleListRequestTime = now
        requestRoleList()
    }

    /**
     * A null list is ignored. Otherwise, the list is kept for the next picker and pushed into the
     * open one.
     */
    fun onRoleListUpdated(aiListData: List<AIDetailsData>?) {
        if (aiListData == null) {
            return
        }
        this.aIListData = aiListData
        addAIPeopleDialog?.updateData(aiListData)
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    private companion object {
        const val ROLE_LIST_REQUEST_INTERVAL = 1000L
    }
}

/*
 * Shows a full-screen dialog of four referral tasks and lets the user act on them. Each button's
 * label comes from the task in referralTaskStateData whose taskCode matches it, and each click is
 * passed to TipListener. onCreate binds the views, then initData fills in the coin amount and
 * labels, then init wires up the click handlers. Watch-ad progress is kept in lookAdNumMax and
 * hasLookAdNum: rewardAdComplete increases it, and updateTaskState replaces the data and runs
 * initData again. Before onCreate the views are null, so those calls update fields but no labels.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.remote.cpa.ReferralTaskStateData
import com.pelvivio.islettale.ui.activity.TaskActivity

class NewTaskDialog(context: Context, var referralTaskStateData: ReferralTaskStateData) :
    Dialog(context, R.style.FullScreenDialog) {

    private var rootView: RelativeLayout? = null
    private var taskButton1: TextView? = null
    private var taskButton2: TextView? = null
    private var taskButton3: TextView? = null
    private var taskButton4: TextView? = null
    private var closeButton: ImageView? = null
    private var tvMore: TextView? = null
    private var taskCoinNum: TextView? = null
    /**
     * These defaults apply only until initData finds a WATCH_AD task, whose required and completed
     * counts replace them.
     */
    var lookAdNumMax: Int = 3
    var hasLookAdNum: Int = 0
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_task)
        
        // 应用字体
        FontManager.applyFontByTag(window?.decorView)

        rootView = findViewById(R.id.rootView)
        taskButton1 = findViewById(R.id.taskButton1)
        taskButton2 = findViewById(R.id.taskButton2)
        taskButton3 = findViewById(R.id.taskButton3)
        taskButton4 = findViewById(R.id.taskButton4)
        closeButton = findViewById(R.id.close)
        taskCoinNum = findViewById(R.id.taskCoinNum)
        tvMore = this.findViewById(R.id.tv_more)
        tvMore?.paint?.isUnderlineText = true

        // initData must run after the findViewById calls, because every label write goes through
        // the nullable view fields.
        initData()
        init()
    }

    private fun initData() {
        taskCoinNum?.let {
            // The amount is chosen in order: the configured taskOne reward, then the WATCH_AD
            // task's own reward, then 0.
            val amount =
                AppDataManager.referralAppConfigData?.taskOne?.rewardCoinAmount
                    ?: this.referralTaskStateData.tasks?.firstOrNull { it.taskCode == "WATCH_AD" }?.rewardCoinAmount
                    ?: 0
            it.text = "${amount}"
        }
        // The completed count comes from the server, so updateTaskState drops any local increments
        // made by rewardAdComplete.
        this.referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }?.let {
            lookAdNumMax = it.requiredAdCount
            hasLookAdNum = it.completedAdCount
        }
        this.referralTaskStateData.tasks?.find { it.taskCode == "FOLLOW_OFFICIAL" }?.let {
            taskButton2?.text =
                updateTaskButtonState2(
                    it.taskStatus ?: ""
                )
        }
        this.referralTaskStateData.tasks?.find { it.taskCode == "RECOMMEND_COMMENT" }?.let {
            taskButton3?.text = updateTaskButtonState2(
                it.taskStatus ?: ""
            )
        }
        this.referralTaskStateData.tasks?.find { it.taskCode == "ORIGINAL_NOTE" }?.let {
            taskButton4?.text = updateTaskButtonState2(
                it.taskStatus ?: ""
            )
        }
        // The first button's label is set last, because it depends on the counters set just above.
        updateTaskButtonState()
    }

    private fun init() {
        // This overwrites the amount written by initData only when a config amount exists;
        // otherwise the fallback value stays.
        taskCoinNum?.let {
            AppDataManager.referralAppConfigData?.taskOne?.rewardCoinAmount?.let { amount ->
                it.text = amount.toString()
            }
        }
        // Buttons report indices 0 to 3 for WATCH_AD, FOLLOW_OFFICIAL, RECOMMEND_COMMENT and
        // ORIGINAL_NOTE. If a button's task is missing from the list, its click does nothing.
        taskButton1?.setOnClickListener {
            this.referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }?.let {
                tipListener?.sure(0, it.taskStatus ?: "")
            }
        }
        taskButton2?.setOnClickListener {
            this.referralTaskStateData.tasks?.find { it.taskCode == "FOLLOW_OFFICIAL" }?.let {
                tipListener?.sure(1, it.taskStatus ?: "")
            }
        }
        taskButton3?.setOnClickListener {
            this.referralTaskStateData.tasks?.find { it.taskCode == "RECOMMEND_COMMENT" }?.let {
                tipListener?.sure(2, it.taskStatus ?: "")
            }
        }
        taskButton4?.setOnClickListener {
            this.referralTaskStateData.tasks?.find { it.taskCode == "ORIGINAL_NOTE" }?.let {
                tipListener?.sure(3, it.taskStatus ?: "")
            }
        }
        // Tapping the backdrop and tapping the close icon behave the same: the dialog is dismissed
        // first, then the listener is told.
        rootView?.setOnClickListener {
            this.dismiss()
            tipListener?.close()
        }
        closeButton?.setOnClickListener {
            this.dismiss()
            tipListener?.close()
        }
        // This opens the task screen without dismissing the dialog.
        tvMore?.setOnClickListener {
            context.startActivity(Intent(context, TaskActivity::class.java))
        }
    }

    /**
     * Adds one watched ad, capped at the maximum. With a maximum of 3, a count of 2 becomes 3 and
     * the label turns to pending-claim; a count of 3 stays at 3.
     */
    fun rewardAdComplete(eventId: String) {
        if (hasLookAdNum < lookAdNumMax) {
            hasLookAdNum += 1
        } else {
            hasLookAdNum = lookAdNumMax
        }
        updateTaskButtonState()
        tipListener?.adComplet(eventId)
    }

    fun updateTaskState(data: ReferralTaskStateData)
    {
        this.referralTaskStateData = data
        initData()
    }

    /**
     * A CLAIMED or PENDING_CLAIM status overrides the local count. Otherwise, with a maximum of 3:
     * a count of 0 shows the go-complete label, 1 shows "1/3", and 3 shows pending-claim.
     */
    private fun updateTaskButtonState() {
        val taskButton1State: String? =
            this.referralTaskStateData.tasks?.find { it.taskCode == "WATCH_AD" }?.let {
                it.taskStatus
            }
        taskButton1?.text = if (taskButton1State == "CLAIMED")
            "已完成"
        else if (taskButton1State == "PENDING_CLAIM")
            "待领取"
        else {
            if (hasLookAdNum < lookAdNumMax) {
                if (hasLookAdNum > 0) "${hasLookAdNum}/${lookAdNumMax}" else "去完成"
            } else {
                "待领取"
            }
        }
    }

    /**
     * Unknown or empty statuses fall through to the go-complete label.
     */
    private fun updateTaskButtonState2(taskButton1State: String): String {
        return when (taskButton1State) {
            "PENDING_CLAIM" -> "待领取"
            "CLAIMED" -> "已完成"
            "PENDING_REVIEW" -> "审核中"
            "REJECTED" -> "重新提交"
            else -> {
                "去完成"
            }
        }
    }

    interface TipListener {
        fun close()
        /**
         * type is the button index 0 to 3; taskStatus is the task's status, or empty when it has
         * none.
         */
        fun sure(type: Int, taskStatus: String)
        fun adComplet(eventId: String)
    }
}

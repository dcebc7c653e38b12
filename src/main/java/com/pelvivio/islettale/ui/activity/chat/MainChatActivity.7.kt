package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.widget.FrameLayout
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.chat.ChatModeUnlockData
import com.pelvivio.islettale.data.model.remote.chat.LoveRecordGenerateData
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityMainChatBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.dialog.TipDialog3
import com.pelvivio.islettale.ui.dialog.VestPromptDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeClothesDialog
import com.pelvivio.islettale.ui.dialog.chat.ChangeModelDialog
import com.pelvivio.islettale.ui.dialog.chat.LoveRecordCardDialog
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

/**
 * Activity主聊天界面
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {
    /**
     * Must be assigned before any method here runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aiAdConfigId: String
    var aIDetailsData: AIDetailsData? = null
    private var vestLimitGuideDialog: VestPromptDialog? = null

    /**
     * 显示超过限制后的会员引导弹窗。
     */
    fun showVestLimitGuideDialog() {
        // Showing a dialog from a finishing or destroyed activity fails on Android, so the method
        // returns early instead.
        if (isFinishing || isDestroyed) return
        // Prevents stacked copies of the dialog. Because of this early return, the show event
        // below is tracked only when a new dialog is created.
        if (vestLimitGuideDialog?.isShowing == true) return

        vestLimitGuideDialog = VestPromptDialog(
            this,
            "想要更沉浸的对话吗",
            "切换VIP专属模式，更懂对话节奏\n更懂你的AI，仅限会员专属",
            "返回原模型",
            "开通会员解锁"
        ).apply {
            setTipListener(object : VestPromptDialog.TipListener {
                override fun close() {
                    BehaviorTracker.track(BehaviorTrigger.AI_CHAT_GUIDE_DIALOG_CLOSE, "userClick", "聊天页", "")
                }

                override fun button() {
                    BehaviorTracker.track(BehaviorTrigger.AI_CHAT_GUIDE_DIALOG_BACK, "userClick", "聊天页", "")
                }

                override fun confirm() {
                    BehaviorTracker.track(BehaviorTrigger.AI_CHAT_GUIDE_DIALOG_UNLOCK, "userClick", "聊天页", "")
                    startActivity(Intent(this@MainChatActivity, OpenVestActivity::class.java))
                }
            })
            show()
        }

        // Tracked after show() so the event is logged only for a dialog that was actually
        // displayed.
        BehaviorTracker.track(BehaviorTrigger.AI_CHAT_GUIDE_DIALOG_SHOW, "userInto", "聊天页", "")
    }

    private var pendingShowChangeModel = false // 是否有待显示的更换模型请求

    private fun showChangeModelDialog(data: ChatModeUnlockData?) {
        // While a mode request is pending, more calls with null data return early, so repeated
        // taps send only one chatModeGet request.
        if (data == null) {
            // 数据未加载，先请求模式数据
            if (pendingShowChangeModel) {
                return
            }

            pendingShowChangeModel = true

            // A non-numeric aiAdConfigId falls back to 0, so "abc" sends 0.
            viewModel.chatModeGet(this.aiAdConfigId.toIntOrNull() ?: 0)
        } else {
            // 数据已加载，显示弹窗
            changeModelDialog = ChangeModelDialog(this, data)
            changeModelDialog!!.setTipListener(object : ChangeModelDialog.TipListener {
                override fun lookAds(type: Int) {
                    // Each click on a locked mode records two events, a click and a mode change.
                    // Type 2 maps to "无限制", type 3 to "爱意", and any other type to an empty suffix.
                    this@MainChatActivity.viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "userClick",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "点击未解锁模式-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}-${
                            when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }
                        }",
                        "首页",
                        ""
                    )
                    this@MainChatActivity.viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "other",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "更换模式-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}-${
                            when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }
                        }",
                        "首页",
                        ""
                    )

                    showUnlockModelTipDialog(type)
                }

                override fun button(type: Int) {
                    this@MainChatActivity.viewModel.behaviorAdd(
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                        "other",
                        "userClick",
                        "单人聊天页",
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                        "模式点击保存-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}-${
                            when (type) {
                                2 -> "无限制"
                                3 -> "爱意"
                                else -> ""
                            }
                        }",
                        "首页",
                        ""
                    )

                    // Type 3 costs 10 heart coins per message, so saving waits for the user to
                    // confirm. Cancelling leaves the change-model dialog open. Every other type
                    // saves and dismisses at once.
                    if (type == 3) {
                        val dialog = TipDialog3(
                            this@MainChatActivity,
                            "当前模型每条消息需消耗10个心动币,\n确认使用该模型吗?",
                            "确定",
                        )
                        dialog.setTipListener(object : TipDialog3.TipListener {
                            override fun button() {
                            }

                            override fun confirm() {
                                viewModel.chatModeSave(aiAdConfigId.toIntOrNull() ?: 0, type)

                                changeModelDialog?.dismiss()
                            }
                        })
                        dialog.show()
                    } else {
                        this@MainChatActivity.viewModel.chatModeSave(
                            this@MainChatActivity.aiAdConfigId.toIntOrNull() ?: 0, type
                        )

                        changeModelDialog?.dismiss()
                    }
                }

                override fun close() {
                }
            })
            changeModelDialog!!.show()

            // The display event is sent after show(), with the AI id and name taken at that
            // moment. Either may appear as "null" if details are not loaded.
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                "other",
                "other",
                "单人聊天页",
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                "更换模式弹窗展示-${this@MainChatActivity.aIDetailsData?.id}-${this@MainChatActivity.aIDetailsData?.aiName}",
                "首页",
                ""
            )
        }
    }

    /**
     * Set just before each chatModeUnlock call, so it holds the mode of the most recent unlock
     * request.
     */
    private var pendingUnlockMode = 0

    /**
     * 显示解锁模型提示弹窗
     */
    private fun showUnlockModelTipDialog(mode: Int) {
        // A new ad group id is generated on every call, even when a tip dialog is shown and no
        // unlock request is sent.
        val adIdForAdGroupId = AdIdGenerator.generateIdForAdGroupId()
        when (mode) {
            2 -> {
                // Mode 2 is open to VIP users or to holders of the exclusive avatar frame. A null
                // flag counts as not holding it.
                if (!App.isVIP() && App.userInfo.hasExclusiveAvatarFrame != true) {
                    val d = TipDialog3(
                        this,
                        "成为钻石会员即可解锁本档，由你掌控这段关系的节奏。",
                        "去完成",
                        "与TA的对话，多一分暧昧张力。"
                    )
                    d.setTipListener(object : TipDialog3.TipListener {
                        override fun button() {
                        }

                        override fun confirm() {
                            d.dismiss()
                        }
                    })
                    d.show()
                } else {
                    pendingUnlockMode = mode
                    viewModel.chatModeUnlock(aiAdConfigId.toIntOrNull() ?: 0, adIdForAdGroupId, mode, 1)
                }
            }

            3 -> {
                // Unlike mode 2, mode 3 accepts VIP status only.
                if (App.isVIP()) {
                    pendingUnlockMode = mode
                    viewModel.chatModeUnlock(aiAdConfigId.toIntOrNull() ?: 0, adIdForAdGroupId, mode, 1)
                } else {
                    val d = TipDialog3(
                        this,
                        "开通会员即可畅享高档模型全景演绎，与TA的关系再进一步。",
                        "开通会员",
                        "比普通对话，多一层心跳。"
                    )
                    d.setTipListener(object : TipDialog3.TipListener {
                        override fun button() {
                        }

                        override fun confirm() {
                            d.dismiss()
                        }
                    })
                    d.show()
                }
            }

            else -> {
            }
        }
    }

    private fun openChangeClothes() {
        runIfCustomRoleSupported { viewModel.privateAlbumList(aiAdConfigId) }
    }

    /**
     * 处理换装解锁：解锁成功后保存换装。
     */
    private fun unlockAndSaveDress(bgUrl: String) {
        // A blank URL never starts the unlock flow.
        if (bgUrl.isBlank()) return
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_DRESS_CHANGE,
            aiAdConfigId.toIntOrNull(),
            null,
            AdTrigger.AI_MAIN_CHAT_CHANGE_CLOTHES_UNLOCK.value
        ) { unlock ->
            if (unlock.operationId.isBlank()) {
                ToastUtil.showMessage("解锁信息已失效，请退出重进")
                return@unlock
            }
            loadingDialog.show()
            viewModel.dressChangeSave(aiAdConfigId.toIntOrNull() ?: 0, bgUrl, unlock.resourceId, unlock.operationId)
        }
    }

    private var changeClothesDialog: ChangeClothesDialog? = null
    private fun showChangeClothesDialog(data: List<AlbumListData>) {
        changeClothesDialog = ChangeClothesDialog(this, data)
        changeClothesDialog!!.setTipListener(object : ChangeClothesDialog.TipListener {
            override fun select(data: AlbumListData) {
                // The album dialog closes before the unlock flow starts, so the unlock UI is not
                // shown on top of it.
                changeClothesDialog?.dismissForSelect()
                this@MainChatActivity.unlockAndSaveDress(data.imageUrl.toString())
            }

            override fun close() {
            }

            override fun showNativeAdView(nativeAdView: FrameLayout) {
            }
        })
        changeClothesDialog!!.show()
    }

    /**
     * 更换模式弹窗
     */
    var changeModelDialog: ChangeModelDialog? = null

    /**
     * 显示添加后宫弹窗
     */
    private fun showAddPalaceDialog() {
        // This unlock passes no numeric id and uses the point's own code as its key.
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK,
            null,
            V5UnlockPoint.AI_V5_HAREM_EXPAND_UNLOCK.code,
            AdTrigger.AI_MAIN_CHAT_ADD_PALACE_UNLOCK.value
        ) { unlock ->
            viewModel.haremExpand(unlock.operationId, unlock.resourceId)
        }
    }

    /**
     * 显示爱情记录卡片弹窗
     */
    private fun showLoveRecordCardDialog() {
        // 通过后端接口获取解锁信息
        val loveRecordId = aIDetailsData?.id ?: 0
        // Before details load, the id is 0 and both the numeric id and the string key become null.
        // For example, id 42 gives 42 and "42". loveRecordGenerate still receives the raw value,
        // including 0.
        V5UnlockManager.unlock(
            this,
            V5UnlockPoint.AI_V5_LOVE_RECORD,
            loveRecordId.takeIf { it > 0 },
            loveRecordId.takeIf { it > 0 }?.toString(),
            AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value
        ) { unlock ->
            viewModel.loveRecordGenerate(loveRecordId, unlock.operationId, unlock.resourceId)
        }
    }

    /**
     * 显示爱情记录卡片弹窗（带数据）
     */
    private fun showLoveRecordCardDialog(data: LoveRecordGenerateData) {
        val dialog = LoveRecordCardDialog(this)
        dialog.setData(
            days = data.acquaintanceDays,
            startDate = data.startDate ?: "",
            matchRate = data.compatibilityPercentage,
            indexes = listOf(
                LoveRecordCardDialog.IndexItem(
                    title = "情绪共鸣",
                    percent = data.emotionalResonancePercentage
                ),
                LoveRecordCardDialog.IndexItem(
                    title = "沟通默契",
                    percent = data.communicationCompatibilityPercentage
                ),
                LoveRecordCardDialog.IndexItem(
                    title = "价值观一致",
                    percent = data.valueAlignmentPercentage
                ),
                LoveRecordCardDialog.IndexItem(
                    title = "未来期待",
                    percent = data.futureExpectationPercentage
                )
            )
        )
        dialog.setTipListener(object : LoveRecordCardDialog.TipListener {
            override fun close() {}
            override fun save() {}
        })
        dialog.show()
    }

}

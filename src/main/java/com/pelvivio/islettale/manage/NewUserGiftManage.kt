/*
 * Decides whether a new user may still buy the one-time gift package, shows the gift dialog, opens
 * the pay page and reports each step as a behavior event. All state lives in the companion object:
 * a cached package, a showing flag, and SharedPreferences keys for the show count, the first-enter
 * flag and the purchased flag. A caller first runs a purchasability check, which loads the package
 * and asks the server for its purchase status. Only when that check succeeds is the dialog shown,
 * and a buy click leads to VipPayActivity, whose outcome comes back through GiftPayResultHolder.
 */
package com.pelvivio.islettale.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.member.MemberPackageData
import com.pelvivio.islettale.data.repository.BehaviorRepository
import com.pelvivio.islettale.data.repository.ContentRepository
import com.pelvivio.islettale.data.repository.CpaRepository
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.dialog.NewUserGiftDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 新人礼包管理器
 *
 * 负责新人礼包弹窗的展示判断、弹窗显示、支付跳转及跳转聊天等逻辑。
 *
 * [showGiftDialogIfPurchasable] 的弹窗显示条件（同时满足）：
 * - 新人礼包可购买且已购买次数为 0
 * - SP 记录的累计已展示次数 < [MAX_GIFT_SHOW_COUNT]
 * - [isGiftDialogShowing] == false（不重复弹出）
 * - activity 未销毁
 * 每次展示成功后累计一次已展示次数
 */
class NewUserGiftManage {

    /**
     * Every member is static, so the showing flag and the package cache are shared across all
     * activities for the life of the process.
     */
    companion object {
        private const val TAG = "NewUserGiftManage"

        /** 新人礼包弹窗最大展示次数 */
        private const val MAX_GIFT_SHOW_COUNT = 3

        /** 支付购买来源标识 */
        private const val PURCHASE_SOURCE_GIFT = "giftNewUser"

        // VipPayActivity Intent Extra，与 VipPayActivity 保持一致
        private const val EXTRA_PRICE_ID = "priceId"
        /**
         * These keys must match the ones VipPayActivity reads; a mismatch leaves the pay page
         * without its price or title.
         */
        private const val EXTRA_PRICE = "price"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_PURCHASE_SOURCE = "purchaseSource"

        /** 新人礼包套餐标识 */
        private const val GIFT_PACKAGE_CODE = "giftNewUserV42"

        /** 首页来源行为标识 */
        private const val REFERER_HOME = "首页"
        /** 启动页来源标识 */
        private const val REFERER_START = "启动页"

        /** 首次进入弹窗的 detail 标识（用于行为上报区分场景） */
        const val DETAIL_FIRST_ENTER = "first_enter"

        /** 广告失败场景的弹窗展示详情 */
        const val DETAIL_AD_FAIL_CHAT = "ad_fail_chat"
        /**
         * Passed by callers as the detail of the popup-show event, so the backend can tell which
         * ad failure led to the dialog.
         */
        const val DETAIL_AD_FAIL_ALBUM = "ad_fail_album"
        const val DETAIL_AD_FAIL_HOME = "ad_fail_home"

        /** 新人礼包行为上报类型 */
        private const val BEHAVIOR_TYPE_USER_INTO = "userInto"
        /**
         * Each event sends one of these as its behavior type: a show, a buy click, a close, or
         * "other" for pay and jump steps.
         */
        private const val BEHAVIOR_TYPE_USER_CLICK = "userClick"
        private const val BEHAVIOR_TYPE_USER_CLOSE = "userClose"
        private const val BEHAVIOR_TYPE_OTHER = "other"

        /** 新人礼包行为上报目标 */
        private const val BEHAVIOR_TARGET = "other"

        /** 支付结果：成功 */
        private const val PAY_RESULT_SUCCESS = "success"
        /** 支付结果：失败 */
        private const val PAY_RESULT_FAIL = "fail"

        /**
         * SupervisorJob keeps one failed child from cancelling the scope, and nothing here cancels
         * either scope. mainScope runs UI work and callbacks, and ioScope runs fire-and-forget
         * network calls.
         */
        private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** 套餐信息缓存，避免每次都请求 */
        @Volatile
        private var giftPackageCache: MemberPackageData? = null

        /** 新人礼包弹窗是否正在显示，防止重复弹出 */
        @Volatile
        private var isGiftDialogShowing: Boolean = false

        /**
         * Repositories are created lazily on first use and then shared by every call.
         */
        private val contentRepository by lazy { ContentRepository() }
        private val behaviorRepository by lazy { BehaviorRepository() }
        private val cpaRepository by lazy { CpaRepository() }

        /**
         * 尝试弹出新人礼包。
         *
         * 需可购买、弹窗未在显示且累计展示次数未达上限。
         */
        fun showGiftDialogIfPurchasable(activity: Activity,detail: String) {
            // These checks run before the network request so a call that is sure to be refused
            // costs no request.
            if (!isUsable(activity)) return
            if (isGiftDialogShowing) return
            if (isShowCountReached(activity)) return
            // The purchasability check suspends on the network, so by the time it finishes the
            // activity may have closed or another dialog may be up. The callback checks all three
            // conditions again.
            checkNewUserGiftPurchasable(activity, {
                // 弹窗显示成功后累计展示次数
                if (isUsable(activity) && !isGiftDialogShowing && !isShowCountReached(activity)) {
                    if (showGiftDialog(activity, detail = detail)) {
                        // The count rises only when show() succeeded. For example, with a stored
                        // count of 2 a successful show writes 3, and every later call then stops
                        // at the count check.
                        markGiftShown(activity)
                    }
                }
            })
        }

        /**
         * 检查是否可购买新人礼包（不展示弹窗）：
         * - 可购买（首次购买）→ [onDecided] = true，由调用方决定是否跳转聊天；
         * - 已购买/不可购买/接口失败 → [onDecided] = false。
         *
         * @return false 表示 activity 不可用或已展示过首次进入弹窗；true 表示已发起接口判定
         */
        fun checkFirstEnterGift(activity: Activity, onDecided: (Boolean) -> Unit): Boolean {
            // Returning false here means onDecided will never be called, so the caller must treat
            // false as "no gift flow".
            if (!isUsable(activity)) return false
            if (SpUtil.getBoolean(activity, "key_new_user_gift_shown", false)) return false
            // A true result is passed on through onPurchasable, and the inner onDecided only
            // passes on false. This way the caller's onDecided runs exactly once, not twice on
            // success.
            checkNewUserGiftPurchasable(activity, {
                onDecided(true)
            }, { decided ->
                if (!decided) onDecided(false)
            })
            // If the local purchased flag is already set, onDecided(false) has already run
            // synchronously before this returns true.
            return true
        }

        /**
         * 展示「首次进入」新人礼包弹窗，展示成功后记录已展示。
         *
         * @return 弹窗是否展示成功
         */
        fun showFirstEnterGift(
            activity: Activity,
            onDismiss: () -> Unit = {}
        ): Boolean {
            // Purchasability and the show count are not checked here; this relies on the caller
            // having used checkFirstEnterGift first. A first-enter show does not add to the show
            // count.
            val shown = showGiftDialog(
                activity,
                detail = DETAIL_FIRST_ENTER,
                onDismiss = onDismiss
            )
            if (shown) {
                // Written only on success, so a failed show lets checkFirstEnterGift try again
                // next time.
                SpUtil.putBoolean(activity, "key_new_user_gift_shown", true)
            }
            return shown
        }

        /**
         * 跳转到新人礼包附带的智能体聊天页。
         *
         * 直接使用 referralAppConfigData.newUserGift 中配置的角色 ID；按性别取对应角色，
         * 未设置性别时取 defaultCharacterId。
         */
        fun goToNewUserGiftChat(activity: Activity) {
            if (!isUsable(activity)) return
            // Built from the remote referral config, so an empty ID means the config has not
            // loaded or has no ID for this gender.
            val characterId = resolveGiftCharacterId()
            if (characterId.isEmpty()) {
                LogUtil.e(TAG, "gift character id not available, skip chat")
                return
            }
            activity.startActivity(Intent(activity,MainChatActivity::class.java).apply {
                // The chat page reads the character under the extra "aiAdConfigId".
                putExtra("aiAdConfigId", characterId)
            })
            // 上报跳转聊天，来源为启动页
            reportGiftBehavior(
                BehaviorTrigger.AI_GIFT_PAY_SUCCESS_JUMP,
                BEHAVIOR_TYPE_OTHER,
                characterId,
                referer = REFERER_START
            )
            }

        /**
         * 刷新推荐配置缓存。
         *
         * 在 IO 线程拉取并覆盖内存数据；失败仅记录日志，不影响现有内存数据。
         */
        fun refreshReferralConfig() {
            ioScope.launch {
                try {
                    // The config is replaced only after a successful fetch, so data from an
                    // earlier load survives a failure.
                    val data = cpaRepository.referralConfig()
                    AppDataManager.setReferralAppConfigData(data)

                } catch (e: Exception) {
                    LogUtil.e(TAG, "refreshReferralConfig error", e)
                }
            }
        }


        /**
         * 检查用户是否可购买新人礼包，不弹窗；
         * 可购买→onPurchasable，不可购买时本地记录为已购买，由调用方通过 onDecided 处理
         *
         * @param onDecided 可选；可购买为 true；
         *                  已购、接口结果不可购买、套餐不存在或接口失败为 false。
         */
        fun checkNewUserGiftPurchasable(
            activity: Activity,
            onPurchasable: () -> Unit,
            onDecided: (Boolean) -> Unit = {}
        ) {
            // Once the local flag is set, this returns false synchronously with no request, on
            // every later call.
            if (isGiftPurchased(activity)) {
                onDecided(false)
                return
            }
            // Runs on the main dispatcher, so both callbacks run on the main thread and may touch
            // UI.
            mainScope.launch {
                try {
                    // Usually served from the cache after the first successful load.
                    val pkg = loadGiftPackage()
                    if (pkg == null) {
                        LogUtil.e(TAG, "giftNewUser package not found, skip gift dialog")
                        onDecided(false)
                        return@launch
                    }
                    val status = contentRepository.giftNewUserPurchaseStatus(pkg.id.toLong())
                    LogUtil.d(
                        TAG,
                        "giftNewUser status: packageId=${pkg.id}, purchasable=${status.purchasable}, purchasedCount=${status.purchasedCount}"
                    )
                    // Purchasable only when the server allows it and the count is exactly 0; for
                    // example, purchasable with a count of 1 is refused.
                    if (status.purchasable && status.purchasedCount == 0L) {
                        // onDecided(true) runs before onPurchasable, which checkFirstEnterGift
                        // relies on to ignore this true.
                        onDecided(true)
                        onPurchasable()
                    } else {
                        // A refusal is stored locally and is never retried. A missing package or a
                        // failed request is not stored, so those cases are checked again next
                        // time.
                        markGiftPurchased(activity)
                        onDecided(false)
                    }
                } catch (e: Exception) {
                    LogUtil.e(
                        TAG,
                        "giftNewUserPurchaseStatus error, skip gift dialog",
                        e
                    )
                    onDecided(false)
                }
            }
        }

        /** 展示新人礼包弹窗；关闭按钮默认空操作，可由调用方传入额外处理 */
        private fun showGiftDialog(
            activity: Activity,
            onClose: () -> Unit = {},
            detail: String = DETAIL_FIRST_ENTER,
            onDismiss: () -> Unit = {}
        ): Boolean {
            // Refuses to show when another gift dialog is up, because the showing flag is shared
            // across all activities.
            if (!isUsable(activity)) return false
            if (isGiftDialogShowing) return false
            val dialog = NewUserGiftDialog(activity)
            // Price info is filled in only when the package has already been cached by an earlier
            // load; otherwise the dialog shows without it.
            giftPackageCache?.let {
                dialog.setPriceInfo(it.price, it.originalPrice, it.coinAmount)
            }
            // 用户点击购买后置 true，close 回调据此跳过关闭上报
            var buyClicked = false
            // Set before show() so a second call during showing is refused, and cleared on dismiss
            // or when show() throws.
            isGiftDialogShowing = true
            dialog.setOnDismissListener {
                isGiftDialogShowing = false
                onDismiss()
            }
            dialog.tipListener = object : NewUserGiftDialog.TipListener {
                override fun button() {
                    buyClicked = true
                    // 弹窗点击-立即购买
                    reportGiftBehavior(BehaviorTrigger.AI_GIFT_BUY_CLICK, BEHAVIOR_TYPE_USER_CLICK, "")
                    // Dismissing first clears the showing flag before the pay page opens.
                    dialog.dismiss()
                    openGiftPayPage(activity)
                }

                override fun close() {
                    // After a buy click, close() does nothing, so a purchase is never also
                    // reported as a close.
                    if (buyClicked) {
                        // 已点击购买，跳过关闭处理与上报
                        return
                    }
                    onClose()
                    // 弹窗点击-关闭
                    reportGiftBehavior(BehaviorTrigger.AI_GIFT_POPUP_CLOSE, BEHAVIOR_TYPE_USER_CLOSE, "")
                }
            }
            return try {
                dialog.show()
                // 弹窗展示-弹出
                reportGiftBehavior(BehaviorTrigger.AI_GIFT_POPUP_SHOW, BEHAVIOR_TYPE_USER_INTO, detail)
                true
            } catch (e: Exception) {
                // The dismiss listener will not fire for a dialog that never showed, so the flag
                // has to be cleared here.
                isGiftDialogShowing = false
                LogUtil.e(TAG, "showGiftDialog error", e)
                false
            }
        }

        /** 点击立即开通：加载套餐并跳转支付页 */
        private fun openGiftPayPage(activity: Activity) {
            mainScope.launch {
                val pkg = try {
                    // A load failure counts as a missing package and leads to the toast below.
                    loadGiftPackage()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "load gift package error", e)
                    null
                }
                // Checked after the suspension, since the activity can finish while the package
                // loads.
                if (!isUsable(activity)) return@launch
                if (pkg == null) {
                    ToastUtil.showMessage("暂无新人礼包")
                    return@launch
                }
                val observer = object : Observer<Boolean?> {
                    override fun onChanged(value: Boolean?) {
                        // Null values are skipped, so the observer keeps waiting until a real true
                        // or false result arrives.
                        val success = value ?: return
                        // Removed on the first real result, so each pay attempt is handled once.
                        GiftPayResultHolder.result.removeObserver(this)
                        if (success) {
                            // App.instance is used because the launching activity may be gone by
                            // the time the result arrives.
                            markGiftPurchased(App.instance)
                            ToastUtil.showMessage("新人首购权益已解锁")
                            // 支付+解锁权益-解锁成功
                            reportGiftBehavior(BehaviorTrigger.AI_GIFT_RIGHTS_UNLOCK, BEHAVIOR_TYPE_OTHER, "")
                        }
                        // 支付+解锁权益-支付结果（无二级动作 -> other；成功/失败上报参见 PAY_RESULT_*）
                        reportGiftBehavior(BehaviorTrigger.AI_GIFT_PAY_RESULT, BEHAVIOR_TYPE_OTHER, if (success) PAY_RESULT_SUCCESS else PAY_RESULT_FAIL)
                    }
                }
                // reset comes before observeForever because LiveData hands its current value to a
                // new observer at once.
                GiftPayResultHolder.reset()
                GiftPayResultHolder.result.observeForever(observer)
                // 支付调用（点击立即开通后跳收银台）
                reportGiftBehavior(BehaviorTrigger.AI_GIFT_PAY_INVOKE, BEHAVIOR_TYPE_OTHER, pkg.id.toString())
                activity.startActivity(Intent(activity, VipPayActivity::class.java).apply {
                    putExtra(EXTRA_PRICE_ID, pkg.id.toString())
                    putExtra(EXTRA_PRICE, pkg.price.toString())
                    // A null package name is sent as an empty title.
                    putExtra(EXTRA_TITLE, pkg.packageName ?: "")
                    putExtra(EXTRA_PURCHASE_SOURCE, PURCHASE_SOURCE_GIFT)
                })
            }
        }

        /**
         * 上报新人礼包行为到后台（异步，不阻塞 UI）。
         *
         * @param behaviorType 行为类型（[BEHAVIOR_TYPE_USER_INTO]/[BEHAVIOR_TYPE_USER_CLOSE]/[BEHAVIOR_TYPE_USER_CLICK]/[BEHAVIOR_TYPE_OTHER]）
         * @param trigger 行为触发节点枚举（[BehaviorTrigger]）
         * @param detail 行为详情（展示场景、支付结果、套餐 ID 或角色 ID 等）
         */
        private fun reportGiftBehavior(
            trigger: BehaviorTrigger,
            behaviorType: String,
            detail: String,
            referer: String = REFERER_HOME
        ) {
            // Reporting is fire-and-forget on IO; a failure is only logged and never reaches the
            // UI or the caller.
            ioScope.launch {
                try {
                    // The fourth argument is always the home referer, while the referer parameter,
                    // which defaults to home, is passed separately near the end.
                    behaviorRepository.behaviorAdd(
                        trigger.value,
                        BEHAVIOR_TARGET,
                        behaviorType,
                        REFERER_HOME,
                        trigger.desc,
                        trigger.desc,
                        detail,
                        referer,
                        ""
                    )
                } catch (e: Exception) {
                    LogUtil.e(TAG, "behaviorAdd error", e)
                }
            }
        }

        private suspend fun loadGiftPackage(): MemberPackageData? {
            // Returns the cached package without a request once one has been found.
            giftPackageCache?.let { return it }
            val list = contentRepository.memberPackageList(GIFT_PACKAGE_CODE)
            // An empty list gives null. Caching null means the next call fetches again.
            val pkg = list.firstOrNull()
            giftPackageCache = pkg
            return pkg
        }

        /**
         * 新人礼包附带的智能体角色 ID（按性别）。
         * 来源：AppDataManager.referralAppConfigData.newUserGift。
         * 用户已设置性别时取对应 characterId，
         * 未设置性别时取 defaultCharacterId。
         */
        private fun resolveGiftCharacterId(): String {
            val gift = AppDataManager.referralAppConfigData?.newUserGift
            // Gender "1" picks the male ID, "2" the female ID, and any other value, including
            // unset, picks the default ID.
            val characterId = when (App.userInfo.gender) {
                "1" -> gift?.maleCharacterId
                "2" -> gift?.femaleCharacterId
                else -> gift?.defaultCharacterId
            }
            // If the config or the chosen ID is null, an empty string is returned.
            return characterId?.toString() ?: ""
        }

        /**
         * Both checks are needed, because an activity can be finishing before it is destroyed.
         */
        private fun isUsable(activity: Activity): Boolean =
            !activity.isFinishing && !activity.isDestroyed

        /**
         * 新人礼包弹窗是否正在显示（只读）
         */
        fun isGiftPopupShowing(): Boolean = isGiftDialogShowing

        /** 新人礼包已累计展示次数是否已达上限 */
        private fun isShowCountReached(activity: Activity): Boolean =
            SpUtil.getInt(activity, "key_new_user_gift_show_count", 0) >= MAX_GIFT_SHOW_COUNT

        /** 累计新人礼包展示次数 +1 */
        private fun markGiftShown(activity: Activity) {
            // Read and write are separate steps; for example, a stored 1 becomes 2.
            SpUtil.putInt(
                activity,
                "key_new_user_gift_show_count",
                SpUtil.getInt(activity, "key_new_user_gift_show_count", 0) + 1
            )
        }

        /**
         * Stays set once written, since no code here clears it; it makes every later
         * purchasability check fail without a request.
         */
        private fun isGiftPurchased(context: Context): Boolean =
            SpUtil.getBoolean(context, "key_new_user_gift_purchased", false)

        /**
         * Called both on a server refusal and on a successful payment.
         */
        private fun markGiftPurchased(context: Context) {
            SpUtil.putBoolean(context, "key_new_user_gift_purchased", true)
        }
    }
}

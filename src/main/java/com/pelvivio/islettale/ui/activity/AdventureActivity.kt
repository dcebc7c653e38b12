/*
 * Runs the adventure screen. It fetches status and rule config from AdventureViewModel, then shows
 * one of two states. In the waiting state the user picks AI and friend partners, and the reward
 * rows are locked templates. In the running state it shows the partner heads, the stage reward
 * rows and a countdown to the next stage. Starting goes through V5UnlockFlow and then
 * adventureStart. Tapping a claimable reward opens a tip dialog. Its plain button calls
 * adventureClaim directly. Its double button chains unlockQuery, a reward ad, unlockComplete and
 * then adventureClaim, with the in-progress state kept in the doubleClaim fields. Each successful
 * start or claim fetches status again, so renderStatus rebuilds the shared roleList, rewardList
 * and currentStages.
 */
package com.pelvivio.islettale.ui.activity

import android.os.CountDownTimer
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.extensions.dpToPx
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.activity.ActivityRuleConfigData
import com.pelvivio.islettale.data.model.remote.activity.AdventureCurrentData
import com.pelvivio.islettale.data.model.remote.activity.AdventurePartnerData
import com.pelvivio.islettale.data.model.remote.activity.AdventureStatusData
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockOptionData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.data.model.remote.activity.InviteUserData
import com.pelvivio.islettale.databinding.ActivityAdventureBinding
import com.pelvivio.islettale.ui.dialog.ActivityRuleDialog
import com.pelvivio.islettale.ui.dialog.AdventrueAddRoleDialog
import com.pelvivio.islettale.ui.dialog.GlobalTipDialog
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.viewmodel.AdventureViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * 大冒险页面
 */
class AdventureActivity: BaseActivity<ActivityAdventureBinding, AdventureViewModel>() {

    /**
     * Stage status strings from the server are mapped to the REWARD_* ints by stageStatus.
     * COUNTDOWN_PREFIX has one %s slot, which formatCountdown or onFinish fills with an hh:mm:ss
     * string.
     */
    companion object {
        private const val TAG = "AdventureActivity"
        private const val STAGE_STATUS_CLAIMABLE = "CLAIMABLE"
        private const val STAGE_STATUS_CLAIMED = "CLAIMED"
        private const val REWARD_LOCKED = 0
        private const val REWARD_CLAIMABLE = 1
        private const val REWARD_CLAIMED = 2
        private const val COUNTDOWN_INTERVAL = 1000L
        private const val ADVENTURE_BACK_GAP_DP = 15
        private const val ROLE_GIF_HORIZONTAL_MARGIN_DP = 48
        private const val COUNTDOWN_PREFIX = "下一轮奖励\n %s"
        private const val SERVER_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
        private const val TITLE_CLAIM = "冒险奖励"
        private const val BTN_CLAIM = "收下奖励"
        private const val BTN_DOUBLE = "看视频立即翻倍"
        private const val ROLE_TYPE_AI = "ai"
        private const val ROLE_TYPE_FRIEND = "friend"
        private const val RULE_DIALOG_TITLE = "大冒险规则"
    }

    /**
     * One row of the reward strip. status holds one of the REWARD_* values. durationHours is the
     * value sent to adventureClaim to pick the stage. rewardCoin appears in the claim dialog only
     * when it is above zero.
     */
    data class AdventureReward(
        val id: String,
        val icon: String,
        val statusText: String,
        val status: Int,
        val durationHours: Int = 0,
        val rewardCoin: Int = 0
    )

    /**
     * The id is kept as a string. It is parsed to Int only when an adventure starts, and entries
     * whose id is not numeric are dropped at that point. type is compared with ROLE_TYPE_AI and
     * ROLE_TYPE_FRIEND to count selections against the limits from the status.
     */
    data class AdventureRole(
        val id: String,
        val avatar: String,
        val name: String,
        val type: String = ROLE_TYPE_AI
    )

    /**
     * These list objects are handed to RoleAdapter and RewardAdapter by reference. They must be
     * changed in place through setRoles and setRewards, followed by a notify; assigning a new list
     * here would leave the adapters showing the old one.
     */
    private val roleList = mutableListOf<AdventureRole>()
    private val rewardList = mutableListOf<AdventureReward>()
    
    private lateinit var roleAdapter: RoleAdapter
    private lateinit var roleHeadAdapter: RoleHeadAdapter
    private lateinit var rewardAdapter: RewardAdapter
    
    private var countDownTimer: CountDownTimer? = null
    /**
     * Working copy of the running adventure's stages. markExpiredStagesClaimable replaces entries
     * here so a stage can turn claimable when its time passes without fetching status again.
     */
    val currentStages = mutableListOf<com.pelvivio.islettale.data.model.remote.activity.AdventureStageData>()
    /**
     * Built on first use, which is the first start click.
     */
    private val unlockFlow: V5UnlockFlow by lazy { V5UnlockFlow(this, viewModel, this) }
    private var claimTipDialog: GlobalTipDialog? = null
    /**
     * Operation id from the last unlock grant. It is passed back as requestId, so a retry after a
     * failed adventureStart reuses the same grant. The start observer clears it once the start
     * succeeds.
     */
    private var cachedStartOperationId: String? = null
    private var currentAdventure: AdventureCurrentData? = null
    private var adventureStatus: AdventureStatusData? = null
    private var ruleConfig: ActivityRuleConfigData? = null
    private var ruleDialog: ActivityRuleDialog? = null
    /**
     * True only while a rule tap is waiting for config that was not cached. It tells the
     * ruleConfigResult observer to open the dialog rather than just cache the result.
     */
    private var waitingRuleConfig = false
    /**
     * Guards against a second double claim while one is running. The four doubleClaim fields below
     * describe that single claim, and resetDoubleClaim clears all of them together.
     */
    private var doubleClaiming = false
    private var roleGifLoaded = false
    private var doubleClaimReward: AdventureReward? = null
    private var doubleClaimOption: V5UnlockOptionData? = null
    private var doubleClaimOperationId: String? = null
    private var doubleClaimGroupId: String = ""

    override fun getViewBinding(): ActivityAdventureBinding {
        return ActivityAdventureBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AdventureViewModel> {
        return AdventureViewModel::class.java
    }

    /**
     * The three adapters are lateinit and renderStatus writes into them, so they are created
     * before the status and rule requests are sent.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        applyStatusBarTopInset(binding.back, ADVENTURE_BACK_GAP_DP)
        initRoleList()
        initRoleHeadList()
        initRewardList()
        viewModel.adventureStatus()
        viewModel.ruleConfig()
    }

    override fun initObserver() {
        super.initObserver()
        // Each status result is cached, because showAddRoleDialog and checkPartnersValid read the
        // AI and friend limits from it.
        viewModel.adventureStatusResult.observe(this) {
            LogUtil.d(TAG, "adventureStatus: $it")
            adventureStatus = it
            renderStatus(it)
        }
        // Clearing the cached operation id means the next start asks for a fresh grant. Fetching
        // status again moves the screen into the running state.
        viewModel.adventureStartResult.observe(this) {
            LogUtil.d(TAG, "adventureStart: $it")
            cachedStartOperationId = null
            ToastUtil.showMessage("冒险已开始")
            viewModel.adventureStatus()
        }
        // The doubled flag chooses the toast text. The status refetch brings the new stage
        // statuses into the reward rows.
        viewModel.adventureClaimResult.observe(this) {
            LogUtil.d(TAG, "adventureClaim: $it")
            closeClaimTipDialog()
            ToastUtil.showMessage(
                if (it.doubled) {
                    "翻倍领取成功，获得${it.rewardCoin}心动币"
                } else {
                    "领取成功，获得${it.rewardCoin}心动币"
                }
            )
            viewModel.adventureStatus()
        }
        // This LiveData carries results for every unlock point, so only the adventure-double code
        // is handled here. If doubleClaimReward is null, no double claim is pending (for example
        // after an error reset), and the result is ignored.
        viewModel.unlockQueryResult.observe(this) { event ->
            if (event.businessCode != V5UnlockPoint.ADVENTURE_DOUBLE_UNLOCK.getCode()) {
                return@observe
            }
            dismissLoadingDialog()
            val reward = doubleClaimReward ?: return@observe
            val response = event.data
            // The cases are checked in order. Already unlocked claims at once with the returned
            // operation id. A null response aborts. A response that is not high value shows the
            // dialog's tip. Otherwise the reward ad path starts.
            when {
                response?.unlocked == true -> {
                    doubleClaimOperationId = response.operationId
                    // A blank or missing group id is replaced by a generated one. The same id then
                    // goes to both the ad and the later unlockComplete call.
                    doubleClaimGroupId = response.groupId
                        ?.takeIf { it.isNotBlank() }
                        ?: AdIdGenerator.generateIdForAdGroupId()
                    finishDoubleClaim(reward)
                }

                response == null -> {
                    resetDoubleClaim()
                    ToastUtil.showMessage("解锁信息获取失败，请重试")
                }

                !response.isHighValue -> {
                    resetDoubleClaim()
                    claimTipDialog?.showNotHighValueTip()
                }

                else -> {
                    doubleClaimOperationId = response.operationId
                    doubleClaimGroupId = response.groupId
                        ?.takeIf { it.isNotBlank() }
                        ?: AdIdGenerator.generateIdForAdGroupId()
                    // Only an option whose methodCode is "AD" is considered. If it is missing or
                    // disabled, the double claim ends with a toast.
                    val adOption = response.options.firstOrNull { it.methodCode == "AD" }
                    if (adOption == null || !adOption.enabled) {
                        resetDoubleClaim()
                        ToastUtil.showMessage("暂不支持看视频翻倍，请稍后重试")
                    } else {
                        doubleClaimOption = adOption
                        // If the ad was shown, the unlock is completed on the server. If not, the
                        // state is reset and the dialog buttons are unlocked again.
                        playRewardAd(doubleClaimGroupId) { showed ->
                            if (showed) {
                                completeDoubleClaim()
                            } else {
                                resetDoubleClaim()
                            }
                        }
                    }
                }
            }
        }
        // This is the second step of the double claim. It gets the same business-code and
        // pending-reward filter as the query observer.
        viewModel.unlockCompleteResult.observe(this) { event ->
            if (event.businessCode != V5UnlockPoint.ADVENTURE_DOUBLE_UNLOCK.getCode()) {
                return@observe
            }
            dismissLoadingDialog()
            val reward = doubleClaimReward ?: return@observe
            val response = event.data
            when {
                response?.unlocked == true -> finishDoubleClaim(reward)
                response == null -> {
                    resetDoubleClaim()
                    ToastUtil.showMessage("解锁失败，请稍后重试")
                }

                // A FAILED status or any non-blank error code counts as failure, and
                // unlockErrorText picks the message.
                response.status == "FAILED" || !response.errorCode.isNullOrBlank() -> {
                    resetDoubleClaim()
                    ToastUtil.showMessage(unlockErrorText(response.errorCode))
                }

                else -> {
                    // Neither unlocked nor failed means partial progress. The remaining count
                    // comes from the server, or is derived from the other two counts. For example,
                    // required 3 and completed 1 gives 2. If both counts are missing, the result
                    // is 0 and the generic "unfinished" toast is shown. The state is always reset
                    // so the user can tap double again.
                    val completedAdCount = response.completedAdCount ?: 0
                    val requiredAdCount = response.requiredAdCount ?: 0
                    val remainingAdCount = response.remainingAdCount
                        ?: (requiredAdCount - completedAdCount).coerceAtLeast(0)
                    resetDoubleClaim()
                    if (remainingAdCount > 0) {
                        ToastUtil.showMessage("本次已记录，还需观看 $remainingAdCount 次广告才能翻倍")
                    } else {
                        ToastUtil.showMessage("解锁未完成，请重试")
                    }
                }
            }
        }
        // A generic error only unlocks the dialog buttons and leaves the doubleClaim fields as
        // they are. An API exception clears them fully through resetDoubleClaim.
        viewModel.errorState.observe(this) {
            claimTipDialog?.setLocked(false)
        }
        viewModel.apiException.observe(this) {
            resetDoubleClaim()
        }
        // When nobody is waiting, as with the prefetch from initData, a null result is dropped, so
        // an earlier cached config is kept.
        viewModel.ruleConfigResult.observe(this) {
            if (!waitingRuleConfig) {
                if (it != null) ruleConfig = it
                return@observe
            }
            waitingRuleConfig = false
            dismissLoadingDialog()
            if (it == null) {
                ToastUtil.showMessage("规则获取失败，请稍后重试")
                return@observe
            }
            ruleConfig = it
            showRuleDialog(it)
        }
    }

    override fun initClick() {
        super.initClick()
        binding.rule.setOnClickListener { onRuleClick() }
        binding.btnStartAdventure.setOnClickListener { onStartAdventureClick() }
        binding.back.setOnClickListener { finish() }
    }

    /**
     * A cached config opens at once. Otherwise only one request is in flight at a time, and the
     * observer opens the dialog when it arrives.
     */
    private fun onRuleClick() {
        val cached = ruleConfig
        if (cached != null) {
            showRuleDialog(cached)
            return
        }
        if (waitingRuleConfig) return
        waitingRuleConfig = true
        showLoadingDialog()
        viewModel.ruleConfig()
    }

    /**
     * Holding the dialog blocks a second copy while one is showing, and the reference is cleared
     * on dismiss. A missing or blank description is replaced by fallback text.
     */
    private fun showRuleDialog(config: ActivityRuleConfigData) {
        if (ruleDialog?.isShowing == true) return
        val content = config.adventureDesc?.trim().orEmpty().ifBlank {
            "暂无规则说明，请稍后再试"
        }
        val dialog = ActivityRuleDialog(this, content, RULE_DIALOG_TITLE)
        dialog.setOnDismissListener { ruleDialog = null }
        ruleDialog = dialog
        dialog.show()
    }

    /**
     * Cancelling the timer stops its tick and finish callbacks from writing into views after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Tapping the trailing add slot opens the partner picker. refreshStartBtn sets the button
     * image for the current state.
     */
    private fun initRoleList() {
        roleAdapter = RoleAdapter(roleList)
        binding.rvRoles.adapter = roleAdapter
        roleAdapter.setOnAddClickListener {
            showAddRoleDialog()
        }
        roleAdapter.setOnRoleClickListener { _, _ -> }
        refreshStartBtn()
    }

    /**
     * The order matters. A running adventure wins over the role count, then an empty selection
     * gets its own image, and any selection gets the normal image.
     */
    private fun refreshStartBtn() {
        when {
            currentAdventure != null ->
                binding.ivStartAdventure.setImageResource(R.drawable.ic_adventure_btning)

            roleList.isEmpty() ->
                binding.ivStartAdventure.setImageResource(R.drawable.ic_adventure_btn_enble)

            else ->
                binding.ivStartAdventure.setImageResource(R.drawable.ic_adventure_btn)
        }
    }

    /**
     * The head strip starts hidden. Only setRoleHeads in the running state makes it visible.
     */
    private fun initRoleHeadList() {
        roleHeadAdapter = RoleHeadAdapter()
        binding.roleHeadImg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.roleHeadImg.adapter = roleHeadAdapter
        binding.roleHeadImg.visibility = View.GONE
    }

    private fun initRewardList() {
        rewardAdapter = RewardAdapter(rewardList)
        binding.rvRewards.adapter = rewardAdapter
        rewardAdapter.setOnItemClickListener { position ->
            onRewardClick(position)
        }
    }

    /**
     * A null current means no adventure, so the waiting view is shown. Otherwise the partner
     * picker is hidden and the add slot removed, and the partners fill both roleList and the head
     * strip. Each stage becomes a row with id stage_index, where the index is the stage's
     * position.
     */
    private fun renderStatus(status: AdventureStatusData) {
        val current = status.current
        currentAdventure = current
        if (current == null) {
            renderWaiting(status)
            return
        }
        binding.ivWaiting.setImageResource(R.drawable.img_adventureing)
        binding.ivWaiting.visibility = View.VISIBLE
        showRoleGif()

        binding.rvRoles.visibility = View.GONE
        roleAdapter.showAdd = false
        val roles = current.partners.map {
            AdventureRole("${it.id}", it.avatar.orEmpty(), it.name.orEmpty(), it.type ?: ROLE_TYPE_AI)
        }
        setRoles(roles)
        setRoleHeads(roles, true)
        val rewards = current.stages.mapIndexed { index, stage ->
            AdventureReward(
                "stage_$index",
                "",
                stage.status.orEmpty(),
                stageStatus(stage.status),
                durationHours = stage.durationHours,
                rewardCoin = stage.rewardCoin
            )
        }
        setRewards(rewards)
        // The isNotEmpty check matters because all() returns true for an empty list. Without it,
        // an adventure with no stages would be treated as finished. When every stage is claimed,
        // the waiting view is shown even though the server still reports a current adventure.
        // renderWaiting clears currentAdventure, which lets a new start go ahead.
        if (current.stages.isNotEmpty()) {
            val allClaimed = current.stages.all { it.status == STAGE_STATUS_CLAIMED }
            if (allClaimed) {
                LogUtil.d(TAG, "all stages claimed, back to waiting")
                renderWaiting(status)
                return
            }
            updateStageCountdown(current.stages)
        } else {
            // With no stages there is no future time, so this just stops and hides the countdown.
            updateStageCountdown(current.stages)
        }
    }

    /**
     * Clears currentAdventure and the selected roles, so the user must pick partners again. The
     * stage templates from status become locked rows with ids rule_index. The working stage copy
     * and the countdown are dropped.
     */
    private fun renderWaiting(status: AdventureStatusData) {
        currentAdventure = null
        binding.ivWaiting.setImageResource(R.drawable.img_adventure_waiting)
        binding.ivWaiting.visibility = View.VISIBLE
        hideRoleGif()

        binding.rvRoles.visibility = View.VISIBLE
        roleAdapter.showAdd = true
        setRoles(emptyList())
        setRoleHeads(emptyList(), false)
        val rewards = status.stages.mapIndexed { index, stage ->
            AdventureReward("rule_$index", "", "", REWARD_LOCKED, durationHours = stage.durationHours, rewardCoin = stage.rewardCoin)
        }
        setRewards(rewards)
        currentStages.clear()
        stopCountdown()
    }

    /**
     * The animated webp is loaded only once, at the screen width minus the 48 dp margin. For
     * example, if 48 dp is 144 px on a 1080 px wide screen, the width is 936 px. Later calls
     * restart the drawable already in place, if it is Animatable.
     */
    private fun showRoleGif() {
        binding.roleImage.visibility = View.VISIBLE
        if (!roleGifLoaded) {
            val w = resources.displayMetrics.widthPixels - dpToPx(ROLE_GIF_HORIZONTAL_MARGIN_DP)
            GlideUtil.loadAnimatedWebp(this, R.drawable.webp_adventrue_role, binding.roleImage, w)
            roleGifLoaded = true
        } else {
            (binding.roleImage.drawable as? Animatable)?.start()
        }
    }

    /**
     * The animation is stopped as well as hidden, so it does not keep running while the view is
     * GONE.
     */
    private fun hideRoleGif() {
        binding.roleImage.visibility = View.GONE
        (binding.roleImage.drawable as? Animatable)?.stop()
    }

    /**
     * A null or unknown status counts as locked.
     */
    private fun stageStatus(status: String?): Int {
        return when (status) {
            STAGE_STATUS_CLAIMABLE -> REWARD_CLAIMABLE
            STAGE_STATUS_CLAIMED -> REWARD_CLAIMED
            else -> REWARD_LOCKED
        }
    }

    /**
     * The identity check matters because the timer passes currentStages itself. Clearing it and
     * then adding from the same list would leave it empty. After the copy, the countdown is aimed
     * at the earliest future availableAt. If there is none, it is stopped and hidden.
     */
    fun updateStageCountdown(stages: List<com.pelvivio.islettale.data.model.remote.activity.AdventureStageData>) {
        if (currentStages !== stages) {
            currentStages.clear()
            currentStages.addAll(stages)
        }
        val nextAvailable = nextStageAvailableTime(currentStages)
        if (nextAvailable == null) {
            stopCountdown()
            return
        }
        startCountdown(nextAvailable)
    }

    /**
     * Stages that are neither claimed nor claimable, and whose availableAt has passed on the
     * device clock, are copied with status CLAIMABLE. Stages with no time or a time that cannot be
     * parsed stay as they are. Rows are rebuilt only if something changed, using the same
     * stage_index ids as renderStatus.
     */
    fun markExpiredStagesClaimable() {
        val now = System.currentTimeMillis()
        var changed = false
        for (i in currentStages.indices) {
            val stage = currentStages[i]
            if (stage.status == STAGE_STATUS_CLAIMED || stage.status == STAGE_STATUS_CLAIMABLE) continue
            val time = parseServerTime(stage.availableAt) ?: continue
            if (time <= now) {
                currentStages[i] = stage.copy(status = STAGE_STATUS_CLAIMABLE)
                changed = true
            }
        }
        if (!changed) return
        setRewards(currentStages.mapIndexed { index, stage ->
            AdventureReward(
                "stage_$index",
                "",
                stage.status.orEmpty(),
                stageStatus(stage.status),
                durationHours = stage.durationHours,
                rewardCoin = stage.rewardCoin
            )
        })
    }

    /**
     * Claimed stages and times already past are skipped. For example, at 10:00 with unclaimed
     * stages at 09:00, 11:00 and 12:00, the result is 11:00. The result is null when no future
     * time remains.
     */
    private fun nextStageAvailableTime(stages: List<com.pelvivio.islettale.data.model.remote.activity.AdventureStageData>): Long? {
        val now = System.currentTimeMillis()
        return stages
            .filter { it.status != STAGE_STATUS_CLAIMED }
            .mapNotNull { parseServerTime(it.availableAt) }
            .filter { it > now }
            .minOrNull()
    }

    /**
     * SimpleDateFormat parses in the device's default time zone, and a new formatter is made per
     * call. A blank string or one that cannot be parsed gives null, and a parse failure is logged.
     */
    private fun parseServerTime(time: String?): Long? {
        if (time.isNullOrBlank()) return null
        return try {
            val format = SimpleDateFormat(SERVER_TIME_PATTERN, Locale.getDefault())
            format.parse(time)?.time
        } catch (_: Exception) {
            LogUtil.d(TAG, "parse server time failed: $time")
            null
        }
    }

    /**
     * The start button image depends on whether roleList is empty, so it is refreshed after every
     * replacement.
     */
    fun setRoles(list: List<AdventureRole>) {
        roleList.clear()
        roleList.addAll(list)
        roleAdapter.notifyDataSetChanged()
        refreshStartBtn()
    }

    /**
     * Replaces the rows in place in the list the RewardAdapter holds.
     */
    fun setRewards(list: List<AdventureReward>) {
        rewardList.clear()
        rewardList.addAll(list)
        rewardAdapter.notifyDataSetChanged()
    }

    /**
     * The strip is shown only when it is asked for and has at least one head. An empty running
     * team stays hidden.
     */
    private fun setRoleHeads(list: List<AdventureRole>, visible: Boolean) {
        roleHeadAdapter.setData(list)
        binding.roleHeadImg.visibility = if (visible && list.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The picker gets the current selections and the limits from the last status. With no status
     * yet, nothing is required and both limits are 0. Confirming replaces the whole role list,
     * with AI roles first and then friends.
     */
    private fun showAddRoleDialog() {
        val status = adventureStatus
        val currentAiIds = roleList.filter { it.type == ROLE_TYPE_AI }.map { it.id }
        val currentFriendIds = roleList.filter { it.type == ROLE_TYPE_FRIEND }.map { it.id }
        val aiRequired = status?.aiRequired ?: false
        val aiLimit = status?.aiLimit ?: 0
        val friendRequired = status?.friendRequired ?: false
        val friendLimit = status?.friendLimit ?: 0
        val dialog = AdventrueAddRoleDialog(this, currentAiIds, currentFriendIds, aiRequired, aiLimit, friendRequired, friendLimit)
        dialog.tipListener = object : AdventrueAddRoleDialog.TipListener {
            override fun onConfirm(
                selectedAiList: List<AIDetailsData>,
                selectedFriendList: List<InviteUserData>
            ) {
                val aiRoles = selectedAiList.map {
                    AdventureRole(
                        id = "${it.id}",
                        avatar = it.avatar.orEmpty(),
                        name = it.aiName.orEmpty(),
                        type = ROLE_TYPE_AI
                    )
                }
                val friendRoles = selectedFriendList.map {
                    AdventureRole(
                        id = "${it.userId}",
                        avatar = it.avatar.orEmpty(),
                        name = it.nickname.orEmpty(),
                        type = ROLE_TYPE_FRIEND
                    )
                }
                setRoles(aiRoles + friendRoles)
            }

            override fun close() {}
        }
        dialog.show()
    }

    /**
     * With no status yet, the user gets a toast, a fetch is sent, and the start is refused. After
     * that, the AI count and the friend count are each checked against their own rule.
     */
    private fun checkPartnersValid(): Boolean {
        val status = adventureStatus
        if (status == null) {
            ToastUtil.showMessage("配置加载中，请稍后重试")
            viewModel.adventureStatus()
            return false
        }
        val aiCount = roleList.count { it.type == ROLE_TYPE_AI }
        val friendCount = roleList.count { it.type == ROLE_TYPE_FRIEND }
        if (!checkSelectCount(aiCount, status.aiRequired, status.aiLimit, "AI角色")) return false
        if (!checkSelectCount(friendCount, status.friendRequired, status.friendLimit, "好友")) return false
        return true
    }

    /**
     * Required with limit > 0 needs exactly limit. Required with limit 0 needs at least one.
     * Optional with limit > 0 allows at most limit. Optional with limit 0 allows any count. For
     * example, required with limit 2 and count 1 fails, and optional with limit 2 and count 3
     * fails.
     */
    private fun checkSelectCount(count: Int, required: Boolean, limit: Int, name: String): Boolean {
        if (required && limit > 0) {
            if (count != limit) {
                ToastUtil.showMessage("请选择${limit} 位${name} 组成冒险小队~")
                return false
            }
        } else if (required && count == 0) {
            ToastUtil.showMessage("请至少选择1 位${name} 组成冒险小队~")
            return false
        } else if (!required && limit > 0) {
            if (count > limit) {
                ToastUtil.showMessage("请选择${limit} 位${name} 组成冒险小队~")
                return false
            }
        }
        return true
    }

    /**
     * Refused while an adventure is running or no partner is chosen. Roles whose id is not numeric
     * are dropped. resourceId is the first remaining partner, which is an AI when one is chosen,
     * since the picker puts AI roles first. aiId is the first AI's id, or null.
     */
    private fun onStartAdventureClick() {
        if (currentAdventure != null) {
            ToastUtil.showMessage("冒险进行中")
            return
        }
            if (roleList.isEmpty()) {
                ToastUtil.showMessage("请先选择冒险伙伴")
                return
            }
            if (!checkPartnersValid()) return
            val items = roleList.mapNotNull { role ->
                val id = role.id.toIntOrNull() ?: return@mapNotNull null
                AdventurePartnerData(role.type, id)
            }
            if (items.isEmpty()) {
                ToastUtil.showMessage("请先选择冒险伙伴")
                return
            }
            val resourceId = "${items.first().id}"
            val aiId = roleList.firstOrNull { it.type == ROLE_TYPE_AI }?.id?.toIntOrNull()
            // The cached operation id goes in as requestId. The granted id is stored before
            // adventureStart, so if the start fails, the next tap reuses that grant.
            unlockFlow.unlock(
                V5UnlockPoint.ADVENTURE_UNLOCK.getCode(),
                aiId,
                resourceId,
                requestId = cachedStartOperationId
            ) { grant ->
                cachedStartOperationId = grant.operationId
                viewModel.adventureStart(
                    items.toMutableList(),
                    operationId = grant.operationId,
                    resourceId = resourceId
                )
            }
    }

    /**
     * Taps on locked or claimed rows are ignored.
     */
    private fun onRewardClick(position: Int) {
        val reward = rewardList.getOrNull(position) ?: return
        if (reward.status != REWARD_CLAIMABLE) return
        showClaimDialog(reward)
    }

    /**
     * Only one claim dialog is shown at a time. The coin amount is passed only when it is
     * positive; otherwise null. The left button closes the dialog and claims without an operation
     * id. The right button locks the dialog and starts the double claim. The reward is captured
     * here and reused by both paths.
     */
    private fun showClaimDialog(reward: AdventureReward) {
        if (claimTipDialog?.isShowing == true) return
        val rewardText = reward.rewardCoin.takeIf { it > 0 }
        val dialog = GlobalTipDialog(
            this,
            title = TITLE_CLAIM,
            leftButtonText = BTN_CLAIM,
            buttonText = BTN_DOUBLE,
            diamondAmount = rewardText
        )
        dialog.setTipListener(object : GlobalTipDialog.TipListener {
            override fun leftBtnClick() {
                closeClaimTipDialog()
                claimReward(reward, null)
            }

            override fun rightBtnClick(groupId: String) {
                dialog.setLocked(true)
                requestDoubleClaim(reward)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                if (nativeAdView != null) {
                    AdShowManager.showNativeAd(
                        this@AdventureActivity,
                        nativeAdView,
                        ClaimNativeAdDelegate(
                            App.getAdsViewModel(),
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ),
                        App.isVIP()
                    )
                }
            }

            // The dialog reports its own close, so the reference is dropped and a new dialog can
            // open.
            override fun close() {
                claimTipDialog = null
            }

        })
        claimTipDialog = dialog
        dialog.show()
    }

    /**
     * The reference is cleared and the listener detached before dismissing, so the activity is not
     * reached through this dialog's listener afterwards.
     */
    private fun closeClaimTipDialog() {
        val dialog = claimTipDialog ?: return
        claimTipDialog = null
        dialog.setTipListener(null)
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Each query gets a fresh random business id. The AI id and resource id come from the running
     * adventure, falling back to the selected roles.
     */
    private fun requestDoubleClaim(reward: AdventureReward) {
        if (doubleClaiming) return
        doubleClaiming = true
        doubleClaimReward = reward
        showLoadingDialog()
        val businessId = UUID.randomUUID().toString()
        viewModel.unlockQuery(
            businessId,
            V5UnlockPoint.ADVENTURE_DOUBLE_UNLOCK.getCode(),
            currentAdventureAiId(),
            currentResourceId()
        )
    }

    /**
     * This needs the option and operation id stored by the query step; if either is missing, the
     * claim is dropped. The call repeats the group id given to the ad, with method "AD" and the
     * option's code.
     */
    private fun completeDoubleClaim() {
        val option = doubleClaimOption
        val operationId = doubleClaimOperationId
        if (option == null || operationId.isNullOrBlank()) {
            resetDoubleClaim()
            ToastUtil.showMessage("解锁信息已失效，请重试")
            return
        }
        showLoadingDialog()
        val businessId = UUID.randomUUID().toString()
        viewModel.unlockComplete(
            businessId,
            operationId,
            V5UnlockPoint.ADVENTURE_DOUBLE_UNLOCK.getCode(),
            currentAdventureAiId(),
            currentResourceId(),
            "AD",
            option.optionCode.orEmpty(),
            doubleClaimGroupId
        )
    }

    /**
     * The operation id is read before the reset wipes it. reset(false) keeps the dialog locked
     * while the claim is in flight; the claim observer then closes the dialog.
     */
    private fun finishDoubleClaim(reward: AdventureReward) {
        val operationId = doubleClaimOperationId
        resetDoubleClaim(false)
        claimReward(reward, operationId)
    }

    /**
     * By default this also unlocks the dialog buttons, so the user can choose again.
     */
    private fun resetDoubleClaim(unlockDialog: Boolean = true) {
        doubleClaiming = false
        doubleClaimReward = null
        doubleClaimOperationId = null
        doubleClaimOption = null
        doubleClaimGroupId = ""
        if (unlockDialog) {
            claimTipDialog?.setLocked(false)
        }
    }

    /**
     * The guarded finish is passed to the ad delegate both directly and wrapped in a lambda. The
     * same flag object is shared with the delegate. Whichever path reports first wins, and later
     * reports are dropped.
     */
    private fun playRewardAd(groupId: String, onFinished: (Boolean) -> Unit) {
        // 确保结果回调只触发一次
        val completed = Ref.BooleanRef()
        val finish = { value: Boolean ->
            if (!completed.element) {
                completed.element = true
                onFinished(value)
            }
        }
        AdShowManager.showRewardAd(
            this,
            PlayRewardAdDelegate(
                groupId,
                finish,
                completed,
                App.getAdsViewModel(),
                AdTrigger.AI_HAREM_GAME_UNLOCK.value,
                loadingDialog,
                { isComplete -> finish(isComplete) }
            ),
            false
        )
    }

    /**
     * Only WALLET_CHARGE_FAILED gets its own message. Any other code, including null, gets the
     * generic failure text.
     */
    private fun unlockErrorText(errorCode: String?): String {
        LogUtil.d(TAG, "adventure double complete failed: $errorCode")
        return when (errorCode) {
            "WALLET_CHARGE_FAILED" -> "心动币不足，请先充值"
            else -> "解锁失败，请稍后重试"
        }
    }

    /**
     * Without an adventure number the dialog is unlocked and the claim is refused. durationHours
     * picks the stage. The operation id is null for a plain claim and is the unlock operation for
     * a doubled one.
     */
    private fun claimReward(
        reward: AdventureReward,
        doubleClaimIntentOperationId: String?
    ) {
        val adventureNo = currentAdventure?.adventureNo
        if (adventureNo.isNullOrEmpty()) {
            claimTipDialog?.setLocked(false)
            ToastUtil.showMessage("冒险信息缺失，请返回重进")
            return
        }
        viewModel.adventureClaim(
            adventureNo,
            reward.durationHours,
            doubleClaimIntentOperationId,
            currentResourceId()
        )
    }

    /**
     * Prefers the first partner of the running adventure, then the first selected role.
     */
    private fun currentResourceId(): String {
        val current = currentAdventure
        val partnerId = current?.partners?.firstOrNull()?.id
        if (partnerId != null) return "$partnerId"
        return roleList.firstOrNull()?.id.orEmpty()
    }

    /**
     * Prefers a positive AI partner id from the running adventure, then the first selected AI
     * role. An id that is zero, negative or not numeric gives null.
     */
    private fun currentAdventureAiId(): Int? {
        val current = currentAdventure
        val currentAiId = current?.partners
            ?.firstOrNull { it.type == ROLE_TYPE_AI }
            ?.id
            ?.takeIf { it > 0 }
        if (currentAiId != null) return currentAiId
        return roleList.firstOrNull { it.type == ROLE_TYPE_AI }
            ?.id
            ?.toIntOrNull()
            ?.takeIf { it > 0 }
    }

    /**
     * Any previous timer is cancelled first, so only one runs at a time. A target already past
     * gives 0 ms, so the timer finishes almost at once.
     */
    private fun startCountdown(targetTimeMillis: Long) {
        countDownTimer?.cancel()
        binding.tvCountdown.visibility = View.VISIBLE
        val remain = (targetTimeMillis - System.currentTimeMillis()).coerceAtLeast(0)
        countDownTimer = object : CountDownTimer(remain, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvCountdown.text =
                    formatCountdown(millisUntilFinished)

                if (millisUntilFinished <= 0) {
                    markExpiredStagesClaimable()
                    updateStageCountdown(currentStages)
                }
            }

            // On finish the text shows zero, due stages turn claimable, and updateStageCountdown
            // arms a new timer for the next stage. This repeats until no future time is left and
            // the countdown is hidden.
            override fun onFinish() {

                binding.tvCountdown.text = String.format(Locale.getDefault(), COUNTDOWN_PREFIX,"00:00:00")

                markExpiredStagesClaimable()
                updateStageCountdown(currentStages)

            }

        }.start()
    }

    /**
     * Hours are not wrapped at 24. For example, 3,723,000 ms gives "01:02:03", and 90,000,000 ms
     * gives "25:00:00". A negative input counts as 0.
     */
    fun formatCountdown(millisUntilFinished: Long): String {
        val remain = millisUntilFinished.coerceAtLeast(0)
        val hours = remain / (60 * 60 * 1000)
        val minutes = (remain % (60 * 60 * 1000)) / (60 * 1000)
        val seconds = (remain % (60 * 1000)) / 1000
        val time = String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        )
        return String.format(COUNTDOWN_PREFIX, time)
    }

    /**
     * Nulling the timer after cancel lets startCountdown and onDestroy see that none is active.
     */
    private fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
        binding.tvCountdown.visibility = View.GONE
    }

    /**
     * Holds the activity's rewardList by reference and reports taps by position. The activity
     * looks up the row again and decides whether it is claimable.
     */
    class RewardAdapter(
        private val dataList: List<AdventureReward>
    ) : RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {

        private var onItemClickListener: ((Int) -> Unit)? = null

        fun setOnItemClickListener(listener: (Int) -> Unit) {
            onItemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adventure_reward, parent, false)
            return RewardViewHolder(view)
        }

        override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
            val item = dataList.getOrNull(position) ?: return
            holder.bind(item, position, itemCount)
            holder.itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind time, and clicks
                // are ignored while the row has no position.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(pos)
                }
            }
        }

        override fun getItemCount(): Int = dataList.size

        class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvStatus: ImageView = itemView.findViewById<ImageView>(R.id.tvRewardStatus)
            private val tvStatusWord: TextView = itemView.findViewById(R.id.tvRewardStatusWord)
            private val vLineStart: View = itemView.findViewById(R.id.vLineStart)
            private val vLineEnd: View = itemView.findViewById(R.id.vLineEnd)

            /**
             * The connector line before the first row and the one after the last row are hidden,
             * so the strip has no loose ends.
             */
            fun bind(item: AdventureReward, position: Int, total: Int) {
                vLineStart.visibility =
                    if (position == 0) View.INVISIBLE else View.VISIBLE
                vLineEnd.visibility =
                    if (position == total - 1) View.INVISIBLE else View.VISIBLE
                when(item.status) {
                    REWARD_CLAIMABLE -> {
                        tvStatus.setImageResource(R.drawable.ic_adventrue_rewarding)
                        tvStatusWord.text = "领取"
                    }
                    REWARD_CLAIMED -> {
                        tvStatus.setImageResource(R.drawable.ic_adventrue_rewarded)
                        tvStatusWord.text = "已领取"
                    }
                    else -> {
                        tvStatus.setImageResource(R.drawable.ic_adventrue_reward_unlock)
                        tvStatusWord.text = "未解锁"
                    }
                }
            }
        }
    }

    /**
     * Shows at most three overlapping heads, plus a "more" cell when there are more roles. For
     * example, 5 roles give 3 avatars and 1 more cell, 4 items in all.
     */
    class RoleHeadAdapter : RecyclerView.Adapter<RoleHeadAdapter.HeadViewHolder>() {

        companion object {
            private const val MAX_HEAD = 3
            private const val HEAD_OVERLAP_DP = -11
        }

        private val dataList = mutableListOf<AdventureRole>()
        private var showMore = false

        fun setData(list: List<AdventureRole>) {
            dataList.clear()
            val head = list.take(MAX_HEAD)
            dataList.addAll(head)
            showMore = list.size > MAX_HEAD
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = dataList.size + if (showMore) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adventure_role_head, parent, false)
            return HeadViewHolder(view)
        }

        /**
         * Every cell after the first gets a negative start margin, so the heads overlap. The more
         * cell sits past the data, so getOrNull hands bind a null.
         */
        override fun onBindViewHolder(holder: HeadViewHolder, position: Int) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                marginStart = if (position == 0) 0 else dpToPx(HEAD_OVERLAP_DP)
                holder.itemView.layoutParams = this
            }
            holder.bind(dataList.getOrNull(position))
        }

        class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivAvatar: ImageView = itemView.findViewById(R.id.ivHeadAvatar)
            private val ivMore: ImageView = itemView.findViewById(R.id.ivHeadMore)

            fun bind(item: AdventureRole?) {
                if (item == null) {
                    ivAvatar.visibility = View.GONE
                    ivMore.visibility = View.VISIBLE
                    return
                }
                ivAvatar.visibility = View.VISIBLE
                ivMore.visibility = View.GONE
                if (item.avatar.isNotBlank()) {
                    GlideUtil.loadCircleImage(itemView.context, item.avatar, ivAvatar)
                } else {
                    ivAvatar.setImageResource(R.drawable.ic_default_avatar)
                }
            }
        }
    }

    /**
     * Lists the selected roles, with an optional trailing add cell. The showAdd setter redraws
     * only when the value actually changes.
     */
    class RoleAdapter(
        private val dataList: List<AdventureRole>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var onAddClickListener: (() -> Unit)? = null
        private var onRoleClickListener: ((Int, AdventureRole) -> Unit)? = null
        var showAdd: Boolean = true
            set(value) {
                if (field == value) return
                field = value
                notifyDataSetChanged()
            }

        override fun getItemViewType(position: Int): Int {
            // The add cell is the one extra index equal to dataList.size, and it exists only while
            // showAdd is true.
            return if (showAdd && position == dataList.size) TYPE_ADD else TYPE_ROLE
        }

        fun setOnAddClickListener(listener: () -> Unit) {
            onAddClickListener = listener
        }

        fun setOnRoleClickListener(listener: (Int, AdventureRole) -> Unit) {
            onRoleClickListener = listener
        }

        /**
         * Both view types inflate the same layout. Each holder chooses which of its two images is
         * visible.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_ADD) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_adventure_role, parent, false)
                AddViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_adventure_role, parent, false)
                RoleViewHolder(view)
            }
        }

        /**
         * The click listener reads the current position and looks up dataList again, so it reports
         * the role shown at click time.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is RoleViewHolder) {
                val item = dataList[position]
                holder.bind(item)
                holder.itemView.setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        onRoleClickListener?.invoke(pos, dataList[pos])
                    }
                }
            } else if (holder is AddViewHolder) {
                holder.bind()
                holder.itemView.setOnClickListener {
                    onAddClickListener?.invoke()
                }
            }
        }

        override fun getItemCount(): Int = dataList.size + if (showAdd) 1 else 0

        class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivAvatar: ImageView = itemView.findViewById(R.id.ivRoleAvatar)
            private val ivAdd: ImageView = itemView.findViewById(R.id.ivAddRole)

            fun bind(item: AdventureRole) {
                ivAvatar.visibility = View.VISIBLE
                ivAdd.visibility = View.GONE
                if (item.avatar.isNotBlank()) {
                    GlideUtil.loadCircleImage(itemView.context, item.avatar, ivAvatar)
                } else {
                    ivAvatar.setImageResource(R.drawable.ic_default_avatar)
                }
            }
        }

        class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivAvatar: ImageView = itemView.findViewById(R.id.ivRoleAvatar)
            private val ivAdd: ImageView = itemView.findViewById(R.id.ivAddRole)

            fun bind() {
                ivAvatar.visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
            }
        }

        companion object {
            private const val TYPE_ROLE = 1
            private const val TYPE_ADD = 2
        }
    }

}

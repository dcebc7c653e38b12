/*
 * Shows and edits an AI role's exclusive identity: the name it calls the user, its background
 * persona and its relation to the user. initData reads the role from the intent and asks the view
 * model for the saved identity. Every load or unlock result arrives through a LiveData and is
 * drawn by setData, which also shows or hides the two lock overlays. Tapping an overlay plays a
 * reward ad. Background persona unlocks after one reward; role relation counts rewards in num
 * until adCount is reached. Saving sends all three texts and closes the page once the save result
 * arrives.
 */
package com.pelvivio.islettale.ui.activity.role

import android.view.View
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.GradientTextUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.IdentitySaveData
import com.pelvivio.islettale.databinding.ActivityChangeNameBinding
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.chat.ChangeNameViewModel

/**
 * 修改专属身份页面
 */
class ChangeNameActivity  : BaseActivity<ActivityChangeNameBinding, ChangeNameViewModel>() {

    /**
     * Rewarded role-relation ad views in this activity instance. Rewards from separate taps add
     * up, and nothing shown here resets it; a recreated activity starts again at 0.
     */
    var num = 0
    private val TAG = "ChangeNameActivity"
    var aiAdConfigId = ""         // AI角色id
    var aiAdConfigName = ""         // AI角色名称
    private var aiAdConfigImg = ""         // AI角色头像

    /**
     * One id for the activity's whole life. Every role-relation ad and the final
     * identityUnlockRoleRelation call share it, unlike the background persona, which makes a fresh
     * id per tap.
     */
    val adGroupIdRole = AdIdGenerator.generateIdForAdGroupId()
    /**
     * Read once when the activity is built. Config changes while the page is open are not picked
     * up. Without a ROLE_RELATION config one ad unlocks, as for the other unlock codes.
     */
    var adCount =
        AppDataManager.getUnlockConfigByCode("ROLE_RELATION")?.adCount ?: 1

    /**
     * Shared ads view model from App, fetched only when the first reward ad delegate is built.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    override fun getViewBinding(): ActivityChangeNameBinding =
        ActivityChangeNameBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ChangeNameViewModel> =
        ChangeNameViewModel::class.java

    /**
     * The extras must be read before the avatar load, the titles and identityGet, because all
     * three use them.
     */
    override fun initData() {
        super.initData()

        setupWindowInsetsForTopBar()

        // getStringExtra returns null for a missing extra, as the role page sends the name and
        // avatar before its details load; such an extra arrives here as an empty string.
        aiAdConfigId = intent.getStringExtra("aiAdConfigId").orEmpty()
        aiAdConfigName = intent.getStringExtra("aiAdConfigName").orEmpty()
        aiAdConfigImg = intent.getStringExtra("aiAdConfigImg").orEmpty()


        // With an empty image extra, the avatar still gets a load call with an empty source.
        GlideUtil.loadImage(
            this@ChangeNameActivity,
            aiAdConfigImg,
            binding.avatar,
        )

        // The role name is put before each field title; with a missing name extra, only the fixed
        // suffix shows.
        binding.nameTitle.text = "$aiAdConfigName"+"对我的专属称呼"
        binding.relationshipTitle.text = "$aiAdConfigName"+"和我的关系"


        LogUtil.d(TAG,"aiAdConfigId: "+aiAdConfigId)
        viewModel.identityGet(aiAdConfigId.toString())


        //发送行为埋点
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
            behaviorModule = "other",
            behaviorType = "userInto",
            behaviorTarget = "专属身份页",
            behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
            contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
            contentDetail = "专属身份页展示-${aiAdConfigId}-${aiAdConfigName}",
            referer = "启动页",
            behaviorDetail = "",
        )

    }

    override fun initObserver() {
        super.initObserver()
        // Any emission counts as success, because the result value is never read. The page toasts
        // and closes, so the save button is the only way to leave with edits stored.
        viewModel.identitySaveResult.observe(this) { result ->
            ToastUtil.showMessage("保存成功")
            finish()
        }
        // Loading and both unlock calls each emit an IdentitySaveData, so every one of them
        // redraws all three fields and both lock overlays.
        viewModel.identityGetResult.observe(this) { result ->
            setData(result!!)
        }

        viewModel.identityUnlockRoleRelationResult.observe(this) { result ->
            setData(result!!)
        }
        viewModel.identityUnlockBgPersonaResult.observe(this) { result ->
            setData(result!!)
        }
    }

    /**
     * A null field leaves its EditText as it is, so text the user already typed survives a
     * refresh. A non-null server value overwrites it.
     */
    private fun setData(it: IdentitySaveData) {

        if (it.exclusiveName != null) {
            binding.exclusiveName.setText(it.exclusiveName)
        }

        if (it.bgPersona != null) {
            binding.bgPersona.setText(it.bgPersona)
        }

        if (it.roleRelation != null) {
            binding.roleRelation.setText(it.roleRelation)
        }

        // The unlocked flag alone decides visibility; an unlock result with the flag still false
        // keeps the overlay shown.
        if (it.bgPersonaUnlocked) {  //已解锁
            binding.bgPersonaLock.visibility = View.GONE
        } else {
            binding.bgPersonaLock.visibility = View.VISIBLE
            // The fixed total of 1 matches the tap handler, which calls the unlock on the first
            // reward.
            binding.tvbgPersonaLock.text = "视频解锁（0/1）"
            GradientTextUtil.applyPinkGradient(binding.tvbgPersonaLock)
        }

        if (it.roleRelationUnlocked) {
            binding.roleRelationLock.visibility = View.GONE
        } else {
            binding.roleRelationLock.visibility = View.VISIBLE
            // This always writes a count of 0, even when num is already above 0. For example, with
            // adCount 2 the label reads 0/2, the first reward sets 1/2, and the second sets 2/2
            // and triggers the unlock, whose result hides the overlay.
            binding.tvRoleRelationLock.text = "视频解锁（0/$adCount）"
            GradientTextUtil.applyPinkGradient(binding.tvRoleRelationLock)
        }
    }

    override fun initClick() {
        super.initClick()
       // Leaves without saving, so edits in the three fields are dropped.
       binding.back.setOnClickListener {
           finish()
       }

        binding.button.setOnClickListener {
            // Only the exclusive name is checked. The persona and relation texts may be empty and
            // are still sent, even while their fields are locked.
            if(!binding.exclusiveName.text.toString().isNullOrBlank()){

                //发送行为埋点
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "专属身份页",
                    behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                    contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                    contentDetail = "点击保存-${aiAdConfigId}-${aiAdConfigName}",
                    referer = "启动页",
                    behaviorDetail = "",
                )
                // Sends the role id followed by the name, persona and relation texts; the page
                // closes only when identitySaveResult emits.
                viewModel.identitySave(aiAdConfigId,binding.exclusiveName.text.toString(),binding.bgPersona.text.toString(),binding.roleRelation.text.toString())
            }else{
                ToastUtil.showMessage("请输入专属名称")
            }

        }

        // The click event is logged before the ad is requested, so it is recorded even if no ad
        // plays.
        binding.bgPersonaLock.setOnClickListener {
            //发送行为埋点
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "专属身份页",
                behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                contentDetail = "点击背景人设解锁-${aiAdConfigId}-${aiAdConfigName}",
                referer = "启动页",
                behaviorDetail = "",
            )
            // A new id on every tap, and the same value goes to both the ad delegate and
            // identityUnlockBgPersona, tying this ad view to its unlock call.
            val adSenceId = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(
                this@ChangeNameActivity,
                object: RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_LOOK_ADS_UNLOCK_BG_PERSONA.value,
                    adSenceId,
                    isPreAd = false,
                    dialog = loadingDialog,
                    hasReward = {
                            rewarded ->
                        viewModel.behaviorAdd(
                            triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                            behaviorModule = "other",
                            behaviorType = "other",
                            behaviorTarget = "专属身份页",
                            behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                            contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                            contentDetail ="背景人设解锁成功-${aiAdConfigId}-${aiAdConfigName}",
                            referer = "启动页",
                            behaviorDetail = "",
                        )
                        viewModel.identityUnlockBgPersona(aiAdConfigId,adSenceId)
                    }
                ){
                    // Runs after the base close handling. A close with no reward logs a failure
                    // event; a close after a reward logs nothing here, because hasReward already
                    // handled it.
                    override fun onAdClose(
                        adEcpmInfo: AdEcpmInfo?,
                        transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        if(!isRewardArrived()){
                            viewModel.behaviorAdd(
                                triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                                behaviorModule = "other",
                                behaviorType = "other",
                                behaviorTarget = "专属身份页",
                                behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                                contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                                contentDetail = "背景人设解锁失败-${aiAdConfigId}-${aiAdConfigName}",
                                referer = "启动页",
                                behaviorDetail = "",
                            )
                        }
                    }
                }
                ,
                isVip = false
            )
        }

        // Unlike the persona lock, one tap's reward does not unlock at once; it only advances num
        // toward adCount.
        binding.roleRelationLock.setOnClickListener {
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "专属身份页",
                behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                contentDetail = "点击人物关系解锁-${aiAdConfigId}-${aiAdConfigName}",
                referer = "启动页",
                behaviorDetail = "",
            )
            // Every tap reuses adGroupIdRole, so all the counted views share one id.
            AdShowManager.showRewardAd(
                this@ChangeNameActivity,
                object : RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_LOOK_ADS_UNLOCK_ROLE_RELATION.value,
                    adGroupIdRole,
                    isPreAd = false,
                    dialog = loadingDialog,hasReward = { rewarded ->
                        num++
                        binding.tvRoleRelationLock.text = "视频解锁（$num/$adCount）"

                        if (num >= adCount) {
                            // The test is num >= adCount, not equality. Any reward after the
                            // threshold, while the overlay is still shown, logs success and calls
                            // the unlock again.
                            viewModel.behaviorAdd(
                                triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                                behaviorModule = "other",
                                behaviorType = "other",
                                behaviorTarget = "专属身份页",
                                behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                                contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                                contentDetail = "专属关系解锁成功-${aiAdConfigId}-${aiAdConfigName}",
                                referer = "启动页",
                                behaviorDetail = "",
                            )

                            // This sends the activity-wide id rather than a per-view one; the
                            // result flows through identityUnlockRoleRelationResult into setData.
                            viewModel.identityUnlockRoleRelation(aiAdConfigId, adGroupIdRole)
                        }
                    }
                ){
                    override fun onAdClose(
                        adEcpmInfo: AdEcpmInfo?,
                        transId: String?) {
                        super.onAdClose(adEcpmInfo, transId)
                        // This mirrors the persona handler: an unrewarded close logs a failure and
                        // leaves num unchanged, so the next tap continues from the same count.
                        if(!isRewardArrived()){
                            viewModel.behaviorAdd(
                                triggerPoint = BehaviorTrigger.AI_CHANGE_NAME_EVENT.value,
                                behaviorModule = "other",
                                behaviorType = "other",
                                behaviorTarget = "专属身份页",
                                behaviorTargetType = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                                contentName = BehaviorTrigger.AI_CHANGE_NAME_EVENT.desc,
                                contentDetail = "专属关系解锁失败-${aiAdConfigId}-${aiAdConfigName}",
                                referer = "启动页",
                                behaviorDetail = "",
                            )
                        }
                    }
                }
                ,
                false)
        }

    }
}

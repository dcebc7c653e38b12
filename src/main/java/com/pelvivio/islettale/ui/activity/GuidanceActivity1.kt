/*
 * First onboarding screen: the user picks a gender, loads hobby tags for it, selects tags and
 * passes gender and tag ids on to GuidanceActivity2, or skips straight to MainActivity. `initData`
 * asks for tags and arms a 5-second fallback; if no tag result arrives, the fallback logs in
 * again, and the login observer then asks for tags again. `gender`, `hobbyTags` and the label
 * view's selection indexes must stay aligned, because the next button maps selected indexes back
 * to tag ids. A separate path opens CreateRoleActivity, gated by `createPermission` and a count of
 * reward ads.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.pelvivio.islettale.App
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdIdGenerator
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.role.GuideHobbyTagV5Data
import com.pelvivio.islettale.databinding.ActivityGuidance1Binding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.viewmodel.GuidanceViewModel
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel

class GuidanceActivity1 : BaseActivity<ActivityGuidance1Binding, GuidanceViewModel>() {

    override fun getViewBinding(): ActivityGuidance1Binding {
        return ActivityGuidance1Binding.inflate(layoutInflater)

    }

    override fun getViewModelClass(): Class<GuidanceViewModel> {
        return GuidanceViewModel::class.java
    }

    /**
     * Raw UI gender: 1 means the boy option and 0 the girl option. It is sent raw in intents and
     * mapped through `apiGender` for API calls.
     */
    private var gender: Int = 0

    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    /**
     * Counts rewarded ads earned on this screen. It is never reset, so once it reaches
     * `createRoleNum`, every later reward also triggers an unlock.
     */
    private var roleAdsNum = 0

    private var createRoleNum = 1

    // 引导页异步兜底：标签接口如果卡住，到时间兜底重新登录
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Login runs only when a non-empty BOX_ID is stored. A successful login fires the
     * `loginResult` observer, which requests the tags again. With no BOX_ID, the fallback does
     * nothing.
     */
    private val hobbyTagsTimeoutRunnable = Runnable {
        // 兜底调后端接口（避免接口不返回导致一直等待）
        val systemInfoData = AppDataManager.systemInfoData
        val appInfoId = systemInfoData?.ad?.id ?: "0"
        val boxId = SpUtil.getString(this, "BOX_ID", "")

        if (boxId != null && boxId.length > 0) {
            App.getLoginViewModel().login(
                appInfoId
            )
        }


    }

    /**
     * Runs when the object is constructed, before onCreate. A missing config or a null adCount
     * leaves one ad required.
     */
    init {
        val unlockConfig = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")
        createRoleNum = unlockConfig?.adCount ?: 1
    }

    /**
     * Starts as true, so role creation is open until `customCreatePermission` (called in onResume)
     * reports `needUnlock`.
     */
    private var createPermission = true

    /**
     * Maps UI gender to the API value: 1 becomes 1, and 0 or any other value becomes 2.
     */
    private fun apiGender(): Int {
        return if (gender == 1) 1 else 2
    }

    /**
     * Replaced on every tag result. Label positions index into this list.
     */
    private var hobbyTags: List<GuideHobbyTagV5Data> = emptyList()

    override fun initObserver() {
        super.initObserver()

        // 1) 监听登录结果：登录成功后再请求接口（拿 token）
        App.getLoginViewModel().loginResult.observe(this) { tokenData ->
            if (tokenData != null && tokenData.token.isNotEmpty()) {                // 登录成功后，请求引导页必要接口
                // Only a non-null token with text triggers these requests.
                viewModel.unlockConfigGetAll()
                viewModel.getAiIntimacy()

                // 用 gender 拉标签
                viewModel.guideHobbyTagsByGender(apiGender())
                viewModel.findUserInfo()
            }
        }

        // 2) 接口返回：取消兜底、展示labels
        viewModel.guideHobbyTagsByGenderResult.observe(this) { list ->
            handler.removeCallbacks(hobbyTagsTimeoutRunnable)
            // The stored list must be the same one used for the labels below, or `nextBtn` will
            // map indexes to the wrong ids.
            hobbyTags = list
            binding.labelView.setLabels(list.map {
                it.tagName
            })
            // A fresh tag list disables next until a label click reports a selection again.
            binding.nextBtn.isEnabled = false
            FontManager.applyFont(binding.labelView, 0)


        }
        viewModel.customCreatePermissionResult.observe(this) {
            if (it.needUnlock) {
                createPermission = false
            } else {
                createPermission = true
            }
        }
        // A false result is ignored, so the user stays on this screen.
        viewModel.customRoleUnlockResult.observe(this){
            if(it){
                startCreateRole()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Armed before the first request. It is cancelled by a tag result or in onDestroy,
        // whichever comes first.
        handler.postDelayed(hobbyTagsTimeoutRunnable, 5000L)

        viewModel.guideHobbyTagsByGender(apiGender())
    }

    private fun startCreateRole(){
        val intent = Intent(this, CreateRoleActivity::class.java).apply {
            putExtra("extra_from_guide", true)
            putExtra("extra_guide_gender", gender)
        }
        startActivity(intent)
    }

    override fun initClick() {
        super.initClick()
        binding.nextBtn.isEnabled = false
        binding.labelView.setOnLabelClickListener { label, data, position ->
            // 获取所有已选中的 label 列表
            val selectedIndexList = binding.labelView.selectLabels
            val selectedCount = selectedIndexList.size
            binding.nextBtn.isEnabled = selectedCount > 0
        }
        // Skip stores GENDER 0 and submits raw gender 0 with null tags and status 1, whatever the
        // user selected.
        binding.jumpBtn.setOnClickListener {
            SpUtil.putInt(this, "GENDER", 0)
            SpUtil.putInt(this, "GUIDANCE", 1)
            viewModel.guideSubmitV5(
                gender = 0,
                hobbyTagIds = null,
                personality = "",
                appearancePref = "",
                status = 1
            )
            startActivity(Intent(this, MainActivity::class.java))
        }

        binding.nextBtn.setOnClickListener {
            val selectedIndexList = binding.labelView.selectLabels
            // Selected positions become tag ids, e.g. positions [0, 2] give hobbyTags[0].id and
            // hobbyTags[2].id. Each position must fall within `hobbyTags`.
            val tagIds = selectedIndexList.map { idx -> hobbyTags[idx].id }
            // The extra reads like "tag_id=5,9;category=1", where category is the mapped API
            // gender.
            PageEventTrack.track(
                TrackPage.MORE,
                BehaviorTrigger.PAGE_EVENT_MORE_TAG_SELECT,
                "other",
                extra = "tag_id=${
                    tagIds.joinToString(separator = ",")
                };category=${apiGender()}"
            )
            val intent = Intent(this, GuidanceActivity2::class.java).apply {
                putExtra("gender", gender)
                putExtra("tagIds", ArrayList(tagIds)) // 用 ArrayList 以便作为 Serializable 传递
            }
            startActivity(intent)
        }

        binding.hobbyImg.setOnClickListener {
            if(createPermission){
                startCreateRole()
            } else {
                // The same id goes to the ad delegate and to `customRoleUnlock`, so the unlock
                // request refers to the ad that was shown.
                val aid = AdIdGenerator.generateIdForAdGroupId()
                // Each reward adds one to `roleAdsNum`. For example, with `createRoleNum` 2 the
                // first reward does nothing and the second records the behavior and requests the
                // unlock; a true unlock result then opens role creation.
                AdShowManager.showRewardAd(
                    activity = this,
                    delegate = object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value,
                        aid,
                        dialog = loadingDialog,
                        hasReward = {
                            roleAdsNum += 1
                            if(roleAdsNum >= createRoleNum){
                                // 保存用户行为
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_SQUARE_EVENT.value,
                                    "other",
                                    "other",
                                    "广场页面",
                                    BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                    BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                    "自创角色解锁成功",
                                    "首页",
                                    ""
                                )
                                viewModel.customRoleUnlock(aid)
                            }
                        }
                    ) {

                    },
                    isVip = false
                )
            }
        }

        // Switching gender reloads the tags, and the result observer replaces the labels and
        // clears the next button.
        binding.boy.setOnClickListener {
            binding.boyImg.setImageResource(R.drawable.ic_boy_true)
            binding.girlImg.setImageResource(R.drawable.ic_girl_false)
            binding.boyText.setTextColor(resources.getColor(R.color.color_796))
            binding.girlText.setTextColor(resources.getColor(R.color.white))
            gender = 1
            viewModel.guideHobbyTagsByGender(apiGender())
        }

        binding.girl.setOnClickListener {
            binding.boyImg.setImageResource(R.drawable.ic_boy_false)
            binding.girlImg.setImageResource(R.drawable.ic_girl_true)
            binding.boyText.setTextColor(resources.getColor(R.color.white))
            binding.girlText.setTextColor(resources.getColor(R.color.color_796))
            gender = 0
            viewModel.guideHobbyTagsByGender(apiGender())
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-queried on each resume, so a permission change made on another screen is picked up on
        // return.
        viewModel.customCreatePermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(hobbyTagsTimeoutRunnable)
    }
}

/*
 * A screen where the user fills a story's roles with themselves or an AI and then opens the
 * story's chat. initData reads the story id, sets up the role list and requests the story detail,
 * whose observer keeps the result in currencyStoryDetailData and passes its roleList to the
 * adapter. Tapping a role records its index in currencyPosition and requests the intimacy list;
 * that list opens a picker whose choice is written into the tapped role. The enter button checks
 * the picks, runs V5UnlockManager.unlock and sends the role bindings with the grant. When that
 * succeeds, storyEnter is called, and its room id opens PlotChatActivity.
 */
package com.pelvivio.islettale.ui.activity.square

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.V5StoryRoleBinding
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.square.RoleList
import com.pelvivio.islettale.data.model.remote.square.StoryDetailData
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityCreatePlotChatBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.PlotChatActivity
import com.pelvivio.islettale.ui.adapter.square.SceneAddRoleAdapter
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.ui.dialog.square.AddRoleToSceneDialog
import com.pelvivio.islettale.viewmodel.square.CreateViewModel

class CreatePlotChatActivity: BaseActivity<ActivityCreatePlotChatBinding, CreateViewModel>() {
    var sceneAddRoleAdapter: SceneAddRoleAdapter? = null
    private var storyId: String? = null
    var currencyStoryDetailData: StoryDetailData? = null
    /**
     * Stays -1 until a role row is tapped; the picker callback indexes roleList with it, so the
     * click handler sets it before requesting the intimacy list.
     */
    var currencyPosition: Int = -1
    override fun getViewBinding(): ActivityCreatePlotChatBinding {
        return ActivityCreatePlotChatBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }


    override fun initObserver() {
        super.initObserver()
        // Each new detail result replaces the stored story, so later picker edits go to the newest
        // roleList.
        viewModel.storyDetailResult.observe(this) { StoryDetailData ->
            currencyStoryDetailData = StoryDetailData
            binding.title.text = StoryDetailData.storyName.toString()
            GlideUtil.loadImage(this@CreatePlotChatActivity, StoryDetailData.coverUrl, binding.img)
            binding.plotDesc.text = StoryDetailData.description.toString()
            sceneAddRoleAdapter?.setData(StoryDetailData.roleList)
            sceneAddRoleAdapter?.notifyDataSetChanged()
        }

        viewModel.storySelectRolesResult.observe(this) { success ->
            loadingDialog.dismiss()
            // On success the flow moves on to entering the story; on failure the user stays here
            // with their picks intact and can press enter again.
            if (success) {
                viewModel.storyEnter(storyId.toString())
            } else {
                ToastUtil.showMessage("角色绑定失败，请重试")
            }
        }

        // Only hides the loading dialog; no message is shown for this error path.
        viewModel.storySelectRolesError.observe(this) { message ->
            loadingDialog.dismiss()
        }

        viewModel.storyEnterResult.observe(this) { storyEnterData ->
            val intent = Intent(this@CreatePlotChatActivity, PlotChatActivity::class.java)
            // The room id goes along as a string, and finish() drops this screen so going back
            // from the chat skips it.
            intent.putExtra("roomId", storyEnterData.roomId.toString())
            startActivity(intent)
            finish()
        }

        viewModel.intimacyListResult.observe(this) { list ->
            loadingDialog.dismiss()
            val id = App.userInfo.nickname
            val intId = App.userInfo.id.toInt()
            // The current user is prepended to the received list itself
            val mutableList = list as MutableList<AIDetailsData>
            mutableList.add(0, AIDetailsData(intId, id))
            val addRoleToSceneDialog = AddRoleToSceneDialog(this@CreatePlotChatActivity, mutableList)
            addRoleToSceneDialog.tipListener = (object :AddRoleToSceneDialog.TipListener{
                override fun onItemClick(dataBean: AIDetailsData?, actorType: String?) {
                    // A null pick becomes id 0, which skips the clearing step below but still
                    // writes into the tapped role.
                    val dataBeanId = dataBean?.id?:0

                    // An AI may fill only one role: if AI 7 sits on role 0 and is picked for role
                    // 2, role 0 is emptied. Id 0 is skipped so that entries without an AI are not
                    // cleared against each other.
                    if (dataBeanId!=0){
                        currencyStoryDetailData?.roleList?.forEachIndexed { index, roleList ->
                            if (index!=currencyPosition &&roleList.actorAiId == dataBeanId){
                                roleList.actorType = null
                                roleList.actorAiId = 0
                                roleList.actorDisplayName = null
                                roleList.avatarUrl = null
                            }
                        }
                    }

                    // Writes the pick into the tapped role; name and avatar come from the picked
                    // entry and are null when nothing was picked.
                    currencyStoryDetailData?.roleList?.get(currencyPosition)?.actorType = actorType
                    currencyStoryDetailData?.roleList?.get(currencyPosition)?.actorAiId = dataBeanId
                    currencyStoryDetailData?.roleList?.get(currencyPosition)?.actorDisplayName = dataBean?.aiName
                    currencyStoryDetailData?.roleList?.get(currencyPosition)?.avatarUrl = dataBean?.avatar
                    sceneAddRoleAdapter?.notifyDataSetChanged()
                }
            })
            addRoleToSceneDialog.show()
        }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        // getStringExtra can return null, and toString() turns that into the text "null", which
        // the unlock call later filters out.
        storyId = intent.getStringExtra("storyId").toString()
        sceneAddRoleAdapter = SceneAddRoleAdapter(this@CreatePlotChatActivity)
        binding.roleRecyclerView.setAdapter(sceneAddRoleAdapter)
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this@CreatePlotChatActivity, LinearLayoutManager.VERTICAL, false)
        // 12dp converted to pixels for the gap between rows, e.g. 36px at density 3; the bottom
        // gap is 0.
        val spacePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        val bottomSpacePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics).toInt()
        binding.roleRecyclerView.addItemDecoration(SpacesItemDecoration(spacePx, bottomSpacePx))
        // Roles show up only after storyDetailResult fires; until then the adapter is empty.
        viewModel.storyDetail(storyId.toString())
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
            "other",
            "userInto",
            "创建剧情页面",
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
            "剧情创建页展示",
            "首页",
            ""
        )
        // 应用字体
        FontManager.applyFont(binding.plotDesc)
        FontManager.applyFont(binding.plotTitle, 2)
        FontManager.applyFont(binding.title, 2)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }

        // The adapter is created in initData; if it were still null here, the ?. would skip
        // attaching this listener.
        sceneAddRoleAdapter?.setOnItemClickListener(object : SceneAddRoleAdapter.OnItemClickListener{
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: RoleList?
            ) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                    "other",
                    "userClick",
                    "创建剧情页面",
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                    "点击加入角色按钮",
                    "首页",
                    ""
                )
                currencyPosition = position
                loadingDialog.show()
                // The loading dialog shown above is hidden by the intimacyListResult observer,
                // which also opens the picker.
                viewModel.intimacyList("", null)
            }
        })

        binding.intoPlot.setOnClickListener {
            // Validation runs first, so no tracking event or unlock happens for an invalid
            // selection.
            if (!createPlotChatDetermination()) return@setOnClickListener
            val unlocked = currencyStoryDetailData?.unlocked == true
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                "other",
                "userClick",
                "创建剧情页面",
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc,
                if (unlocked) "已解锁进入剧情" else "未解锁进入剧情",
                "首页",
                ""
            )
            // The story id is passed only when it is neither blank nor the literal "null"; the
            // grant returned in the callback carries the operation id needed by createPlotChat.
            V5UnlockManager.unlock(
                this@CreatePlotChatActivity,
                V5UnlockPoint.AI_V5_SQUARE_STORY,
                null,
                storyId?.takeIf { it.isNotBlank() && it != "null" },
                AdTrigger.AI_CREATE_PLOT_UNLOCK.value
            ) { grant -> createPlotChat(grant) }
        }
    }

    private fun createPlotChatDetermination(): Boolean {
        // A role counts as chosen only when its actorType is non-empty, so roles emptied by the
        // duplicate clearing drop out here.
        val selectedRoles = sceneAddRoleAdapter?.dataBean?.filter { !it.actorType.isNullOrEmpty() }.orEmpty()
        if (selectedRoles.size < 2) {
            ToastUtil.showMessage("至少选择2个角色")
            return false
        }
        // A role with actorType "USER" stands for the current user; at least one such role must be
        // among the picks.
        val hasSelf = selectedRoles.any {
            it.actorType== "USER"
        }
        if (!hasSelf) {
            ToastUtil.showMessage("未选择用户自己")
            return false
        }
        return true
    }

    private fun createPlotChat(grant: UnlockGrant) {
        // A blank operation id is rejected before any request, so no bindings are sent without a
        // usable grant.
        if (grant.operationId.isBlank()) {
            ToastUtil.showMessage("解锁信息已失效，请退出重进")
            return
        }
        // A missing or non-numeric id such as "null" becomes 0 and stops here.
        val storyIdLong = storyId?.toLongOrNull() ?: 0L
        if (storyIdLong <= 0L) {
            ToastUtil.showMessage("剧情信息加载失败，请稍后重试")
            return
        }
        // Uses the same non-empty actorType filter as the validation, so exactly the checked roles
        // are sent, each id converted to Long.
        val roleSelections = sceneAddRoleAdapter?.dataBean
            ?.filter { !it.actorType.isNullOrEmpty() }
            ?.map { role ->
                V5StoryRoleBinding(
                    storyRoleId = role.roleId.toLong(),
                    actorType = role.actorType.toString(),
                    actorAiId = role.actorAiId.toLong()
                )
            }
            .orEmpty()
        loadingDialog.show()
        // The outcome arrives at storySelectRolesResult or storySelectRolesError, both of which
        // hide the loading dialog.
        viewModel.storySelectRoles(
            operationId = grant.operationId,
            resourceId = grant.resourceId.ifBlank { storyIdLong.toString() },
            storyId = storyIdLong,
            bindings = roleSelections,
            sceneType = "STORY"
        )
    }
}

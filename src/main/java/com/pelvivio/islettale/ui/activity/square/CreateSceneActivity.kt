/*
 * Lets the user describe a scene and pick at least two roles, then creates a multi-role scene and
 * opens its group chat. initData builds the full role list and the horizontal list of chosen
 * roles, then requests the role data, which the intimacyListResult observer loads into the full
 * list. Tapping a role in the full list copies it into or out of selectRoleAdapter.dataBean, which
 * later supplies the role ids for creation. The create button checks the input, asks
 * V5UnlockManager for a grant, and only inside that grant callback sends the create request, whose
 * success or error observer closes the loading dialog.
 */
package com.pelvivio.islettale.ui.activity.square

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.chat.AIDetailsData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityCreateSceneBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.chat.GroupChatActivity
import com.pelvivio.islettale.ui.adapter.square.SceneRoleAdapter
import com.pelvivio.islettale.ui.adapter.square.SelectRoleAdapter
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.ui.fragment.square.SquareFragment
import com.pelvivio.islettale.viewmodel.square.CreateViewModel

/**
 * 创建场景
 */
class CreateSceneActivity : BaseActivity<ActivityCreateSceneBinding, CreateViewModel>(){

    private var sceneRoleAdapter: SceneRoleAdapter? = null // 角色列表
    /**
     * Its dataBean list holds the chosen roles; the button's count check and the create request
     * both read it.
     */
    private var selectRoleAdapter: SelectRoleAdapter? = null // 已选角色适配器

    override fun getViewBinding(): ActivityCreateSceneBinding {
        return ActivityCreateSceneBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }

    /**
     * The two result observers both dismiss loadingDialog, which the create flow shows just before
     * calling multiSceneCreate.
     */
    override fun initObserver() {
        super.initObserver()
        // 人物
        viewModel.intimacyListResult.observe(this@CreateSceneActivity){
            sceneRoleAdapter?.setData(it)
            sceneRoleAdapter?.notifyDataSetChanged()
        }
        // 创建成功
        viewModel.multiSceneCreateResult.observe(this@CreateSceneActivity) {
            loadingDialog.dismiss()
            // The new ids are written to SquareFragment's static fields before the chat screen
            // opens, so other screens can read them after this activity finishes.
            SquareFragment.SceneId = it.sceneId
            SquareFragment.RoomId = it.roomId
            // roomId is passed as a string extra under the key "roomId".
            startActivity<GroupChatActivity>("roomId" to it.roomId.toString())
            finish()
        }
        // 失败
        viewModel.multiSceneCreateError.observe(this) {
            loadingDialog.dismiss()
            ToastUtil.showMessage("创建失败，请稍后重试")
        }
    }

    override fun initData() {
        super.initData()

        // 注册角色列表
        sceneRoleAdapter = SceneRoleAdapter(this)
        binding.roleRecyclerView.adapter = sceneRoleAdapter
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // 注册顶部布局
        selectRoleAdapter = SelectRoleAdapter(this)
        binding.selectRecyclerView.adapter = selectRoleAdapter
        binding.selectRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // 添加 ItemDecoration
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics
        ).toInt()
        // Converts 8 dp to pixels for the screen density, for example 16 px at density 2.0;
        // spacing above converts 0 dp and so is always 0.
        val drawableResId = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
        ).toInt()
        val itemDecoration = SpacesItemDecoration(spacing, drawableResId)
        binding.selectRecyclerView?.addItemDecoration(itemDecoration)

        // 获取亲密度列表
        viewModel.intimacyList("", null)

        // Logs a page-shown behavior event once per initData call.
        viewModel.behaviorAdd(BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.value,
            "other", "userInto", "创建多人场景", BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc,
            BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc, "创建场景页面展示", "首页", "")

        FontManager.applyFont(binding.title, 2)
    }

    /**
     * The role click listener is set on sceneRoleAdapter, so initData must have created that
     * adapter first or the safe call sets nothing.
     */
    override fun initClick() {
        super.initClick()
        // 返回按钮
        binding.back.onClick { finish() }
        // 点击人物
        sceneRoleAdapter?.setOnItemClickListener(object : SceneRoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?) {
                dataBean?.let {
                    // The chosen state comes from sceneRoleAdapter.selectedPositions: if the
                    // position is in it the role is added to the top list, otherwise it is
                    // removed.
                    val isContain = sceneRoleAdapter?.selectedPositions?.contains(position) == true
                    selectRoleAdapter?.dataBean?.let {
                        if (isContain) {
                            it.add(dataBean)
                        } else {
                            it.remove(dataBean)
                        }
                        selectRoleAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        // 点击创建
        binding.button.onClick {
            // A null or whitespace-only description shows a toast and stops here.
            val sceneDesc = binding.sceneDesc.text?.takeIf { it.isNotBlank() } ?: run {
                ToastUtil.showMessage("请输入场景描述")
                return@onClick
            }
            val roleIds = selectRoleAdapter?.dataBean?.map { it.id.toString() } ?: emptyList()
            // Zero or one role, including a null list, is rejected, since a multi-role scene needs
            // at least two.
            if (roleIds.size < 2) {
                ToastUtil.showMessage("请选择角色")
                return@onClick
            }

            V5UnlockManager.unlock(
                activity = this,
                point = V5UnlockPoint.AI_V5_MULTI_SCENE_CREATE,
                aiId = null,
                resourceId = null,
                adTrigger = AdTrigger.AI_CREATE_SCENE_UNLOCK.value
            ) { unlockGrant ->
                if (unlockGrant.operationId.isBlank()) {
                    // A grant with a blank operationId is refused before anything is logged or
                    // sent.
                    ToastUtil.showMessage("解锁信息已失效，请退出重进")
                    return@unlock
                }
                viewModel.behaviorAdd(BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.value,
                    "other", "other", "创建多人场景", BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc,
                    BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc, "场景创建成功", "首页", "")
                // The chosen roles are read again inside the callback, so the request uses the
                // list as it is when the grant arrives.
                val selectedRoleIds = selectRoleAdapter?.dataBean?.map { it.id } ?: emptyList()
                // Shown before the request; only the success or error observer closes it.
                loadingDialog.show()
                viewModel.multiSceneCreate(
                    binding.sceneDesc.text.toString(),
                    selectedRoleIds,
                    unlockGrant.operationId,
                    unlockGrant.resourceId
                )
            }
        }
    }

    companion object {
        private const val TASK_TYPE_CUSTOM_SCENE = "CUSTOM_SCENE"
    }
}

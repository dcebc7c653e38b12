/*
 * Shows a 3-column grid of roles where the user picks up to MAX_SELECT of them for a group photo.
 * The role list comes from HaremViewModel.photoTogetherRoles and is rendered through
 * photoTogetherRolesResult. The adapter reports each selection change, and updateConfirmState uses
 * that count to gate the confirm button. If the launching intent carries EXTRA_SELECTED_IDS, the
 * page runs in edit mode: it pre-selects those IDs and, on confirm, returns the picked roles to
 * the caller. Otherwise it opens GroupPhotoActivity and restores the selection that page sends
 * back.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.app.Activity
import android.content.Intent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.ActivityHaremGroupPhotoSelectBinding
import com.pelvivio.islettale.ui.activity.chat.GroupPhotoActivity
import com.pelvivio.islettale.ui.adapter.harem.HaremPhotoSelectAdapter
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel

/**
 * 御园合影选人页：网格选角（最多 6 人）→ 确认后跳转 GroupPhotoActivity，修改模式下回传所选角色。
 */
class HaremGroupPhotoSelectActivity : BaseActivity<ActivityHaremGroupPhotoSelectBinding, HaremViewModel>() {

    /**
     * EXTRA_SELECTED_IDS is only read from the incoming intent. The three EXTRA_RESULT_* keys
     * carry the returned roles in edit mode, and EXTRA_RESULT_IDS is also the key read back from
     * GroupPhotoActivity's result.
     */
    companion object {
        const val EXTRA_SELECTED_IDS = "extra_selected_ids"
        const val EXTRA_RESULT_IDS = "extra_result_ids"
        const val EXTRA_RESULT_NAMES = "extra_result_names"
        const val EXTRA_RESULT_AVATARS = "extra_result_avatars"
        private const val MAX_SELECT = 6
        /** 顶部返回按钮与状态栏之间的额外留白 */
        private const val BACK_GAP_DP = 16
    }

    /**
     * Assigned in initData. The result callback checks isInitialized before using it, so a result
     * arriving before setup is ignored.
     */
    private lateinit var adapter: HaremPhotoSelectAdapter
    /** 修改模式：由前序页传入已选 ID 时开启 */
    private var isEditMode = false
    /** 前序页已选 ID 列表，数据返回后同步回显 */
    private var initialSelectedIds: List<Int> = emptyList()
    override fun getViewBinding() = ActivityHaremGroupPhotoSelectBinding.inflate(layoutInflater)
    override fun getViewModelClass(): Class<HaremViewModel> = HaremViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        // setData runs before setSelectedIds so that the preselected IDs are applied to the newly
        // loaded list. A later emission re-applies whatever initialSelectedIds holds at that
        // moment, including IDs restored from GroupPhotoActivity.
        viewModel.photoTogetherRolesResult.observe(this) { roles ->
            binding.tvEmpty.isVisible = roles.isNullOrEmpty()
            adapter.setData(roles ?: emptyList())
            // 数据到达后，回显上一页已选角色
            if (initialSelectedIds.isNotEmpty()) {
                adapter.setSelectedIds(initialSelectedIds)
            }
        }
    }

    override fun initData() {
        super.initData()
        setupImmersiveWindow()
        // 返回键额外下移，避免贴边
        applyStatusBarTopInset(binding.ivBack, BACK_GAP_DP)

        // 读取预选角色并决定是否进入修改模式
        isEditMode = intent.hasExtra(EXTRA_SELECTED_IDS)
        // Edit mode depends only on whether the key is present. A key whose value is null still
        // enables edit mode, just with no roles preselected.
        initialSelectedIds = intent.getIntegerArrayListExtra(EXTRA_SELECTED_IDS) ?: emptyList()

        if (isEditMode) {
            binding.tvTitle.text = "修改合影角色"
        }

        // The adapter enforces the limit itself. It reports the current count after each change
        // and fires onExceedLimit when a pick would go past maxSelect.
        adapter = HaremPhotoSelectAdapter(
            maxSelect = MAX_SELECT,
            onSelectionChanged = { count -> updateConfirmState(count) },
            onExceedLimit = { ToastUtil.showMessage("最多只能选择 $MAX_SELECT 位角色") }
        )
        binding.rvRoles.layoutManager = GridLayoutManager(this, 3)
        binding.rvRoles.adapter = adapter

        // 初始确认按钮置灰
        updateConfirmState(0)

        // The request is sent only after the adapter is assigned, because the observer writes into
        // the adapter.
        viewModel.photoTogetherRoles()
        track(
            "page_view",
            "userInto",
            if (isEditMode) "修改合影角色页展示" else "御园合影选人页展示"
        )
    }

    /**
     * Builds a pipe-separated detail string. For example, the confirm click outside edit mode
     * gives "点击去合影|event=btn_click|target=group_photo|edit_mode=false|role_count=3". Any
     * semicolons in extra become pipes, and a blank extra adds nothing.
     */
    private fun track(event: String, behaviorType: String, name: String, extra: String = "") {
        val ext = buildString {
            append(name)
            append("|event=").append(event)
            append("|target=group_photo")
            append("|edit_mode=").append(isEditMode)
            if (extra.isNotBlank()) {
                append("|").append(extra.replace(";", "|"))
            }
        }
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_HAREM_EVENT.value,
            behaviorModule = "other",
            behaviorType = behaviorType,
            behaviorTarget = "御园合影-选人页",
            behaviorTargetType = BehaviorTrigger.AI_HAREM_EVENT.desc,
            contentName = BehaviorTrigger.AI_HAREM_EVENT.desc,
            contentDetail = ext,
            referer = "后宫页",
            behaviorDetail = ""
        )
    }

    private fun setupImmersiveWindow() {
        // Switches to edge-to-edge drawing. The listener then pads the root for the left, right
        // and bottom system bars but not the top, and the back button is moved down separately in
        // initData.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.requestApplyInsets()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 根布局按系统栏留出左右与底部内边距，顶部不留
            view.setPadding(systemInsets.left, 0, systemInsets.right, systemInsets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }

        // 确认 → 根据模式回传结果或跳转合影页
        binding.tvConfirm.setOnClickListener {
            // This is a second guard: the button is already disabled when the count is 0.
            val roles = adapter.getSelectedRoles()
            if (roles.isEmpty()) return@setOnClickListener
            track(
                "btn_click",
                "userClick",
                "点击去合影",
                "role_count=${roles.size}"
            )
            // The three lists are parallel and share the adapter's order, so index i describes the
            // same role in each. A null name or image URL becomes an empty string so the indices
            // stay aligned.
            val ids   = ArrayList(roles.map { it.aiRoleId })
            val names = ArrayList(roles.map { it.name ?: "" })
            val avatars = ArrayList(roles.map { it.imageUrl ?: "" })

            if (isEditMode) {
                // 修改模式：只回传结果，由前序页决定如何使用
                setResult(Activity.RESULT_OK, Intent().apply {
                    // The caller reads these keys. Without RESULT_OK the caller would see a
                    // cancellation.
                    putIntegerArrayListExtra(EXTRA_RESULT_IDS, ids)
                    putStringArrayListExtra(EXTRA_RESULT_NAMES, names)
                    putStringArrayListExtra(EXTRA_RESULT_AVATARS, avatars)
                })
                finish()
            } else {
                // 新建模式：跳转合影页
                val intent = Intent(this, GroupPhotoActivity::class.java).apply {
                    putIntegerArrayListExtra("extra_harem_ai_ids", ids)
                    putStringArrayListExtra("extra_harem_ai_names", names)
                    putStringArrayListExtra("extra_harem_ai_avatars", avatars)
                    putExtra("extra_from_select", true)
                    // 使用「御园合影」模板
                    putExtra("extra_template_type", "PALACE_GROUP")
                }
                // The launcher is a property initializer, so it is registered when the activity is
                // constructed, as the Activity Result API requires.
                groupPhotoLauncher.launch(intent)
            }
        }
    }
    // 合影页回调处理
    private val groupPhotoLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result that carries an ID list changes the selection. Storing the list in
            // initialSelectedIds keeps it in place if the role list is delivered again.
            val ids = result.data?.getIntegerArrayListExtra(EXTRA_RESULT_IDS)
            if (ids != null && ::adapter.isInitialized) {
                // 回填已选角色，并记录为当前已选
                initialSelectedIds = ids
                adapter.setSelectedIds(ids)
            }
        }
    }


    /**
     * 刷新确认按钮状态：已选 0 位时置灰并禁用，文案同步已选人数。
     */
    private fun updateConfirmState(count: Int) {
        // For example, 2 picks give an enabled, fully opaque button labelled "去合影（2/6）". With 0
        // picks the button is disabled at alpha 0.5 and labelled "去合影（0/6）".
        val enabled = count > 0
        binding.tvConfirm.isEnabled = enabled
        binding.tvConfirm.alpha = if (enabled) 1f else 0.5f
        binding.tvConfirm.text = "去合影（$count/$MAX_SELECT）"
    }
}

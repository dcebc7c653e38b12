/*
 * Runs a photo-template screen: the user picks a template from a two-column grid, uploads one
 * photo of their own, may change a set of roles, and then submits a generation request. Templates,
 * role details and upload results arrive through HaremViewModel LiveData watched in initObserver.
 * Clicks wired in initClick lead either to a template unlock or, through V5UnlockFlow's onUnlocked
 * callback, to startGenerate. Intent extras, clicks and observers write the shared fields
 * selectedTemplateId, userImageUrl, haremRoles and templateType, and submission reads them, so
 * generation stays blocked until a template is chosen and the upload has returned a URL.
 * PhotoTogetherTaskManager accepts the request, and ImagePreviewActivity then opens in generating
 * mode.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.manager.PhotoTogetherTaskManager
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.api.PhotoTogetherGenerateRequest
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.unlock.UnlockGrant
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityGroupPhotoBinding
import com.pelvivio.islettale.ui.activity.ImagePreviewActivity
import com.pelvivio.islettale.ui.activity.harem.HaremGroupPhotoSelectActivity
import com.pelvivio.islettale.ui.adapter.chat.GroupPhotoAdapter
import com.pelvivio.islettale.ui.adapter.chat.GroupPhotoItem
import com.pelvivio.islettale.ui.adapter.harem.HaremGroupPhotoRole
import com.pelvivio.islettale.ui.adapter.harem.HaremGroupPhotoRoleAdapter
import com.pelvivio.islettale.ui.dialog.V5UnlockFlow
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel
import java.util.UUID

/**
 * templateType selects the tracking target, unlock point, unlock texts and whether a single role
 * id is sent; the values checked are "DUO", "PALACE_GROUP" and "PALACE_DUO".
 */
class GroupPhotoActivity : BaseActivity<ActivityGroupPhotoBinding, HaremViewModel>() {

    private var groupPhotoAdapter: GroupPhotoAdapter? = null
    /**
     * Stays null when the intent carries no roles, because setupHaremRoles returns before creating
     * it; later setData calls through ?. then do nothing.
     */
    private var haremRoleAdapter: HaremGroupPhotoRoleAdapter? = null

    private val TAG = "GroupPhotoActivity"

    /**
     * When true, tapping role editing hands the current roles back to the caller as a result and
     * finishes, instead of opening the selection screen.
     */
    private val fromSelectPage by lazy { intent.getBooleanExtra(EXTRA_FROM_SELECT, false) }
    /**
     * 0 means no template has been picked; checkBaseRequired refuses to generate while it is 0.
     */
    private var selectedTemplateId: Long = 0L
    /**
     * Holds the uploaded photo's remote URL, set only by photoTogetherUploadResult; it stays null
     * while an upload is in flight.
     */
    private var userImageUrl: String? = null
    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    /**
     * Replaced as a whole by the intent extras, by the selection result and by server enrichment,
     * never edited item by item.
     */
    private var haremRoles: MutableList<HaremGroupPhotoRole> = mutableListOf()

    companion object {
        const val EXTRA_AI_ROLE_ID = "extra_ai_role_id"
        const val EXTRA_FROM_SELECT = "extra_from_select"
        const val EXTRA_HA_AI_IDS = "extra_harem_ai_ids"
        const val EXTRA_HA_AI_NAMES = "extra_harem_ai_names"
        const val EXTRA_HA_AI_AVATARS = "extra_harem_ai_avatars"
        const val EXTRA_TEMPLATE_TYPE = "extra_template_type"
        private const val ROLE_OVERLAP_DP = 10
        private const val BACK_GAP_DP = 16
    }

    private var templateType: String = "DUO"
    /**
     * 0 means no single role; only positive ids are sent, both to the unlock flow and in the
     * request.
     */
    private var currentAiRoleId: Int = 0
    private val unlockFlow by lazy { V5UnlockFlow(this, viewModel, this) }
    /**
     * Remembered when the generate button starts an unlock, so startGenerate can fall back to it
     * if the grant's resourceId is blank.
     */
    private var unlockResourceId: String = ""

    /**
     * Ignores a cancelled result, missing data or missing ids; names and avatars may be absent and
     * are matched to ids by index in buildHaremRoles.
     */
    private val pickHaremRolesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            val ids = data.getIntegerArrayListExtra("extra_result_ids")
                ?: return@registerForActivityResult
            val names = data.getStringArrayListExtra("extra_result_names")
            val avatars = data.getStringArrayListExtra("extra_result_avatars")
            haremRoles = buildHaremRoles(ids, names, avatars).toMutableList()
            haremRoleAdapter?.setData(haremRoles)
        }

    /**
     * A null uri means the user backed out of the picker, so nothing changes.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            LogUtil.d(TAG, "picker result uri=$uri")
            uri ?: return@registerForActivityResult
            val uploadFile = QiniuUploader.prepareUploadFile(this, uri)
            if (uploadFile == null) {
                ToastUtil.showMessage("图片处理失败，请重新选择")
                return@registerForActivityResult
            }
            // The local image is shown at once, before the upload has finished.
            Glide.with(this).load(uri).into(binding.photoImg2)
            // Cleared so a URL from an earlier photo cannot be submitted while the new one is
            // still uploading.
            userImageUrl = null
            showLoadingDialog()
            viewModel.uploadPhotoTogetherImage(uploadFile)
        }

    override fun getViewBinding(): ActivityGroupPhotoBinding {
        return ActivityGroupPhotoBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<HaremViewModel> {
        return HaremViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // A null list empties the grid; weights 5, 9, 1 come out in the order 9, 5, 1.
        viewModel.photoTogetherTemplatesResult.observe(this) { list ->
            val items = (list ?: emptyList())
                .sortedByDescending { it.sortWeight }
                .map { GroupPhotoItem(it.id, it.imageUrl, it.unlocked) }
            groupPhotoAdapter?.setData(items.toMutableList())
        }
        // Swaps each local role for the server's name and image; a local role with no match is
        // dropped. With local ids [3, 7] and only 7 known to the server, the list becomes [7].
        // Skipped when no roles are held.
        viewModel.photoTogetherRolesResult.observe(this) { roles ->
            if (roles == null || haremRoles.isEmpty()) return@observe
            val enriched = haremRoles.mapNotNull { base ->
                val matched = roles.firstOrNull { it.aiRoleId == base.aiId }
                if (matched != null) {
                    HaremGroupPhotoRole(
                        aiId = matched.aiRoleId,
                        aiName = matched.name,
                        avatar = matched.imageUrl
                    )
                } else {
                    null
                }
            }.toMutableList()
            haremRoles = enriched
            haremRoleAdapter?.setData(haremRoles)
        }
        // Both the success and the error observer dismiss the loading dialog that
        // pickImageLauncher showed.
        viewModel.photoTogetherUploadResult.observe(this) { url ->
            dismissLoadingDialog()
            userImageUrl = url
        }
        viewModel.photoTogetherUploadError.observe(this) { msg ->
            dismissLoadingDialog()
            ToastUtil.showMessage(msg)
        }
    }

    /**
     * With templateType "DUO" and template 12 this gives
     * "|target=photo_duo|template_type=DUO|template_id=12"; every other type uses target
     * group_photo.
     */
    private fun trackSuffix(): String {
        val target = if (templateType == "DUO") "photo_duo" else "group_photo"
        return "|target=$target|template_type=$templateType|template_id=$selectedTemplateId"
    }

    override fun initData() {
        super.initData()
        setupImmersiveWindow() // ✅ 让内容可以铺到状态栏区域，但通过 padding 规避遮挡
        applyStatusBarTopInset(binding.back, BACK_GAP_DP) // ✅ 返回箭头同样避让刘海/状态栏
        // Two-column vertical grid with 10dp outer padding and 10dp spacing between cells.
        groupPhotoAdapter = GroupPhotoAdapter(this).also {
            binding.recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
            binding.recyclerView.adapter = it
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            binding.recyclerView.addItemDecoration(SpacesItemDecoration(padding, spacing))
        }

        //合影模板类型：个人合影、大合影、双人合影
        templateType = intent.getStringExtra(EXTRA_TEMPLATE_TYPE) ?: "DUO"
        currentAiRoleId = intent.getIntExtra(EXTRA_AI_ROLE_ID, 0)
        // templateType must be read from the intent first, since the template request is keyed by
        // it.
        viewModel.photoTogetherTemplates(templateType)
        binding.descText.visibility = View.GONE
        FontManager.applyFont(binding.descText)
        // Reads the role extras and, when there are any, also asks the server for role details.
        setupHaremRoles()
        //上报埋点
        viewModel.behaviorAdd(
            triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
            behaviorModule = "other",
            behaviorType = "userInto",
            behaviorTarget = "合照页",
            behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
            contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
            contentDetail = "合照页面展示${trackSuffix()}",
            referer = "启动页",
            behaviorDetail = ""
        )
    }

    /** 沉浸式：让内容铺底但由我们自己加 top/bottom 避让 */
    private fun setupImmersiveWindow() {
        // Content draws behind the system bars; the inset listener below then adds padding where
        // it is needed.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.requestApplyInsets()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 底部给导航栏留出内边距；顶部置 0，由返回按钮自行避让
            v.setPadding(sys.left, 0, sys.right, sys.bottom)
            // The insets are returned without consuming them, so views further down still receive
            // them.
            insets
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        groupPhotoAdapter?.setOnItemClickListener(object : GroupPhotoAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: GroupPhotoItem) {
                // Locked template: track the tap, run the unlock flow with the template id as
                // resource, and on success mark only that grid item unlocked. The template is not
                // selected then; the user has to tap it again.
                if (!data.isUnlocked) {
                    //上报埋点
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                        behaviorModule = "other",
                        behaviorType = "userClick",
                        behaviorTarget = "合照页",
                        behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        contentDetail = "点击上锁风格-$position${trackSuffix()}",
                        referer = "启动页",
                        behaviorDetail = ""
                    )
                    val (title, subTitle) = templateUnlockText()
                    unlockFlow.unlock(
                        businessCode = V5UnlockPoint.AI_V5_PHOTO_TEMPLATE_SELECT.getCode(),
                        aiId = null,
                        resourceId = data.templateId.toString(),
                        title = title,
                        content = subTitle,
                        adTrigger = AdTrigger.AI_GROUP_PHOTO_UNLOCK.value,
                        onUnlocked = {
                            viewModel.behaviorAdd(
                                triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                                behaviorModule = "other",
                                behaviorType = "other",
                                behaviorTarget = "合照页",
                                behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                contentDetail = "模版解锁成功-$position|target=template_unlock|template_id=${data.templateId}|template_type=$templateType",
                                referer = "启动页",
                                behaviorDetail = ""
                            )
                            groupPhotoAdapter?.dataBean?.set(position, data.copy(isUnlocked = true))
                            groupPhotoAdapter?.notifyDataSetChanged()
                        }
                    )
                    // Keeps a locked template from becoming the selection.
                    return
                }
                //上报埋点
                viewModel.behaviorAdd(
                    triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                    behaviorModule = "other",
                    behaviorType = "userClick",
                    behaviorTarget = "合照页",
                    behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                    contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                    contentDetail = "点击免费风格-$position${trackSuffix()}",
                    referer = "启动页",
                    behaviorDetail = ""
                )
                // The old preview is cleared first so it does not show while the new image loads.
                selectedTemplateId = data.templateId
                binding.photoImg1.setImageDrawable(null)
                GlideUtil.loadImage(this@GroupPhotoActivity, data.imageUrl, binding.photoImg1)
            }
        })

        // The same listener goes on the photo slot and its parent, so a tap anywhere in the slot
        // opens the picker.
        val openAlbumPicker = View.OnClickListener {
            LogUtil.d(TAG, "click upload photo slot")
            //上报埋点
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                behaviorModule = "other",
                behaviorType = "other",
                behaviorTarget = "合照页",
                behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                contentDetail = "上传照片${trackSuffix()}",
                referer = "启动页",
                behaviorDetail = ""
            )
            openAlbumPicker()
        }
        binding.photoImg2.setOnClickListener(openAlbumPicker)
        (binding.photoImg2.parent as? View)?.setOnClickListener(openAlbumPicker)
        binding.ivHaremAdd.setOnClickListener {
            //上报埋点
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "合照页",
                behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                contentDetail = "大合影修改角色${trackSuffix()}",
                referer = "启动页",
                behaviorDetail = ""
            )
            openHaremRoleSelect()
        }
        binding.button.setOnClickListener {
            //上报埋点
            viewModel.behaviorAdd(
                triggerPoint = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                behaviorModule = "other",
                behaviorType = "userClick",
                behaviorTarget = "合照页",
                behaviorTargetType = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                contentName = BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                contentDetail = "点击合成照片${trackSuffix()}",
                referer = "启动页",
                behaviorDetail = ""
            )
            // Checked here so the unlock flow does not open when a task is already running; submit
            // checks again later.
            if (PhotoTogetherTaskManager.isRunning) {
                ToastUtil.showMessage("上一张合影还在生成中，请稍后再试")
                return@setOnClickListener
            }
            // All checks run before the unlock flow starts; on failure they only show a toast.
            if (!checkBaseRequired()) {
                return@setOnClickListener
            }
            if (templateType == "PALACE_GROUP" && haremRoles.isEmpty()) {
                ToastUtil.showMessage("请先选择合影角色")
                return@setOnClickListener
            }

            val point = unlockPoint()
            // Resource id order: the current role, then the first selected role, then the unlock
            // point code. With currentAiRoleId 0 and roles [7, 9] this gives "7".
            val resourceId = currentAiRoleId.takeIf { it > 0 }?.toString()
                ?: haremRoles.firstOrNull()?.aiId?.toString()
                ?: point.getCode()
            unlockResourceId = resourceId
            // Only PALACE_DUO passes an interstitial trigger for when the dialog closes.
            val secondAdTrigger = if (templateType == "PALACE_DUO") {
                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            } else {
                null
            }
            unlockFlow.unlock(
                businessCode = point.getCode(),
                aiId = currentAiRoleId.takeIf { it > 0 },
                resourceId = resourceId,
                adTrigger = AdTrigger.AI_GROUP_PHOTO_CLICK_BTN.value,
                closeIntersTrigger = secondAdTrigger,
                onUnlocked = {
                    startGenerate(it)
                }
            )
        }
        binding.back.setOnClickListener { finish() }
    }

    /**
     * Checks the template first and then the upload, and shows a toast only for the first
     * requirement that is missing.
     */
    private fun checkBaseRequired(): Boolean {
        if (selectedTemplateId == 0L) {
            ToastUtil.showMessage("请先选择合拍风格")
            return false
        }
        val uploadedUrl = userImageUrl
        if (uploadedUrl.isNullOrEmpty()) {
            ToastUtil.showMessage("请先上传照片")
            return false
        }
        return true
    }

    /**
     * Checks again because the state may have changed while the unlock flow ran, such as a newly
     * picked photo clearing userImageUrl.
     */
    private fun startGenerate(grant: UnlockGrant = UnlockGrant()) {
        if (!checkBaseRequired()) return
        val uploadedUrl = userImageUrl ?: return
        val roleIds = haremRoles.map { it.aiId }
        if (templateType == "PALACE_GROUP" && roleIds.isEmpty()) {
            ToastUtil.showMessage("请先选择合影角色")
            return
        }
        // A random UUID without dashes gives a 32-character hex request id.
        val reqId = UUID.randomUUID().toString().replace("-", "")
        // PALACE_GROUP sends only the role list and no single role; an empty role list is sent as
        // null; a blank operationId becomes null; resourceId falls back from the grant to the
        // remembered id and then to the unlock point code.
        val request = PhotoTogetherGenerateRequest(
            requestId = reqId,
            templateId = selectedTemplateId,
            aiRoleId = if (templateType == "PALACE_GROUP") null else currentAiRoleId.takeIf { it > 0 },
            aiRoleIds = roleIds.takeIf { it.isNotEmpty() },
            userImageUrl = uploadedUrl,
            operationId = grant.operationId.takeIf { it.isNotBlank() },
            resourceId = grant.resourceId.takeIf { it.isNotBlank() }
                ?: unlockResourceId.takeIf { it.isNotBlank() }
                ?: unlockPoint().getCode()
        )
        // submit returns false while another task is running, and no preview opens then.
        val submitted = PhotoTogetherTaskManager.submit(request, templateType)
        if (!submitted) {
            ToastUtil.showMessage("上一张合影还在生成中，请稍后再试")
            return
        }
        // This screen stays on the back stack under the preview.
        val previewIntent = Intent(this, ImagePreviewActivity::class.java).apply {
            putExtra("generating", true)
            putExtra("enable_save", true)
        }
        startActivity(previewIntent)
    }

    /**
     * Gives the unlock dialog title and subtitle for each template type; "DUO" and unknown types
     * share the last pair.
     */
    private fun templateUnlockText(): Pair<String, String> {
        return when (templateType) {
            "PALACE_GROUP" -> "解锁大合影模板" to "大合影风格随你挑，全员同框也般配。"
            "PALACE_DUO" -> "解锁合影模板" to "多款御园合影模板任你挑，挑出最般配的一张。"
            else -> "解锁合照模板" to "多款合照风格任你挑，选一张最心动的。"
        }
    }

    /**
     * Used both as the unlock business code and as the last fallback for the resource id.
     */
    private fun unlockPoint(): V5UnlockPoint {
        return when (templateType) {
            "PALACE_GROUP" -> V5UnlockPoint.AI_V5_HAREM_GARDEN_GROUP_PHOTO_UNLOCK
            "PALACE_DUO" -> V5UnlockPoint.AI_V5_HAREM_PHOTO_TOGETHER_UNLOCK
            else -> V5UnlockPoint.AI_V5_PHOTO_TOGETHER
        }
    }

    /**
     * When the intent has no roles, the section is hidden and neither the adapter nor the role
     * request is set up.
     */
    private fun setupHaremRoles() {
        val ids = intent.getIntegerArrayListExtra(EXTRA_HA_AI_IDS) ?: arrayListOf()
        val names = intent.getStringArrayListExtra(EXTRA_HA_AI_NAMES)
        val avatars = intent.getStringArrayListExtra(EXTRA_HA_AI_AVATARS)
        haremRoles = buildHaremRoles(ids, names, avatars).toMutableList()
        binding.layoutHaremRoles.visibility = if (haremRoles.isEmpty()) View.GONE else View.VISIBLE
        if (haremRoles.isEmpty()) return

        haremRoleAdapter = HaremGroupPhotoRoleAdapter {
            openHaremRoleSelect()
        }
        binding.rvHaremRoles.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvHaremRoles.adapter = haremRoleAdapter
        // Guards against stacking a second overlap decoration if this runs again.
        if (binding.rvHaremRoles.itemDecorationCount == 0) {
            val overlap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ROLE_OVERLAP_DP.toFloat(),
                resources.displayMetrics
            ).toInt()
            binding.rvHaremRoles.addItemDecoration(RoleOverlapDecoration(overlap))
        }
        haremRoleAdapter?.setData(haremRoles)

        // The answer arrives in photoTogetherRolesResult, which swaps in the server's names and
        // images.
        viewModel.photoTogetherRoles()
    }

    /**
     * From the select page, the current roles go back under the same keys that
     * pickHaremRolesLauncher reads, with null names or avatars sent as empty strings. Otherwise
     * the selection screen opens with the current ids preselected.
     */
    private fun openHaremRoleSelect() {
        if (fromSelectPage) {
            val data = Intent().apply {
                putIntegerArrayListExtra(
                    "extra_result_ids",
                    ArrayList(haremRoles.map { it.aiId })
                )
                putStringArrayListExtra(
                    "extra_result_names",
                    ArrayList(haremRoles.map { it.aiName ?: "" })
                )
                putStringArrayListExtra(
                    "extra_result_avatars",
                    ArrayList(haremRoles.map { it.avatar ?: "" })
                )
            }
            setResult(RESULT_OK, data)
            finish()
            return
        }
        val intent = Intent(this, HaremGroupPhotoSelectActivity::class.java).apply {
            putIntegerArrayListExtra(
                "extra_selected_ids",
                ArrayList(haremRoles.map { it.aiId })
            )
        }
        pickHaremRolesLauncher.launch(intent)
    }

    private fun openAlbumPicker() {
        // The flag is stored before the toast, so the privacy tip shows only once per install.
        val alreadyAsked = SpUtil.getBoolean(this, "harem_photo_privacy_tip", false)
        if (!alreadyAsked) {
            SpUtil.putBoolean(this, "harem_photo_privacy_tip", true)
            ToastUtil.showMessage("所选照片仅用于生成合影，不会对外公开")
        }
        // launch can throw if no app handles the GetContent request; the user then gets a toast
        // instead of a crash.
        try {
            LogUtil.d(TAG, "launch image picker")
            pickImageLauncher.launch("image/*")
        } catch (e: Exception) {
            LogUtil.d(TAG, "openAlbumPicker failed: ${e.message}")
            ToastUtil.showMessage("打开相册失败，请稍后再试")
        }
    }

    /**
     * The ids decide the length; names and avatars are matched by index, and a missing entry gives
     * null. For ids [1, 2] and names ["A"] this gives (1, "A") and (2, null).
     */
    private fun buildHaremRoles(
        ids: List<Int>,
        names: List<String>?,
        avatars: List<String>?
    ): List<HaremGroupPhotoRole> {
        return ids.mapIndexed { index, id ->
            HaremGroupPhotoRole(
                aiId = id,
                aiName = names?.getOrNull(index),
                avatar = avatars?.getOrNull(index)
            )
        }
    }

    /**
     * A negative right offset on every item but the last pulls the next item left by overlapPx, so
     * the avatars overlap; at 10dp and density 3 that is 30px.
     */
    private class RoleOverlapDecoration(private val overlapPx: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemCount = parent.adapter?.itemCount ?: 0
            val lastIndex = itemCount - 1
            // A view with no adapter position (-1) gets offset 0 only when the adapter is empty,
            // because lastIndex is then also -1.
            val position = parent.getChildAdapterPosition(view)
            outRect.right = if (position != lastIndex) -overlapPx else 0
        }
    }
}

/*
 * Drives a form that creates a custom role or edits an existing one. The user picks a background
 * image, which is uploaded at once, then a gender, a name, a setting, an opening line and a voice,
 * and submits. A positive role id in the intent selects edit mode: the role's detail is loaded to
 * prefill the form, and a save returns the new name, image and gender to the caller. Creating
 * first asks the view model whether this create is free; if it is not, an unlock runs through
 * V5UnlockManager before submitting. Every submit path shares the isCreating flag, which the
 * success observers or the error observers clear.
 */
package com.pelvivio.islettale.ui.activity.square

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.bumptech.glide.Glide
import com.pelvivio.islettale.R
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.QiniuUploader
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.square.CustomRoleDetailData
import com.pelvivio.islettale.data.model.remote.square.TtsSpeakerData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.ActivityCreateRoleBinding
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.dialog.square.SelectVoiceDialog
import com.pelvivio.islettale.viewmodel.square.CreateViewModel

import kotlin.math.max

class CreateRoleActivity : BaseActivity<ActivityCreateRoleBinding, CreateViewModel>() {

    /**
     * 0 means boy and 1 means girl, as set by the gender buttons and by prefillFromDetail; create
     * and update send it unchanged.
     */
    private var gender: Int = 0

    // 引导页进入时使用
    private val fromGuide: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_FROM_GUIDE, false)
    }
    /**
     * Only read when fromGuide is true; markGuideSkipped stores the raw value locally but sends 1
     * for 1 and 2 for any other value.
     */
    private val guideGender: Int by lazy {
        intent.getIntExtra(EXTRA_GUIDE_GENDER, 0)
    }

    // 当前选中的音色；编辑模式下详情只返回 voice_type，由 selectedVoiceType 兜底
    private var selectedSpeaker: TtsSpeakerData? = null
    /**
     * Written both by a dialog pick (the speaker's code) and by prefill; currentVoiceType prefers
     * selectedSpeaker's code over this.
     */
    private var selectedVoiceType: String = ""

    /**
     * Non-null while a voice dialog is showing, which blocks opening a second one; the dialog's
     * dismiss listener clears it.
     */
    private var voiceDialog: SelectVoiceDialog? = null

    // 背景图上传后的地址；未选择图片时为空
    private var currentImageUrl: String = ""

    // 防止重复提交：创建/编辑请求进行中为 true
    private var isCreating = false

    /**
     * Set by the insets listener when the keyboard takes space and consumed on the scroll view's
     * next layout, so the scroll runs after the new padding has shrunk the visible area.
     */
    private var pendingScrollInput: Boolean = false

    // 本次拉取到的音色列表
    private var speakerList: List<TtsSpeakerData> = emptyList()

    // 编辑模式下角色 ID；>0 视为编辑，=0 视为创建
    private var editRoleId: Int = 0
    // 编辑模式下由调用方传入的资格参数，保存时一并提交
    private var editOperationId: String = ""
    private var editResourceId: String = ""

    /**
     * editRoleId is parsed in initData, so this returns false until then.
     */
    private fun isEditMode(): Boolean = editRoleId > 0

    override fun getViewModelClass(): Class<CreateViewModel> = CreateViewModel::class.java

    override fun getViewBinding(): ActivityCreateRoleBinding =
        ActivityCreateRoleBinding.inflate(layoutInflater)

    override fun initObserver() {
        super.initObserver()

        // 上传回调到达即关闭 loading，根据结果更新 currentImageUrl 或提示错误
        viewModel.bgImageUrl.observe(this) { newImageUrl ->
            loadingDialog.dismiss()
            // A null URL clears the stored address, so the submit button then asks for an image
            // again.
            currentImageUrl = newImageUrl ?: ""
        }

        viewModel.uploadImageError.observe(this) { msg ->
            loadingDialog.dismiss()
            ToastUtil.showMessage(msg ?: "图片上传失败，请稍后重试")
            // The preview goes back to the image that a submit would send.
            if (currentImageUrl.isNotBlank()) {
                Glide.with(this).load(currentImageUrl).into(binding.img)
            } else {
                binding.imgCard.visibility = View.GONE
                binding.addImg.visibility = View.VISIBLE
            }
        }

        // When free, the create is sent with empty operation and resource ids while isCreating
        // stays true and the loading stays up.
        viewModel.customRoleFirstCreateResult.observe(this) { isFree ->
            if (isFree) {
                submitCreate("", "")
            } else {
                dismissCreateLoading()
                // The loading must be dismissed first: that resets isCreating, and the unlock
                // callback returns early if isCreating is still true.
                startCreateUnlock()
            }
        }

        viewModel.customRoleCreateV5Result.observe(this) { data ->
            dismissCreateLoading()
            ToastUtil.showMessage("创建成功")

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
                "other",
                "other",
                "创建角色页面",
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                "创建角色成功",
                "首页",
                ""
            )

            // In the guide flow the activity does not just finish; it records guide completion and
            // restarts the task at the main screen with the new role's chat.
            if (fromGuide) {
                markGuideSkipped()
                jumpToChatFromGuide(data.id)
            } else {
                finish()
            }
        }

        viewModel.customRoleDetailResult.observe(this) { detail ->
            dismissLoadingDialog()
            // The form is filled only after the detail arrives; until then the fields keep their
            // empty defaults.
            prefillFromDetail(detail!!)
        }

        viewModel.customRoleUpdateV5Result.observe(this) { data ->
            dismissCreateLoading()
            ToastUtil.showMessage("保存成功")

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
                "other",
                "other",
                "创建角色页面",
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                "编辑角色成功",
                "首页",
                ""
            )

            // 回传更新后的名称/封面/性别
            val result = Intent().apply {
                putExtra(EXTRA_UPDATED_ROLE_NAME, data?.roleName)
                putExtra(EXTRA_UPDATED_BG_IMG, data?.bgImgUrl)
                // The gender comes from the server as text; for example "1" gives 1, and a null or
                // non-numeric value falls back to the gender chosen on this screen.
                putExtra(EXTRA_UPDATED_GENDER, data?.gender?.toIntOrNull() ?: gender)
            }
            setResult(RESULT_OK, result)
            finish()
        }

        viewModel.ttsSpeakerListResult.observe(this) { list ->
            val filteredList = (list ?: emptyList()).filter { it.code.isNotBlank() }
            speakerList = filteredList
            if (filteredList.isEmpty()) {
                ToastUtil.showMessage("暂无可选音色，请稍后重试")
            } else {
                showVoiceSelectDialog()
            }
        }
        // The pair holds the speaker code and its demo data; they are forwarded only while a
        // dialog is open, otherwise they are ignored.
        viewModel.ttsSpeakerDemoResult.observe(this) { (code, data) ->
            voiceDialog?.onDemoReady(code, data)
        }
        viewModel.ttsSpeakerDemoError.observe(this) {
            voiceDialog?.onDemoFailed()
        }

        // 通用安全网：请求失败时重置提交状态并关闭 loading
        viewModel.errorState.observe(this) { onRequestFailed() }
        // Unlike dismissCreateLoading, both error streams reset isCreating unconditionally and
        // close any loading dialog, including the one shown for the detail load.
        viewModel.apiException.observe(this) { onRequestFailed() }
    }

    // 引导流程：本地记录性别与引导完成状态，并同步给服务端
    private fun markGuideSkipped() {
        // For example, a guideGender of 1 sends 1 and a guideGender of 0 sends 2, while "GENDER"
        // keeps the raw 0.
        val genderValue = if (guideGender == 1) 1 else 2
        SpUtil.putInt(this, "GENDER", guideGender)
        SpUtil.putInt(this, "GUIDANCE", 1)
        viewModel.guideSubmitV5Skip(genderValue)
    }

    // 引导流程：清空任务栈回到主页并打开新角色的聊天
    private fun jumpToChatFromGuide(id: Long) {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task leaves MainActivity as the only screen, so back does not return to the
        // guide or this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The main screen receives the new role's id as a string under this key.
        intent.putExtra("extra_open_chat_ai_id", id.toString())
        startActivity(intent)
        finish()
    }

    private fun dismissCreateLoading() {
        // Does nothing when no submit is in flight, so a success arriving with isCreating false
        // leaves any other loading dialog open.
        if (!isCreating) return
        isCreating = false
        dismissLoadingDialog()
    }

    private fun onRequestFailed() {
        isCreating = false
        dismissLoadingDialog()
    }

    override fun initData() {
        super.initData()
        // The role id arrives as a string: "42" gives edit mode, while a missing or non-numeric
        // value gives 0, which means create mode.
        editRoleId = intent.getStringExtra(EXTRA_ROLE_ID)?.toIntOrNull() ?: 0
        // These two ids are used only by submitUpdate, which refuses to save if either one is
        // blank.
        editOperationId = intent.getStringExtra(EXTRA_OPERATION_ID).orEmpty()
        editResourceId = intent.getStringExtra(EXTRA_RESOURCE_ID).orEmpty()

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
            "other",
            "userInto",
            "创建角色页面",
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
            if (isEditMode()) "编辑角色页面展示" else "创建角色页面展示",
            "首页",
            ""
        )

        FontManager.applyFont(binding.title, 2)

        if (isEditMode()) {
            // 编辑模式：标题/按钮文案切换 + 拉详情回填
            binding.title.text = "编辑角色"
            binding.button.text = "保存"
            // The detail observer or either error observer closes this loading.
            loadingDialog.show()
            viewModel.customRoleDetail(editRoleId.toString())
        }

        // Keyboard handling is set up in both create and edit mode.
        setupKeyboardInsets()
    }

    private fun prefillFromDetail(detail: CustomRoleDetailData) {
        // Blank or missing fields from the detail leave the inputs untouched.
        detail.roleName?.takeIf { it.isNotBlank() }?.let { binding.name.setText(it) }
        detail.roleSetting?.takeIf { it.isNotBlank() }?.let { binding.character.setText(it) }
        detail.openingLine?.takeIf { it.isNotBlank() }?.let { binding.welcome.setText(it) }

        // Only "1" selects girl; any other value, including null or "2", selects boy and stores 0.
        val gender = detail.gender?.toIntOrNull() ?: 0
        this.gender = if (gender == 1) {
            selectGender(binding.girl, binding.boy)
            1
        } else {
            selectGender(binding.boy, binding.girl)
            0
        }

        currentImageUrl = detail.bgImgUrl ?: ""
        // With no stored image the add-image placeholder stays, and the submit button requires a
        // new upload.
        if (currentImageUrl.isNotBlank()) {
            binding.imgCard.visibility = View.VISIBLE
            binding.addImg.visibility = View.GONE
            Glide.with(this).load(currentImageUrl).into(binding.img)
        }

        // 详情只返回 voice_type，拿不到音色名称，只展示占位文案；
        // selectedSpeaker 保持 null，提交时 currentVoiceType() 回退到 selectedVoiceType
        selectedVoiceType = detail.voiceType ?: ""
        binding.voiceName.text = if (selectedVoiceType.isNotBlank()) "已设置" else ""
    }
    private fun setupKeyboardInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            // The keyboard height is measured above the navigation bar; for example, an IME bottom
            // of 900 with a 48 px bar adds 852, and a hidden keyboard gives 0 after the max.
            val keyboardInset = max(0, imeInsets.bottom - systemBars.bottom)

            // System bars pad every side, and the keyboard adds to the bottom only; the insets are
            // returned unconsumed.
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom + keyboardInset
            )
            // The flag is only ever set here and never cleared on keyboard hide, so a later layout
            // with the flag still set is what triggers the scroll.
            if (keyboardInset > 0) {
                pendingScrollInput = true
            }
            windowInsets
        }

        binding.scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (pendingScrollInput) {
                pendingScrollInput = false
                scrollFocusedInputIntoView()
            }
        }
    }

    private fun scrollFocusedInputIntoView() {
        // Only a focused EditText is scrolled; any other focus, or none, leaves the scroll
        // position as it is.
        val input = currentFocus as? EditText ?: return
        val scrollView = binding.scrollView
        if (!input.hasFocus() || scrollView.height <= 0) return

        val inputRect = Rect()
        input.getDrawingRect(inputRect)
        // Converts the input's own bounds into the scroll view's content coordinates, which is
        // what smoothScrollTo expects.
        scrollView.offsetDescendantRectToMyCoords(input, inputRect)
        // This adds a 12 dp gap below the input; at density 3 that is 36 px, so an input bottom of
        // 1500 gives 1536, and a 1000 px scroll view then scrolls to 536.
        val targetBottom = inputRect.bottom + (12f * resources.displayMetrics.density).toInt()
        // Inputs already near the top clamp to 0 instead of a negative scroll.
        scrollView.smoothScrollTo(0, (targetBottom - scrollView.height).coerceAtLeast(0))
    }

    override fun initClick() {
        super.initClick()

        binding.back.setOnClickListener { finish() }

        binding.addImg.setOnClickListener { pickImage() }

        // 选中后展示的背景图也做成可点击区域，重新选择
        binding.imgCard.setOnClickListener { pickImage() }

        binding.boy.setOnClickListener {
            selectGender(binding.boy, binding.girl)
            gender = 0
        }

        binding.girl.setOnClickListener {
            selectGender(binding.girl, binding.boy)
            gender = 1
        }

        binding.voiceLayout.setOnClickListener { showVoiceDialog() }

        binding.button.setOnClickListener {
            // Taps are ignored while a create or update is in flight.
            if (isCreating) return@setOnClickListener
            // The checks run in order (image, name, setting, opening line, voice), and only the
            // first failing one shows a toast.
            if (currentImageUrl.isBlank()) {
                ToastUtil.showMessage("请先上传形象图")
                return@setOnClickListener
            }
            // Whitespace-only text counts as missing, but the submit sends the raw text untrimmed.
            val name = binding.name.text?.takeIf { it.isNotBlank() }
            val character = binding.character.text?.takeIf { it.isNotBlank() }
            val welcome = binding.welcome.text?.takeIf { it.isNotBlank() }

            if (name == null) {
                ToastUtil.showMessage("请输入角色名称")
                return@setOnClickListener
            }
            if (character == null) {
                ToastUtil.showMessage("请输入角色设定")
                return@setOnClickListener
            }
            if (welcome == null) {
                ToastUtil.showMessage("请输入开场白")
                return@setOnClickListener
            }
            // 必须已有音色：新选的音色或编辑时沿用的 voice_type
            if (selectedSpeaker == null && selectedVoiceType.isBlank()) {
                ToastUtil.showMessage("请选择角色声音")
                return@setOnClickListener
            }

            if (isEditMode()) {
                submitUpdate()
            } else {
                startCreate()
            }
        }
    }

    private fun startCreate() {
        isCreating = true
        showLoadingDialog()

        // The answer arrives in customRoleFirstCreateResult, which either submits directly or
        // starts the unlock.
        viewModel.customRoleIsFirstCreateV5()
    }

    private fun startCreateUnlock() {
        // The same code is passed to the unlock as its resource id and later submitted as
        // resourceId.
        val code = V5UnlockPoint.AI_V5_CUSTOM_ROLE_CREATE.getCode()
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_CUSTOM_ROLE_CREATE,
            resourceId = code,
            adTrigger = AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value
        ) { _ ->
            if (isCreating) return@unlock
            // The guard above drops a repeated callback while a submit is already running.
            isCreating = true
            showLoadingDialog()
            // The operation id is read from the manager when the unlock callback runs.
            submitCreate(V5UnlockManager.lastOperationId, code)
        }
    }

    private fun submitCreate(operationId: String, resourceId: String) {
        viewModel.customRoleCreateV5(
            bgImgUrl = currentImageUrl,
            roleName = binding.name.text.toString(),
            gender = gender,
            roleSetting = binding.character.text.toString(),
            openingLine = binding.welcome.text.toString(),
            operationId = operationId,
            resourceId = resourceId,
            voiceType = currentVoiceType()
        )
    }

    /**
     * For example, a picked speaker with code "x" yields "x"; a null speaker or a blank code falls
     * back to the prefilled selectedVoiceType.
     */
    private fun currentVoiceType(): String =
        selectedSpeaker?.code?.takeIf { it.isNotBlank() } ?: selectedVoiceType

    private fun submitUpdate() {
        if (isCreating) return
        // This check runs before isCreating is set, so a refusal leaves the button usable.
        if (editOperationId.isBlank() || editResourceId.isBlank()) {
            ToastUtil.showMessage("编辑资格已失效，请返回重试")
            return
        }
        isCreating = true
        showLoadingDialog()
        viewModel.customRoleUpdateV5(
            bgImgUrl = currentImageUrl,
            roleName = binding.name.text.toString(),
            gender = gender,
            roleSetting = binding.character.text.toString(),
            openingLine = binding.welcome.text.toString(),
            voiceType = currentVoiceType(),
            operationId = editOperationId,
            resourceId = editResourceId,
            roleId = editRoleId
        )
    }

    // 用户点「选择音色」→ 解锁后拉取音色列表，回调里再开弹窗
    private fun showVoiceDialog() {
        if (voiceDialog != null) return // 弹窗已打开时不重复处理
        val code = V5UnlockPoint.AI_V5_VOICE_SELECTION.getCode()
        V5UnlockManager.unlock(
            activity = this,
            point = V5UnlockPoint.AI_V5_VOICE_SELECTION,
            resourceId = code,
            adTrigger = AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value
        ) { _ ->
            viewModel.ttsSpeakerList(
                operationId = V5UnlockManager.lastOperationId,
                resourceId = code
            )
        }
    }

    // 音色列表到达后开弹窗，复用 selectedSpeaker 让再次打开时回显上次选中
    private fun showVoiceSelectDialog() {
        // A second guard is needed because a list result can arrive while a dialog is already
        // showing.
        if (voiceDialog != null) return
        if (speakerList.isEmpty()) return
        val dialog = SelectVoiceDialog(
            context = this,
            speakers = speakerList,
            selectedName = selectedSpeaker?.speakerName
        )
        // Both fields are updated, so the submit uses the new code even in edit mode.
        dialog.onVoiceSelected = { speaker ->
            selectedSpeaker = speaker
            selectedVoiceType = speaker.code
            binding.voiceName.text = speaker.speakerName ?: ""
        }
        dialog.onDemoClick = { speaker ->
            viewModel.ttsSpeakerPlayDemo(speaker.code)
        }
        dialog.setOnDismissListener {
            // The identity check keeps a late dismiss of an older dialog from clearing the
            // reference to a newer one.
            if (voiceDialog === dialog) voiceDialog = null
        }
        voiceDialog = dialog
        dialog.show()
    }

    private fun pickImage() {
        try {
            // If launching the picker throws, for example because no app can handle the request,
            // the user gets a toast instead.
            pickImageLauncher.launch("image/*")
        } catch (e: Exception) {
            ToastUtil.showMessage("打开相册失败，请稍后再试")
        }
    }

    override fun onDestroy() {

        // The dialog is closed before super.onDestroy so it does not outlive the activity's
        // window.
        voiceDialog?.dismiss()
        voiceDialog = null
        super.onDestroy()
    }

    private fun selectGender(selected: View, unselected: View) {
        // Styles the selected view as active and the other as inactive; the text colour changes
        // only if the view is a TextView.
        selected.setBackgroundResource(R.drawable.radius_100_796_line)
        (selected as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.color_796))

        unselected.setBackgroundResource(R.drawable.radius_100_343_line)
        (unselected as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.color_eb))
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) return@registerForActivityResult
            // Files over the size limit are rejected before any copy or upload work is done.
            if (!QiniuUploader.isImageSizeValid(this, uri)) {
                ToastUtil.showMessage("单张图片不能超过5MB")
                return@registerForActivityResult
            }
            val file = QiniuUploader.prepareUploadFile(this, uri)
                ?: run {
                    ToastUtil.showMessage("图片处理失败")
                    return@registerForActivityResult
                }

            // 上传前先显示本地图片预览
            binding.imgCard.visibility = android.view.View.VISIBLE
            binding.addImg.visibility = android.view.View.GONE
            // The preview shows the local image at once, while currentImageUrl stays unchanged
            // until the upload result arrives, which lets an upload error restore the previous
            // preview.
            Glide.with(this).load(uri).into(binding.img)

            loadingDialog.show()
            viewModel.uploadImage(file)
        }

    companion object {
        // 是否从引导页进入
        const val EXTRA_FROM_GUIDE = "extra_from_guide"
        // 引导页选择的性别；仅 EXTRA_FROM_GUIDE=true 时使用
        const val EXTRA_GUIDE_GENDER = "extra_guide_gender"
        // 编辑模式入参：目标角色 ID；> 0 切到编辑模式
        const val EXTRA_ROLE_ID = "extra_role_id"
        /**
         * These ids are eligibility values supplied by the caller in edit mode and sent unchanged
         * with the update.
         */
        const val EXTRA_OPERATION_ID = "extra_operation_id"
        const val EXTRA_RESOURCE_ID = "extra_resource_id"
        // 编辑成功后回传的更新数据（昵称/封面/性别）
        const val EXTRA_UPDATED_ROLE_NAME = "extra_updated_role_name"
        const val EXTRA_UPDATED_BG_IMG = "extra_updated_bg_img"
        const val EXTRA_UPDATED_GENDER = "extra_updated_gender"

        private const val TASK_TYPE_CUSTOM_ROLE = "CUSTOM_ROLE"

        // 编辑时若角色已绑定音色，在 voiceName 上展示的占位文案
        private const val VOICE_PREFILLED_TEXT = "已设置"
    }
}

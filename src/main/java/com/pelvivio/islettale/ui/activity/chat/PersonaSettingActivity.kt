/*
 * Lets the user write or edit a persona description and preference for one AI role, read from
 * intent extras, and submits them through the view model. A saving flag blocks the button while a
 * request is pending. The save result, error state and API exception observers each clear that
 * flag and the loading dialog. Only a successful save returns RESULT_OK and closes the screen.
 */
package com.pelvivio.islettale.ui.activity.chat

import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.databinding.ActivityPersonaSettingBinding
import com.pelvivio.islettale.viewmodel.chat.PersonaSettingViewModel

class PersonaSettingActivity : BaseActivity<ActivityPersonaSettingBinding, PersonaSettingViewModel>() {

    private var roleId = 0L
    private var operationId = ""
    private var resourceId = ""
    /**
     * True from the moment a request is sent until one of the three observers fires; save()
     * returns early while it is set, so repeated taps send only one request.
     */
    private var saving = false

    override fun getViewBinding(): ActivityPersonaSettingBinding {
        return ActivityPersonaSettingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PersonaSettingViewModel> {
        return PersonaSettingViewModel::class.java
    }

    override fun initObserver() {
        viewModel.personaMaskSaveResult.observe(this) {
            saving = false
            dismissLoadingDialog()
            ToastUtil.showMessage("保存成功")
            setResult(RESULT_OK)
            finish()
        }
        viewModel.errorState.observe(this) {
            saving = false
            dismissLoadingDialog()
            ToastUtil.showMessage(it)
        }
        viewModel.apiException.observe(this) { exception ->
            saving = false
            dismissLoadingDialog()
            // A null exception or a blank message falls back to a generic failure text.
            val msg = exception?.msg.orEmpty()
            val message = if (msg.isBlank()) "保存失败" else msg
            ToastUtil.showMessage(message)
        }
    }

    override fun initData() {
        super.initData()
        FontManager.applyFont(binding.title, 2)

        // The role id arrives as a string; a missing or non-numeric value becomes 0, which save()
        // rejects before any request is made.
        roleId = intent.getStringExtra(EXTRA_AI_ROLE_ID)?.toLongOrNull() ?: 0L
        operationId = intent.getStringExtra(EXTRA_OPERATION_ID).orEmpty()
        resourceId = intent.getStringExtra(EXTRA_RESOURCE_ID).orEmpty()
        val description = intent.getStringExtra(EXTRA_DESCRIPTION).orEmpty()
        val preference = intent.getStringExtra(EXTRA_PREFERENCE).orEmpty()

        // With both fields empty the screen is titled as creating a new persona, otherwise as
        // editing one.
        binding.title.text = if (description.isBlank() && preference.isBlank()) "新建人设" else "编辑人设"
        binding.etDescription.setText(description)
        binding.etPreference.setText(preference)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.btnSave.setOnClickListener { save() }
    }

    private fun save() {
        if (saving) return
        val description = binding.etDescription.text.toString().trim()
        val preference = binding.etPreference.text.toString().trim()
        // Only the description is required; a blank preference is sent as an empty string after
        // trimming.
        if (description.isEmpty()) {
            ToastUtil.showMessage("请填写人设描述")
            return
        }
        if (roleId <= 0) {
            ToastUtil.showMessage("角色信息缺失，请返回重试")
            return
        }
        // The flag and loading dialog are set before the call so that whichever observer answers
        // can clear them.
        saving = true
        showLoadingDialog()
        viewModel.personaMaskSave(
            aiRoleId = roleId,
            description = description,
            preference = preference,
            operationId = operationId,
            resourceId = resourceId
        )
    }

    companion object {
        /**
         * Intent extra keys that callers must use; the role id extra must be a string holding a
         * positive number.
         */
        const val EXTRA_AI_ROLE_ID = "aiAdConfigId"
        const val EXTRA_DESCRIPTION = "personaDescription"
        const val EXTRA_PREFERENCE = "personaPreference"
        const val EXTRA_OPERATION_ID = "v5OperationId"
        const val EXTRA_RESOURCE_ID = "v5ResourceId"
    }
}

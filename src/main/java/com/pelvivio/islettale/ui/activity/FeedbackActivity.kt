/*
 * Collects three required text fields, submits them through the view model and reports the outcome
 * as a tracking event. submitFeedback checks the input, stores a combined content string in
 * pendingFeedbackContent, shows the loading dialog and starts the request. The observers close the
 * dialog on Success or Error and call reportFeedbackSubmit, which sends the event only while that
 * string is non-blank and then clears it, so each submission is reported at most once even if both
 * a result and an error arrive.
 */
package com.pelvivio.islettale.ui.activity

import android.text.TextUtils
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.LoadingState
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.ActivityFeedbackBinding
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.viewmodel.FeedbackViewModel

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding, FeedbackViewModel>() {

    /** 提交时的反馈内容（用于埋点），回调后清空 */
    private var pendingFeedbackContent: String = ""

    override fun getViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.loadingState.observe(this) { loadingState ->
            when (loadingState) {
                LoadingState.Success,
                LoadingState.Error -> {
                    dismissLoadingDialog()
                }
                else -> {}
            }
        }
        // On success a toast is shown and the screen closes; a false result is tracked but leaves
        // the form open for another attempt.
        viewModel.submitUserFeedbackResult.observe(this) { success ->
            reportFeedbackSubmit(success)
            if (success) {
                ToastUtil.showMessage("反馈成功")
                finish()
            }
        }
        viewModel.errorState.observe(this) {
            // 提交失败时也上报一次
            if (pendingFeedbackContent.isNotBlank()) reportFeedbackSubmit(false)
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }
        binding.sure.setOnClickListener {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        val people = binding.people.text.toString().trim()
        val scene = binding.scene.text.toString().trim()
        val halloffame = binding.halloffame.text.toString().trim()

        // Fields are checked in order and only the first empty one is reported; input that is all
        // whitespace counts as empty because it was trimmed.
        if (TextUtils.isEmpty(people)) {
            ToastUtil.showMessage("请输入您想要的角色")
            return
        }
        if (TextUtils.isEmpty(scene)) {
            ToastUtil.showMessage("请输入您想要的场景")
            return
        }
        if (TextUtils.isEmpty(halloffame)) {
            ToastUtil.showMessage("请输入您想要的名人")
            return
        }
        // Semicolons would clash with the ';' that separates the keys in the tracking extra, so a
        // scene of "a;b" becomes "a，b"; pipes become spaces.
        pendingFeedbackContent = "角色:${people},场景:${scene},名人:${halloffame}".replace(";", "，").replace("|", " ")
        showLoadingDialog()
        viewModel.submitUserFeedback(people, scene, halloffame)
    }

    private fun reportFeedbackSubmit(success: Boolean) {
        if (pendingFeedbackContent.isBlank()) return
        PageEventTrack.track(
            TrackPage.FEEDBACK,
            BehaviorTrigger.PAGE_EVENT_FEEDBACK_SUBMIT,
            "userClick",
            extra = "content=$pendingFeedbackContent;result=${if (success) "success" else "fail"}"
        )
        // Clearing the string stops a later result or error callback from reporting the same
        // submission again.
        pendingFeedbackContent = ""
    }
}

/*
 * Second onboarding screen: reads the gender and tag ids sent by GuidanceActivity1 and submits the
 * onboarding preferences through `guideSubmitV5`. Skip submits empty text with status 2; next
 * submits the two text fields with status 3. Both buttons store the GENDER and GUIDANCE flags,
 * open MainActivity and finish. A submit result also opens MainActivity and finishes.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.data.model.remote.role.GuidePreferenceV5Data
import com.pelvivio.islettale.databinding.ActivityGuidance2Binding
import com.pelvivio.islettale.viewmodel.GuidanceViewModel

class GuidanceActivity2 : BaseActivity<ActivityGuidance2Binding, GuidanceViewModel>() {

    override fun getViewBinding(): ActivityGuidance2Binding {
        return ActivityGuidance2Binding.inflate(layoutInflater)

    }

    override fun getViewModelClass(): Class<GuidanceViewModel> {
        return GuidanceViewModel::class.java
    }

    // 从第一页传过来
    private var gender: Int = 0
    private var tagIds: List<Long> = emptyList()

    /**
     * Same mapping as the first screen: 1 stays 1, and anything else becomes 2.
     */
    private fun getSubmitGender(): Int {
        return if (gender == 1) 1 else 2
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.guideSubmitV5Result.observe(this) { result: GuidePreferenceV5Data ->
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun initData() {
        super.initData()
        gender = intent.getIntExtra("gender", 0)
        // A missing extra gives an empty list, and any entry that is not a Long is dropped.
        tagIds = (intent.getSerializableExtra("tagIds") as? ArrayList<*>)
            ?.mapNotNull { it as? Long }
            ?: emptyList()
    }

    override fun initClick() {
        super.initClick()
        binding.jumpBtn.setOnClickListener {
            // Stores the raw gender while the API gets the mapped value, e.g. raw 0 is stored as 0
            // but submitted as 2.
            SpUtil.putInt(this, "GENDER", gender)
            SpUtil.putInt(this, "GUIDANCE", 1)
            viewModel.guideSubmitV5(
                gender = getSubmitGender(),
                hobbyTagIds = tagIds,
                personality = "",
                appearancePref = "",
                status = 2
            )
            // 直接进入主页
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        binding.nextBtn.setOnClickListener {
            SpUtil.putInt(this, "GENDER", gender)
            SpUtil.putInt(this, "GUIDANCE", 1)
            viewModel.guideSubmitV5(
                gender = getSubmitGender(),
                hobbyTagIds = tagIds,
                personality = binding.characterText.text.toString(),
                appearancePref = binding.hobbyText.text.toString(),
                status = 3
            )
            // 提交后直接进入主页
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}

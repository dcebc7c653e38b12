/*
 * Shows a settings screen: it styles the title through FontManager and wires a back button, a
 * feedback row that opens online customer support, and two rows that open WebActivity with a title
 * and a fixed page address.
 */
package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.CustomerUtils
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.databinding.ActivitySettingBinding
import com.pelvivio.islettale.viewmodel.mine.SettingViewModel

class SettingActivity : BaseActivity<ActivitySettingBinding, SettingViewModel>() {

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initData() {
        super.initData()
        FontManager.applyFont(binding.title,2)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.feedbackLayout.setOnClickListener { CustomerUtils.onLineCustomer(this) }
        // Each web row passes a title and url pair; the url properties are declared below but are
        // initialised when the activity is constructed, so they already hold their values when any
        // click arrives.
        binding.privacyLayout.setOnClickListener { startActivity<WebActivity>("title" to "APP个人信息收集清单", "url" to userInfo) }
        binding.thirdPartyLayout.setOnClickListener { startActivity<WebActivity>("title" to "第三方共享清单", "url" to thirdParty) }
    }

    private val userInfo = "https://userinfo.example/"

    private val thirdParty = "https://thirdparty.example/"
}

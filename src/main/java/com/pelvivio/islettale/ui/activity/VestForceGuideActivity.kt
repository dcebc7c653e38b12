/*
 * Shows a forced guide screen that blocks the back key and sends the user to the membership page.
 * Each later return to the screen re-checks VestGateManager and opens the main screen once the
 * gate is released.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.ActivityVestForceGuideBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.VestGateManager
import kotlinx.coroutines.launch

/**
 * 买马甲强引导页。
 *
 * 点"开通会员"进入会员页；回到本页时判 gate，放行即进首页；
 * 返回键被拦截。
 */
class VestForceGuideActivity : BaseActivity<ActivityVestForceGuideBinding, BaseViewModel>() {

    /**
     * Set by goMain, so later resumes or late fetch results cannot start MainActivity twice.
     */
    private var jumped = false

    private val TAG = "VestForceGuideActivity"

    /**
     * The first onResume follows the initial launch, so the gate is checked only on later resumes,
     * such as after returning from VipNewActivity.
     */
    private var firstResume = true

    override fun getViewBinding() = ActivityVestForceGuideBinding.inflate(layoutInflater)
    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        super.initData()
        // 强引导形态：拦截返回
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // An enabled callback consumes every back press, so back never finishes this activity.
            override fun handleOnBackPressed() {
                LogUtil.d(TAG, "back ignored: force pay not finished")
            }
        })
    }

    override fun initClick() {
        super.initClick()
        binding.enterButton.setOnClickListener {
            val intent = Intent(this, VipNewActivity::class.java)
            intent.putExtra("vest_from_force_guide", true)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (jumped) return
        // 跳过首次 resume
        if (firstResume) {
            firstResume = false
            return
        }
        // 先同步判 gate，已放行不发请求
        if (VestGateManager.needForceGuide == false) {
            goMain()
            return
        }
        lifecycleScope.launch {
            // Only a false result opens the main screen. Any other result keeps the user here.
            val stillForce = VestGateManager.fetch()
            if (stillForce == false) goMain()
        }
    }

    private fun goMain() {
        if (jumped) return
        jumped = true
        LogUtil.d(TAG, "gate released, go main")

        BehaviorTracker.track(
            BehaviorTrigger.AI_FORCE_ENTER_HOME,
            "userInto",
            "首页",
            "",
            "付费引导图"
        )

        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the guide, so back from the main screen cannot return to it.
        finish()
    }
}

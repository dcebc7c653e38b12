/*
 * Shows avatar frames in a two-column grid and lets the user equip, unequip or buy the selected
 * frame, or open the membership screen for it. The list is fetched again on every resume and after
 * each equip or purchase result, and each new list redraws the bottom bar from the adapter's
 * selected item. The button action and the bottom-bar labels branch on the same fields in the same
 * order: using, usable, then type and price.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.databinding.ActivityBackpackBinding
import com.pelvivio.islettale.ui.adapter.backpack.AvatarFrameAdapter
import com.pelvivio.islettale.viewmodel.backpack.BackpackViewModel
import java.util.UUID

class BackpackActivity : BaseActivity<ActivityBackpackBinding, BackpackViewModel>() {

    private var avatarFrameAdapter: AvatarFrameAdapter? = null

    override fun getViewBinding() = ActivityBackpackBinding.inflate(layoutInflater)

    override fun getViewModelClass() = BackpackViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.avatarFrameListResult.observe(this) { list ->
            avatarFrameAdapter?.setData(list)
            avatarFrameAdapter?.getSelectedItem()?.let { updateBottomBar(it) }
        }

        viewModel.equipResult.observe(this) { result ->
            ToastUtil.showMessage(if (result.equipped) "装扮成功" else "已取消装扮")
            viewModel.getAvatarFrameList()
        }

        viewModel.purchaseResult.observe(this) { result ->
            ToastUtil.showMessage(if (result.replayed) "该装扮已购买" else "购买成功")
            viewModel.getAvatarFrameList()
        }
    }

    override fun initData() {
        super.initData()
        avatarFrameAdapter = AvatarFrameAdapter()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = avatarFrameAdapter
    }

    override fun initClick() {
        super.initClick()
        binding.ivBack.setOnClickListener { finish() }

        // The adapter is created in initData; if initClick ran before it, this safe call would
        // skip setting the listener.
        avatarFrameAdapter?.onItemClick = { item, _ -> updateBottomBar(item) }

        binding.btnEquip.setOnClickListener {
            val item = avatarFrameAdapter?.getSelectedItem()
            // Order matters: using is checked before usable, and both before type, so an owned
            // frame of any type is toggled instead of being bought or sent to the membership
            // screen.
            when {
                item == null -> ToastUtil.showMessage("请选择头像框")
                item.using -> viewModel.unequipAvatarFrame()
                item.usable -> viewModel.equipAvatarFrame(item.id)
                item.type == 1 || item.type == 4 -> {
                    // 会员类装扮：跳转开通会员
                    startActivity(Intent(this, VipNewActivity::class.java))
                }
                // A new random UUID string is generated on every tap and passed with the purchase
                // request.
                item.type == 0 && item.price > 0 -> viewModel.purchaseAvatarFrame(item.id, UUID.randomUUID().toString())
                else -> ToastUtil.showMessage("该装扮暂不可获取")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getAvatarFrameList()
    }

    private fun updateBottomBar(item: com.pelvivio.islettale.data.model.remote.backpack.AvatarFrameData) {
        binding.tvDetailName.text = item.name

        // The coin price and coin icon appear only for unowned type-0 frames with a positive
        // price; for example usable=false, type=0, price=50 shows "50心动币", the icon and "购买".
        val isCoinPurchase = !item.usable && item.type == 0 && item.price > 0
        binding.tvDetailPrice.text = when {
            item.usable -> "已拥有"
            item.type == 1 -> "会员免费"
            item.type == 4 -> "开通会员免费使用"
            item.type == 2 -> "免费"
            // Type 3 shows the frame's tag, or "限定" when the tag is null.
            item.type == 3 -> item.tag ?: "限定"
            item.price > 0 -> "${item.price}心动币"
            else -> "免费"
        }

        binding.ivDetailCoin.visibility = if (isCoinPurchase) View.VISIBLE else View.GONE

        binding.tvEquip.text = when {
            item.using -> "取消装扮"
            item.usable -> "装扮"
            item.type == 1 || item.type == 4 -> "开通会员"
            isCoinPurchase -> "购买"
            else -> "获取"
        }
    }
}

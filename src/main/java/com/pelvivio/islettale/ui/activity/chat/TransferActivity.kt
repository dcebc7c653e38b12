/*
 * Lets the user key in a transfer amount on an on-screen keypad, add an optional note, and hand
 * both back to the calling screen as a result. initData reads the recipient from the launching
 * intent, shows it, and logs a page-view behavior event. initClick wires every key to edit the
 * shared amountInput buffer, then redraws the amount through refreshAmount. Submit logs a click
 * event, checks the parsed amount, and finishes with RESULT_OK carrying "transferAmount" and
 * "transferRemark".
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.databinding.ActivityTransferBinding
import com.pelvivio.islettale.viewmodel.chat.ChatViewModel

class TransferActivity : BaseActivity<ActivityTransferBinding, ChatViewModel>() {

    private val TAG = "TransferActivity"
    private var aiRoleId = 0
    private var aiAdConfigName = ""
    private var aiAdConfigImg = ""

    /** 金额输入（整数部分 + 可选 2 位小数） */
    private val amountInput = StringBuilder()

    override fun getViewBinding(): ActivityTransferBinding {
        return ActivityTransferBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ChatViewModel> {
        return ChatViewModel::class.java
    }

    override fun initData() {
        super.initData()
        aiRoleId = intent.getIntExtra("aiRoleId", 0)
        aiAdConfigName = intent.getStringExtra("aiAdConfigName").toString()
        aiAdConfigImg = intent.getStringExtra("aiAdConfigImg").toString()
        binding.titleText.text = "转账给 $aiAdConfigName"
        GlideUtil.loadImage(this, aiAdConfigImg, binding.avatar)
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
            "other", "userInto", "转账页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
            BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "转账页面展示-$aiRoleId-$aiAdConfigName",
            "首页", ""
        )
    }

    override fun initClick() {
        super.initClick()

        binding.back.setOnClickListener { finish() }

        bindNumberKey(binding.key1, "1")
        bindNumberKey(binding.key2, "2")
        bindNumberKey(binding.key3, "3")
        bindNumberKey(binding.key4, "4")
        bindNumberKey(binding.key5, "5")
        bindNumberKey(binding.key6, "6")
        bindNumberKey(binding.key7, "7")
        bindNumberKey(binding.key8, "8")
        bindNumberKey(binding.key9, "9")
        bindNumberKey(binding.key0, "0")

        binding.keyDot.setOnClickListener {
            // Only one dot is allowed. On an empty buffer a leading "0" is added first, so ""
            // becomes "0." rather than ".".
            if (!amountInput.contains(".")) {
                if (amountInput.isEmpty()) amountInput.append("0")
                amountInput.append(".")
                refreshAmount()
            }
        }

        binding.keyDelete.setOnClickListener {
            if (amountInput.isNotEmpty()) {
                // Removes the last character. Deleting the dot lets the dot key work again, and
                // emptying the buffer makes refreshAmount show "0.00".
                amountInput.deleteAt(amountInput.length - 1)
                refreshAmount()
            }
        }

        binding.submitBtn.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.value,
                "other", "userClick", "转账页", BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc,
                BehaviorTrigger.AI_MAIN_CHAT_CLICK_EVENT.desc, "点击转账-$aiRoleId-$aiAdConfigName",
                "首页", ""
            )
            // A trailing dot still parses, so "12." gives 12.0. An empty buffer gives null, and
            // "0." or "0.00" give 0.0, which the check below rejects.
            val amount = amountInput.toString().toDoubleOrNull()
            if (amount == null || amount <= 0) {
                ToastUtil.showMessage("请输入转账金额")
                return@setOnClickListener
            }
            val result = Intent().apply {
                putExtra("transferAmount", amount)
                // The note is trimmed before it is returned and is null when the field has no
                // text.
                putExtra("transferRemark", binding.noteInput.text?.toString()?.trim())
            }
            setResult(RESULT_OK, result)
            finish()
        }

        binding.noteInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This only updates the counter display, for example "5/20". This listener does
                // not enforce the 20-character limit.
                binding.counterText.text = "${s?.length ?: 0}/20"
            }
        })
    }

    // ─────────── 数字键盘逻辑 ───────────

    private fun bindNumberKey(key: View, digit: String) {
        key.setOnClickListener {
            // A lone "0" is replaced, so pressing 0 and then 5 gives "5" rather than "05". "0." is
            // not cleared, so "0.5" still works.
            if (amountInput.toString() == "0") amountInput.clear()
            // The length cap counts the dot, so both "123456789" and "123456.78" are full.
            if (amountInput.length >= 9) return@setOnClickListener
            val dotIndex = amountInput.indexOf(".")
            // This counts the digits after the dot. For "12.34", dotIndex is 2 and 5 - 2 - 1 = 2,
            // so further digits are ignored.
            if (dotIndex >= 0 && amountInput.length - dotIndex - 1 >= 2) return@setOnClickListener
            amountInput.append(digit)
            refreshAmount()
        }
    }

    private fun refreshAmount() {
        val value = amountInput.toString()
        // A non-empty buffer is shown as typed, so "12." appears with its trailing dot.
        binding.amountText.text = if (value.isEmpty()) "0.00" else value
    }
}

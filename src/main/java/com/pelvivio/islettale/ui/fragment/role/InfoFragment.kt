/*
 * Loads one role's details using the aiId argument, then renders its persona tags, a profile block
 * and its introduction. initData reads the arguments and calls characterDetail. The result comes
 * back through characterDetailResult, observed in initObserver, and every emission rewrites all
 * three views. Blank profile fields are left out, so a role with only some data shows only those
 * lines.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelvivio.islettale.App
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.model.remote.role.CharacterDetailData
import com.pelvivio.islettale.databinding.FragmentInfoBinding
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.role.InfoViewModel

/**
 * 人物详情页 - 人物资料标签页 Fragment
 * <p>
 * 按参数中的 aiId 请求角色详情，收到 [CharacterDetailData] 后渲染
 * 人设标签、个人资料（身高/年龄/三围/生日/星座/MBTI）与人设介绍。
 * </p>
 */
class InfoFragment :
    BaseFragment<FragmentInfoBinding, InfoViewModel>() {

    companion object {
        private const val ARG_AI_ID = "aiId"
        private const val ARG_AI_NAME = "aiName"

        /**
         * The id and name are stored in the arguments Bundle and read back in initData.
         */
        fun newInstance(aiId: String, aiName: String = ""): InfoFragment {
            return InfoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AI_ID, aiId)
                    putString(ARG_AI_NAME, aiName)
                }
            }
        }
    }

    private val TAG = "InfoFragment"

    /** 角色AI ID */
    private var aiId: String = ""

    /** 角色名称 */
    private var aiName: String = ""

    private val adsViewModel: AdsViewModel by lazy { App.getAdsViewModel() }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInfoBinding {
        return FragmentInfoBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<InfoViewModel> {
        return InfoViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()

        /**
         * 监听角色详情结果,用于渲染资料介绍/个人标签。
         */
        viewModel.characterDetailResult.observe(this) {
            // Logs the whole detail object each time a result arrives.
            LogUtil.d(TAG, "characterDetailResult: $it")

            // 渲染人设标签并应用字体
            binding.labelsView.setLabels(it.personaTags)
            FontManager.applyFont(binding.labelsView, 0)

            // 渲染个人资料(身高/年龄/三围/生日/星座/MBTI 逐行展示)
            // 空值项跳过,避免出现仅有单位的文本
            val infoLines = buildList {
                // Each field is added only when it is non-null and not blank, in a fixed order:
                // height, age, measurements, birthday, constellation, MBTI. For example, height
                // "170" gives "身高：170 cm", while a blank age adds no line.
                it.height?.takeIf { text -> text.isNotBlank() }?.let { v -> add("身高：$v cm") }
                it.age?.takeIf { text -> text.isNotBlank() }?.let { v -> add("年龄：$v 岁") }
                // 三围：为空的项跳过,其余用 "-" 拼接
                val sizeValues = listOf(
                    it.bust?.takeIf { v -> v.isNotBlank() },
                    it.waist?.takeIf { v -> v.isNotBlank() },
                    it.hip?.takeIf { v -> v.isNotBlank() }
                ).filterNotNull()
                // Example: bust "88", waist blank and hip "90" give "三围：88-90". If all three are
                // blank, no measurements line is added.
                if (sizeValues.isNotEmpty()) {
                    add("三围：" + sizeValues.joinToString("-"))
                }
                it.birthday?.takeIf { text -> text.isNotBlank() }?.let { v -> add("生日：$v") }
                it.constellation?.takeIf { text -> text.isNotBlank() }?.let { v -> add("星座：$v") }
                it.mbti?.takeIf { text -> text.isNotBlank() }?.let { v -> add("MBTI：$v") }
            }
            // The lines are joined with line breaks; when no field has a value, the profile text
            // is empty.
            binding.roleProfile.text = infoLines.joinToString(separator = "\n")

            // 渲染人设介绍
            binding.tvInfo.text = it.introduction
        }
    }

    override fun initData() {
        super.initData()
        aiId = arguments?.getString(ARG_AI_ID) ?: ""
        aiName = arguments?.getString(ARG_AI_NAME) ?: ""
        // If the argument was missing, an empty aiId is still passed to characterDetail.
        viewModel.characterDetail(aiId)
    }

    override fun initClick() {
        super.initClick()
    }
}

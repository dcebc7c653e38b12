/*
 * Shows one banner record's large image and passes taps on the whole view, with that record, to a
 * listener. The host assigns the record and the listener as plain fields, directly or through
 * setData, before the view is set up.
 */
package com.pelvivio.islettale.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.data.model.remote.user.RecordsData
import com.pelvivio.islettale.databinding.ViewBannerBinding

class BannerFragment : BaseFragment<ViewBannerBinding, BaseViewModel>() {
    var recordsData: RecordsData? = null
    var onBannerClickListener: OnBannerClickListener? = null
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBannerBinding {
        return ViewBannerBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initData() {
        super.initData()
        recordsData?.let {
            // The image is loaded only here, so a record assigned after initData has run is not
            // shown.
            GlideUtil.loadImage(mContext, it.bigImage, binding.img)
        }
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initClick() {
        super.initClick()
        binding.root.setOnClickListener {
            // A tap sends the current record, which may be null, and does nothing when no listener
            // is set.
            onBannerClickListener?.onBannerClick(recordsData)
        }
    }

    fun setData(bean: RecordsData?) {
        recordsData = bean
    }

    interface OnBannerClickListener {
        fun onBannerClick(cateRecords: RecordsData?)
    }
}

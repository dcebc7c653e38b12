package com.pelvivio.islettale.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Fragment基类
 * 封装ViewBinding、ViewModel和可见性回调
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    private var _binding: VB? = null

    /**
     * Valid from onCreateView until onDestroyView.
     */
    val binding: VB
        get() = _binding!!

    lateinit var viewModel: VM

    /**
     * The host context, set in onAttach.
     */
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        // Observers are registered before initData starts requests, and initClick runs last so
        // the adapters created in initData exist when listeners are attached.
        initObserver()
        initData()
        initClick()
    }

    /**
     * 创建ViewBinding
     */
    protected abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 获取ViewModel的Class对象
     */
    protected abstract fun getViewModelClass(): Class<VM>

    /**
     * 初始化数据观察
     * Codes handled globally (coin shortage) show the host activity's coin-short guide.
     */
    protected open fun initObserver() {
        viewModel.apiException.observe(viewLifecycleOwner) { e ->
            if (e != null && BaseViewModel.isGloballyHandledError(e.code)) {
                (activity as? BaseActivity<*, *>)?.showCoinShortGuideDialog()
            }
        }
    }

    /**
     * 初始化数据
     */
    protected open fun initData() {
        // 子类实现
    }

    /**
     * 初始化点击事件
     */
    protected open fun initClick() {
        // 子类实现
    }

    /**
     * 可见性变化：onResume/onPause，以及resumed状态下的显示/隐藏切换
     */
    protected open fun onFragmentVisibilityChanged(isVisible: Boolean) {
        // 子类实现
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onFragmentVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onFragmentVisibilityChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) onFragmentVisibilityChanged(!hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Base Activity that sets the layout, gets its ViewModel from ViewModelProvider and then calls
 * four optional hooks in a fixed order. A subclass supplies only the layout id and the ViewModel
 * class. viewModel is assigned before any hook runs, so each hook can use it.
 */
package com.pelvivio.islettale.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Activity基类
 * 封装通用的初始化流程和生命周期处理
 */
abstract class SimpleBaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // ViewModelProvider keeps one instance per Activity scope, so the same ViewModel comes
        // back after a configuration change.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        initView()
        // Observers are registered before initData, so they already exist when initData starts
        // requests.
        initObserver()
        initData()
        initClick()
    }

    /**
     * 布局资源id
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 获取ViewModel的Class对象
     * 子类必须实现
     */
    protected abstract fun getViewModelClass(): Class<VM>

    /**
     * 初始化View
     * 子类可重写
     */
    protected open fun initView() {
        // 子类实现
    }

    /**
     * 初始化数据观察
     * 子类可重写
     */
    protected open fun initObserver() {
        // 子类实现
    }

    /**
     * 初始化数据
     * 子类可重写
     */
    protected open fun initData() {
        // 子类实现
    }

    /**
     * 初始化点击事件
     * 子类可重写
     */
    protected open fun initClick() {
        // 子类实现
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

/*
 * Base for dialogs that inflate their ViewBinding in onCreate and then run initData and initClick.
 * Because Dialog runs onCreate when it is first created, binding exists only from the first show,
 * and the hooks run once per dialog instance.
 */
package com.pelvivio.islettale.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * Dialog基类
 * 封装ViewBinding，onCreate中依次调用initData、initClick
 */
abstract class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    /**
     * Created in onCreate, which the first show() triggers.
     */
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the dialog's own layoutInflater, which carries the theme passed to the constructor.
        binding = getViewBinding(layoutInflater)
        setContentView(binding.root)
        initData()
        initClick()
    }

    /**
     * 创建ViewBinding
     */
    protected abstract fun getViewBinding(inflater: LayoutInflater): VB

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
     * 窗口居中，背景透明
     */
    protected fun setupCenterWindow() {
        window?.setGravity(Gravity.CENTER)
        // A transparent background lets the layout's own shape show without the theme's frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

/*
 * Shows a web page from the url and title intent extras in a WebView with JavaScript and DOM
 * storage enabled. Every load goes through loadUrl, both the first load and each http or https
 * navigation, and loadUrl adds a Referer header when the referer extra is non-empty. Links with
 * other schemes never load in the WebView: they open in an external app only when is_pay is true
 * and are dropped otherwise. Back first walks the WebView history, then finishes the activity.
 */
package com.pelvivio.islettale.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.databinding.ActivityWebBinding

/**
 * 网页页面：按 extras 中的 url 与 title 打开网页。
 * is_pay 为收银台页面，referer 随每次加载发送；非 http(s) 链接交给系统打开（如支付 App）。
 */
class WebActivity : BaseActivity<ActivityWebBinding, BaseViewModel>() {

    companion object {
        private const val TAG = "WebActivity"
    }

    /**
     * Read once in initData and read again by loadUrl on every load.
     */
    private var referer: String? = null

    override fun getViewBinding(): ActivityWebBinding {
        return ActivityWebBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initData() {
        super.initData()
        val url = intent.getStringExtra("url").orEmpty()
        val isPay = intent.getBooleanExtra("is_pay", false)
        referer = intent.getStringExtra("referer")
        binding.tvTitle.text = intent.getStringExtra("title").orEmpty()

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // For http and https the navigation is sent through loadUrl, so the Referer header
            // goes with it as well.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val target = request.url
                if (target.scheme == "http" || target.scheme == "https") {
                    loadUrl(view, target.toString())
                    return true
                }
                if (isPay) {
                    openExternal(target)
                }
                // Every branch returns true, so the WebView never loads a URL on its own.
                return true
            }
        }
        LogUtil.d(TAG, "load url: $url, isPay: $isPay")
        // With no url extra nothing is loaded and the page stays blank.
        if (url.isNotEmpty()) {
            loadUrl(binding.webView, url)
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        // Registered with this activity as the lifecycle owner, so the dispatcher removes it when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    private fun loadUrl(webView: WebView, url: String) {
        val ref = referer
        if (ref.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else {
            webView.loadUrl(url, mapOf("Referer" to ref))
        }
    }

    /**
     * If no app can handle the scheme, ActivityNotFoundException is caught and logged, and the
     * page stays as it was.
     */
    private fun openExternal(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            LogUtil.e(TAG, "no app for $uri")
        }
    }

    override fun onDestroy() {
        // Releases the WebView before the base class teardown runs.
        binding.webView.destroy()
        super.onDestroy()
    }
}

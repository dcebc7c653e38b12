/*
 * Checkout screen for a membership package: it loads payment methods, lets the user pick one, asks
 * the view model to create an order, and then routes the order payload to the Alipay SDK, a WeChat
 * or Douyin native SDK, a QR-code dialog with polling, or an H5 web page. Results come back
 * through several paths: LiveData observers on the view model and on the shared
 * WechatPayResultHolder and DouyinPayResultHolder, onActivityResult, or a background thread that
 * posts runnable1. A set of boolean flags decides which observer reacts and blocks repeated taps,
 * so each flag must be set before its request and cleared on every result or error. Leaving the
 * page first checks retention eligibility, which may show a retention dialog and a confirm-leave
 * dialog before finish. On success, reportPaySuccess runs and a dialog sets RESULT_OK and
 * finishes.
 */
package com.pelvivio.islettale.ui.activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.common.utils.mainHandler
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.PaymentMethodV3Data
import com.pelvivio.islettale.data.model.remote.PaymentV3Data
import com.pelvivio.islettale.data.model.remote.member.V5CreateOrderData
import com.pelvivio.islettale.data.repository.UserRepository
import com.pelvivio.islettale.databinding.ActivityVipPayBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.GiftPayResultHolder
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.ui.adapter.VipPayAdapter
import com.pelvivio.islettale.ui.dialog.ConfirmLeaveDialog
import com.pelvivio.islettale.ui.dialog.PayQrCodeDialog
import com.pelvivio.islettale.ui.dialog.RetentionDialog
import com.pelvivio.islettale.ui.dialog.TipDialog
import com.pelvivio.islettale.viewmodel.VipPayViewModel
import com.pelvivio.islettale.wxapi.DouyinPayResultHolder
import com.pelvivio.islettale.wxapi.NativePayLauncher
import com.pelvivio.islettale.wxapi.WechatPayResultHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Reads the optional string extras priceId, purchaseSource, price, title, jointTargetUserId and
 * trackFrom in initData; priceId and jointTargetUserId are parsed as numbers where needed.
 */
class VipPayActivity : BaseActivity<ActivityVipPayBinding, VipPayViewModel>() {

    override fun getViewBinding(): ActivityVipPayBinding =
        ActivityVipPayBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VipPayViewModel> =
        VipPayViewModel::class.java

    private val TAG = "VipPayActivity"
    var payAdapter: VipPayAdapter? = null
    /**
     * Index into listBean of the selected payment method. doPay reads it to place the order, and
     * the order-result observer reads it again for the payWay and payType fallbacks.
     */
    internal var position: Int = 0
    /**
     * Written on the Alipay worker thread and read by runnable1 after it is posted to the main
     * handler.
     */
    var payInfo: Map<String, String>? = null
    /**
     * Set by a positive retention eligibility result and passed to createOrder. Unless
     * retentionUsed is true, it is closed through closeRetention when leaving or in onDestroy.
     */
    private var currentRetentionInstanceId: Long? = null
    private var qrPayDialog: PayQrCodeDialog? = null
    /**
     * True while a QR dialog is open and polling. It makes "false" query results silent and routes
     * a success into the dialog's own success state.
     */
    private var isQrPolling = false
    /**
     * Set only by the dialog's manual-query button, so the next "false" result shows a toast
     * instead of being swallowed.
     */
    private var isManualQuery = false

    /**
     * Becomes true once the user continues paying from a retention dialog. From then on, neither
     * releaseStaleRetentionInstance nor onDestroy closes the instance.
     */
    private var retentionUsed = false

    /**
     * Guards doPay against double submission. It is cleared by the order result, errorState,
     * apiException or an exception thrown in doPay.
     */
    private var isPaying = false
    /**
     * Set by the QR dialog's refresh callback so that the next order result updates the open
     * dialog instead of building a new one.
     */
    private var isRefreshingQr = false
    /**
     * True while an eligibility check started by a back action is pending. It blocks further back
     * handling, and an error during the check finishes the page.
     */
    private var isCheckingRetention = false
    /**
     * The WeChat and Douyin result holders are shared objects, so their observers act only while
     * these flags show that this page launched the SDK.
     */
    private var isWechatPaying = false
    private var isDouyinPaying = false
    private var priceId: String? = null
    private var purchaseSource: String? = null
    private var jointTargetUserId: Long? = null // 联合购买场景的目标用户ID
    private var price: String? = null
    private var title: String? = null
    private var qrPayOrderId: String? = null // 扫码支付订单号，用于查询
    private var listBean: List<PaymentMethodV3Data> = emptyList()
    /**
     * Last created order. After the H5 page returns, onActivityResult uses its orderId to query
     * the payment status.
     */
    private var bean: PaymentV3Data? = null
    private var retentionDialog: RetentionDialog? = null
    private var confirmLeaveDialog: ConfirmLeaveDialog? = null
    private var trackFrom: String? = null // 来源标识，如 first_charge

    // 支付结果处理
    private val runnable1 =
        Runnable {
            // A non-empty memo from the Alipay result is shown as a toast before the status is
            // handled.
            if (payInfo?.get("memo")?.isNotEmpty() == true) {
                ToastUtil.showMessage(payInfo?.get("memo"))
            }

            // Branches on Alipay's resultStatus string. Any status other than the two handled
            // codes, including a missing one, counts as a failure and is tracked as PAY_FAIL.
            when (payInfo?.get("resultStatus")) {
                "9000" -> {
                    // 支付成功
                    reportPaySuccess()
                    showDialog()
                }

                "6001" -> {
                    ToastUtil.showMessage("支付已取消")
                }

                else -> {
                    ToastUtil.showMessage("支付失败")
                    PageEventTrack.track(TrackPage.VIP_PAGE, BehaviorTrigger.PAGE_EVENT_PAY_FAIL, "other")
                }
            }
        }

    override fun initData() {
        priceId = intent.getStringExtra("priceId")
        purchaseSource = intent.getStringExtra("purchaseSource")
        price = intent.getStringExtra("price")
        title = intent.getStringExtra("title")
        // A missing or non-numeric extra gives null, so the order is placed without a joint
        // target.
        jointTargetUserId = intent.getStringExtra("jointTargetUserId")?.toLongOrNull()
        trackFrom = intent.getStringExtra(EXTRA_TRACK_FROM)
        LogUtil.d(TAG, "initData jointTargetUserId=$jointTargetUserId, priceId=$priceId, title=$title")

        binding.priceTv.text = price
        binding.titleTv.text = title

        payAdapter = VipPayAdapter(this)
        binding.payListRv.run {
            layoutManager = LinearLayoutManager(this@VipPayActivity, RecyclerView.VERTICAL, false)
            adapter = payAdapter
        }

        binding.back.setOnClickListener {
            handleBackAction()
        }

        binding.payBtn.setOnClickListener {
            doPay(currentRetentionInstanceId)
        }

        // The user info result triggers referralConfig in its observer, so these two calls start a
        // chain of three requests.
        viewModel.getPaymentMethod()
        viewModel.findUserInfo()
    }

    override fun initObserver() {
        viewModel.run {
            errorState.observe(this@VipPayActivity) {
                dismissLoadingDialog()

                // 如果是支付过程中的错误，重置支付状态
                if (isPaying) {
                    isPaying = false
                }

                // An error while checking retention eligibility closes the page without a toast,
                // because the user had already asked to leave.
                if (isCheckingRetention) {
                    isCheckingRetention = false
                    finish()
                    return@observe
                }

                if (!it.isNullOrEmpty()) {
                    ToastUtil.showMessage(it)
                }
            }

            paymentMethodResult.observe(this@VipPayActivity) {
                LogUtil.d(TAG, "paymentMethodResult: $it")
                // A null or empty list leaves the adapter unset and listBean unchanged, so doPay
                // then reports that no method is selected.
                if (it.isNullOrEmpty()) {
                    ToastUtil.showMessage("暂无可用支付方式")
                    return@observe
                }

                PageEventTrack.track(
                    TrackPage.VIP_PAGE,
                    BehaviorTrigger.PAGE_EVENT_PAY_INVOKE,
                    "other",
                    "sku_id=${priceId ?: ""};price=${price ?: ""}"
                )
                if (trackFrom == TRACK_FROM_FIRST_CHARGE) {
                    BehaviorTracker.track(
                        BehaviorTrigger.AI_FIRST_CHARGE_PAY_INVOKE,
                        "other",
                        "收银台",
                        "sku_id=${priceId ?: ""};price=${price ?: ""}",
                        "心动币充值页"
                    )
                }

                val listPaymentMethod = it.toMutableList()
                listBean = listPaymentMethod
                // The last entry flagged selected by the server wins. If none is flagged, position
                // keeps its current value, which is 0 on the first load.
                listPaymentMethod.forEachIndexed { index, paymentBean ->
                    if (paymentBean.selected) {
                        position = index
                    }
                }

                // Marks the entry at position as selected; other flagged entries are not cleared
                // here.
                listPaymentMethod[position].selected = true

                payAdapter?.setData(listPaymentMethod)
                payAdapter?.notifyDataSetChanged()
                payAdapter?.setOnItemClickListener(object :
                    VipPayAdapter.OnItemClickListener {
                    // The click handler clears every flag and then marks the tapped row. Its
                    // position parameter shadows the field, which is why the assignment is
                    // qualified with this@VipPayActivity.
                    override fun onItemClick(view: View, position: Int) {
                        this@VipPayActivity.position = position
                        for (i in listPaymentMethod) {
                            i.selected = false
                        }
                        listPaymentMethod[position].selected = true
                        payAdapter?.notifyDataSetChanged()
                    }
                })
            }

            // The payment data returned by the server decides where payment goes. The currently
            // selected method is used only when the order data lacks payWay or payType.
            createOrderResult.observe(this@VipPayActivity) {
                LogUtil.d(
                    TAG,
                    "createOrderResult: businessType=${it.businessType}, orderNo=${it.orderNo}, paymentType=${it.paymentType}"
                )

                // 转换成 PaymentV3Data 以便后续逻辑复用
                val paymentData = it.toPaymentData()
                bean = paymentData

                // Reads the method at the current position, which fills in a missing payWay or
                // payType.
                val selectedPayment = listBean.getOrNull(position)
                // V5 API 不提供 payWay，需要从 selectedPayment 或 paymentType 解析
                val resolvedPayWay = resolvePayWay(paymentData, selectedPayment)
                val resolvedPayType = resolvePayType(paymentData, selectedPayment)
                LogUtil.d(TAG, "resolvedPayWay=$resolvedPayWay, resolvedPayType=$resolvedPayType (origin payWay=${paymentData.payWay}, payType=${paymentData.payType})")

                // Example: a paymentType of "WECHAT_APP" becomes "wechat_app", which contains
                // "app", so toPaymentData sets payWay "native". resolvePayWay keeps native, and
                // the native branch then depends on resolvePayType.
                val methodName = when (resolvedPayWay) {
                    PAY_WAY_NATIVE -> {
                        // APP端拉起支付
                        handleNativePay(paymentData, resolvedPayType)
                    }

                    PAY_WAY_QR -> {
                        // 二维码支付：首次显示对话框，刷新时只更新二维码
                        val qrData = paymentData.data
                        val dialog = qrPayDialog
                        // An open dialog is reused only when a refresh was requested, it is still
                        // showing and the new QR data is non-empty. Otherwise a fresh dialog is
                        // built and the refresh flag is cleared either way.
                        if (isRefreshingQr && dialog != null && dialog.isShowing && !qrData.isNullOrEmpty()) {
                            // 刷新场景：仅更新对话框中的二维码，不重建对话框
                            isRefreshingQr = false
                            qrPayDialog?.refreshQrCode(qrData)
                        } else {
                            isRefreshingQr = false
                            showQrCodePay(paymentData, resolvedPayType)
                        }
                        "扫码支付"
                    }

                    PAY_WAY_H5 -> {
                        // H5 支付
                        toWeb(paymentData)
                        "H5支付"
                    }

                    else -> {
                        // 不支持的支付方式
                        handleUnsupportedPay(paymentData)
                        "暂不支持的支付方式"
                    }
                }

                // 埋点上报
                reportBehavior("拉起支付-$methodName-$title$price")
                // 重置支付状态
                if (isPaying) {
                    // The loading dialog and the isPaying guard are released only after the
                    // payment has been handed off, whichever branch ran.
                    isPaying = false
                    dismissLoadingDialog()
                }
            }

            // 微信原生SDK支付结果
            WechatPayResultHolder.result.observe(this@VipPayActivity) { errCode ->
                if (!isWechatPaying) return@observe
                // Null values from the holder are ignored, and the flag is cleared before handling
                // so one launch produces only one result.
                errCode ?: return@observe
                isWechatPaying = false
                LogUtil.d(TAG, "wechatPayResult: errCode=$errCode")
                handleThirdPartyResult(errCode)
            }

            // 抖音原生SDK支付结果
            DouyinPayResultHolder.result.observe(this@VipPayActivity) { errCode ->
                if (!isDouyinPaying) return@observe
                // Handled exactly like the WeChat result, including the shared error-code mapping.
                errCode ?: return@observe
                isDouyinPaying = false
                LogUtil.d(TAG, "douyinPayResult: errCode=$errCode")
                handleThirdPartyResult(errCode)
            }

            // 支付结果查询（扫码轮询、手动查询及 H5 回调等场景）
            queryPatmentResult.observe(this@VipPayActivity) {
                // The status is a string. "false" means no payment was found, and any other value
                // is treated as success.
                LogUtil.d(TAG, "queryPatmentResult: status=$it")
                // Example: during polling with isManualQuery false, the observer returns silently.
                // After a manual tap, the flag is cleared and the "not detected" toast is shown.
                if (it == "false") {
                    if (isQrPolling && !isManualQuery) {
                        // 轮询静默查询，不做任何 UI 反馈
                        return@observe
                    } else {
                        isManualQuery = false
                        // 扫码支付中的手动查询，提示用户未支付
                        if (isQrPolling) {
                            ToastUtil.showMessage("未检测到支付，请确认已完成支付后再点击")
                        }
                    }
                } else {
                    val dialog = qrPayDialog
                    // When the QR dialog is still open, the success is shown inside it, and
                    // RESULT_OK plus finish wait for its confirm button. In other cases the dialog
                    // is released and the generic success dialog is shown.
                    if (isQrPolling && dialog?.isShowing == true) {
                        // 支付成功，通知对话框更新 UI 显示成功态
                        isQrPolling = false
                        qrPayDialog?.showSuccess(
                            orderId = qrPayOrderId ?: "",
                            productName = "${title ?: "VIP会员"} 已开通"
                        )
                    } else {
                        // H5 等场景检测到支付成功：正常释放 QR 对话框
                        qrPayDialog?.release()
                        qrPayDialog = null
                        showDialog()
                    }
                    reportPaySuccess()
                }
            }

            // Unlike errorState, no toast is shown here; only the loading dialog, the payment
            // guard and a pending retention check are reset.
            apiException.observe(this@VipPayActivity) {
                Log.d(TAG, "apiException: $it")
                dismissLoadingDialog()

                // 如果是支付过程中的API异常，重置支付状态
                if (isPaying) {
                    isPaying = false
                }

                if (isCheckingRetention) {
                    isCheckingRetention = false
                    finish()
                }
            }

            // Referral config is requested only after user info has loaded.
            userInfoResult.observe(this@VipPayActivity) {
                viewModel.referralConfig()
            }

            referralConfigResult.observe(this@VipPayActivity) {
                // Stores the referral config in the app-wide AppDataManager so other screens can
                // read it.
                AppDataManager.setReferralAppConfigData(it)
            }

            retentionEligibilityResult.observe(this@VipPayActivity) {
                isCheckingRetention = false
                dismissLoadingDialog()
                // A retention dialog appears only when the result is eligible and carries an
                // instance id. Any other answer finishes the page and clears the instance id.
                if (it.eligible && it.retentionInstanceId != null) {
                    currentRetentionInstanceId = it.retentionInstanceId
                    showRetentionDialog()
                } else {
                    currentRetentionInstanceId = null
                    finish()
                }
            }
        }
    }

    /**
     * 处理第三方SDK支付结果（微信/抖音）共用逻辑
     */
    private fun handleThirdPartyResult(errCode: Int) {
        // Maps the error codes for both native SDKs: 0 is success, -2 is a user cancel, and
        // anything else is tracked as a failure.
        when (errCode) {
            0 -> {
                reportPaySuccess()
                showDialog()
            }

            -2 -> {
                ToastUtil.showMessage("支付已取消")
            }

            else -> {
                ToastUtil.showMessage("支付失败")
                PageEventTrack.track(TrackPage.VIP_PAGE, BehaviorTrigger.PAGE_EVENT_PAY_FAIL, "other")
            }
        }
    }

    /**
     * 将 V5CreateOrderData 转换为 PaymentV3Data
     */
    private fun V5CreateOrderData.toPaymentData(): PaymentV3Data {
        // payWay is derived from paymentType, and payType is not passed, so resolvePayType relies
        // on the selected method's payPlatform.
        val payWay = resolvePayWayByPaymentType(paymentType)
        return PaymentV3Data(
            data = paymentPayload,
            payWay = payWay,
            orderId = orderNo,
            entranceCode = entranceCode,
            paymentType = paymentType
        )
    }

    /**
     * 根据 paymentType 解析支付方式
     */
    private fun resolvePayWayByPaymentType(paymentType: String?): String? {
        val lowerType = paymentType?.lowercase()

        if (lowerType.isNullOrEmpty()) return null

        // The order of checks matters: "h5" comes before "qr", which comes before the native
        // markers. For example, "alipay_h5" gives h5, "wechat_qrcode" gives qr, "alipay_app" and
        // "json_pay" give native, and "card" gives null.
        return when {
            lowerType.contains(PAY_WAY_H5) -> PAY_WAY_H5
            lowerType.contains(PAY_WAY_QR) -> PAY_WAY_QR
            lowerType.contains(PAY_WAY_NATIVE) || lowerType.contains("app") || lowerType.contains("json") -> PAY_WAY_NATIVE
            else -> null
        }
    }

    /**
     * 解析支付方式
     * 优先级: result.payWay > selectedPayment.payScene
     */
    private fun resolvePayWay(result: PaymentV3Data, selected: PaymentMethodV3Data?): String? {
        // A non-empty payWay is normalised without regard to case, and "qrcode" also maps to qr.
        // Any other non-empty value passes through unchanged and reaches the unsupported branch in
        // the order observer.
        val payWay = result.payWay
        if (!payWay.isNullOrEmpty()) {
            return when {
                payWay.equals(PAY_WAY_H5, ignoreCase = true) -> PAY_WAY_H5
                payWay.equals(PAY_WAY_NATIVE, ignoreCase = true) -> PAY_WAY_NATIVE
                payWay.equals(PAY_WAY_QR, ignoreCase = true) || payWay.equals("qrcode", ignoreCase = true) -> PAY_WAY_QR
                else -> payWay
            }
        }

        // The selected method's payScene is matched exactly in lowercase, and both "qr" and
        // "qrcode" map to the QR path.
        return when (selected?.payScene) {
            PAY_WAY_NATIVE -> PAY_WAY_NATIVE
            PAY_SCENE_QRCODE -> PAY_WAY_QR
            PAY_WAY_H5 -> PAY_WAY_H5
            PAY_WAY_QR -> PAY_WAY_QR
            else -> null  // 未知支付场景
        }
    }

    /**
     * 解析支付平台
     * 优先级: result.payType > selectedPayment.payPlatform > 默认 wechat
     */
    private fun resolvePayType(result: PaymentV3Data, selected: PaymentMethodV3Data?): String {
        val payType = result.payType

        if (!payType.isNullOrEmpty()) {
            val lowerPayType = payType.lowercase()
            // For example, "ALIPAY" becomes "ali" and "WeChat" becomes "wechat". Other values are
            // lowercased and passed on, so an unknown platform ends in handleNativePay's
            // unsupported branch.
            return if (lowerPayType == "alipay") PAY_TYPE_ALI else lowerPayType
        }

        // When the order data has no payType, the selected payPlatform decides. An unknown or
        // missing platform, even with no method selected, defaults to wechat.
        return when (selected?.payPlatform) {
            "alipay" -> PAY_TYPE_ALI
            PAY_TYPE_DOUYIN -> PAY_TYPE_DOUYIN
            else -> PAY_TYPE_WECHAT
        }
    }

    /**
     * 处理 APP 端拉起支付
     */
    private fun handleNativePay(result: PaymentV3Data, resolvedPayType: String): String {
        // Returns a label that the order observer puts into the tracking detail.
        return when (resolvedPayType) {
            PAY_TYPE_ALI -> {
                payWithAlipay(result.data)
                "支付宝支付"
            }
            PAY_TYPE_WECHAT -> {
                val launched = NativePayLauncher.payWechat(this, result.data)
                // Only a successful SDK launch arms the result observer and resets the holder. A
                // failed launch shows a toast naming the channel instead.
                if (launched) {
                    isWechatPaying = true
                    WechatPayResultHolder.reset()
                } else {
                    handleUnsupportedPay(result, "微信支付")
                }
                "微信支付"
            }
            PAY_TYPE_DOUYIN -> {
                val launched = NativePayLauncher.payDouyin(this, result.data)
                if (launched) {
                    isDouyinPaying = true
                    DouyinPayResultHolder.reset()
                } else {
                    handleUnsupportedPay(result, "抖音支付")
                }
                "抖音支付"
            }
            else -> {
                handleUnsupportedPay(result)
                "暂不支持的支付方式"
            }
        }
    }

    /**
     * 处理支付宝支付
     */
    private fun payWithAlipay(orderInfo: String?) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // goes into payInfo, and runnable1 is posted to the main handler; onDestroy removes that
        // post if it is still pending.
        val payRunnable = Runnable {
            val alipay = PayTask(this@VipPayActivity)
            // 调用支付接口，获取支付结果
            payInfo = alipay.payV2(orderInfo, true)
            // 在主线程中更新 UI
            mainHandler.postDelayed(runnable1, 0)
        }
        // 必须异步调用
        Thread(payRunnable).start()
    }

    /**
     * 处理不支持的支付方式
     */
    private fun handleUnsupportedPay(result: PaymentV3Data, methodName: String = "该支付方式") {
        // Only logs and shows a toast. The caller's order observer still clears isPaying and the
        // loading dialog.
        LogUtil.e(TAG, "unsupported pay: payWay=${result.payWay}, payType=${result.payType}")
        ToastUtil.showMessage("${methodName}暂不可用，请更换其他支付方式")
    }

    /**
     * 处理 H5 支付跳转
     */
    private fun toWeb(result: PaymentV3Data) {
        // A payload that sanitizes to nothing stops the jump with a retry toast, and no web page
        // is opened.
        val url = sanitizePayUrl(result.data)

        if (url.isNullOrEmpty()) {
            LogUtil.e(TAG, "toWeb: empty url after sanitize, origin=${result.data}")
            ToastUtil.showMessage("支付链接异常，请重试")
            return
        }

        // H5 支付页面需携带专用的 Referer
        val h5PayReferer = getString(R.string.h5_pay_referer_domain)
        val intent = Intent(this@VipPayActivity, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", "收银台")
        intent.putExtra("is_pay", true)
        intent.putExtra("referer", h5PayReferer)
        // The web page's return arrives in onActivityResult with REQUEST_CODE_H5, which then
        // queries the order status.
        toWebPay(intent)
    }

    private fun toWebPay(intent: Intent) {
        startActivityForResult(intent, REQUEST_CODE_H5)
    }

    /**
     * 清洗支付 URL：trim 后去掉首尾的引号、尖括号、反引号等噪音字符。
     * 非零空字符串才返回。
     */
    private fun sanitizePayUrl(raw: String?): String? {
        // Example: for the input `  "<abc>" `, trimming gives `"<abc>"`. The first pass strips
        // both quotes, the second strips < and >, and the third finds nothing, so the result is
        // abc. Whitespace between layers is removed only by the final trim.
        if (raw.isNullOrEmpty()) return null
        var url = raw.trim()
        // 去掉首尾轻量噪音字符（多层叠加也要处理）
        var trimmed = true
        // Loops until a pass removes nothing. The leading set is " ' < ` and the trailing set is "
        // ' > `, and the length is re-checked after the leading strip so a single leftover
        // character is handled.
        while (trimmed && url.isNotEmpty()) {
            trimmed = false
            val first = url.first()
            if (first == '"' || first == '\'' || first == '<' || first == '`') {
                url = url.substring(1)
                trimmed = true
            }
            if (url.isNotEmpty()) {
                val last = url.last()
                if (last == '"' || last == '\'' || last == '>' || last == '`') {
                    url = url.substring(0, url.length - 1)
                    trimmed = true
                }
            }
        }
        // 再次 trim：strip 后可能又露出空白
        val finalUrl = url.trim()
        // Returns null when only noise characters and whitespace were present.
        return finalUrl.ifEmpty { null }
    }

    /**
     * 显示扫码支付弹窗
     */
    private fun showQrCodePay(result: PaymentV3Data, payType: String?) {
        // Both the QR content and the order number are required, because polling and manual
        // queries use the order number.
        val qrData = result.data
        val orderId = result.orderId
        if (qrData.isNullOrEmpty() || orderId.isNullOrEmpty()) {
            handleUnsupportedPay(result, "扫码支付")
            return
        }
        qrPayOrderId = orderId
        isQrPolling = true
        // Converts the internal "ali" to the channel name "alipay" for the dialog. Any value other
        // than ali or douyin is shown as wechat.
        val channel = when (payType) {
            "ali" -> "alipay"
            "douyin" -> "douyin"
            else -> "wechat"
        }
        // The order number is captured once as a non-null value, so the query callbacks keep
        // polling this order even if qrPayOrderId is cleared later.
        val oid = orderId

        // 创建并显示扫码支付弹窗
        qrPayDialog = PayQrCodeDialog(
            context = this,
            qrCodeUrl = qrData,
            channel = channel,
            amount = price ?: "0",
            onPollQuery = {
                // 轮询静默查询
                viewModel.queryPatmentResult(oid)
            },
            onManualQuery = {
                // 手动点击查询
                isManualQuery = true
                viewModel.queryPatmentResult(oid)
            },
            onRefreshQrCode = {
                // 重新下单以刷新支付二维码
                isRefreshingQr = true
                val selectedPayment = listBean.getOrNull(position)
                val payFrom = selectedPayment?.entranceCode
                if (payFrom != null) {
                    // Re-creates the order with the same package, subject and current retention
                    // instance. It runs only when the selected method has an entranceCode.
                    viewModel.createOrder(
                        entranceCode = payFrom,
                        memberPackageId = priceId?.toLongOrNull() ?: 0L,
                        subject = title ?: "AI 聊天会员",
                        purchaseSource = purchaseSource ?: "",
                        jointTargetUserId = jointTargetUserId,
                        retentionInstanceId = currentRetentionInstanceId
                    )
                }
            },
            onDismiss = {
                // 取消轮询
                closeQrCodePay()
            },
            onSuccessConfirm = {
                // 用户点击成功态"确定"按钮 → 返回成功结果并关闭页面
                setResult(Activity.RESULT_OK)
                finish()
            }
        )
        // Polling itself is driven by the dialog through onPollQuery. This activity only answers
        // through the queryPatmentResult observer.
        qrPayDialog?.show()
    }

    /**
     * 关闭扫码支付弹窗，释放资源
     */
    private fun closeQrCodePay() {
        // Called when the dialog is dismissed. With isQrPolling false, a late "false" result is
        // silent, and a late success falls through to the generic success dialog.
        isQrPolling = false
        isManualQuery = false
        qrPayDialog = null
        qrPayOrderId = null
    }

    /**
     * H5 支付页面返回后查询支付结果
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Queries only when an order exists. Every request code is still forwarded to the Douyin
        // handler below.
        if (requestCode == REQUEST_CODE_H5) {
            // 查询支付结果
            val orderId = bean?.orderId

            if (!orderId.isNullOrEmpty()) {
                viewModel.queryPatmentResult(orderId)
            }
        }
        // 转发抖音支付结果
        NativePayLauncher.handleDouyinPayResult(requestCode, resultCode, data)
    }

    /** 系统返回键与左上角「返回」一致，走流失挽留流程 */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Sends the system back key through the same retention flow as the toolbar back button.
        handleBackAction()
    }

    /** 关闭未使用的挽留实例；已使用则不关闭 */
    private fun releaseStaleRetentionInstance() {
        // Clears the id before closing it, so onDestroy and closeRetentionAndFinish do not close
        // the same instance again.
        if (retentionUsed) return
        val id = currentRetentionInstanceId ?: return
        currentRetentionInstanceId = null
        viewModel.closeRetention(id)
    }

    private fun handleBackAction() {
        if (isCheckingRetention) return

        val currentPriceId =
            priceId?.toLongOrNull() ?: 0L
        // A missing or non-positive priceId, for example a null extra giving 0, skips the
        // retention check and closes the page at once.
        if (currentPriceId <= 0L) {
            finish()
            return
        }

        // Any earlier unused instance is closed before eligibility is checked again, and the flag
        // blocks repeated back presses until the result arrives.
        releaseStaleRetentionInstance()
        isCheckingRetention = true
        showLoadingDialog()
        // Two independent random UUIDs with hyphens removed, each 32 hex characters, serve as the
        // session and request identifiers.
        val traceId = java.util.UUID.randomUUID().toString().replace("-", "")
        val reqId = java.util.UUID.randomUUID().toString().replace("-", "")
        viewModel.checkRetentionEligibility(
            packageId = currentPriceId,
            checkoutSessionId = traceId,
            requestId = reqId
        )
    }

    private fun doPay(retentionInstanceId: Long? = null) {
        try {
            // Ignores taps while an order is in flight or the activity is closing.
            if (isPaying || isFinishing || isDestroyed) return

            val selectedPayment = listBean.getOrNull(position)
            if (selectedPayment == null) {
                ToastUtil.showMessage("请选择支付方式")
                return
            }

            // 埋点上报
            reportBehavior("收银台立即开通${selectedPayment.displayName()}")

            isPaying = true
            showLoadingDialog()

            // A method without an entranceCode is still submitted with an empty string.
            val payFrom = selectedPayment.entranceCode
            viewModel.createOrder(
                entranceCode = payFrom ?: "",
                memberPackageId = priceId?.toLongOrNull() ?: 0L,
                subject = title ?: "AI 聊天会员",
                purchaseSource = purchaseSource ?: "",
                jointTargetUserId = jointTargetUserId,
                retentionInstanceId = retentionInstanceId
            )
        } catch (e: Exception) {
            // Undoes the guard and loading dialog if building the request throws, so the button
            // works again.
            isPaying = false
            dismissLoadingDialog()
            e.printStackTrace()
        }
    }

    override fun finish() {
        // 礼包新用户场景：支付成功后关闭页面时跳转新人礼包聊天
        if (purchaseSource == "giftNewUser" && paySuccessReported && !giftJumpHandled) {
            // Marked before navigating so the gift chat opens once, even though finish can be
            // reached from several dialogs.
            giftJumpHandled = true
            NewUserGiftManage.goToNewUserGiftChat(this)
        }
        super.finish()
    }

    /**
     * Guards the gift-chat jump in finish.
     */
    private var giftJumpHandled = false

    override fun onDestroy() {
        super.onDestroy()
        // 礼包新用户场景：未支付成功时通知支付结果
        if (purchaseSource == "giftNewUser" && !paySuccessReported) {
            GiftPayResultHolder.result.value = false
        }
        // An unused retention instance is closed on destroy. The id is null if it was already
        // released or never granted.
        if (!retentionUsed) {
            currentRetentionInstanceId?.let { viewModel.closeRetention(it) }
        }
        // Drops a pending Alipay result post so runnable1 cannot run after the activity is gone.
        mainHandler.removeCallbacks(runnable1)
        qrPayDialog?.release()
        qrPayDialog = null
        retentionDialog = null
        confirmLeaveDialog = null
    }

    /**
     * Set on the first success report. finish reads it for the gift jump, and onDestroy reads it
     * to decide whether to publish a failed gift result.
     */
    private var paySuccessReported = false

    private fun showRetentionDialog() {
        if (retentionDialog?.isShowing == true) return
        // Continuing marks the retention as used and pays with the current instance. Closing or
        // cancelling leads to the confirm-leave dialog instead of leaving directly.
        retentionDialog = RetentionDialog(
            context = this,
            packageName = title ?: "",
            coinAmount = "",
            discountLabel = null,
            onContinue = {
                PageEventTrack.track(TrackPage.CHECKOUT, BehaviorTrigger.PAGE_EVENT_RETENTION_PAY, "userClick", extra = "action=继续支付")
                retentionUsed = true
                doPay(currentRetentionInstanceId)
            },
            onClose = {
                PageEventTrack.track(TrackPage.CHECKOUT, BehaviorTrigger.PAGE_EVENT_RETENTION_EXIT, "userClick", extra = "action=关闭")
                showConfirmLeaveDialog()
            }
        ).also { dialog ->
            dialog.setOnCancelListener {
                PageEventTrack.track(TrackPage.CHECKOUT, BehaviorTrigger.PAGE_EVENT_RETENTION_EXIT, "userClick", extra = "action=关闭")
                showConfirmLeaveDialog()
            }
            dialog.show()
        }
    }

    private fun showConfirmLeaveDialog() {
        if (confirmLeaveDialog?.isShowing == true) return
        // Leaving or cancelling closes the retention instance and finishes the page, while
        // continuing pays with the current instance.
        confirmLeaveDialog = ConfirmLeaveDialog(
            this,
            null,
            onLeave = {
                PageEventTrack.track(TrackPage.CHECKOUT, BehaviorTrigger.PAGE_EVENT_RETENTION_EXIT, "userClick", extra = "action=取消")
                closeRetentionAndFinish()
            },
            onContinue = {
                PageEventTrack.track(TrackPage.CHECKOUT, BehaviorTrigger.PAGE_EVENT_RETENTION_PAY, "userClick", extra = "action=继续支付")
                retentionUsed = true
                doPay(currentRetentionInstanceId)
            }
        ).also { dialog ->
            dialog.setOnCancelListener {
                PageEventTrack.track(TrackPage.CHECKOUT, BehaviorTrigger.PAGE_EVENT_RETENTION_EXIT, "userClick", extra = "action=取消")
                closeRetentionAndFinish()
            }
            dialog.show()
        }
    }

    /**
     * Closes the instance whether or not it was used; the id is not cleared here.
     */
    private fun closeRetentionAndFinish() {
        currentRetentionInstanceId?.let { viewModel.closeRetention(it) }
        finish()
    }

    private fun reportPaySuccess() {
        // 礼包新用户场景：通知支付成功
        if (purchaseSource == "giftNewUser") {
            GiftPayResultHolder.result.value = true
        }
        NewUserGiftManage.refreshReferralConfig()
        // Gift notification, referral refresh and behaviour reporting run on every call. The
        // user-info refresh and first-charge tracking run only on the first success.
        if (!paySuccessReported) {
            refreshUserInfoAfterPay()
            if (trackFrom == TRACK_FROM_FIRST_CHARGE) {
                BehaviorTracker.track(
                    BehaviorTrigger.AI_FIRST_CHARGE_PAY_SUCCESS,
                    "other",
                    "收银台",
                    "sku_id=${priceId ?: ""}",
                    "心动币充值页"
                )
            }
        }
        paySuccessReported = true
        reportBehavior("支付成功")
    }

    /**
     * The companion's scope and repository are shared by every instance of this activity.
     */
    companion object {
        const val REQUEST_CODE_PAY = 1001

        // 支付方式常量
        private const val PAY_WAY_NATIVE = "native"
        private const val PAY_WAY_QR = "qr"
        private const val PAY_WAY_H5 = "h5"
        private const val PAY_SCENE_QRCODE = "qrcode"

        // 支付平台常量
        private const val PAY_TYPE_ALI = "ali"
        private const val PAY_TYPE_WECHAT = "wechat"
        private const val PAY_TYPE_DOUYIN = "douyin"

        // 独立的协程作用域，不随页面生命周期取消
        private val payResultScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * Created on first use and then kept for the lifetime of the process.
         */
        private val userRepository by lazy { UserRepository() }

        // H5 支付回调 requestCode
        private const val REQUEST_CODE_H5 = 99
        const val EXTRA_TRACK_FROM = "trackFrom"
        const val TRACK_FROM_FIRST_CHARGE = "first_charge"
    }

    /**
     * Runs on the shared IO scope so the refresh can continue after the page finishes. The result
     * is not used here, and failures are only logged.
     */
    private fun refreshUserInfoAfterPay() {
        payResultScope.launch {
            try {
                userRepository.findUserInfo()
            } catch (e: Exception) {
                LogUtil.e(TAG, "refreshUserInfoAfterPay error", e)
            }
        }
    }

    /**
     * Every event goes to the same AI_VIP_EVENT trigger with fixed page fields; only the detail
     * text differs.
     */
    private fun reportBehavior(detail: String) {
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_VIP_EVENT.value,
            "other",
            "other",
            "收银台",
            BehaviorTrigger.AI_VIP_EVENT.desc,
            BehaviorTrigger.AI_VIP_EVENT.desc,
            detail,
            "会员页",
            ""
        )
    }

    /**
     * Both dialog buttons set RESULT_OK and finish, so a gift-source purchase then reaches the
     * new-user chat jump in finish.
     */
    private fun showDialog() {
        PageEventTrack.track(TrackPage.VIP_PAGE, BehaviorTrigger.PAGE_EVENT_PAY_SUCCESS, "other")
        val tipDialog = TipDialog(this@VipPayActivity, "支付成功", "支付成功")
        tipDialog.tipListener = object : TipDialog.TipListener {
            override fun close() {
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun sure() {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        tipDialog.show()
    }
}

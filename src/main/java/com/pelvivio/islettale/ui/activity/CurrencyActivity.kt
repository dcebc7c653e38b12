/*
 * Runs the coin recharge screen: it shows the coin balance and a two-column grid of coin packages,
 * which can include a first-charge package, and sends a tapped package to VipPayActivity for
 * payment. Balance, package list and repurchase qualification arrive as view-model LiveData
 * results observed in initObserver, while the first-charge entry comes from a coroutine call to
 * VestFirstChargeManager. Three CountDownTimers drive the page: a countdown to local midnight, an
 * hourly purchaser-count refresh stored in SharedPreferences, and a one-hour repurchase banner
 * countdown. All three are cancelled in onDestroy, and a successful payment result reloads the
 * balance, the qualification and the first-charge state.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.coin.BuyGiftQualificationData
import com.pelvivio.islettale.data.model.remote.member.PayEntranceMethodData
import com.pelvivio.islettale.data.model.remote.vest.VestFirstChargeDisplayData
import com.pelvivio.islettale.databinding.ActivityCurrencyBinding
import com.pelvivio.islettale.manage.BehaviorTracker
import com.pelvivio.islettale.manage.PageEventTrack
import com.pelvivio.islettale.manage.TrackPage
import com.pelvivio.islettale.manage.VestFirstChargeManager
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.PurchaseCurrencyAdapter
import com.pelvivio.islettale.viewmodel.CurrencyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.launch

class CurrencyActivity : BaseActivity<ActivityCurrencyBinding, CurrencyViewModel>() {

    /**
     * Created in initPackageList and null until then, so every use goes through a safe call.
     */
    private var purchaseCurrencyAdapter: PurchaseCurrencyAdapter? = null
    private var paymentMethods = mutableListOf<PayEntranceMethodData>()
    private var pendingShowPayDialog = false
    /**
     * Holds the last result of VestFirstChargeManager.display(), even when the entry is hidden,
     * and is null when the manager returns nothing.
     */
    private var firstChargeData: VestFirstChargeDisplayData? = null

    /**
     * Keeps the purchaser count across launches: the day it was seeded, the current count and the
     * last hour it was advanced to.
     */
    private val peopleNumPrefs: SharedPreferences by lazy { getSharedPreferences("currency_people_num", Context.MODE_PRIVATE) }
    /**
     * Re-arms itself at each top of the hour.
     */
    private var peopleNumTimer: CountDownTimer? = null
    /**
     * Counts down to the next local midnight and restarts there.
     */
    private var countdownTimer: CountDownTimer? = null

    override fun getViewBinding(): ActivityCurrencyBinding = ActivityCurrencyBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<CurrencyViewModel> = CurrencyViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.coinBalanceResult.observe(this, Observer {
            binding.currencyCoin.text = it.totalCoin.toString()
        })
        // Each response replaces the whole grid, while loadFirstChargeEntry sets the first-charge
        // entry on the adapter separately.
        viewModel.coinPackageResult.observe(this, Observer { packages ->
            val coinBeans = packages.map { CurrencyPackageBean.from(it) }
            purchaseCurrencyAdapter?.setData(coinBeans.toMutableList())
        })
        viewModel.buyGiftQualificationResult.observe(this, Observer { data ->
            handleBuyGiftQualification(data)
        })
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        PageEventTrack.track(
            page = TrackPage.VIP_PAGE,
            trigger = BehaviorTrigger.PAGE_EVENT_RECHARGE_PAGE_SHOW,
            behaviorType = "other"
        )
        FontManager.applyFont(binding.title, 2)
        viewModel.coinBalance()
        viewModel.buyGiftQualification()
        // The adapter must exist before loadFirstChargeEntry runs, because setFirstCharge goes
        // through a safe call and would be dropped on a null adapter.
        initPackageList()
        startDayCountdown()
        initPeopleNum()
        loadFirstChargeEntry()
    }


    private fun loadFirstChargeEntry() {
        // display() runs in lifecycleScope, so the work is cancelled if the activity is destroyed
        // before it returns.
        lifecycleScope.launch {
            val display = VestFirstChargeManager.display()
            firstChargeData = display
            val giftPackage = display?.giftPackage
            // Passing null removes any first-charge package. One is shown only when the manager
            // reports canShowEntry and supplies a giftPackage.
            purchaseCurrencyAdapter?.setFirstCharge(
                if (display != null && display.canShowEntry && giftPackage != null)
                    CurrencyPackageBean.fromFirstCharge(giftPackage)
                else null
            )
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.currencyDetails.setOnClickListener { startActivity(Intent(this, CurrencyDetailsActivity::class.java)) }
        binding.goVip.setOnClickListener { startActivity(Intent(this, VipNewActivity::class.java)) }

        binding.buyGiftBanner.setOnClickListener {
            PageEventTrack.track(
                page = TrackPage.CURRENCY,
                trigger = BehaviorTrigger.PAGE_EVENT_COIN_HOUR_REPURCHASE,
                behaviorType = "userClick",
                extra = "source=1小时复购横幅"
            )
            startActivity(Intent(this, VipNewActivity::class.java))
        }
    }

    private fun initPeopleNum() {
        // The count is reseeded only when the screen is opened on a day that differs from the
        // stored one, and the hourly timer never reseeds it.
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val storedDate = peopleNumPrefs.getString(KEY_PEOPLE_DATE, null)
        if (today != storedDate) {
            // 每天的初始人数在 2000..2200 之间
            val randomInitNum = Random.nextInt(201) + 2000
            // Storing hour 0 makes the first refresh count from midnight, so a first visit at
            // 10:00 applies ten hourly steps at once.
            peopleNumPrefs.edit()
                .putString(KEY_PEOPLE_DATE, today)
                .putInt(KEY_PEOPLE_NUM, randomInitNum)
                .putInt(KEY_PEOPLE_HOUR, 0)
                .apply()
        }
        refreshPeopleNum()
        updatePeopleNumText()
        startPeopleNumTimer()
    }

    private fun refreshPeopleNum() {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var lastHour = peopleNumPrefs.getInt(KEY_PEOPLE_HOUR, 0)
        var num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)

        // Once the count is capped, only the hour moves forward, so later refreshes skip the loop.
        if (num >= MAX_PEOPLE_NUM) {
            peopleNumPrefs.edit().putInt(KEY_PEOPLE_HOUR, currentHour).apply()
            return
        }

        // Adds one step for each hour that has passed since the stored hour, and each step adds
        // 500 plus 0..300. Example: stored hour 2, count 2100 and current hour 4 give two steps,
        // such as 2100+500+100=2700 and then 2700+500+250=3450, and hour 4 is saved.
        while (lastHour < currentHour && num < MAX_PEOPLE_NUM) {
            lastHour++
            num += 500
            num += (0..300).random()
            // The clamp keeps the stored value at most 9999, which updatePeopleNumText shows as
            // 9999+.
            if (num > MAX_PEOPLE_NUM) num = MAX_PEOPLE_NUM
        }

        peopleNumPrefs.edit()
            .putInt(KEY_PEOPLE_NUM, num)
            .putInt(KEY_PEOPLE_HOUR, lastHour)
            .apply()
    }

    private fun updatePeopleNumText() {
        val num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)
        binding.peopleNum.text = if (num >= MAX_PEOPLE_NUM) "抢购人数：9999+" else "抢购人数：$num"
    }

    private fun startPeopleNumTimer() {
        peopleNumTimer?.cancel()
        // Adding an hour and then zeroing minutes, seconds and milliseconds gives the next top of
        // the hour, so 14:37:20 becomes 15:00:00.
        val calendar = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val diff = calendar.timeInMillis - System.currentTimeMillis()
        // The interval equals the whole duration, so onFinish carries the work: it refreshes the
        // count, redraws the label and schedules the next hour.
        peopleNumTimer = object : CountDownTimer(diff, diff) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                refreshPeopleNum()
                updatePeopleNumText()
                startPeopleNumTimer()
            }
        }.start()
    }

    private fun startDayCountdown() {
        countdownTimer?.cancel()

        val calendar = Calendar.getInstance()
        // On a lenient Calendar, hour 24 rolls over to 00:00 of the next day, which gives the time
        // left until local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 24)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        val targetTime = calendar.timeInMillis
        val currentTime = System.currentTimeMillis()
        val timeDiff = targetTime - currentTime

        // Ticks once a second, and onFinish restarts the countdown toward the following midnight.
        countdownTimer = object : CountDownTimer(timeDiff, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = formatRemainTime(millisUntilFinished)
                binding.countdownTime.text = "限时倒计时：$time"
            }

            override fun onFinish() {
                startDayCountdown()
            }
        }.start()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds joined by full-width colons, so
     * 3,723,000 ms becomes 01：02：03. Hours are not wrapped at 24, but the input here stays under
     * one day.
     */
    private fun formatRemainTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d：%02d：%02d", hours, minutes, seconds)
    }

    // 1小时复购横幅：只在 ACTIVE 时显示，显示剩余时长（基于剩余毫秒），到期即隐藏
    private var buyGiftExpiresAt = 0L
    /**
     * Replaced on each qualification result, so only one banner countdown runs at a time.
     */
    private var buyGiftCountdownTimer: CountDownTimer? = null

    private fun handleBuyGiftQualification(data: BuyGiftQualificationData) {
        // Any running banner countdown is dropped first, so each new result, including the refresh
        // after payment, fully decides the banner.
        buyGiftCountdownTimer?.cancel()
        buyGiftCountdownTimer = null

        // The banner is hidden unless the status is exactly ACTIVE and an expiry string is
        // present.
        if (data.status != "ACTIVE" || data.expiresAt.isNullOrEmpty()) {
            binding.buyGiftBanner.visibility = View.GONE
            return
        }

        // 绝对时间 → 剩余毫秒（按本地时间解析）
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA)
        // Parsed in the device's default time zone. A string that fails to parse gives null and
        // hides the banner.
        val expiresAt = try {
            fmt.parse(data.expiresAt!!)
        } catch (_: Exception) {
            null
        }
        if (expiresAt == null) {
            binding.buyGiftBanner.visibility = View.GONE
            return
        }
        buyGiftExpiresAt = expiresAt.time

        val remainMillis = buyGiftExpiresAt - System.currentTimeMillis()
        // An expiry already in the past hides the banner instead of starting a timer with a
        // non-positive duration.
        if (remainMillis <= 0) {
            binding.buyGiftBanner.visibility = View.GONE
            return
        }

        // 活动描述：用后端金额
        val amount = data.buyGiftCoinAmount
        // The coin amount is taken from the qualification response unchanged.
        binding.buyGiftDesc.text =
            "1小时内开通会员，额外送${amount}心动币"

        binding.buyGiftBanner.visibility = View.VISIBLE
        startBuyGiftCountdown(remainMillis)
    }

    private fun startBuyGiftCountdown(remainMillis: Long) {
        buyGiftCountdownTimer?.cancel()
        // Minutes are not capped at 59: 90,500 ms left shows 01：30, and 3,600,000 ms shows 60：00.
        buyGiftCountdownTimer = object : CountDownTimer(remainMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSecond = millisUntilFinished / 1000
                val minute = totalSecond / 60
                val second = totalSecond % 60
                binding.buyGiftCountdown.text = String.format("%02d：%02d", minute, second)
            }

            // When the countdown ends, the banner is hidden without asking for a new
            // qualification.
            override fun onFinish() {
                binding.buyGiftBanner.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Cancelling all three timers stops their callbacks from touching the binding after the
     * activity is gone.
     */
    override fun onDestroy() {
        countdownTimer?.cancel()
        countdownTimer = null
        peopleNumTimer?.cancel()
        peopleNumTimer = null
        buyGiftCountdownTimer?.cancel()
        buyGiftCountdownTimer = null
        super.onDestroy()
    }

    private fun initPackageList() {
        purchaseCurrencyAdapter = PurchaseCurrencyAdapter()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = purchaseCurrencyAdapter
        // Packages are requested after the adapter is attached, so the coinPackageResult observer
        // has a target.
        viewModel.coinPackages()
        purchaseCurrencyAdapter?.setOnItemClickListener(object : PurchaseCurrencyAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: CurrencyPackageBean?) {
            }
        })

        purchaseCurrencyAdapter?.setOnPriceClickListener(object : PurchaseCurrencyAdapter.OnPriceClickListener {
            override fun onPriceClick(view: View, position: Int, dataBean: CurrencyPackageBean?) {
                // A first-charge package sends an extra behavior event before the plan-click event
                // that every package sends.
                if (dataBean?.isFirstCharge == true) {
                    BehaviorTracker.track(
                        BehaviorTrigger.AI_FIRST_CHARGE_ENTRY_CLICK,
                        "userClick",
                        "心动币充值页",
                        "sku_id=${dataBean.id.orEmpty()}"
                    )
                }
                PageEventTrack.track(
                    page = TrackPage.VIP_PAGE,
                    trigger = BehaviorTrigger.PAGE_EVENT_RECHARGE_PLAN_CLICK,
                    behaviorType = "other",
                    extra = "sku_id=${dataBean?.id ?: ""}"
                )
                // Marks the tapped item as selected before payment starts, because
                // onActivityResult reads it back through getSelected to decide whether to drop the
                // first-charge entry.
                purchaseCurrencyAdapter?.setSelectedIndex(position)
                showPaymentMethodDialog(dataBean)
            }
        })
    }

    private fun showPaymentMethodDialog(packageData: CurrencyPackageBean?) {
        // Starts VipPayActivity for a result and passes the package id, the price and a title such
        // as 100心动币 for a 100-coin package. A null package sends an empty id and price and the
        // title 0心动币.
        val intent = Intent(this, VipPayActivity::class.java)
        intent.putExtra("priceId", packageData?.id ?: "")
        intent.putExtra("price", packageData?.price ?: "")
        intent.putExtra("title", "${packageData?.coin ?: "0"}心动币")
        intent.putExtra("purchaseSource", "V5_COIN")

        // trackFrom is added only for first-charge packages.
        if (packageData?.isFirstCharge == true) {
            intent.putExtra("trackFrom", "first_charge")
        }
        startActivityForResult(intent, REQUEST_VIP_PAY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the payment screen refreshes state, and a cancelled
        // payment changes nothing here.
        if (requestCode == REQUEST_VIP_PAY && resultCode == RESULT_OK) {
            ToastUtil.showMessage("心动币购买成功")
            viewModel.coinBalance()
            viewModel.buyGiftQualification()
            // If the first-charge package was the one bought, it is removed right away.
            // loadFirstChargeEntry then asks the manager again, and the entry comes back if the
            // manager still allows it.
            if (purchaseCurrencyAdapter?.getSelected()?.isFirstCharge == true) {
                purchaseCurrencyAdapter?.setFirstCharge(null)
            }
            loadFirstChargeEntry()
        }
    }

    companion object {
        private const val KEY_PEOPLE_DATE = "people_date"
        private const val KEY_PEOPLE_NUM = "people_num"
        private const val KEY_PEOPLE_HOUR = "people_hour"
        /**
         * Upper limit for the purchaser count, which is shown as 9999+ once reached.
         */
        private const val MAX_PEOPLE_NUM = 9999
        /**
         * Request code that links startActivityForResult in showPaymentMethodDialog to the check
         * in onActivityResult.
         */
        private const val REQUEST_VIP_PAY = 1001
    }
}

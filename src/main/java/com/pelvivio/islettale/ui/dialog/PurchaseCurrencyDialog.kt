/*
 * Shows a full-screen dialog with a two-column grid of coin packages from CoinRepository, a
 * countdown to local midnight and an hourly growing people count. onCreate looks up views and
 * calls init, which loads the grid, starts the midnight timer, then the people counter, and routes
 * close and back to dismiss. The people count lives in the SharedPreferences file
 * currency_people_num under date, hour and count keys, so it carries over between openings on the
 * same day. Tapping a package body calls selectPackage; tapping its price marks that row selected,
 * then calls clickPackage. dismiss cancels both timers before it calls close.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvivio.islettale.R
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.data.repository.CoinRepository
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.PurchaseCurrencyAdapter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 购买货币弹窗
 */
class PurchaseCurrencyDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    companion object {
        private const val KEY_PEOPLE_DATE = "people_date"
        private const val KEY_PEOPLE_HOUR = "people_hour"
        private const val KEY_PEOPLE_NUM = "people_num"
        /**
         * Cap for the stored count: once it is reached, no more is added and the text shows 9999+.
         */
        private const val MAX_PEOPLE_NUM = 9999
    }

    private val TAG = "PurchaseCurrencyDialog"

    private var close: ImageView? = null
    private var back: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var goVip: android.widget.RelativeLayout? = null

    private var countdownTimer: CountDownTimer? = null
    private var peopleNumTimer: CountDownTimer? = null

    var tipListener: TipListener? = null
    private var purchaseCurrencyAdapter: PurchaseCurrencyAdapter? = null
    /**
     * Created on first access, which first happens in initPeopleNum during onCreate.
     */
    private val peopleNumPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("currency_people_num", Context.MODE_PRIVATE)
    }

    interface TipListener {
        fun selectPackage(dataBean: CurrencyPackageBean?)
        fun clickPackage(dataBean: CurrencyPackageBean?)
        fun close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_currency)
        FontManager.applyFontByTag(window?.decorView)
        back = findViewById(R.id.back)
        close = findViewById(R.id.close)
        recyclerView = findViewById(R.id.recyclerView)
        goVip = findViewById(R.id.goVip)
        init()
    }

    private fun init() {
        initPackageList()
        startDayCountdown()
        initPeopleNum()
        close?.setOnClickListener {
            dismiss()
        }
        back?.setOnClickListener {
            dismiss()
        }
    }

    private fun initPackageList() {
        purchaseCurrencyAdapter = PurchaseCurrencyAdapter()
        recyclerView?.apply {
            layoutManager = GridLayoutManager(this@PurchaseCurrencyDialog.context, 2)
            adapter = purchaseCurrencyAdapter
        }

        // 拉取货币套餐
        GlobalScope.launch(Dispatchers.Main) {
            // Any exception from the request or the mapping is logged and the grid stays empty;
            // setData runs on the main dispatcher.
            try {
                val packages = CoinRepository().packages()
                val list = packages.map { CurrencyPackageBean.from(it) }.toMutableList()
                purchaseCurrencyAdapter?.setData(list)
            } catch (e: Exception) {
                LogUtil.e(TAG, "coin packages error", e)
            }
        }

        // Opens VipNewActivity, then closes this dialog, which also fires tipListener.close.
        goVip?.setOnClickListener {
            context.startActivity(Intent(context, VipNewActivity::class.java))
            dismiss()
        }

        purchaseCurrencyAdapter?.setOnItemClickListener(object : PurchaseCurrencyAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: CurrencyPackageBean?) {
                tipListener?.selectPackage(dataBean)
            }
        })

        purchaseCurrencyAdapter?.setOnPriceClickListener(object : PurchaseCurrencyAdapter.OnPriceClickListener {
            override fun onPriceClick(view: View, position: Int, dataBean: CurrencyPackageBean?) {
                // The row is marked selected before the listener is called.
                purchaseCurrencyAdapter?.setSelectedIndex(position)
                tipListener?.clickPackage(dataBean)
            }
        })
    }

    /**
     * The formatted date is the reset key. On the first opening of a new calendar day, or when no
     * date is stored, the count restarts at a random value in 2000..2200, since nextInt(201) gives
     * 0..200. The stored hour goes back to 0, so refreshPeopleNum then adds one increment for each
     * hour already passed today.
     */
    private fun initPeopleNum() {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val today = sdf.format(Date())
        val savedDate = peopleNumPrefs.getString(KEY_PEOPLE_DATE, null)

        if (today != savedDate) {
            val initialNum = Random.nextInt(201) + 2000
            peopleNumPrefs.edit()
                .putString(KEY_PEOPLE_DATE, today)
                .putInt(KEY_PEOPLE_NUM, initialNum)
                .putInt(KEY_PEOPLE_HOUR, 0)
                .apply()
        }

        refreshPeopleNum()
        updatePeopleNumText()
        startPeopleNumTimer()
    }

    /**
     * Catches up one step per hour between the stored hour and the current one. Example: stored
     * hour 0, num 2100, opened at 03:xx gives three steps of 500..800; +600, +700 and +550 give
     * 3950, with hour 3 saved. If the cap is hit midway, the loop stops with savedHour behind the
     * current hour.
     */
    private fun refreshPeopleNum() {
        val now = Calendar.getInstance()
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        var savedHour = peopleNumPrefs.getInt(KEY_PEOPLE_HOUR, 0)
        var num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)

        // At the cap only the hour is moved forward, so no catch-up steps stay pending.
        if (num >= MAX_PEOPLE_NUM) {
            peopleNumPrefs.edit().putInt(KEY_PEOPLE_HOUR, currentHour).apply()
            return
        }

        // 每过一小时增加 500~800 人，封顶 MAX_PEOPLE_NUM
        while (savedHour < currentHour && num < MAX_PEOPLE_NUM) {
            savedHour++
            num = minOf(num + 500 + Random.nextInt(301), MAX_PEOPLE_NUM)
        }

        peopleNumPrefs.edit()
            .putInt(KEY_PEOPLE_NUM, num)
            .putInt(KEY_PEOPLE_HOUR, savedHour)
            .apply()
    }

    /**
     * Reads the stored count, so it shows whatever refreshPeopleNum last wrote; the view is looked
     * up again on every call.
     */
    private fun updatePeopleNumText() {
        val num = peopleNumPrefs.getInt(KEY_PEOPLE_NUM, 0)
        val peopleNumText = findViewById<TextView>(R.id.peopleNum)
        peopleNumText?.text = if (num >= MAX_PEOPLE_NUM) {
            "抢购人数：9999+"
        } else {
            "抢购人数：$num"
        }
    }

    /**
     * Schedules a single callback at the next full hour. The tick interval equals the total time
     * and onTick is empty, so onFinish does the work and then re-arms the timer. Example: at
     * 14:37:20.500 the next hour is 15:00:00.000 and remainMillis is 1,359,500.
     */
    private fun startPeopleNumTimer() {
        peopleNumTimer?.cancel()
        val now = Calendar.getInstance()
        val next = Calendar.getInstance().apply {
            add(Calendar.HOUR_OF_DAY, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val remainMillis = next.timeInMillis - now.timeInMillis

        peopleNumTimer = object : CountDownTimer(remainMillis, remainMillis) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                refreshPeopleNum()
                updatePeopleNumText()
                startPeopleNumTimer()
            }
        }.start()
    }

    /**
     * Setting HOUR_OF_DAY to 24 rolls over to 00:00 of the next day under the default lenient
     * Calendar, so this counts down to local midnight. Example: at 22:15:30.000 remainMillis is
     * 6,270,000, which formats as 01：44：30.
     */
    private fun startDayCountdown() {
        countdownTimer?.cancel()
        val now = Calendar.getInstance()
        val endOfDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val remainMillis = endOfDay.timeInMillis - now.timeInMillis

        countdownTimer = object : CountDownTimer(remainMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val countdownTimeText = findViewById<TextView>(R.id.countdownTime)
                countdownTimeText?.text = "限时倒计时：${formatRemainTime(millisUntilFinished)}"
            }

            override fun onFinish() {
                // At midnight the countdown restarts for the next full day.
                startDayCountdown()
            }
        }.start()
    }

    /**
     * Integer division drops the leftover milliseconds. Example: 3,725,999 ms gives 3725 s, which
     * formats as 01：02：05 with full-width colons.
     */
    private fun formatRemainTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d：%02d：%02d", hours, minutes, seconds)
    }

    /**
     * Null before onCreate or when the adapter reports no selection.
     */
    fun getSelectedPackage(): CurrencyPackageBean? {
        return purchaseCurrencyAdapter?.getSelected()
    }

    /**
     * Both timers are cancelled and cleared before the window closes, so no later tick updates its
     * views. The listener is then notified on every dismiss path, including goVip.
     */
    override fun dismiss() {
        countdownTimer?.cancel()
        countdownTimer = null
        peopleNumTimer?.cancel()
        peopleNumTimer = null
        super.dismiss()
        tipListener?.close()
    }
}

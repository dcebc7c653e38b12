/*
 * Shows a vertical list of sleep companions loaded through HaremViewModel and puts each one behind
 * a tip dialog. VIP users unlock an item directly, and other users unlock it after reward ads.
 * When an unlock result arrives, SleepDialog opens for the chosen aiId. Its read-aloud button asks
 * for speech audio, which the chatTtsResult observer plays through one shared MediaPlayer. The
 * aiId field, the player and currentPlayingMsgId are shared by these callbacks, so an item click
 * must set aiId before the unlock result arrives. Error code 609 opens an insufficient-amount
 * dialog, then a currency purchase flow that returns through onActivityResult.
 */
package com.pelvivio.islettale.ui.activity.role

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.pelvivio.islettale.App
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.ad.adaction.IntersAdStateDelegate
import com.pelvivio.islettale.ad.adaction.NativeAdStateDelegate
import com.pelvivio.islettale.ad.adaction.RewardAdStateDelegate
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.utils.FontManager
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepListData
import com.pelvivio.islettale.data.model.remote.harem.HaremSleepUnlockData
import com.pelvivio.islettale.databinding.ActivitySleepBinding
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.adapter.CurrencyPackageBean
import com.pelvivio.islettale.ui.adapter.role.SleepAdapter
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import com.pelvivio.islettale.ui.dialog.TipDialog2
import com.pelvivio.islettale.ui.dialog.harem.SleepDialog
import com.pelvivio.islettale.viewmodel.ads.AdsViewModel
import com.pelvivio.islettale.viewmodel.harem.HaremViewModel

class SleepActivity : BaseActivity<ActivitySleepBinding, HaremViewModel>() {
    private val TAG = "SleepActivity"
    /**
     * One player is shared by every read-aloud request, and releaseMediaPlayer is the only place
     * that tears it down. Null means no audio is loaded.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Kept as a field so a second tap while it is showing does not stack another dialog, and set
     * to null after a successful payment result.
     */
    private var purchaseCurrencyDialog: PurchaseCurrencyDialog? = null
    override fun getViewBinding(): ActivitySleepBinding {
        return ActivitySleepBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<HaremViewModel> {
        return HaremViewModel::class.java
    }

    /**
     * Taken from App on first access and shared by every ad delegate created below.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.getAdsViewModel()
    }

    override fun initObserver() {
        super.initObserver()
        // Each emission replaces the whole adapter list and redraws every row.
        viewModel.haremSleepListResult.observe(this) {
            sleepAdapter?.setData(it.toMutableList())
            sleepAdapter?.notifyDataSetChanged()
        }
        // Reads the aiId field rather than the tip dialog's argument, so the value comes from the
        // most recent item click.
        viewModel.haremSleepUnlockResult.observe(this) {
            showSleepDialog(it, aiId)
        }
        viewModel.chatTtsResult.observe(this) {
            // Closes the loading dialog that playVioce showed before it requested audio.
            loadingDialog.dismiss()
            // 确保之前已释放（切换语音时）
            releaseMediaPlayer()
            // With a null or empty URL no new player is created, and the earlier one is already
            // released, so nothing plays.
            if (!TextUtils.isEmpty(it.fileUrl)) {
                mediaPlayer = MediaPlayer().apply {
                    // Playback starts only from the prepared callback, because prepareAsync
                    // returns before the data is ready.
                    setOnPreparedListener { this.start() }
                    // 播放完毕后清除当前播放标记
                    setOnCompletionListener {
                        currentPlayingMsgId = null
                    }
                    // 错误处理（可选，防止异常导致状态不一致）
                    setOnErrorListener { _, _, _ ->
                        currentPlayingMsgId = null
                        false
                    }
                    setDataSource(it.fileUrl)
                    prepareAsync() // 异步准备，避免阻塞主线程（推荐）
                }
            }
        }
        viewModel.apiException.observe(this) {
            Log.d(TAG, "apiException: $it")
            dismissLoadingDialog()
            // Every exception closes the loading dialog, but only code 609 goes on to the
            // insufficient-amount dialog.
            if (it?.code == 609) {
                showInsufficientAmountDialog()
            }
        }
    }


    /**
     * Set by an item click and read when the unlock result arrives; it stays empty until the first
     * click.
     */
    private var aiId = ""
    private var sleepAdapter: SleepAdapter? = null
    override fun initData() {
        super.initData()

        setupWindowInsetsForTopBar()


        // The adapter must exist before initClick attaches its listener, because while it is null
        // the safe call there skips the listener.
        sleepAdapter = SleepAdapter(this)
        binding.recyclerView.adapter = sleepAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Starts the list request, and the rows arrive through the haremSleepListResult observer.
        viewModel.haremSleepList()
        viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","userInto","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡页展示","启动页","")
        FontManager.applyFont(binding.title, 2)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        sleepAdapter?.setOnItemClickListener(object : SleepAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, data: HaremSleepListData) {
                // Stored before the dialog opens so the later unlock observer can hand this id to
                // SleepDialog.
                aiId = "${data.aiId}"
                viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","userClick","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"点击哄睡图标-${data.aiId}-${data.aiName}","启动页","")
                showSleepTipDialog(data.aiId.toString(),data.aiName.toString())
            }
        })
    }

    private fun showSleepTipDialog(aiId: String,aiName: String){
        val unlockConfig = AppDataManager.getUnlockConfigByCode("HAREM_SLEEP")
        // Falls back to 1 when there is no HAREM_SLEEP config or its adCount is null.
        var adCount = unlockConfig?.adCount ?: 1
        val dialog = TipDialog2(this@SleepActivity, "是否让她哄睡","完成观看任务，即可开始哄睡",adCount)
        dialog.tipListener = object : TipDialog2.TipListener {
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(this@SleepActivity,nativeAdView!!, object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value){}, App.isVIP())
            }

            override fun lookAds(groupId: String) {
                if(App.isVIP()){
                    // VIP users skip ads and unlock at once. The id string "12" becomes 12, and a
                    // non-numeric id becomes 0.
                    viewModel.haremSleepUnlock("",aiId,aiId.toIntOrNull() ?: 0)
                    dialog.dismiss()
                }else{
                    // The lambda runs when a reward is granted: it logs success and calls
                    // lookAdsAdd so the dialog counts one more watched ad.
                    AdShowManager.showRewardAd(this@SleepActivity,object : RewardAdStateDelegate(adsViewModel, AdTrigger.AI_SLEEP_UNLOCK.value,groupId, false, 0, loadingDialog, {
                        viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","other","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡解锁成功-$aiId-${aiName}","启动页","")
                        dialog.lookAdsAdd()
                    }){
                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?,transId:String?) {
                            super.onAdClose(adEcpmInfo,transId)
                            // Closing an ad without a reward only logs a failure event, and the
                            // dialog count is left unchanged.
                            if(!isRewardArrived()){
                                viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","other","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡解锁失败-$aiId-${aiName}","启动页","")
                            }
                        }
                    }, false)
                }
            }

            override fun completeLookAds(groupId: String) {
                // Sends the same unlock request as the VIP branch, and its result also reaches the
                // haremSleepUnlockResult observer.
                viewModel.haremSleepUnlock("",aiId,aiId.toIntOrNull() ?: 0)
            }

            override fun close() {
                // Closing the tip dialog asks for an interstitial, passing App.isVIP() along with
                // the request.
                AdShowManager.showIntersAd(this@SleepActivity, object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData =  true){}, App.isVIP())
            }
        }
        dialog.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","userInto","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡解锁弹窗展示-$aiId-${aiName}","启动页","")
    }
    private fun showSleepDialog(data: HaremSleepUnlockData,aiId: String){
        val dialog = SleepDialog(this,data)
        dialog.tipListener = object : SleepDialog.TipListener{
            override fun playVioce(content: String?) {
                LogUtil.d(TAG,"playVioce: $content")
                val msgId = "${data.id}"
                // The tap counts as a toggle only when the player is playing this same text. A tap
                // during loading, or after completion cleared the id, sends a new request.
                val isPlaying = mediaPlayer?.isPlaying == true && currentPlayingMsgId == msgId
                if (isPlaying) {
                    // 情况1：点击正在播放的项 → 停止并回收
                    releaseMediaPlayer()
                    currentPlayingMsgId = null
                }else {
                    // Set before the request so the completion and error listeners, and the next
                    // tap, can compare against it.
                    currentPlayingMsgId = msgId
                    viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","userClick","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡点击朗读-${aiId}-${data.aiName}","启动页","")
                    loadingDialog.show()
                    // The audio comes back through the chatTtsResult observer, which dismisses
                    // this loading dialog and replaces any current player.
                    viewModel.chatTts(aiId, content.toString(), msgId,"2")
                }
            }

            override fun close() {
                AdShowManager.showIntersAd(this@SleepActivity, object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData =  true){}, App.isVIP())
                viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","userClose","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡文本关闭-${aiId}-${data.aiName}","启动页","")
                // Closing the text dialog also stops and frees any audio that is still playing.
                releaseMediaPlayer()
            }
        }
        dialog.show()
        viewModel.behaviorAdd(BehaviorTrigger.AI_SLEEP_EVENT.value,"other","userInto","哄睡页",BehaviorTrigger.AI_SLEEP_EVENT.desc,BehaviorTrigger.AI_SLEEP_EVENT.desc,"哄睡文本弹窗展示-${aiId}-${data.aiName}","启动页","")
    }

    /**
     * Holds the id of the text that is playing or requested; a stop, completion or playback error
     * sets it back to null.
     */
    private var currentPlayingMsgId: String? = null
    private fun showInsufficientAmountDialog() {
        val dialog = InsufficientAmountDialog(this)
        dialog.tipListener = object : InsufficientAmountDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(this@SleepActivity, object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData =  true){}, App.isVIP())
            }
            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(this@SleepActivity,nativeAdView!!, object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value){}, App.isVIP())
            }
            override fun button() {
                // The dialog's button leads on to the currency purchase flow.
                showPurchaseCurrencyialog()
            }
        }
        dialog.show()
    }

    private fun showPurchaseCurrencyialog() {
        // Returns early only when an existing dialog is still showing; a null or hidden one is
        // replaced by a new instance.
        if(purchaseCurrencyDialog != null ){
            if(purchaseCurrencyDialog!!.isShowing){
                return
            }
        }
        purchaseCurrencyDialog = PurchaseCurrencyDialog(this)
        purchaseCurrencyDialog?.tipListener = object :PurchaseCurrencyDialog.TipListener{
            override fun close() {
                AdShowManager.showIntersAd(this@SleepActivity, object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, isWaitAdData =  true){}, App.isVIP())
            }
            override fun selectPackage(dataBean: CurrencyPackageBean?) {

            }

            override fun clickPackage(dataBean: CurrencyPackageBean?) {
                val intent = Intent(this@SleepActivity, VipPayActivity::class.java)
                intent.putExtra("priceId", dataBean?.id.toString())
                intent.putExtra("price", dataBean?.price.toString())
                // For example, a coin value of 100 gives "100心动币", and a null package gives
                // "0心动币".
                intent.putExtra("title", "${dataBean?.coin ?: "0"}心动币")
                intent.putExtra("purchaseSource", "V5_COIN")
                // Request code 1001 is the value onActivityResult checks.
                startActivityForResult(intent, 1001)
            }
        }
        purchaseCurrencyDialog?.show()
    }

    // 重写onActivityResult方法来处理支付界面返回的结果
    @Deprecated("This method has been deprecated in favor of using the Activity Result API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 检查是否是我们期望的 RequestCode
        if (requestCode == 1001) {
            // Any result code other than RESULT_OK leaves the purchase dialog as it is.
            if (resultCode == RESULT_OK) {
                // 支付成功
                // 支付成功后的操作提示
                ToastUtil.showMessage("心动币已到账，消耗心动币即可聊天、播放语音~")
                if(purchaseCurrencyDialog != null ){
                    purchaseCurrencyDialog?.dismiss()
                }
                // Setting the field to null lets the next purchase flow build a fresh dialog
                // instead of reusing this one.
                purchaseCurrencyDialog = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here means the player cannot keep playing after the activity is destroyed.
        releaseMediaPlayer()
    }
    // 释放 MediaPlayer 资源
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            // 先停止播放（避免异常状态）
            if (isPlaying) {
                // Only called while playing, since stop is skipped when the player is idle or
                // already finished.
                stop()
            }
            // 重置状态
            reset()
            release() // 核心：完全释放资源，不可逆
        }
        // After this, the isPlaying check in playVioce reads false instead of querying a released
        // player.
        mediaPlayer = null // 置空引用，避免重复操作已释放的对象
    }
}

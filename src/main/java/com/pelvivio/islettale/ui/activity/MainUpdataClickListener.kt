/*
 * Handles the update dialog's buttons. onClick opens the APK address from SystemUpdataData through
 * an ACTION_VIEW intent, and onClose reports the dismissal to the view model. isForceUpdate
 * decides what follows: a forced update keeps the dialog open after the link is opened and
 * finishes the activity on close; otherwise the dialog is dismissed.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.remote.SystemUpdataData
import com.pelvivio.islettale.ui.dialog.UpdataDialog

/**
 * 更新弹框点击监听器实现类
 * @param result  系统更新部分Json数据
 * @param activity MainActivity
 * @param updataDialog  自动更新弹框
 */
class MainUpdataClickListener(private val result: SystemUpdataData, private val activity: MainActivity, private val updataDialog: UpdataDialog) : UpdataDialog.UpdataClickListener {

    override fun onClick() {
        result?.apply {
            //true：强制更新   False：不强制
            val apkPath = result.apkPath
            //判断下载地址
            if(apkPath.isNullOrEmpty() || !URLUtil.isValidUrl(apkPath)){
                ToastUtil.showMessage("下载地址无效")
                return
            }
            try {
                //浏览器下载
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkPath))
                activity.startActivity(intent)
                if(!isForceUpdate) updataDialog.dismiss()
            }catch (e:Exception){
                ToastUtil.showMessage("无法打开下载链接")
            }
        }
    }

    override fun onClose() {
        //说明不在更新，不再更新
        activity.viewModel.closeVersionUpdate(result.tksyVersionUpdateSubChannelId.toString())
        result?.apply {
            if(isForceUpdate){
                //finish app
                activity.finish()
            }else{
                updataDialog.dismiss()
            }
        }
    }
}

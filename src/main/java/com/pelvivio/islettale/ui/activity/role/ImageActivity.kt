/*
 * Shows a full-size image from the "url" intent extra and lets the user save it to the system
 * album. initData either loads the image or finishes the screen when the extra is missing, and
 * initClick wires the back and save buttons. A save first checks the storage permission; if it is
 * absent, the request goes through the permission launcher, and a grant runs the same saveToAlbum
 * path.
 */
package com.pelvivio.islettale.ui.activity.role

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseViewModel
import com.pelvivio.islettale.common.utils.AlbumSaver
import com.pelvivio.islettale.common.utils.GlideUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.databinding.ActivityImageBinding
import kotlinx.coroutines.launch

/**
 * 查看大图：展示 "url" 传入的图片，可保存到系统相册。
 */
class ImageActivity : BaseActivity<ActivityImageBinding, BaseViewModel>() {

    private var url: String = ""

    /**
     * The launcher is registered as a field initializer because activity result launchers must be
     * registered before the activity is started.
     */
    private val savePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                saveToAlbum()
            } else {
                ToastUtil.showMessage("未获得存储权限，无法保存到相册")
            }
        }

    override fun getViewBinding(): ActivityImageBinding =
        ActivityImageBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initData() {
        super.initData()
        url = intent.getStringExtra("url").orEmpty()
        if (url.isEmpty()) {
            ToastUtil.showMessage("图片地址为空")
            finish()
            return
        }
        GlideUtil.loadImage(this, url, binding.img)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.save.setOnClickListener {
            if (AlbumSaver.hasStoragePermission(this)) {
                saveToAlbum()
            } else {
                savePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
    }

    private fun saveToAlbum() {
        // The showing loading dialog doubles as an in-progress flag, so repeated taps during a
        // save start only one coroutine.
        if (url.isEmpty() || loadingDialog.isShowing) return
        loadingDialog.show()
        lifecycleScope.launch {
            val ok = AlbumSaver.saveImage(this@ImageActivity, url)
            loadingDialog.dismiss()
            ToastUtil.showMessage(if (ok) "图片已保存到相册" else "保存失败，请稍后重试")
        }
    }
}

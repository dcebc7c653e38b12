package com.pelvivio.islettale.viewmodel.mine

import com.pelvivio.islettale.common.base.BaseViewModel

/**
 * 设置 ViewModel
 */
class SettingViewModel : BaseViewModel()

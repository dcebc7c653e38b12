package com.pelvivio.islettale.common.utils

/** 副本三态（首页按钮 / 弹窗决策的唯一依据） */
enum class FubenState {
    /** 当日未开启过（点按钮弹未开启弹窗） */
    NOT_STARTED,

    /** 进行中（服务端当前开启） */
    ONGOING,

    /** 当日已结束（过 24:00 自然回退到 [NOT_STARTED]） */
    ENDED
}

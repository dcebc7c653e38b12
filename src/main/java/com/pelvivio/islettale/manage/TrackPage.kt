/*
 * Defines a fixed set of app pages, each pairing a snake_case code in target with a Chinese
 * display name in pageName.
 */
package com.pelvivio.islettale.manage

/**
 * 功能页 page_code + 中文页面名。
 */
enum class TrackPage(val target: String, val pageName: String) {
    /**
     * Each target string in this list is distinct, and ordinal and values() follow the declaration
     * order.
     */
    RECOMMEND("recommend", "推荐页"),
    SEARCH("search", "搜索页"),
    MESSAGE("message", "消息页"),
    CHAT("chat", "聊天页"),
    MORE("more", "更多页"),
    ROLE_DETAIL("role_detail", "角色详情页"),
    MOMENTS("moments", "朋友圈页"),
    PHOTO_TOGETHER("photo_together", "合拍页"),
    VIP_PAGE("vip_page", "会员充值页"),
    MINE_PAGE("mine_page", "我的页"),
    FEEDBACK("feedback", "许愿与反馈弹窗"),
    CURRENCY("currency", "心动币充值页"),
    CHECKOUT("checkout", "收银台"),
    INVITE("invite", "邀请与分享页"),
    SEED_PLAN("seed_plan", "种草官计划页"),
    TASK("task", "心动任务页"),
    LUCKY_WHEEL("lucky_wheel", "大转盘页"),
    HAREM("harem", "后宫页"),
}

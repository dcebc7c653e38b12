/*
 * Builds a pipe-separated event name from the trigger, the page target and an optional extra, then
 * hands it to BehaviorTracker.
 */
package com.pelvivio.islettale.manage

import com.pelvivio.islettale.data.model.BehaviorTrigger

/**
 * 标准页面事件埋点入口。
 */
object PageEventTrack {
    private const val DEFAULT_REFERER = "启动页"

    fun track(
        page: TrackPage,
        trigger: BehaviorTrigger,
        behaviorType: String,
        referer: String = DEFAULT_REFERER,
        extra: String = "",
    ) {
        val name = buildString {
            append(trigger.desc)
            append("|event=").append(trigger.value)
            append("|target=").append(page.target)
            if (extra.isNotBlank()) {
                // Semicolons in extra become pipes. For example, desc "open", value "3", target
                // "home" and extra "a=1;b=2" give "open|event=3|target=home|a=1|b=2".
                append("|").append(extra.replace(";", "|"))
            }
        }
        BehaviorTracker.track(
            trigger = trigger,
            behaviorType = behaviorType,
            pageName = page.pageName,
            name = name,
            referer = referer,
        )
    }
}

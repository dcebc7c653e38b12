/*
 * Formats time strings for display, either in fixed patterns or as Chinese phrases of how long ago
 * something happened. The two fixed formatters accept only the exact yyyy-MM-dd'T'HH:mm:ss shape
 * and let LocalDateTime.parse throw DateTimeParseException for anything else. formatRelativeTime
 * instead tries several patterns through parseDateTime and returns the raw text when none fits.
 * Elapsed time is measured against LocalDateTime.now(), so input is read as device-local time with
 * no offset.
 */
package com.pelvivio.islettale.common.utils

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object TimeUtil {
    /**
     * A year counts as 365 days and a month as 30, so phrases are approximate: 31 days is 2678400
     * seconds, and 2678400 / 2592000 gives 1个月前.
     */
    private const val YEAR_SECONDS = 365L * 24 * 60 * 60
    private const val MONTH_SECONDS = 30L * 24 * 60 * 60
    private const val DAY_SECONDS = 24L * 60 * 60
    private const val HOUR_SECONDS = 60L * 60
    private const val MINUTE_SECONDS = 60L

    private val inputFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    private val outputFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MM-dd HH:mm")
    private val fullFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    private val relativeFormatters: List<DateTimeFormatter> = listOf(
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd")
    )

    fun formatToMonthDayHourMinute(isoDateTime: String?): String {
        if (isoDateTime.isNullOrBlank()) return ""
        // Fractional seconds or a trailing zone marker make this throw.
        val dateTime = LocalDateTime.parse(isoDateTime, inputFormatter)
        return dateTime.format(outputFormatter)
    }

    fun formatToFullDateTime(isoDateTime: String?): String {
        if (isoDateTime.isNullOrBlank()) return ""
        val dateTime = LocalDateTime.parse(isoDateTime, inputFormatter)
        return dateTime.format(fullFormatter)
    }

    fun formatRelativeTime(publishTime: String?): String {
        if (publishTime.isNullOrBlank()) return ""
        // Text that fits none of the patterns is shown unchanged.
        val publishDateTime = parseDateTime(publishTime) ?: return publishTime
        // Future times are clamped to 0 seconds and so read as 刚刚.
        val seconds = Duration.between(publishDateTime, LocalDateTime.now()).seconds.coerceAtLeast(0)
        return when {
            seconds < MINUTE_SECONDS -> "刚刚"
            // Integer division truncates: 3599 seconds gives 59分钟前, and 7199 seconds falls to the
            // next branch as 1小时前.
            seconds < HOUR_SECONDS -> "${seconds / MINUTE_SECONDS}分钟前"
            seconds < DAY_SECONDS -> "${seconds / HOUR_SECONDS}小时前"
            seconds < MONTH_SECONDS -> "${seconds / DAY_SECONDS}天前"
            seconds < YEAR_SECONDS -> "${seconds / MONTH_SECONDS}个月前"
            else -> "${seconds / YEAR_SECONDS}年前"
        }
    }

    private fun parseDateTime(raw: String?): LocalDateTime? {
        // Patterns are tried in list order and the first success wins; for each one a full
        // date-time parse comes first, then a date-only parse at midnight, which is what lets the
        // last, time-less pattern match.
        return relativeFormatters.firstNotNullOfOrNull { formatter ->
            runCatching { LocalDateTime.parse(raw, formatter) }.getOrNull()
                ?: runCatching { LocalDate.parse(raw, formatter).atStartOfDay() }.getOrNull()
        }
    }

}

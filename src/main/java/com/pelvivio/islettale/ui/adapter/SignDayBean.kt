/*
 * Carries one sign-in day's label, reward text, icon and state flags, which SignDayAdapter reads
 * to style each cell.
 */
package com.pelvivio.islettale.ui.adapter

import androidx.annotation.DrawableRes

import com.pelvivio.islettale.R

data class SignDayBean(
    val day: String,
    val reward: String,
    @DrawableRes val rewardIcon: Int = R.drawable.ic_currency,
    val isVip: Boolean = false,
    val isSigned: Boolean = false,
    val isLocked: Boolean = false,
    val isActive: Boolean = false
)

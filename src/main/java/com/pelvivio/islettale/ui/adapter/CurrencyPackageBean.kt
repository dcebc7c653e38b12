/*
 * Flattens regular and first-charge coin packages into one display model, and both factories send
 * prices through formatPrice so whole amounts lose their decimal part.
 */
package com.pelvivio.islettale.ui.adapter

import com.pelvivio.islettale.data.model.remote.coin.V5CoinPackageData
import com.pelvivio.islettale.data.model.remote.vest.VestFirstChargePackageData

data class CurrencyPackageBean(
    val id: String? = null,
    val tag: String? = null,
    val giftName: String? = null,
    val packageImg: String? = null,
    val coin: String? = null,
    val price: String? = null,
    val originalPrice: String? = null,
    val isFirstCharge: Boolean = false
) {
    companion object {
        /**
         * Empty descriptions become a null tag, and a gift amount of 0 or less gives a null
         * giftName.
         */
        fun from(pkg: V5CoinPackageData): CurrencyPackageBean {
            return CurrencyPackageBean(
                id = pkg.packageId.toString(),
                tag = pkg.description?.takeIf { it.isNotEmpty() },
                giftName = pkg.giftCoinAmount.takeIf { it > 0 }?.let { "赠送${it}心动币" },
                packageImg = pkg.iconUrl,
                coin = pkg.baseCoinAmount.toString(),
                price = formatPrice(pkg.price)
            )
        }

        /**
         * 首充礼包：原价高于售价时带划线原价。
         */
        fun fromFirstCharge(pkg: VestFirstChargePackageData): CurrencyPackageBean {
            // giftName and packageImg stay null here. originalPrice is kept only when it is
            // strictly above price: 30.0 against 6.0 gives 30 plus the suffix, and equal prices
            // give null.
            return CurrencyPackageBean(
                id = pkg.memberPackageId.toString(),
                tag = pkg.badgeText?.takeIf { it.isNotEmpty() },
                coin = pkg.coinAmount.toString(),
                price = formatPrice(pkg.price),
                originalPrice = pkg.originalPrice.takeIf { it > pkg.price }?.let { formatPrice(it) + "元" },
                isFirstCharge = true
            )
        }

        private fun formatPrice(price: Double): String {
            // 6.0 has no fractional part and prints as 6, while 6.5 falls through to
            // Double.toString and stays 6.5.
            return if (price % 1.0 == 0.0) {
                "%d".format(price.toLong())
            } else {
                price.toString()
            }
        }
    }
}

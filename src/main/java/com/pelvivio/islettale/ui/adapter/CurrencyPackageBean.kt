package com.pelvivio.islettale.ui.adapter

import com.pelvivio.islettale.data.model.remote.coin.V5CoinPackageData

data class CurrencyPackageBean(
    val id: String? = null,
    val tag: String? = null,
    val giftName: String? = null,
    val packageImg: String? = null,
    val coin: String? = null,
    val price: String? = null
) {
    companion object {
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

        private fun formatPrice(price: Double): String {
            // Whole prices lose the fraction, so 6.0 shows as "6"; other values use
            // Double.toString, so 6.5 shows as "6.5".
            return if (price % 1.0 == 0.0) {
                "%d".format(price.toLong())
            } else {
                price.toString()
            }
        }
    }
}

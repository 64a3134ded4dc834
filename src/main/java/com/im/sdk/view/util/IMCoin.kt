package com.im.sdk.view.util

import java.math.BigDecimal

/**
 * 最小单位的金额按币种精度换算
 */
object IMCoin {
    @JvmStatic
    fun valueOf(amount: Long, decimal: Int): BigDecimal = BigDecimal.valueOf(amount, decimal)
}

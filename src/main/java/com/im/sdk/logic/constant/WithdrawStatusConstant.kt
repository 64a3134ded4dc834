/*
 * Withdrawal states are kept as lowercase strings rather than numbers.
 */
package com.im.sdk.logic.constant

object WithdrawStatusConstant{
    const val WITHDRAW_SUCCESS = "success"//提现成功
    const val WITHDRAW_APPLY = "apply"//申请中
}

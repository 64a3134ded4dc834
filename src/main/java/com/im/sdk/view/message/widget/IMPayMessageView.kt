/*
 * Fills one pay-notification message into a fixed set of text views: a time line, a title, a
 * from/to label with its value, and a signed amount. bind reads the message's pay content and
 * works out whether the current user sent it. It then branches on the act code, matching 10
 * directly and the other codes through the BusinessDefine groups, to pick strings and the sign.
 * For some incoming transfers it also asks the shared IMPayChatViewModel for the sender's user
 * info and observes the result on the hosting context's lifecycle. Views that a branch does not
 * set keep whatever text they held before.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.StringUtils
import com.im.common.IMContext
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ImViewPayMessageBinding
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.logic.constant.BusinessDefine
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.util.IMCoin
import com.im.sdk.view.vm.IMPayChatViewModel
import com.im.sdk.view.vo.IMMessageVo

/**
 * JvmOverloads lets layouts and code create the view with one, two or three constructor arguments.
 */
class IMPayMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout and exist before bind is first called.
     */
    val mBinding: ImViewPayMessageBinding
    /**
     * Assigned only inside bind, after the context check, so any use before a successful bind
     * throws an uninitialized-property error.
     */
    private lateinit var mViewModel: IMPayChatViewModel

    init {
        mBinding = ImViewPayMessageBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Precondition: context must be a ViewModelStoreOwner. Branches that observe user info also
     * cast it straight to LifecycleOwner, so it must be one of those too. Each call writes only
     * the views its branch reaches.
     */
    internal fun bind(data: IMMessageVo, imContext: IMSdk.IMSDKContext) {
        // Without a store owner, bind returns at once and sets nothing, not even the time line.
        if (context !is ViewModelStoreOwner) return
        // ViewModelProvider returns the existing instance for the same owner and class, so every
        // pay message view under one host shares a single view model.
        mViewModel =
            ViewModelProvider(context as ViewModelStoreOwner)[IMPayChatViewModel::class.java]

        // Falls back when the context's current user is not an IMShareMeModel, so the uid
        // comparisons below never see a null.
        val localUid = ((imContext as IMContext<*, *>).me as? IMShareMeModel)?.uid ?: ""
        // 标题栏
        mBinding.tvPayMessageTimeContent.text = IMChatTime.getDetailTimeSpanString(
            data.imPayMessageContent?.createTime ?: 0
        )

        // True only when the user sent the message to someone else, so a message from the user to
        // the user counts as incoming. Example: fromId "a", toId "b" and localUid "a" give true,
        // while toId "a" gives false.
        val isOut =
            data.imPayMessageContent?.fromId == localUid && data.imPayMessageContent?.toId != localUid
        // 是否是转出
        when (data.imPayMessageContent?.act) {
            // This branch shows the sender id on the transaction-id line and prefixes the amount
            // with a plus sign.
            10 /*充币*/ -> {
                mBinding.tvPayMessageTitle.text =
                    StringUtils.getString(R.string.string_wallet_receive)
                mBinding.tvPayMessageFromOrToTitle.text =
                    StringUtils.getString(R.string.string_wallet_order_details_txid)
                mBinding.tvPayMessageFromOrToContent.text = data.imPayMessageContent?.fromId

                // 金额
                if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                        ?: 0) > 0
                ) {
                    // Written only when both amount and decimal are positive. If either is zero or
                    // missing, the amount view keeps its previous text. The value comes from
                    // IMCoin.valueOf, is printed with toPlainString and is followed by coinName.
                    mBinding.tvPayMessageAmount.text =
                        "+ ${
                            IMCoin.valueOf(
                                data.imPayMessageContent?.amount ?: 0,
                                data.imPayMessageContent?.decimal ?: 0
                            ).toPlainString()
                        } ${data.imPayMessageContent?.coinName}"
                }
            }
            in BusinessDefine.BUSINESS_TRANSFER -> {
                // Outgoing transfers show a fixed transfer label instead of the recipient id.
                if (isOut) {
                    mBinding.tvPayMessageTitle.text =
                        StringUtils.getString(R.string.string_virtual_currency_transfer_result_success)
                    mBinding.tvPayMessageFromOrToTitle.text =
                        StringUtils.getString(R.string.string_wallet_order_details_to)
                    mBinding.tvPayMessageFromOrToContent.text =
                        StringUtils.getString(R.string.string_wallet_transfer)

                    // 金额
                    if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                            ?: 0) > 0
                    ) {
                        // Outgoing transfers use a minus prefix; the incoming branch below uses
                        // plus.
                        mBinding.tvPayMessageAmount.text =
                            "- ${
                                IMCoin.valueOf(
                                    data.imPayMessageContent?.amount ?: 0,
                                    data.imPayMessageContent?.decimal ?: 0
                                ).toPlainString()
                            } ${data.imPayMessageContent?.coinName}"

                    }

                } else {
                    // 是转入
                    mBinding.tvPayMessageTitle.text =
                        StringUtils.getString(R.string.string_wallet_receive)
                    mBinding.tvPayMessageFromOrToTitle.text =
                        StringUtils.getString(R.string.string_wallet_order_details_from)
                    mBinding.tvPayMessageFromOrToContent.text =
                        data.imPayMessageContent?.fromId

                    // Requests the sender's info and attaches an observer built from this view,
                    // scoped to the host's lifecycle. The raw fromId set just above is what shows
                    // until that observer acts.
                    mViewModel.getUserInfo(data.imPayMessageContent?.fromId, imContext)
                        .observe(context as LifecycleOwner, IMPayMessageViewBindClosure(this))

                    if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                            ?: 0) > 0
                    ) {
                        mBinding.tvPayMessageAmount.text =
                            "+ ${
                                IMCoin.valueOf(
                                    data.imPayMessageContent?.amount ?: 0,
                                    data.imPayMessageContent?.decimal ?: 0
                                ).toPlainString()
                            } ${data.imPayMessageContent?.coinName}"
                    }
                }
            }
            in BusinessDefine.BUSINESS_RED -> {
                // Acts 22 and 25 take this branch regardless of isOut, and their amount always
                // gets a plus sign.
                if (data.imPayMessageContent?.act == 22 /*红包退还*/
                    || data.imPayMessageContent?.act == 25 /*礼物退还*/
                ) {
                    mBinding.tvPayMessageTitle.text = StringUtils.getString(R.string.gift_refund)
                    mBinding.tvPayMessageFromOrToTitle.text =
                        StringUtils.getString(R.string.string_remark)
                    mBinding.tvPayMessageFromOrToContent.text =
                        if (data.imPayMessageContent?.act == 22) {
                            StringUtils.getString(R.string.string_pay_red_packet_not_received)
                        } else {
                            // For act 25, the remark depends on whether the whole amount came
                            // back. An amount equal to totalAmount, such as 100 of 100, picks the
                            // not-received text. Any other pair, such as 30 of 100, picks the
                            // not-received-complete text. Two nulls also compare equal.
                            if (data.imPayMessageContent?.amount == data.imPayMessageContent?.totalAmount) {
                                StringUtils.getString(R.string.string_pay_red_packet_not_received)
                            } else {
                                StringUtils.getString(R.string.string_pay_red_packet_not_received_complete)
                            }
                        }
                    // 金额
                    if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                            ?: 0) > 0
                    ) {
                        mBinding.tvPayMessageAmount.text =
                            "+ ${
                                IMCoin.valueOf(
                                    data.imPayMessageContent?.amount ?: 0,
                                    data.imPayMessageContent?.decimal ?: 0
                                ).toPlainString()
                            } ${data.imPayMessageContent?.coinName}"
                    }

                } else {
                    // Red-packet and gift acts other than the refunds follow the same isOut rule
                    // as transfers.
                    if (isOut) {
                        mBinding.tvPayMessageTitle.text =
                            StringUtils.getString(R.string.string_virtual_currency_transfer_result_success)
                        mBinding.tvPayMessageFromOrToTitle.text =
                            StringUtils.getString(R.string.string_wallet_order_details_to)

                        mBinding.tvPayMessageFromOrToContent.text =
                            if (data.imPayMessageContent?.act == 20) {
                                StringUtils.getString(R.string.string_red_packet_title)
                            } else {
                                StringUtils.getString(R.string.string_wallet_transaction_group_gift)
                            }

                        // 金额
                        if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                                ?: 0) > 0
                        ) {
                            mBinding.tvPayMessageAmount.text =
                                "- ${
                                    IMCoin.valueOf(
                                        data.imPayMessageContent?.amount ?: 0,
                                        data.imPayMessageContent?.decimal ?: 0
                                    ).toPlainString()
                                } ${data.imPayMessageContent?.coinName}"
                        }

                    } else {
                        mBinding.tvPayMessageTitle.text =
                            StringUtils.getString(R.string.string_wallet_receive)
                        mBinding.tvPayMessageFromOrToTitle.text =
                            StringUtils.getString(R.string.string_wallet_order_details_from)

                        // Because isOut is false here, a fromId equal to localUid means toId also
                        // equals localUid. That case shows the luck text and skips the user
                        // lookup.
                        if (data.imPayMessageContent?.fromId == localUid) {
                            mBinding.tvPayMessageFromOrToContent.text =
                                StringUtils.getString(R.string.string_red_packet_luck_you)
                        } else {
                            // Shows the second half of the sender id. A 9-character id gives
                            // substring(4, 9), its last 5 characters; a null id leaves the text
                            // null.
                            mBinding.tvPayMessageFromOrToContent.text =
                                data.imPayMessageContent?.fromId?.substring(
                                    (data.imPayMessageContent?.fromId?.length
                                        ?: 0) / 2, data.imPayMessageContent?.fromId?.length
                                        ?: 0
                                )
                            // Same lookup as for incoming transfers, but with a different observer
                            // class built from this view.
                            mViewModel.getUserInfo(data.imPayMessageContent?.fromId, imContext)
                                .observe(context as LifecycleOwner, IMPayMessageViewBindClosure2(this))
                        }

                        // 金额
                        if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                                ?: 0) > 0
                        ) {
                            mBinding.tvPayMessageAmount.text =
                                "+ ${
                                    IMCoin.valueOf(
                                        data.imPayMessageContent?.amount ?: 0,
                                        data.imPayMessageContent?.decimal ?: 0
                                    ).toPlainString()
                                } ${data.imPayMessageContent?.coinName}"
                        }
                    }
                }
            }
            in BusinessDefine.BUSINESS_WITHDRAW -> {
                // Acts 51 and 53 show a refund title, a fail remark and a positive amount.
                if (data.imPayMessageContent?.act == 51
                    || data.imPayMessageContent?.act == 53 /*提币失败*/
                ) {
                    mBinding.tvPayMessageTitle.text =
                        StringUtils.getString(R.string.withdraw_refund)
                    mBinding.tvPayMessageFromOrToTitle.text =
                        StringUtils.getString(R.string.string_remark)
                    mBinding.tvPayMessageFromOrToContent.text =
                        StringUtils.getString(R.string.withdraw_fail)

                    // 金额
                    if (((data.imPayMessageContent?.amount
                            ?: 0) + (data.imPayMessageContent?.associated?.getOrNull(
                            0
                        )?.amount ?: 0)) > 0
                        && (data.imPayMessageContent?.decimal
                            ?: 0) > 0
                    ) {
                        // The displayed figure adds the first associated entry's amount to the
                        // main amount, so 100 plus 5 gives 105. With no associated entries, only
                        // the main amount counts. The same sum, together with a positive decimal,
                        // decides whether anything is written.
                        mBinding.tvPayMessageAmount.text =
                            "+ ${
                                IMCoin.valueOf(
                                    (data.imPayMessageContent?.amount
                                        ?: 0) + (data.imPayMessageContent?.associated?.getOrNull(
                                        0
                                    )?.amount ?: 0),
                                    data.imPayMessageContent?.decimal ?: 0
                                ).toPlainString()
                            } ${data.imPayMessageContent?.coinName}"
                    }

                } else {
                    // A bizType of exactly "apply" selects the start title; any other value,
                    // including null, selects the success title.
                    mBinding.tvPayMessageTitle.text =
                        if (data.imPayMessageContent?.bizType == "apply") {
                            StringUtils.getString(R.string.string_pay_withdraw_start)
                        } else {
                            StringUtils.getString(R.string.string_pay_withdraw_success)
                        }
                    mBinding.tvPayMessageFromOrToTitle.text =
                        StringUtils.getString(R.string.string_wallet_order_details_to)

                    mBinding.tvPayMessageFromOrToContent.text = data.imPayMessageContent?.fromId
                    // The withdrawal address is the value left in this view after both
                    // assignments.
                    mBinding.tvPayMessageFromOrToContent.text =
                        data.imPayMessageContent?.withDrawAddress

                    // 金额
                    if ((data.imPayMessageContent?.amount ?: 0) > 0 && (data.imPayMessageContent?.decimal
                            ?: 0) > 0
                    ) {
                        // Withdrawals that were not refunded get a minus prefix, under the same
                        // positive amount and decimal condition as the other branches.
                        mBinding.tvPayMessageAmount.text =
                            "- ${
                                IMCoin.valueOf(
                                    data.imPayMessageContent?.amount ?: 0,
                                    data.imPayMessageContent?.decimal ?: 0
                                ).toPlainString()
                            } ${data.imPayMessageContent?.coinName}"
                    }
                }
            }
        }

    }


}

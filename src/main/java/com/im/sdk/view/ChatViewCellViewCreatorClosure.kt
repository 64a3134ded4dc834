/*
 * Cell-type predicate that accepts every position and message by always returning true.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

internal object ChatViewCellViewCreatorClosure : (Int, IMMessageVo) -> Boolean {
    override fun invoke(position: Int, vo: IMMessageVo): Boolean {
        return true
    }
}

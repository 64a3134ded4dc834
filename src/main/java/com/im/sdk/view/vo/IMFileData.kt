/*
 * Describes a file by name and path, with a required strategyVo and a status that starts as
 * DOWN_FAIL.
 */
package com.im.sdk.view.vo

import androidx.annotation.Keep

@Keep
class IMFileData(
    var name: String? = null,
    var path: String? = null,
    var status: FileStatus = FileStatus.DOWN_FAIL,
    var strategyVo: StrategyVo
) {

    fun initActionData(){
    }
}

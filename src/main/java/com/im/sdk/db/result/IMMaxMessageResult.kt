/*
 * Holds a message's id, mid and nullable sequence, with no defaults, so each must be passed.
 */
package com.im.sdk.db.result

data class IMMaxMessageResult (
    var id:Long,
    var mid:String,
    var sequence:Long?//服务端推送的消息
)

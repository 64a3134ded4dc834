package com.im.sdk.db.result

/**
 * Carries only id, groupId and uid; id defaults to empty, others null.
 */
class IMGroupMemberBasicResult {
    /*
    * mids
    * 消息 id
    */
    var id: String = ""

    /*
    * gid
    * 群id
    */
    var groupId: String? = null
    var uid: String? = null


}

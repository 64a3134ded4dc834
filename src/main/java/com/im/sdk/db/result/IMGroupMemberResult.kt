package com.im.sdk.db.result

class IMGroupMemberResult {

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

    var alias: String? = null

    /**
     * Role defaults to 3; createTime and adminTime default to 0.
     */
    var role: Int? = 3
    var createTime: Long? = 0L
    var adminTime: Long? = 0L

    /*
    *  A role那条消息中的uid
    */
    var aUid: String? = ""

    //头像
    var avatar: String? = null

    //用户昵称
    var name: String? = null


}

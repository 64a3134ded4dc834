package com.im.sdk.db.result

/**
 * 代表会话页的排序
 */
data class IMConversationResult (
    /*
    * 会话 ID 好友uid 全员:all
    */
    var chatId:String="",

    /*
    * realChatId 真实的id 好友uid
    */
    var aChatId:String="",

    /*
    *  免打扰，0-否，1-是
    */
    var isMute:Int?=0,

    /*
    * 置顶，0-否-，1-是
    */
    var isTop:Int?=0,

    /*
    *  置顶时间
    */
    var topTime:Long?=0L,

    //准确的会话排序
    var tseq:Long?=-1,

    //隐藏的会话 清空会话的情况
    var hideSequence:Long?=-1,


    //一对一的消息 toUid 字段
    var onlyTwo:Int?=-1,

    var type:Int?=1
)

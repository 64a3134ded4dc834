/*
 * Pairs a chatId with a mid; equality and hashing consider only mid, so entries with the same mid
 * in different chats count as duplicates.
 */
package com.im.sdk.logic.vo

class IMSearchMessageMap {
    var chatId: String = ""
    var mid: String = ""

    override fun hashCode(): Int {
        return mid.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        if(other !is IMSearchMessageMap){
            return false
        }
        if(this.mid != other.mid){
            return false
        }
        return true
    }
}

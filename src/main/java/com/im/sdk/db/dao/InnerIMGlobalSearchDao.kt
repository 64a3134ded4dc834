/*
 * Checks which of the given mids in im_message can still be shown as search hits, dropping rows
 * with the lowest delStatus bit set or with type 82. Two variants collapse hits to one mid per
 * chatId, and the third returns every hit with its amid.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.MapInfo
import androidx.room.Query

import com.im.sdk.logic.vo.IMSearchMessageDto

@Dao
interface InnerIMGlobalSearchDao {

    /**
     * SQLite binds & tighter than ==, so the test reads (delStatus & 1) == 0: a delStatus of 2
     * passes and 3 fails. Keying the map by chatId leaves one entry per chat.
     */
    @MapInfo(keyColumn = "chatId", valueColumn = "mid")
    @Query("SELECT chatId,mid from im_message where mid in (:mids) and delStatus & 1 == 0 and type != 82 group by chatId having id = max(id) order by id desc")
    fun searchMessages(mids: List<String>): Map<String, String>

    /**
     * limit caps the number of chat groups returned, not the number of matched messages.
     */
    @MapInfo(keyColumn = "chatId", valueColumn = "mid")
    @Query("SELECT chatId,mid from im_message where mid in (:mids) and delStatus & 1 == 0 and type != 82 group by chatId having id = max(id) order by id desc limit :limit")
    fun searchMessages(mids: List<String>, limit: Int): Map<String, String>

    /**
     * No grouping, so one chat can appear several times.
     */
    @Query("SELECT chatId,mid,amid from im_message where mid in (:mids) and delStatus & 1 == 0 and type != 82")
    fun searchNormalMessageMids(mids: List<String>): List<IMSearchMessageDto>
}

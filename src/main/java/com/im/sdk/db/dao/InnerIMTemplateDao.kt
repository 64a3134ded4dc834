/*
 * Caches notice templates in im_notice_settings: bulk insert with REPLACE, lookup by action and
 * lang, a row count, and the largest stored sequence.
 */
package com.im.sdk.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.im.sdk.db.model.IMTemplateEntity

@Dao
interface InnerIMTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplates(templates: List<IMTemplateEntity>)

    /**
     * action is backquoted because ACTION is a keyword in SQLite.
     */
    @Query("select * from im_notice_settings where `action` = :action and lang = :lang")
    fun getTemplateContent(action: String, lang: String): IMTemplateEntity?

    @Query("select count(*) from im_notice_settings")
    fun getTemplateCount(): Int

    @Query("select max(sequence) from im_notice_settings")
    fun getTemplateMaxSequence(): Long

}

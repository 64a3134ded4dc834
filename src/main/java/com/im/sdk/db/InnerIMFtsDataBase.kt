/*
 * Declares a separate Room database with two message tables and one DAO. It is at version 1 and
 * lists no migrations, so any schema change needs a version bump and a migration.
 */
package com.im.sdk.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.im.sdk.db.dao.IMFtsMessageDb
import com.im.sdk.db.model.IMFtsMessageContentEntity
import com.im.sdk.db.model.IMFtsMessageEntity

@Database(entities = [
    IMFtsMessageEntity::class,
    IMFtsMessageContentEntity::class
],
    version = 1,
    exportSchema = true
)
abstract class InnerIMFtsDataBase : RoomDatabase() {

    abstract fun ftsMessageDao(): IMFtsMessageDb.InnerIMFtsMessageDbDao

}

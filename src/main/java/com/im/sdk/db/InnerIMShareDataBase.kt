/*
 * Declares a separate Room database with one table, IMShareMeModel, and its DAO. The
 * autoMigrations list is empty at version 1.
 */
package com.im.sdk.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.im.sdk.db.dao.InnerIMShareDao
import com.im.sdk.db.model.IMShareMeModel

@Database(entities = [
    IMShareMeModel::class
],
    version = 1,
    exportSchema = true,
    autoMigrations = [
    ]
)
abstract class InnerIMShareDataBase : RoomDatabase() {
    abstract fun shareDao(): InnerIMShareDao
}

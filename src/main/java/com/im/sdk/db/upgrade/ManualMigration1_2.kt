/*
 * Moves a Room database from schema 1 to 2. It drops im_bucket_info, creates the conversation
 * snapshot and message draft tables, and rebuilds im_user through a copy table.
 */
package com.im.sdk.db.upgrade

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ManualMigration1_2(val ak: String) : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE if exists im_bucket_info")
        database.execSQL("CREATE TABLE IF NOT EXISTS `im_conversation_snapshot` (`groupId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, PRIMARY KEY(`groupId`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `im_message_draft` (`chatId` TEXT NOT NULL, `aChatId` TEXT NOT NULL, `mid` TEXT NOT NULL, `amid` TEXT NOT NULL, `sequence` INTEGER, `sender` TEXT, `status` INTEGER, `type` INTEGER, `content` TEXT, `extra` TEXT, `crateTime` INTEGER, `sendTime` INTEGER, `displayTime` INTEGER, `isHide` INTEGER, `action` TEXT, `isRead` INTEGER NOT NULL, `atType` INTEGER, PRIMARY KEY(`chatId`))")
        // im_user is rebuilt rather than altered because SQLite's ALTER TABLE cannot change an
        // existing table's columns or primary key, and only the five listed columns carry over.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_im_user` (`uid` TEXT NOT NULL, `aUid` TEXT, `avatar` TEXT, `name` TEXT, `name3` TEXT, PRIMARY KEY(`uid`))")
        database.execSQL("INSERT INTO `_new_im_user` (`uid`,`aUid`,`avatar`,`name`,`name3`) SELECT `uid`,`aUid`,`avatar`,`name`,`name3` FROM `im_user`")
        // The old table has to be dropped before the rename, or the two table names would clash.
        database.execSQL("DROP TABLE `im_user`")
        database.execSQL("ALTER TABLE `_new_im_user` RENAME TO `im_user`")
    }
}

/*
 * Defines the SQLite schema behind InnerIMDataBase and hands out its data-access objects.
 * createOpenHelper gives RoomOpenHelper a delegate with three jobs: create the eleven tables and
 * their indices on a fresh file, drop them on a destructive migration, and check after creation or
 * migration that each table's columns and indices still match what its entity expects.
 * createInvalidationTracker lists the same eleven table names so change observers can follow
 * writes, and clearAllTables empties them inside one transaction. Each DAO getter builds its
 * implementation once per database instance and passes this database in, using double-checked
 * locking on volatile fields.
 */
package com.im.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.im.sdk.db.dao.IMMessageBrowseDb;
import com.im.sdk.db.dao.IMMessageBrowseDb_InnerIMMessageBrowseDbDao_Impl;
import com.im.sdk.db.dao.InnerIMBucketDao;
import com.im.sdk.db.dao.InnerIMBucketDao_Impl;
import com.im.sdk.db.dao.InnerIMConversationDao;
import com.im.sdk.db.dao.InnerIMConversationDao_Impl;
import com.im.sdk.db.dao.InnerIMFileDownloadDao;
import com.im.sdk.db.dao.InnerIMFileDownloadDao_Impl;
import com.im.sdk.db.dao.InnerIMFileTransferDao;
import com.im.sdk.db.dao.InnerIMFileTransferDao_Impl;
import com.im.sdk.db.dao.InnerIMGlobalSearchDao;
import com.im.sdk.db.dao.InnerIMGlobalSearchDao_Impl;
import com.im.sdk.db.dao.InnerIMGroupMemberDao;
import com.im.sdk.db.dao.InnerIMGroupMemberDao_Impl;
import com.im.sdk.db.dao.InnerIMGroupSequenceDao;
import com.im.sdk.db.dao.InnerIMGroupSequenceDao_Impl;
import com.im.sdk.db.dao.InnerIMMessageDao;
import com.im.sdk.db.dao.InnerIMMessageDao_Impl;
import com.im.sdk.db.dao.InnerIMMessageDraftDao;
import com.im.sdk.db.dao.InnerIMMessageDraftDao_Impl;
import com.im.sdk.db.dao.InnerIMTemplateDao;
import com.im.sdk.db.dao.InnerIMTemplateDao_Impl;
import com.im.sdk.db.dao.InnerIMUserDao;
import com.im.sdk.db.dao.InnerIMUserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RoomDatabase initialization calls createOpenHelper and createInvalidationTracker on this class;
 * the DAO getters it overrides from InnerIMDataBase are the only way callers reach the tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InnerIMDataBase_Impl extends InnerIMDataBase {
  // Each DAO field starts null and is set at most once by its getter below. Because the field is
  // volatile, a thread that reads it outside the synchronized block sees a fully built DAO, which
  // is what lets the fast path skip the lock.
  private volatile InnerIMMessageDao innerIMMessageDao;

  private volatile InnerIMUserDao innerIMUserDao;

  private volatile InnerIMConversationDao innerIMConversationDao;

  private volatile InnerIMGroupMemberDao innerIMGroupMemberDao;

  private volatile InnerIMTemplateDao innerIMTemplateDao;

  private volatile InnerIMMessageDraftDao innerIMMessageDraftDao;

  private volatile IMMessageBrowseDb.InnerIMMessageBrowseDbDao innerIMMessageBrowseDbDao;

  private volatile InnerIMGlobalSearchDao innerIMGlobalSearchDao;

  private volatile InnerIMGroupSequenceDao innerIMGroupSequenceDao;

  private volatile InnerIMBucketDao innerIMBucketDao;

  private volatile InnerIMFileTransferDao innerIMFileTransferDao;

  private volatile InnerIMFileDownloadDao innerIMFileDownloadDao;

  // Builds the helper that owns the database file. From the schema version and hashes passed
  // below, the RoomOpenHelper callback chooses what to run: createAllTables on a new file, the
  // registered migrations on an older one, or dropAllTables followed by createAllTables when
  // falling back destructively. The factory from the builder configuration then wraps that
  // callback in a SupportSQLiteOpenHelper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 6 is the target. The automatic migrations from getAutoMigrations start at 2,
    // so a file at version 1 needs a manual migration in the configuration or a destructive
    // fallback. Two strings follow the delegate. The first is the identity hash, also written into
    // room_master_table by createAllTables. The second is a legacy hash, which RoomOpenHelper also
    // accepts when it checks the stored value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs on a brand-new file, and again after dropAllTables. Every statement uses IF NOT
      // EXISTS, so it does not fail on tables that already exist. Column types, NOT NULL flags,
      // defaults and indices here must match the TableInfo built in onValidateSchema, or the
      // freshly created database is rejected.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT means SQLite never reuses an id, even after rows are deleted.
        // clearAllTables deletes rows but leaves the sqlite_sequence counter alone, so ids keep
        // rising afterwards. mid and amid are both required, but only mid gets a unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL, `amid` TEXT NOT NULL, `sequence` INTEGER, `chatId` TEXT NOT NULL, `aChatId` TEXT NOT NULL, `sender` TEXT, `status` INTEGER, `type` INTEGER, `content` TEXT, `extra` TEXT, `crateTime` INTEGER, `sendTime` INTEGER, `displayTime` INTEGER, `delStatus` INTEGER, `action` TEXT, `readStatus` INTEGER NOT NULL, `atType` INTEGER, `isBrowse` INTEGER, `isLocalSend` INTEGER)");
        // Unique on mid, so a second row with the same mid cannot be stored. An insert of one
        // either fails or is settled by the conflict strategy of the DAO statement doing the
        // insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_im_message_mid` ON `im_message` (`mid`)");
        // SQLite can use the leading column of a composite index, so this index serves filters on
        // chatId alone or on chatId plus type. A filter on type alone cannot use it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_message_chatId_type` ON `im_message` (`chatId`, `type`)");
        // Declared descending. The matching Index entry in onValidateSchema records DESC, so the
        // two must change together.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_message_sequence` ON `im_message` (`sequence` DESC)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_message_sender` ON `im_message` (`sender`)");
        // uid is the whole key. Every other user column is nullable, so a row may hold only its
        // uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_user` (`uid` TEXT NOT NULL, `aUid` TEXT, `avatar` TEXT, `name` TEXT, `name3` TEXT, PRIMARY KEY(`uid`))");
        // One row per chatId. isExistInGroup becomes 1 when an INSERT leaves that column out,
        // while the other nullable columns become NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_conversation` (`chatId` TEXT NOT NULL, `aChatId` TEXT NOT NULL, `uid` TEXT, `name` TEXT, `avatar` TEXT, `marker` TEXT, `subName` TEXT, `type` INTEGER, `content` TEXT, `isMute` INTEGER, `isTop` INTEGER, `topTime` INTEGER, `timeStamp` INTEGER, `lastMid` TEXT, `lastMessageIndex` INTEGER, `hideSequence` INTEGER, `isExistInGroup` INTEGER DEFAULT 1, `lastBrowseIndex` INTEGER, `initCount` INTEGER, `onlyTwo` INTEGER, `maxMessageIndex` INTEGER, `maxMessageSequence` INTEGER, `tseq` INTEGER, PRIMARY KEY(`chatId`))");
        // topTime and timeStamp have separate single-column indices, not one composite index. A
        // query sorting by both therefore has no single index that covers the whole ORDER BY.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_conversation_timeStamp` ON `im_conversation` (`timeStamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_conversation_topTime` ON `im_conversation` (`topTime`)");
        // The key is a text id, not the pair (groupId, uid). The index on that pair is not unique,
        // so the table itself does not stop two rows from sharing a group and user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_group_member_info` (`id` TEXT NOT NULL, `groupId` TEXT, `uid` TEXT, `alias` TEXT, `role` INTEGER, `createTime` INTEGER, `adminTime` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_group_member_info_groupId_uid` ON `im_group_member_info` (`groupId`, `uid`)");
        // sequence is NOT NULL with DEFAULT 0, so a row inserted without it gets 0 instead of
        // failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_notice_settings` (`id` TEXT NOT NULL, `action` TEXT NOT NULL, `lang` TEXT NOT NULL, `content` TEXT NOT NULL, `sequence` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_notice_settings_action_lang` ON `im_notice_settings` (`action`, `lang`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_notice_settings_sequence` ON `im_notice_settings` (`sequence`)");
        // chatId alone is the primary key, so the table holds at most one draft per chat. Most
        // column names repeat those of im_message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_message_draft` (`chatId` TEXT NOT NULL, `aChatId` TEXT NOT NULL, `mid` TEXT NOT NULL, `amid` TEXT NOT NULL, `sequence` INTEGER, `sender` TEXT, `status` INTEGER, `type` INTEGER, `content` TEXT, `extra` TEXT, `crateTime` INTEGER, `sendTime` INTEGER, `displayTime` INTEGER, `isHide` INTEGER, `action` TEXT, `isRead` INTEGER NOT NULL, `atType` INTEGER, PRIMARY KEY(`chatId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_conversation_snapshot` (`groupId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, PRIMARY KEY(`groupId`))");
        // One sequence value per groupId. sequence is NOT NULL with no default, so every insert
        // must supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_group_sequence` (`groupId` TEXT NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        // Apart from the bucketId key, expire is the only required column. All the host, region
        // and provider texts may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_bucket_info` (`bucketId` TEXT NOT NULL, `bucketName` TEXT, `baseHost` TEXT, `region` TEXT, `cropHost` TEXT, `sts` TEXT, `expire` INTEGER NOT NULL, `accelerateHost` TEXT, `provider` TEXT, PRIMARY KEY(`bucketId`))");
        // Keyed by localPath, so there is one transfer row per local file path. progress,
        // fileStatus, bucketId, time, type and permissionType are required; width, height, quality
        // and retryCount may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_file_transfer` (`localPath` TEXT NOT NULL, `progress` INTEGER NOT NULL, `fileStatus` INTEGER NOT NULL, `bucketId` TEXT NOT NULL, `width` INTEGER, `height` INTEGER, `quality` INTEGER, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `permissionType` INTEGER NOT NULL, `retryCount` INTEGER, PRIMARY KEY(`localPath`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_file_download` (`id` TEXT NOT NULL, `businessId` TEXT NOT NULL, `objectId` TEXT NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Index on objectId, not unique, so several download rows with different ids may share one
        // objectId.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_im_file_download_objectId` ON `im_file_download` (`objectId`)");
        // room_master_table holds a single row whose identity_hash must equal the first hash
        // passed to RoomOpenHelper. On later opens RoomOpenHelper reads this row and refuses a
        // file whose stored hash differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the existing row instead of failing on its fixed id.
        // Recreating the tables after a drop therefore stores the current hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a33a7ea4b04813c0ddbab52b9506a74')");
      }

      // Destructive-migration path: drops every entity table but leaves room_master_table, whose
      // row createAllTables rewrites next. Callbacks get onDestructiveMigration only after all
      // drops have run.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `im_message`");
        _db.execSQL("DROP TABLE IF EXISTS `im_user`");
        _db.execSQL("DROP TABLE IF EXISTS `im_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `im_group_member_info`");
        _db.execSQL("DROP TABLE IF EXISTS `im_notice_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `im_message_draft`");
        _db.execSQL("DROP TABLE IF EXISTS `im_conversation_snapshot`");
        _db.execSQL("DROP TABLE IF EXISTS `im_group_sequence`");
        _db.execSQL("DROP TABLE IF EXISTS `im_bucket_info`");
        _db.execSQL("DROP TABLE IF EXISTS `im_file_transfer`");
        _db.execSQL("DROP TABLE IF EXISTS `im_file_download`");
        // The null check covers a database built without callbacks. Registered callbacks run in
        // list order, each with the same handle.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once the tables of a new file exist, passing the same handle to each registered
      // callback's onCreate.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned and the invalidation tracker is started on this handle before any
      // callback runs, so a callback's onOpen already works with a tracked database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration statement and removes the FTS content-sync triggers that Room
        // creates under its own name prefix.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the live schema against each entity's expected layout, table by table in a fixed
      // order, and stops at the first mismatch. An invalid result names the table and, in
      // parentheses, its entity class, then prints the expected and found TableInfo.
      // RoomOpenHelper turns that into an exception, so the database does not open with mismatched
      // columns.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, SQL type, notNull flag, primary-key position, default value
        // and origin. Position 1 marks the first key column; 0 marks a column outside the key. For
        // example, id is INTEGER, notNull true, position 1, with no default, matching INTEGER
        // PRIMARY KEY AUTOINCREMENT NOT NULL. The map capacity of 20 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsImMessage = new HashMap<String, TableInfo.Column>(20);
        _columnsImMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("mid", new TableInfo.Column("mid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("amid", new TableInfo.Column("amid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("aChatId", new TableInfo.Column("aChatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("crateTime", new TableInfo.Column("crateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("delStatus", new TableInfo.Column("delStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("atType", new TableInfo.Column("atType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("isBrowse", new TableInfo.Column("isBrowse", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessage.put("isLocalSend", new TableInfo.Column("isLocalSend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table here declares foreign keys, so every such set stays empty. An existing table
        // that had one would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImMessage = new HashSet<TableInfo.Index>(4);
        // TableInfo.equals also compares indices. Changing an index's uniqueness, columns or sort
        // order in the DDL without changing it here makes validation fail.
        _indicesImMessage.add(new TableInfo.Index("index_im_message_mid", true, Arrays.asList("mid"), Arrays.asList("ASC")));
        _indicesImMessage.add(new TableInfo.Index("index_im_message_chatId_type", false, Arrays.asList("chatId","type"), Arrays.asList("ASC","ASC")));
        // DESC here matches the descending index from createAllTables; every other Index entry in
        // this method uses ASC.
        _indicesImMessage.add(new TableInfo.Index("index_im_message_sequence", false, Arrays.asList("sequence"), Arrays.asList("DESC")));
        _indicesImMessage.add(new TableInfo.Index("index_im_message_sender", false, Arrays.asList("sender"), Arrays.asList("ASC")));
        final TableInfo _infoImMessage = new TableInfo("im_message", _columnsImMessage, _foreignKeysImMessage, _indicesImMessage);
        // TableInfo.read reads the table's actual columns, foreign keys and indices from SQLite. A
        // table that does not exist comes back with no columns, so it never equals the expected
        // description.
        final TableInfo _existingImMessage = TableInfo.read(_db, "im_message");
        if (! _infoImMessage.equals(_existingImMessage)) {
          // Returning here skips every later table, so only the first mismatch is reported even
          // when several tables differ.
          return new RoomOpenHelper.ValidationResult(false, "im_message(com.im.sdk.db.model.IMMessageEntity).\n"
                  + " Expected:\n" + _infoImMessage + "\n"
                  + " Found:\n" + _existingImMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsImUser = new HashMap<String, TableInfo.Column>(5);
        _columnsImUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUser.put("aUid", new TableInfo.Column("aUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImUser.put("name3", new TableInfo.Column("name3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImUser = new HashSet<TableInfo.ForeignKey>(0);
        // Only indices created with CREATE INDEX are compared. The implicit index behind the TEXT
        // primary key therefore does not appear, and this set stays empty.
        final HashSet<TableInfo.Index> _indicesImUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImUser = new TableInfo("im_user", _columnsImUser, _foreignKeysImUser, _indicesImUser);
        final TableInfo _existingImUser = TableInfo.read(_db, "im_user");
        if (! _infoImUser.equals(_existingImUser)) {
          return new RoomOpenHelper.ValidationResult(false, "im_user(com.im.sdk.db.model.IMUserEntity).\n"
                  + " Expected:\n" + _infoImUser + "\n"
                  + " Found:\n" + _existingImUser);
        }
        final HashMap<String, TableInfo.Column> _columnsImConversation = new HashMap<String, TableInfo.Column>(23);
        _columnsImConversation.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("aChatId", new TableInfo.Column("aChatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("marker", new TableInfo.Column("marker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("subName", new TableInfo.Column("subName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("isMute", new TableInfo.Column("isMute", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("isTop", new TableInfo.Column("isTop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("topTime", new TableInfo.Column("topTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("lastMid", new TableInfo.Column("lastMid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("lastMessageIndex", new TableInfo.Column("lastMessageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("hideSequence", new TableInfo.Column("hideSequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only column in this table with a default. The string "1" must match DEFAULT 1 in the
        // DDL, and changing one without the other fails validation.
        _columnsImConversation.put("isExistInGroup", new TableInfo.Column("isExistInGroup", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("lastBrowseIndex", new TableInfo.Column("lastBrowseIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("initCount", new TableInfo.Column("initCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("onlyTwo", new TableInfo.Column("onlyTwo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("maxMessageIndex", new TableInfo.Column("maxMessageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("maxMessageSequence", new TableInfo.Column("maxMessageSequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversation.put("tseq", new TableInfo.Column("tseq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImConversation = new HashSet<TableInfo.Index>(2);
        _indicesImConversation.add(new TableInfo.Index("index_im_conversation_timeStamp", false, Arrays.asList("timeStamp"), Arrays.asList("ASC")));
        _indicesImConversation.add(new TableInfo.Index("index_im_conversation_topTime", false, Arrays.asList("topTime"), Arrays.asList("ASC")));
        final TableInfo _infoImConversation = new TableInfo("im_conversation", _columnsImConversation, _foreignKeysImConversation, _indicesImConversation);
        final TableInfo _existingImConversation = TableInfo.read(_db, "im_conversation");
        if (! _infoImConversation.equals(_existingImConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "im_conversation(com.im.sdk.db.model.IMConversationEntity).\n"
                  + " Expected:\n" + _infoImConversation + "\n"
                  + " Found:\n" + _existingImConversation);
        }
        final HashMap<String, TableInfo.Column> _columnsImGroupMemberInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsImGroupMemberInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // groupId and uid are indexed together yet both may be NULL; only id is required in this
        // table.
        _columnsImGroupMemberInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImGroupMemberInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImGroupMemberInfo.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImGroupMemberInfo.put("role", new TableInfo.Column("role", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImGroupMemberInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImGroupMemberInfo.put("adminTime", new TableInfo.Column("adminTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImGroupMemberInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImGroupMemberInfo = new HashSet<TableInfo.Index>(1);
        _indicesImGroupMemberInfo.add(new TableInfo.Index("index_im_group_member_info_groupId_uid", false, Arrays.asList("groupId","uid"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoImGroupMemberInfo = new TableInfo("im_group_member_info", _columnsImGroupMemberInfo, _foreignKeysImGroupMemberInfo, _indicesImGroupMemberInfo);
        final TableInfo _existingImGroupMemberInfo = TableInfo.read(_db, "im_group_member_info");
        if (! _infoImGroupMemberInfo.equals(_existingImGroupMemberInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "im_group_member_info(com.im.sdk.db.model.IMGroupMemberEntity).\n"
                  + " Expected:\n" + _infoImGroupMemberInfo + "\n"
                  + " Found:\n" + _existingImGroupMemberInfo);
        }
        // Every column of im_notice_settings is NOT NULL. The error message for this table names
        // IMTemplateEntity.
        final HashMap<String, TableInfo.Column> _columnsImNoticeSettings = new HashMap<String, TableInfo.Column>(5);
        _columnsImNoticeSettings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImNoticeSettings.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImNoticeSettings.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImNoticeSettings.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" mirrors DEFAULT 0 in the DDL and is compared as text, so removing either
        // one alone breaks the match.
        _columnsImNoticeSettings.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImNoticeSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImNoticeSettings = new HashSet<TableInfo.Index>(2);
        _indicesImNoticeSettings.add(new TableInfo.Index("index_im_notice_settings_action_lang", false, Arrays.asList("action","lang"), Arrays.asList("ASC","ASC")));
        _indicesImNoticeSettings.add(new TableInfo.Index("index_im_notice_settings_sequence", false, Arrays.asList("sequence"), Arrays.asList("ASC")));
        final TableInfo _infoImNoticeSettings = new TableInfo("im_notice_settings", _columnsImNoticeSettings, _foreignKeysImNoticeSettings, _indicesImNoticeSettings);
        final TableInfo _existingImNoticeSettings = TableInfo.read(_db, "im_notice_settings");
        if (! _infoImNoticeSettings.equals(_existingImNoticeSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "im_notice_settings(com.im.sdk.db.model.IMTemplateEntity).\n"
                  + " Expected:\n" + _infoImNoticeSettings + "\n"
                  + " Found:\n" + _existingImNoticeSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsImMessageDraft = new HashMap<String, TableInfo.Column>(17);
        _columnsImMessageDraft.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("aChatId", new TableInfo.Column("aChatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // mid and amid are required in drafts as well, so a draft row must carry both values
        // besides chatId and aChatId.
        _columnsImMessageDraft.put("mid", new TableInfo.Column("mid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("amid", new TableInfo.Column("amid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("crateTime", new TableInfo.Column("crateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("isHide", new TableInfo.Column("isHide", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isRead is NOT NULL, so every draft insert must supply it, whereas atType and the time
        // columns may be NULL.
        _columnsImMessageDraft.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImMessageDraft.put("atType", new TableInfo.Column("atType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImMessageDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImMessageDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImMessageDraft = new TableInfo("im_message_draft", _columnsImMessageDraft, _foreignKeysImMessageDraft, _indicesImMessageDraft);
        final TableInfo _existingImMessageDraft = TableInfo.read(_db, "im_message_draft");
        if (! _infoImMessageDraft.equals(_existingImMessageDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "im_message_draft(com.im.sdk.db.model.IMMessageDraftEntity).\n"
                  + " Expected:\n" + _infoImMessageDraft + "\n"
                  + " Found:\n" + _existingImMessageDraft);
        }
        final HashMap<String, TableInfo.Column> _columnsImConversationSnapshot = new HashMap<String, TableInfo.Column>(3);
        // Only groupId is required; a snapshot row may have a NULL name and avatar.
        _columnsImConversationSnapshot.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversationSnapshot.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImConversationSnapshot.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImConversationSnapshot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImConversationSnapshot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImConversationSnapshot = new TableInfo("im_conversation_snapshot", _columnsImConversationSnapshot, _foreignKeysImConversationSnapshot, _indicesImConversationSnapshot);
        final TableInfo _existingImConversationSnapshot = TableInfo.read(_db, "im_conversation_snapshot");
        if (! _infoImConversationSnapshot.equals(_existingImConversationSnapshot)) {
          return new RoomOpenHelper.ValidationResult(false, "im_conversation_snapshot(com.im.sdk.db.model.IMConversationSnapShotEntity).\n"
                  + " Expected:\n" + _infoImConversationSnapshot + "\n"
                  + " Found:\n" + _existingImConversationSnapshot);
        }
        final HashMap<String, TableInfo.Column> _columnsImGroupSequence = new HashMap<String, TableInfo.Column>(2);
        _columnsImGroupSequence.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // sequence is required here, like the key. This matches the NOT NULL column without a
        // default in createAllTables.
        _columnsImGroupSequence.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImGroupSequence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImGroupSequence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImGroupSequence = new TableInfo("im_group_sequence", _columnsImGroupSequence, _foreignKeysImGroupSequence, _indicesImGroupSequence);
        final TableInfo _existingImGroupSequence = TableInfo.read(_db, "im_group_sequence");
        if (! _infoImGroupSequence.equals(_existingImGroupSequence)) {
          return new RoomOpenHelper.ValidationResult(false, "im_group_sequence(com.im.sdk.db.model.IMGroupSequenceEntity).\n"
                  + " Expected:\n" + _infoImGroupSequence + "\n"
                  + " Found:\n" + _existingImGroupSequence);
        }
        final HashMap<String, TableInfo.Column> _columnsImBucketInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsImBucketInfo.put("bucketId", new TableInfo.Column("bucketId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("bucketName", new TableInfo.Column("bucketName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("baseHost", new TableInfo.Column("baseHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("cropHost", new TableInfo.Column("cropHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("sts", new TableInfo.Column("sts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // expire is INTEGER NOT NULL, so a bucket row cannot leave the expiry unset.
        _columnsImBucketInfo.put("expire", new TableInfo.Column("expire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("accelerateHost", new TableInfo.Column("accelerateHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImBucketInfo.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImBucketInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImBucketInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImBucketInfo = new TableInfo("im_bucket_info", _columnsImBucketInfo, _foreignKeysImBucketInfo, _indicesImBucketInfo);
        final TableInfo _existingImBucketInfo = TableInfo.read(_db, "im_bucket_info");
        if (! _infoImBucketInfo.equals(_existingImBucketInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "im_bucket_info(com.im.sdk.db.model.IMBucketInfoEntity).\n"
                  + " Expected:\n" + _infoImBucketInfo + "\n"
                  + " Found:\n" + _existingImBucketInfo);
        }
        // Seven of the eleven columns, including the localPath key, are NOT NULL; width, height,
        // quality and retryCount are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsImFileTransfer = new HashMap<String, TableInfo.Column>(11);
        _columnsImFileTransfer.put("localPath", new TableInfo.Column("localPath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("fileStatus", new TableInfo.Column("fileStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("bucketId", new TableInfo.Column("bucketId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("quality", new TableInfo.Column("quality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("permissionType", new TableInfo.Column("permissionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileTransfer.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImFileTransfer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImFileTransfer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImFileTransfer = new TableInfo("im_file_transfer", _columnsImFileTransfer, _foreignKeysImFileTransfer, _indicesImFileTransfer);
        final TableInfo _existingImFileTransfer = TableInfo.read(_db, "im_file_transfer");
        if (! _infoImFileTransfer.equals(_existingImFileTransfer)) {
          return new RoomOpenHelper.ValidationResult(false, "im_file_transfer(com.im.sdk.db.model.IMFileTransferEntity).\n"
                  + " Expected:\n" + _infoImFileTransfer + "\n"
                  + " Found:\n" + _existingImFileTransfer);
        }
        final HashMap<String, TableInfo.Column> _columnsImFileDownload = new HashMap<String, TableInfo.Column>(4);
        _columnsImFileDownload.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileDownload.put("businessId", new TableInfo.Column("businessId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileDownload.put("objectId", new TableInfo.Column("objectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImFileDownload.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImFileDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImFileDownload = new HashSet<TableInfo.Index>(1);
        // The single non-unique objectId index; the id key needs no Index entry.
        _indicesImFileDownload.add(new TableInfo.Index("index_im_file_download_objectId", false, Arrays.asList("objectId"), Arrays.asList("ASC")));
        final TableInfo _infoImFileDownload = new TableInfo("im_file_download", _columnsImFileDownload, _foreignKeysImFileDownload, _indicesImFileDownload);
        final TableInfo _existingImFileDownload = TableInfo.read(_db, "im_file_download");
        if (! _infoImFileDownload.equals(_existingImFileDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "im_file_download(com.im.sdk.db.model.IMFileDownloadEntity).\n"
                  + " Expected:\n" + _infoImFileDownload + "\n"
                  + " Found:\n" + _existingImFileDownload);
        }
        // Reached only when all eleven tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3a33a7ea4b04813c0ddbab52b9506a74", "100d79d07fa5625ae1d785efdd288160");
    // The helper configuration carries the context and the file name from the builder, plus the
    // callback that drives creation and upgrades. A null name gives an in-memory database under
    // SupportSQLite's rules.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // there; this method only provides the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches exactly these eleven tables, and an observer registered for a name not
  // listed is rejected. There are no FTS shadow tables or views, so both maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "im_message","im_user","im_conversation","im_group_member_info","im_notice_settings","im_message_draft","im_conversation_snapshot","im_group_sequence","im_bucket_info","im_file_transfer","im_file_download");
  }

  // Deletes every row from the eleven tables in one transaction, so a failed DELETE leaves all of
  // them as they were. assertNotMainThread throws on the main thread unless the builder allowed
  // main-thread queries.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction starts through the RoomDatabase methods rather than on _db directly. That
      // syncs the tracker's triggers first, and endTransaction later lets observers learn the
      // tables changed.
      super.beginTransaction();
      // No table declares foreign keys, so the order of these deletes cannot trip a constraint.
      _db.execSQL("DELETE FROM `im_message`");
      _db.execSQL("DELETE FROM `im_user`");
      _db.execSQL("DELETE FROM `im_conversation`");
      _db.execSQL("DELETE FROM `im_group_member_info`");
      _db.execSQL("DELETE FROM `im_notice_settings`");
      _db.execSQL("DELETE FROM `im_message_draft`");
      _db.execSQL("DELETE FROM `im_conversation_snapshot`");
      _db.execSQL("DELETE FROM `im_group_sequence`");
      _db.execSQL("DELETE FROM `im_bucket_info`");
      _db.execSQL("DELETE FROM `im_file_transfer`");
      _db.execSQL("DELETE FROM `im_file_download`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a DELETE throws. If setTransactionSuccessful was not
      // reached, the transaction is rolled back here.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller still holds an outer transaction
      // on this connection, the rows are gone but the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // For each DAO interface, lists the type converter classes its implementation needs. Room checks
  // that every listed converter was given to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InnerIMMessageDao.class, InnerIMMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMUserDao.class, InnerIMUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMConversationDao.class, InnerIMConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMGroupMemberDao.class, InnerIMGroupMemberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMTemplateDao.class, InnerIMTemplateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMMessageDraftDao.class, InnerIMMessageDraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IMMessageBrowseDb.InnerIMMessageBrowseDbDao.class, IMMessageBrowseDb_InnerIMMessageBrowseDbDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMGlobalSearchDao.class, InnerIMGlobalSearchDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMGroupSequenceDao.class, InnerIMGroupSequenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMBucketDao.class, InnerIMBucketDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMFileTransferDao.class, InnerIMFileTransferDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InnerIMFileDownloadDao.class, InnerIMFileDownloadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set means the builder does not have to supply any AutoMigrationSpec instances.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns one migration per step from 2→3 through 5→6, and Room chains them. A file at version
    // 3 runs 3→4, 4→5, then 5→6. Each call builds new migration objects.
    return Arrays.asList(new InnerIMDataBase_AutoMigration_2_3_Impl(), new InnerIMDataBase_AutoMigration_3_4_Impl(), new InnerIMDataBase_AutoMigration_4_5_Impl(), new InnerIMDataBase_AutoMigration_5_6_Impl());
  }

  // Double-checked lazy creation. The unlocked read returns an existing DAO without locking.
  // Otherwise the lock on this database is taken and the field is checked again, so two racing
  // threads build one InnerIMMessageDao_Impl and both receive it.
  @Override
  public InnerIMMessageDao messageDao() {
    if (innerIMMessageDao != null) {
      return innerIMMessageDao;
    } else {
      // Locks on this database instance, the same monitor used by every DAO getter here. Creating
      // one DAO can therefore briefly block creation of another.
      synchronized(this) {
        // Second check: another thread may have created the DAO while this one waited for the
        // lock.
        if(innerIMMessageDao == null) {
          innerIMMessageDao = new InnerIMMessageDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the value this block just checked or wrote.
        return innerIMMessageDao;
      }
    }
  }

  // Same locking pattern as messageDao. Once the field is set, later calls never lock.
  @Override
  public InnerIMUserDao userDao() {
    if (innerIMUserDao != null) {
      return innerIMUserDao;
    } else {
      synchronized(this) {
        if(innerIMUserDao == null) {
          innerIMUserDao = new InnerIMUserDao_Impl(this);
        }
        return innerIMUserDao;
      }
    }
  }

  // Same pattern; the conversation DAO is built with this database as its only argument.
  @Override
  public InnerIMConversationDao conversationDao() {
    if (innerIMConversationDao != null) {
      return innerIMConversationDao;
    } else {
      synchronized(this) {
        if(innerIMConversationDao == null) {
          innerIMConversationDao = new InnerIMConversationDao_Impl(this);
        }
        return innerIMConversationDao;
      }
    }
  }

  @Override
  public InnerIMGroupMemberDao groupMemberDao() {
    if (innerIMGroupMemberDao != null) {
      return innerIMGroupMemberDao;
    } else {
      synchronized(this) {
        if(innerIMGroupMemberDao == null) {
          innerIMGroupMemberDao = new InnerIMGroupMemberDao_Impl(this);
        }
        return innerIMGroupMemberDao;
      }
    }
  }

  // The getter is named noticeDao but returns InnerIMTemplateDao. The field and implementation
  // class follow the type name, not the method name.
  @Override
  public InnerIMTemplateDao noticeDao() {
    if (innerIMTemplateDao != null) {
      return innerIMTemplateDao;
    } else {
      synchronized(this) {
        if(innerIMTemplateDao == null) {
          innerIMTemplateDao = new InnerIMTemplateDao_Impl(this);
        }
        return innerIMTemplateDao;
      }
    }
  }

  @Override
  public InnerIMMessageDraftDao messageDraftDao() {
    if (innerIMMessageDraftDao != null) {
      return innerIMMessageDraftDao;
    } else {
      synchronized(this) {
        if(innerIMMessageDraftDao == null) {
          innerIMMessageDraftDao = new InnerIMMessageDraftDao_Impl(this);
        }
        return innerIMMessageDraftDao;
      }
    }
  }

  // Returns the DAO interface nested in IMMessageBrowseDb; its implementation class combines the
  // outer and nested names.
  @Override
  public IMMessageBrowseDb.InnerIMMessageBrowseDbDao messageBrowseDao() {
    if (innerIMMessageBrowseDbDao != null) {
      return innerIMMessageBrowseDbDao;
    } else {
      synchronized(this) {
        if(innerIMMessageBrowseDbDao == null) {
          innerIMMessageBrowseDbDao = new IMMessageBrowseDb_InnerIMMessageBrowseDbDao_Impl(this);
        }
        return innerIMMessageBrowseDbDao;
      }
    }
  }

  // Same pattern; the global search DAO is created on first call and shared afterwards.
  @Override
  public InnerIMGlobalSearchDao globalSearchDao() {
    if (innerIMGlobalSearchDao != null) {
      return innerIMGlobalSearchDao;
    } else {
      synchronized(this) {
        if(innerIMGlobalSearchDao == null) {
          innerIMGlobalSearchDao = new InnerIMGlobalSearchDao_Impl(this);
        }
        return innerIMGlobalSearchDao;
      }
    }
  }

  // Same pattern for the group sequence DAO, built once per database instance.
  @Override
  public InnerIMGroupSequenceDao groupSequenceDao() {
    if (innerIMGroupSequenceDao != null) {
      return innerIMGroupSequenceDao;
    } else {
      synchronized(this) {
        if(innerIMGroupSequenceDao == null) {
          innerIMGroupSequenceDao = new InnerIMGroupSequenceDao_Impl(this);
        }
        return innerIMGroupSequenceDao;
      }
    }
  }

  // Same pattern for the bucket DAO.
  @Override
  public InnerIMBucketDao bucketDao() {
    if (innerIMBucketDao != null) {
      return innerIMBucketDao;
    } else {
      synchronized(this) {
        if(innerIMBucketDao == null) {
          innerIMBucketDao = new InnerIMBucketDao_Impl(this);
        }
        return innerIMBucketDao;
      }
    }
  }

  // Same pattern for the file transfer DAO; the second check inside the lock prevents a duplicate
  // instance.
  @Override
  public InnerIMFileTransferDao fileTransferDao() {
    if (innerIMFileTransferDao != null) {
      return innerIMFileTransferDao;
    } else {
      synchronized(this) {
        if(innerIMFileTransferDao == null) {
          innerIMFileTransferDao = new InnerIMFileTransferDao_Impl(this);
        }
        return innerIMFileTransferDao;
      }
    }
  }

  // The last getter follows the same pattern: after the first call every caller receives the same
  // InnerIMFileDownloadDao_Impl instance.
  @Override
  public InnerIMFileDownloadDao fileDownloadDao() {
    if (innerIMFileDownloadDao != null) {
      return innerIMFileDownloadDao;
    } else {
      synchronized(this) {
        if(innerIMFileDownloadDao == null) {
          innerIMFileDownloadDao = new InnerIMFileDownloadDao_Impl(this);
        }
        return innerIMFileDownloadDao;
      }
    }
  }
}

/*
 * Stores, reads, hides and removes message drafts in the im_message_draft SQLite table through
 * Room. The insert, the hide update and the delete each wrap one statement in a transaction of
 * their own. The three read methods map each cursor row onto the 17-argument IMMessageDraftEntity
 * constructor, turning SQL NULL into Java null for every column except isRead. The insert adapter
 * and the two shared update and delete statements are built once in the constructor and reused.
 * Each query borrows a pooled RoomSQLiteQuery and hands it back in a finally block. Column order
 * appears in three places, the INSERT list, the explicit SELECT and the constructor calls, and all
 * three must stay aligned.
 */
package com.im.sdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.im.sdk.db.model.IMMessageDraftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the draft DAO with one fixed SQL string per operation, and every method does its
 * database work synchronously on the calling thread.
 */
@SuppressWarnings("unchecked")
public final class InnerIMMessageDraftDao_Impl implements InnerIMMessageDraftDao {
  /**
   * Database that the adapter, the shared statements and the queries are bound to; every method
   * runs its SQL and opens its transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper whose createQuery and bind together write one entity as a single row; only
   * insertMessageDraft uses it.
   */
  private final EntityInsertionAdapter<IMMessageDraftEntity> __insertionAdapterOfIMMessageDraftEntity;

  /**
   * Reusable compiled UPDATE for the isHide flag; acquire hands out the statement, and release
   * must follow so that later calls can get it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDraftMessageHide;

  /**
   * Reusable compiled DELETE keyed by chatId, borrowed and returned in the same way as the hide
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftMessage;

  /**
   * Only stores the database and creates the three statement holders; no SQL runs here.
   */
  public InnerIMMessageDraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMMessageDraftEntity = new EntityInsertionAdapter<IMMessageDraftEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a new draft colliding with an existing row on a primary or unique
        // key deletes that row and takes its place, so saving the same key twice leaves one row.
        // The seventeen columns listed here are filled by position in bind below.
        return "INSERT OR REPLACE INTO `im_message_draft` (`chatId`,`aChatId`,`mid`,`amid`,`sequence`,`sender`,`status`,`type`,`content`,`extra`,`crateTime`,`sendTime`,`displayTime`,`isHide`,`action`,`isRead`,`atType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds each getter to the placeholder at the same position in the column list. A null boxed
      // value becomes SQL NULL, strings go through bindString, and Long or Integer values go
      // through bindLong.
      @Override
      public void bind(SupportSQLiteStatement stmt, IMMessageDraftEntity value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        if (value.getAChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAChatId());
        }
        if (value.getMid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMid());
        }
        if (value.getAmid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAmid());
        }
        if (value.getSequence() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequence());
        }
        if (value.getSender() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSender());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtra());
        }
        if (value.getCrateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCrateTime());
        }
        if (value.getSendTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSendTime());
        }
        if (value.getDisplayTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDisplayTime());
        }
        final Integer _tmp;
        // isHide is a nullable Boolean stored as an integer: TRUE becomes 1, FALSE becomes 0 and
        // null stays SQL NULL, so all three states survive the round trip.
        _tmp = value.isHide() == null ? null : (value.isHide() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.getAction() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAction());
        }
        // isRead has no null branch, unlike the boxed fields, and is passed to bindLong directly;
        // the read side likewise keeps it as a plain int.
        stmt.bindLong(16, value.isRead());
        if (value.getAtType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAtType());
        }
      }
    };
    this.__preparedStmtOfUpdateDraftMessageHide = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the flag and the second is the chat id; updateDraftMessageHide
        // binds them in that order.
        final String _query = "update im_message_draft set isHide = ? Where chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose chatId matches; == is SQLite's equality operator, the same as =.
        final String _query = "delete from im_message_draft where chatId == ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside a transaction. If insert throws, setTransactionSuccessful is skipped
   * and endTransaction rolls back, so a failed insert leaves the table unchanged.
   */
  @Override
  public void insertMessageDraft(final IMMessageDraftEntity messageDraft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMMessageDraftEntity.insert(messageDraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets isHide on every draft row of one chat. A chatId with no rows updates nothing and raises
   * no error, because the affected-row count from executeUpdateDelete is discarded.
   */
  @Override
  public void updateDraftMessageHide(final String chatId, final boolean isHide) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraftMessageHide.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The boolean is stored as 1 or 0, which matches how the insert adapter writes isHide.
    _tmp = isHide ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null chatId binds SQL NULL, and chatId = NULL is never true in SQL, so no row changes.
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    // Binding happens before the transaction begins; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement is
      // returned even when the update throws.
      __preparedStmtOfUpdateDraftMessageHide.release(_stmt);
    }
  }

  /**
   * Deletes all drafts for one chat inside its own transaction. As with the hide update, finding
   * no matching rows is not an error, and a null chatId matches nothing.
   */
  @Override
  public void deleteDraftMessage(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftMessage.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDraftMessage.release(_stmt);
    }
  }

  /**
   * Returns every draft row in whatever order SQLite yields them, since the query has no ORDER BY;
   * an empty table gives an empty list, never null.
   */
  @Override
  public List<IMMessageDraftEntity> queryDraftMessages() {
    final String _sql = "SELECT `im_message_draft`.`chatId` AS `chatId`, `im_message_draft`.`aChatId` AS `aChatId`, `im_message_draft`.`mid` AS `mid`, `im_message_draft`.`amid` AS `amid`, `im_message_draft`.`sequence` AS `sequence`, `im_message_draft`.`sender` AS `sender`, `im_message_draft`.`status` AS `status`, `im_message_draft`.`type` AS `type`, `im_message_draft`.`content` AS `content`, `im_message_draft`.`extra` AS `extra`, `im_message_draft`.`crateTime` AS `crateTime`, `im_message_draft`.`sendTime` AS `sendTime`, `im_message_draft`.`displayTime` AS `displayTime`, `im_message_draft`.`isHide` AS `isHide`, `im_message_draft`.`action` AS `action`, `im_message_draft`.`isRead` AS `isRead`, `im_message_draft`.`atType` AS `atType` FROM im_message_draft";
    // Zero bind arguments, so the pooled query object needs room for none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copy, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These indices are fixed because the SELECT above names the columns explicitly in this
      // order; reordering that list without changing the numbers would load values into the wrong
      // fields.
      final int _cursorIndexOfChatId = 0;
      final int _cursorIndexOfAChatId = 1;
      final int _cursorIndexOfMid = 2;
      final int _cursorIndexOfAmid = 3;
      final int _cursorIndexOfSequence = 4;
      final int _cursorIndexOfSender = 5;
      final int _cursorIndexOfStatus = 6;
      final int _cursorIndexOfType = 7;
      final int _cursorIndexOfContent = 8;
      final int _cursorIndexOfExtra = 9;
      final int _cursorIndexOfCrateTime = 10;
      final int _cursorIndexOfSendTime = 11;
      final int _cursorIndexOfDisplayTime = 12;
      final int _cursorIndexOfIsHide = 13;
      final int _cursorIndexOfAction = 14;
      final int _cursorIndexOfIsRead = 15;
      final int _cursorIndexOfAtType = 16;
      // Pre-sizing with getCount avoids regrowth; the loop then builds one entity per row.
      final List<IMMessageDraftEntity> _result = new ArrayList<IMMessageDraftEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMMessageDraftEntity _item;
        final String _tmpChatId;
        // Each nullable column is checked with isNull first because getLong and getInt return
        // primitives and cannot yield null; skipping the check would turn a NULL into a number.
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpAChatId;
        if (_cursor.isNull(_cursorIndexOfAChatId)) {
          _tmpAChatId = null;
        } else {
          _tmpAChatId = _cursor.getString(_cursorIndexOfAChatId);
        }
        final String _tmpMid;
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _tmpMid = null;
        } else {
          _tmpMid = _cursor.getString(_cursorIndexOfMid);
        }
        final String _tmpAmid;
        if (_cursor.isNull(_cursorIndexOfAmid)) {
          _tmpAmid = null;
        } else {
          _tmpAmid = _cursor.getString(_cursorIndexOfAmid);
        }
        final Long _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Long _tmpCrateTime;
        if (_cursor.isNull(_cursorIndexOfCrateTime)) {
          _tmpCrateTime = null;
        } else {
          _tmpCrateTime = _cursor.getLong(_cursorIndexOfCrateTime);
        }
        final Long _tmpSendTime;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSendTime = null;
        } else {
          _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        }
        final Long _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getLong(_cursorIndexOfDisplayTime);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsHide)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsHide);
        }
        final Boolean _tmpIsHide;
        // Any non-zero stored value reads back as true, so 1 gives true, 0 gives false, 2 would
        // also give true, and NULL stays null.
        _tmpIsHide = _tmp == null ? null : _tmp != 0;
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final int _tmpIsRead;
        // isRead is read as a plain int with no isNull check, which matches the insert side, where
        // it is always bound.
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        final Integer _tmpAtType;
        if (_cursor.isNull(_cursorIndexOfAtType)) {
          _tmpAtType = null;
        } else {
          _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
        }
        // The arguments follow the column order, and the constructor's parameter list must match
        // this sequence of seventeen values.
        _item = new IMMessageDraftEntity(_tmpChatId,_tmpAChatId,_tmpMid,_tmpAmid,_tmpSequence,_tmpSender,_tmpStatus,_tmpType,_tmpContent,_tmpExtra,_tmpCrateTime,_tmpSendTime,_tmpDisplayTime,_tmpIsHide,_tmpAction,_tmpIsRead,_tmpAtType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so neither
      // leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns drafts for several chats at once by building an IN list with one placeholder per id.
   * For example, chatIds [a, b, c] yields "... where chatId in (?,?,?)" with three arguments bound
   * at indices 1 to 3. A null list throws NullPointerException at size(). An empty list produces
   * "in ()", which SQLite accepts and which matches nothing.
   */
  @Override
  public List<IMMessageDraftEntity> queryDraftMessages(final List<String> chatIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM im_message_draft where chatId in (");
    final int _inputSize = chatIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pool slot is sized to the number of ids, so argCount must equal the number of
    // placeholders appended above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : chatIds) {
      // A null element binds SQL NULL, which never equals any chatId, so it adds no rows.
      // Duplicate ids add none either, since IN matches each row once.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, positions follow the table's column order, so each index is looked up by
      // name. A missing column makes getColumnIndexOrThrow throw rather than read the wrong field.
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfAChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "aChatId");
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
      final int _cursorIndexOfAmid = CursorUtil.getColumnIndexOrThrow(_cursor, "amid");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfCrateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crateTime");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
      final int _cursorIndexOfDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTime");
      final int _cursorIndexOfIsHide = CursorUtil.getColumnIndexOrThrow(_cursor, "isHide");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfAtType = CursorUtil.getColumnIndexOrThrow(_cursor, "atType");
      final List<IMMessageDraftEntity> _result = new ArrayList<IMMessageDraftEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMMessageDraftEntity _item_1;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpAChatId;
        if (_cursor.isNull(_cursorIndexOfAChatId)) {
          _tmpAChatId = null;
        } else {
          _tmpAChatId = _cursor.getString(_cursorIndexOfAChatId);
        }
        final String _tmpMid;
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _tmpMid = null;
        } else {
          _tmpMid = _cursor.getString(_cursorIndexOfMid);
        }
        final String _tmpAmid;
        if (_cursor.isNull(_cursorIndexOfAmid)) {
          _tmpAmid = null;
        } else {
          _tmpAmid = _cursor.getString(_cursorIndexOfAmid);
        }
        final Long _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Long _tmpCrateTime;
        if (_cursor.isNull(_cursorIndexOfCrateTime)) {
          _tmpCrateTime = null;
        } else {
          _tmpCrateTime = _cursor.getLong(_cursorIndexOfCrateTime);
        }
        final Long _tmpSendTime;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSendTime = null;
        } else {
          _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        }
        final Long _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getLong(_cursorIndexOfDisplayTime);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsHide)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsHide);
        }
        final Boolean _tmpIsHide;
        _tmpIsHide = _tmp == null ? null : _tmp != 0;
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        final Integer _tmpAtType;
        if (_cursor.isNull(_cursorIndexOfAtType)) {
          _tmpAtType = null;
        } else {
          _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
        }
        _item_1 = new IMMessageDraftEntity(_tmpChatId,_tmpAChatId,_tmpMid,_tmpAmid,_tmpSequence,_tmpSender,_tmpStatus,_tmpType,_tmpContent,_tmpExtra,_tmpCrateTime,_tmpSendTime,_tmpDisplayTime,_tmpIsHide,_tmpAction,_tmpIsRead,_tmpAtType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first draft row for chatId, or null when none matches, which includes a null
   * chatId. If several rows share the chatId, only the first one the cursor yields is returned.
   */
  @Override
  public IMMessageDraftEntity queryDraftMessage(final String chatId) {
    final String _sql = "SELECT * FROM im_message_draft where chatId == ?";
    // One argument slot for the single chatId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfAChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "aChatId");
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
      final int _cursorIndexOfAmid = CursorUtil.getColumnIndexOrThrow(_cursor, "amid");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfCrateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "crateTime");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
      final int _cursorIndexOfDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTime");
      final int _cursorIndexOfIsHide = CursorUtil.getColumnIndexOrThrow(_cursor, "isHide");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfAtType = CursorUtil.getColumnIndexOrThrow(_cursor, "atType");
      final IMMessageDraftEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if (_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final String _tmpAChatId;
        if (_cursor.isNull(_cursorIndexOfAChatId)) {
          _tmpAChatId = null;
        } else {
          _tmpAChatId = _cursor.getString(_cursorIndexOfAChatId);
        }
        final String _tmpMid;
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _tmpMid = null;
        } else {
          _tmpMid = _cursor.getString(_cursorIndexOfMid);
        }
        final String _tmpAmid;
        if (_cursor.isNull(_cursorIndexOfAmid)) {
          _tmpAmid = null;
        } else {
          _tmpAmid = _cursor.getString(_cursorIndexOfAmid);
        }
        final Long _tmpSequence;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _tmpSequence = null;
        } else {
          _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        }
        final String _tmpSender;
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _tmpSender = null;
        } else {
          _tmpSender = _cursor.getString(_cursorIndexOfSender);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Long _tmpCrateTime;
        if (_cursor.isNull(_cursorIndexOfCrateTime)) {
          _tmpCrateTime = null;
        } else {
          _tmpCrateTime = _cursor.getLong(_cursorIndexOfCrateTime);
        }
        final Long _tmpSendTime;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSendTime = null;
        } else {
          _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        }
        final Long _tmpDisplayTime;
        if (_cursor.isNull(_cursorIndexOfDisplayTime)) {
          _tmpDisplayTime = null;
        } else {
          _tmpDisplayTime = _cursor.getLong(_cursorIndexOfDisplayTime);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsHide)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsHide);
        }
        final Boolean _tmpIsHide;
        _tmpIsHide = _tmp == null ? null : _tmp != 0;
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
        final Integer _tmpAtType;
        if (_cursor.isNull(_cursorIndexOfAtType)) {
          _tmpAtType = null;
        } else {
          _tmpAtType = _cursor.getInt(_cursorIndexOfAtType);
        }
        _result = new IMMessageDraftEntity(_tmpChatId,_tmpAChatId,_tmpMid,_tmpAmid,_tmpSequence,_tmpSender,_tmpStatus,_tmpType,_tmpContent,_tmpExtra,_tmpCrateTime,_tmpSendTime,_tmpDisplayTime,_tmpIsHide,_tmpAction,_tmpIsRead,_tmpAtType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converter classes this DAO depends on. It needs none, because every column maps
   * directly to String, Long, Integer, int or an integer-backed Boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

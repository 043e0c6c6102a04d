/*
 * Stores and reads FileDaoBean records in the SQLite table file through a RoomDatabase, exposing
 * each operation as a Kotlin suspending call. The constructor builds three statement adapters over
 * the shared database: insert, delete by id and update by id. insertFile, deleteFile and
 * updateFile each run one of those adapters inside a write transaction. The query methods acquire
 * and bind their statement first, then hand a reader to CoroutinesRoom.execute that copies every
 * column of each row into a new FileDaoBean. Bind positions follow the column order in each SQL
 * string while reads find columns by name, so a column change must be made in each of these
 * places.
 */
package com.kc.scan.spirit.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method returns Object rather than a typed value because, seen from Java, a suspending
 * function may return a suspension marker; the real result reaches the caller through $completion.
 */
public final class FileDao_Impl implements FileDao {
  /**
   * The one database that every adapter and query here runs against; the adapters are bound to it
   * at construction, so an instance serves only that database.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole bean with INSERT OR REPLACE; only insertFile uses it.
   */
  public final EntityInsertionAdapter<FileDaoBean> __insertionAdapterOfFileDaoBean;

  /**
   * Deletes by primary key alone, ignoring every other bean field; only deleteFile uses it.
   */
  public final EntityDeletionOrUpdateAdapter<FileDaoBean> __deletionAdapterOfFileDaoBean;

  /**
   * Rewrites every column of the row whose id equals the bean's id; only updateFile uses it.
   */
  public final EntityDeletionOrUpdateAdapter<FileDaoBean> __updateAdapterOfFileDaoBean;

  public FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileDaoBean = new EntityInsertionAdapter<FileDaoBean>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL, so the table chooses the key; any other id is inserted as
        // given. OR REPLACE, as FileDao asks, overwrites a row whose id already exists.
        return "INSERT OR REPLACE INTO `file` (`id`,`isFolder`,`title`,`fileDaoBeans`,`creatTime`,`updateTime`,`images`,`type`,`level`,`cardType`,`isChoose`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDaoBean value) {
        // With id 0 the nullif makes this NULL, and the value insertFile returns is the key the
        // table picked, not 0; the bean itself still holds 0, since nothing here writes the key
        // back into it.
        stmt.bindLong(1, value.getId());
        // Booleans are stored as 1 or 0; the readers below turn any nonzero value back into true.
        final int _tmp = value.isFolder() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Nullable fields bind NULL rather than a string, so the column keeps SQL NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getFileDaoBeans() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileDaoBeans());
        }
        // creatTime and updateTime are boxed Longs, so a null is stored as NULL instead of as 0.
        if (value.getCreatTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreatTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdateTime());
        }
        if (value.getImages() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImages());
        }
        // type and level are primitives, so they are always bound as numbers and never sent as
        // NULL.
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getLevel());
        if (value.getCardType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCardType());
        }
        final int _tmp_1 = value.isChoose() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__deletionAdapterOfFileDaoBean = new EntityDeletionOrUpdateAdapter<FileDaoBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `file` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDaoBean value) {
        // The id is the only argument. A bean whose id matches no row deletes nothing and raises
        // no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFileDaoBean = new EntityDeletionOrUpdateAdapter<FileDaoBean>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so position 12 repeats it for the WHERE clause. OR REPLACE,
        // as FileDao asks, resolves a constraint clash by replacing the clashing row.
        return "UPDATE OR REPLACE `file` SET `id` = ?,`isFolder` = ?,`title` = ?,`fileDaoBeans` = ?,`creatTime` = ?,`updateTime` = ?,`images` = ?,`type` = ?,`level` = ?,`cardType` = ?,`isChoose` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDaoBean value) {
        // Positions 1 to 11 follow the SET list in order and bind exactly as the insert adapter
        // does.
        stmt.bindLong(1, value.getId());
        final int _tmp = value.isFolder() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getFileDaoBeans() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileDaoBeans());
        }
        if (value.getCreatTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreatTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdateTime());
        }
        if (value.getImages() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImages());
        }
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getLevel());
        if (value.getCardType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCardType());
        }
        final int _tmp_1 = value.isChoose() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // Binding getId again means the row is found by the bean's own id, so this statement
        // cannot move a row to a new id: a bean with id 5 gives SET id = 5 WHERE id = 5. A bean
        // whose id matches no row changes nothing.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  /**
   * Inserts or replaces one row in a write transaction and resumes the caller with the row id that
   * the insert reports.
   */
  @Override
  public Object insertFile(final FileDaoBean photoDaoBean, Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Begin, mark successful, end: if the insert throws, setTransactionSuccessful is skipped
        // and endTransaction rolls the write back before the exception reaches the caller.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfFileDaoBean.insertAndReturnId(photoDaoBean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on both return and exception, so the transaction is never left open.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the row whose id equals the bean's id, in its own write transaction. The affected-row
   * count from handle is dropped, so the caller cannot tell whether a row existed.
   */
  @Override
  public Object deleteFile(final FileDaoBean photoDaoBean, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFileDaoBean.handle(photoDaoBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Overwrites the stored row for the bean's id with all of the bean's fields in one write
   * transaction; as with deleteFile, a missing row is left alone and nothing is reported.
   */
  @Override
  public Object updateFile(final FileDaoBean photoDaoBean, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfFileDaoBean.handle(photoDaoBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Loads every row of file into a new list; an empty table gives an empty list, not null. No
   * ORDER BY is given, so the row order is whatever SQLite returns and should not be relied on.
   */
  @Override
  public Object queryFileAll(Continuation<? super List<FileDaoBean>> $completion) {
    final String _sql = "SELECT * FROM file";
    // The pooled query is acquired with zero arguments here and released in the reader's finally
    // block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means a plain read that is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<FileDaoBean>>() {
      @Override
      public List<FileDaoBean> call() throws Exception {
        // The cursor is opened with no cancellation signal and must be closed in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once, before the loop, so the order of SELECT *
          // does not matter; a missing column throws here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileDaoBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDaoBeans");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          // getCount sizes the list to the row count so it does not grow during the loop.
          final List<FileDaoBean> _result = new ArrayList<FileDaoBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileDaoBean _item;
            _item = new FileDaoBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
            // Any nonzero stored value reads as true, matching the 1 or 0 the adapters write.
            _tmpIsFolder = _tmp != 0;
            _item.setFolder(_tmpIsFolder);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpFileDaoBeans;
            _tmpFileDaoBeans = _cursor.getString(_cursorIndexOfFileDaoBeans);
            _item.setFileDaoBeans(_tmpFileDaoBeans);
            final Long _tmpCreatTime;
            // isNull is checked first so a NULL timestamp reaches the bean as null instead of
            // going through getLong.
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _item.setImages(_tmpImages);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _item.setCardType(_tmpCardType);
            final boolean _tmpIsChoose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp_1 != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the statement to Room's pool; doing it in finally, after the cursor
          // closes, keeps the pool whole when a read throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row whose title equals the argument exactly, or an empty list if none match. The
   * argument is bound before the reader is handed to CoroutinesRoom.execute.
   */
  @Override
  public Object queryFileTile(final String title, Continuation<? super List<FileDaoBean>> $completion) {
    final String _sql = "SELECT * FROM file WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL, and in SQL title = NULL is never true, so a null argument yields an
    // empty list even when rows have a NULL title.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<FileDaoBean>>() {
      @Override
      public List<FileDaoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileDaoBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDaoBeans");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          final List<FileDaoBean> _result = new ArrayList<FileDaoBean>(_cursor.getCount());
          // Each row maps field by field exactly as in queryFileAll, into its own new bean.
          while (_cursor.moveToNext()) {
            final FileDaoBean _item;
            _item = new FileDaoBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
            _tmpIsFolder = _tmp != 0;
            _item.setFolder(_tmpIsFolder);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpFileDaoBeans;
            _tmpFileDaoBeans = _cursor.getString(_cursorIndexOfFileDaoBeans);
            _item.setFileDaoBeans(_tmpFileDaoBeans);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _item.setImages(_tmpImages);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _item.setCardType(_tmpCardType);
            final boolean _tmpIsChoose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp_1 != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one row by id and resumes with it, or with null when no row has that id.
   */
  @Override
  public Object queryFile(final int id, Continuation<? super FileDaoBean> $completion) {
    final String _sql = "SELECT * FROM file WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<FileDaoBean>() {
      @Override
      public FileDaoBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileDaoBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDaoBeans");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          final FileDaoBean _result;
          // Only the first row is read; any further matching row is ignored.
          if(_cursor.moveToFirst()) {
            _result = new FileDaoBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final boolean _tmpIsFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
            _tmpIsFolder = _tmp != 0;
            _result.setFolder(_tmpIsFolder);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpFileDaoBeans;
            _tmpFileDaoBeans = _cursor.getString(_cursorIndexOfFileDaoBeans);
            _result.setFileDaoBeans(_tmpFileDaoBeans);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _result.setCreatTime(_tmpCreatTime);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _result.setImages(_tmpImages);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _result.setCardType(_tmpCardType);
            final boolean _tmpIsChoose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp_1 != 0;
            _result.setChoose(_tmpIsChoose);
          } else {
            // An empty cursor yields null rather than an exception, so callers must handle an id
            // that is not stored.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor closes, as in the other queries, so the pooled statement is
          // returned even when mapping a row throws.
          _statement.release();
        }
      }
    }, $completion);
  }
}

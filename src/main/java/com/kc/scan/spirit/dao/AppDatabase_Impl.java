/*
 * Supplies Room with the open helper, the invalidation tracker and the DAO for this database. On
 * open, RoomOpenHelper creates the tables on a fresh file, compares the stored identity hash with
 * IDENTITY_HASH and, on a mismatch, checks the live table against the expected TableInfo.
 * Everything the open callback does hangs on mDatabase and mCallbacks from RoomDatabase. The DAO
 * is built lazily, once, and shared.
 */
package com.kc.scan.spirit.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Kept by hand in the form Room's compiler gives (it can't run in this build), like FileDao_Impl: opens the
 * database of version 2 with its one table `file`, checks the schema, and hands out the FileDao.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * These columns must match onValidateSchema one for one; changing either side alone makes
   * validation fail on the next open.
   */
  private static final String CREATE_FILE = "CREATE TABLE IF NOT EXISTS `file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isFolder` INTEGER NOT NULL, `isChoose` INTEGER NOT NULL, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT NOT NULL, `fileDaoBeans` TEXT NOT NULL, `creatTime` INTEGER, `updateTime` INTEGER, `images` TEXT NOT NULL, `cardType` TEXT NOT NULL)";

  /**
   * Written into room_master_table on creation and passed to RoomOpenHelper as both identity and
   * legacy hash, which it compares with the stored row when the database opens.
   */
  private static final String IDENTITY_HASH = "3c9d2f6a1b7e4c5d8a0f9e2b6c1d4a7e";

  private volatile FileDao _fileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Version 2: a file at another version goes through Room's migration handling before it can be
    // used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL(CREATE_FILE);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps a single hash row however often this
        // runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the data table is dropped; room_master_table stays, and each registered callback
        // hears of the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `file`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts, because the tracker works through this
        // connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(11);
        // Primary key position 1 marks id as the sole key column; all others use 0.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String name : new String[] {"isFolder", "isChoose", "level", "type"}) {
          _columns.put(name, new TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String name : new String[] {"title", "fileDaoBeans", "images", "cardType"}) {
          _columns.put(name, new TableInfo.Column(name, "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // notNull false matches the absence of NOT NULL on these two columns in CREATE_FILE.
        _columns.put("creatTime", new TableInfo.Column("creatTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so one present in the live table makes the two
        // TableInfo objects unequal.
        final TableInfo _infoFile = new TableInfo("file", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFile = TableInfo.read(db, "file");
        // An invalid result carries both schema dumps, which RoomOpenHelper turns into an
        // exception on open.
        if (!_infoFile.equals(_existingFile)) {
          return new RoomOpenHelper.ValidationResult(false, "file(com.kc.scan.spirit.dao.FileDaoBean).\n"
              + " Expected:\n" + _infoFile + "\n"
              + " Found:\n" + _existingFile);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No views are declared, so both maps are empty and "file" is the only table watched.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "file");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs in a transaction so observers see a single change.
      _db.execSQL("DELETE FROM `file`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FileDao needs no type converters.
    _typeConvertersMap.put(FileDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public FileDao FileDao() {
    // Double-checked locking on a volatile field: the fast path reads without a lock, and the
    // second check under the lock makes sure only one FileDao_Impl is built.
    if (_fileDao != null) {
      return _fileDao;
    }
    synchronized (this) {
      if (_fileDao == null) {
        _fileDao = new FileDao_Impl(this);
      }
      return _fileDao;
    }
  }
}

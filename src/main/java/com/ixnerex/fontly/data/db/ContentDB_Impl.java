/*
 * Builds the ContentDB that Room opens and the DAO that works on it. createOpenHelper wraps a
 * delegate in a RoomOpenHelper and passes it to the configured SQLite helper factory; the delegate
 * creates, drops and checks the single FontEntity table. The invalidation tracker watches that
 * table, so FontsDao flows run their query again after each write. On open, the delegate records
 * the database, starts change tracking on it and only then notifies the registered callbacks.
 * fontsDao() creates one FontsDao_Impl per database instance on first use and returns that same
 * object afterwards.
 */
package com.ixnerex.fontly.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the fonts list: one table, FontEntity.
 */
public final class ContentDB_Impl extends ContentDB {
  /**
   * Cached DAO. It is volatile so that a thread reading it without the lock in fontsDao() sees the
   * fully built object.
   */
  private volatile FontsDao _fontsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version that this delegate's create and validate steps describe, the
    // same as on ContentDB. The two strings after the delegate are the identity values
    // RoomOpenHelper accepts from room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Columns and NOT NULL flags must agree with onValidateSchema below, or a freshly created
        // file fails its own check. Booleans are kept as INTEGER 0/1 and lastUsed as an INTEGER
        // long.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FontEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `fileUrl` TEXT NOT NULL, `hasColors` INTEGER NOT NULL, `starred` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row stores the identity string. On later opens RoomOpenHelper compares it with the
        // strings given to its constructor, and a mismatch stops the open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1c0e6f3a7d4c2e9f8a1b0c6d5e4f37')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Dropping the table loses every stored font, including starred and lastUsed. Callbacks
        // hear of it only after the drop.
        db.execSQL("DROP TABLE IF EXISTS `FontEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is recorded and change tracking is attached before callbacks run, so a
        // callback that queries already sees a set-up database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears any FTS content-sync triggers before migrating. This schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of FontEntity. Each Column gives name, type, NOT NULL, primary-key
        // position (1 for id, 0 for the rest), default and origin.
        final HashMap<String, TableInfo.Column> _columnsFontEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsFontEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontEntity.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontEntity.put("hasColors", new TableInfo.Column("hasColors", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontEntity.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFontEntity.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFontEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFontEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFontEntity = new TableInfo("FontEntity", _columnsFontEntity, _foreignKeysFontEntity, _indicesFontEntity);
        // Reads the table as it exists in the file. Any difference in columns, types, nullability,
        // key, foreign keys or indices returns false with both descriptions, and the open fails
        // with that message.
        final TableInfo _existingFontEntity = TableInfo.read(db, "FontEntity");
        if (!_infoFontEntity.equals(_existingFontEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FontEntity(com.ixnerex.fontly.core.entity.FontEntity).\n"
                  + " Expected:\n" + _infoFontEntity + "\n"
                  + " Found:\n" + _existingFontEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1c0e6f3a7d4c2e9f8a1b0c6d5e4f37", "c3a9e1d2b4f60718293a4b5c6d7e8f90");
    // The file name comes from the configuration. With a null name the SQLite helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so FontEntity is the only table tracked. Any
    // write to it notifies every observer of that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FontEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries,
    // because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FontEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or not. A full WAL checkpoint moves
      // the deletion into the main file so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FontsDao.class, FontsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public FontsDao fontsDao() {
    // The fast path takes no lock once the DAO exists. The second null check inside the lock keeps
    // two threads that both saw null from building two DAOs.
    if (_fontsDao != null) {
      return _fontsDao;
    } else {
      synchronized(this) {
        if(_fontsDao == null) {
          _fontsDao = new FontsDao_Impl(this);
        }
        return _fontsDao;
      }
    }
  }
}

/*
 * Builds the ColorsDB that Room opens, following the same pattern as the fonts database but for
 * the single ColorEntity table. The open helper's delegate creates, drops and checks that table
 * against the shape ColorEntity expects. The invalidation tracker watches ColorEntity, so the
 * colour list flow emits again after each insert. The first call to colorsDao() builds a
 * ColorsDao_Impl, and later calls return it.
 */
package com.ixnerex.fontly.data.db.colors;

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
 * Room database of the colours list: one table, ColorEntity.
 */
public final class ColorsDB_Impl extends ColorsDB {
  /**
   * Cached DAO. volatile lets fontsDao-style lock-free reads in colorsDao() see a fully built
   * instance.
   */
  private volatile ColorsDao _colorsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version described by createAllTables and onValidateSchema, matching
    // ColorsDB. The two strings after the delegate are the identity values RoomOpenHelper accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // All three columns are NOT NULL INTEGERs. The colour ints are stored as signed 64-bit
        // values, and ColorsDao_Impl reads them back as 32-bit ints.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ColorEntity` (`id` INTEGER NOT NULL, `color` INTEGER NOT NULL, `gradientEnd` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity string is checked against the constructor's strings on each later
        // open. A mismatch stops the open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e2f4a6c0b1d3e5f7a9c8b6d4e2f0a13')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops every stored colour, then notifies callbacks of the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `ColorEntity`");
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
        // The database is recorded and change tracking is attached before any callback runs.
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
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape: id is primary-key column 1, and color and gradientEnd are plain NOT NULL
        // integers with no defaults.
        final HashMap<String, TableInfo.Column> _columnsColorEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsColorEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorEntity.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorEntity.put("gradientEnd", new TableInfo.Column("gradientEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorEntity = new TableInfo("ColorEntity", _columnsColorEntity, _foreignKeysColorEntity, _indicesColorEntity);
        // The existing table must match exactly, including having no foreign keys or indices.
        // Otherwise validation fails with both descriptions, and the open fails.
        final TableInfo _existingColorEntity = TableInfo.read(db, "ColorEntity");
        if (!_infoColorEntity.equals(_existingColorEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ColorEntity(com.ixnerex.fontly.data.db.colors.ColorEntity).\n"
                  + " Expected:\n" + _infoColorEntity + "\n"
                  + " Found:\n" + _existingColorEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e2f4a6c0b1d3e5f7a9c8b6d4e2f0a13", "1f3e5d7c9b0a2e4f6d8c0b1a3f5e7d92");
    // A null name in the configuration gives an in-memory database rather than a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, ColorEntity is the only table observers can be told about.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ColorEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless main-thread queries were allowed, because the delete,
    // checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ColorEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint after the transaction writes the deletion into the main file before
      // VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ColorsDao.class, ColorsDao_Impl.getRequiredConverters());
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
  public ColorsDao colorsDao() {
    // Lock-free return once built. The check inside the lock stops a second instance when two
    // threads race past the first check.
    if (_colorsDao != null) {
      return _colorsDao;
    } else {
      synchronized(this) {
        if(_colorsDao == null) {
          _colorsDao = new ColorsDao_Impl(this);
        }
        return _colorsDao;
      }
    }
  }
}

/*
 * Implements StickersContentDB. It builds the SQLite open helper, whose callback creates, drops,
 * validates and opens the two tables. It registers both tables with the invalidation tracker that
 * drives the DAO's flows, and hands out one lazily built StickerDao_Impl. clearAllTables empties
 * both tables in one transaction and then checkpoints and compacts the file.
 */
package com.garlero.staticsticker.data.db;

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
 * Room database of the sticker catalogue: the categories (with the user's stars) and their stickers.
 */
public final class StickersContentDB_Impl extends StickersContentDB {
  /**
   * volatile, so the unlocked first check in stickerDao sees either null or a fully built DAO.
   */
  private volatile StickerDao _stickerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version, 1, matches the @Database version. The two hash strings passed below
    // are what RoomOpenHelper compares with the value recorded in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The NOT NULL columns match the non-null Kotlin fields. The primary key is id alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StickerCategoryEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `previewUrl` TEXT NOT NULL, `fullThumb` INTEGER NOT NULL, `position` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `StickerEntity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `thumbnailImageUrl` TEXT NOT NULL, `position` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Records the schema's identity hash when the tables are created, so later opens can
        // compare against it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd27f4b9e1a3c5e7f90b2d4f6a8c0e1b3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the data tables but not room_master_table, then tells each registered callback
        // about the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `StickerCategoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `StickerEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables has made the tables, and passes creation on to any registered
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker starts, because the tracker runs
        // against this database.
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
        // Removes full-text-search sync triggers before a migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected layout of each table and compares it with what is on disk. The first
      // table that differs fails validation, with an Expected and Found text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsStickerCategoryEntity = new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, SQL type, NOT NULL, primary-key position (1 only for id), and no
        // default.
        _columnsStickerCategoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerCategoryEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerCategoryEntity.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerCategoryEntity.put("fullThumb", new TableInfo.Column("fullThumb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerCategoryEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerCategoryEntity.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerCategoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerCategoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerCategoryEntity = new TableInfo("StickerCategoryEntity", _columnsStickerCategoryEntity, _foreignKeysStickerCategoryEntity, _indicesStickerCategoryEntity);
        final TableInfo _existingStickerCategoryEntity = TableInfo.read(db, "StickerCategoryEntity");
        // Any difference fails here, for example a missing lastUsed column or a different type.
        if (!_infoStickerCategoryEntity.equals(_existingStickerCategoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StickerCategoryEntity(com.garlero.staticsticker.core.entity.StickerCategoryEntity).\n"
                  + " Expected:\n" + _infoStickerCategoryEntity + "\n"
                  + " Found:\n" + _existingStickerCategoryEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsStickerEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsStickerEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerEntity.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerEntity.put("thumbnailImageUrl", new TableInfo.Column("thumbnailImageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerEntity.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerEntity = new TableInfo("StickerEntity", _columnsStickerEntity, _foreignKeysStickerEntity, _indicesStickerEntity);
        final TableInfo _existingStickerEntity = TableInfo.read(db, "StickerEntity");
        if (!_infoStickerEntity.equals(_existingStickerEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StickerEntity(com.garlero.staticsticker.core.entity.StickerEntity).\n"
                  + " Expected:\n" + _infoStickerEntity + "\n"
                  + " Found:\n" + _existingStickerEntity);
        }
        // Both tables match the entities.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d27f4b9e1a3c5e7f90b2d4f6a8c0e1b3", "3b5d7f9a1c2e4b6d8f0a1c3e5b7d9f24");
    // The SQLite helper comes from the factory in the configuration, with the callback above
    // attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names are watched, with no shadow or view tables. The DAO's flows listen for
    // writes under these names.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StickerCategoryEntity","StickerEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless Room was configured to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes commit together or not at all.
      _db.execSQL("DELETE FROM `StickerCategoryEntity`");
      _db.execSQL("DELETE FROM `StickerEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. The WAL checkpoint writes pending pages into the main
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to its list of required converters, which is empty.
    _typeConvertersMap.put(StickerDao.class, StickerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are defined.
    return new ArrayList<Migration>();
  }

  @Override
  public StickerDao stickerDao() {
    // Double-checked locking: after the first build, callers return without taking the lock. The
    // lock ensures that only one StickerDao_Impl is ever created.
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }
}

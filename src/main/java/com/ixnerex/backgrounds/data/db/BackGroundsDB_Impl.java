/*
 * Backs the database declared in BackGroundsDB. It builds the SQLite open helper whose callbacks
 * create, drop and validate the two tables, sets up change tracking over them, and hands out one
 * shared BackgroundDao. The open helper's delegate writes the schema when the file is first
 * created, checks that the live tables match the expected columns, and forwards create, open and
 * destructive-migration events to registered callbacks. clearAllTables empties both tables in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.ixnerex.backgrounds.data.db;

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
 * Room database of the background collections and their images.
 */
public final class BackGroundsDB_Impl extends BackGroundsDB {
  /**
   * volatile so that a DAO assigned inside the synchronized block of backgroundDao is seen by
   * threads that read the field without taking the lock.
   */
  private volatile BackgroundDao _backgroundDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version 1 must agree with @Database(version = 1). The two strings after the
    // delegate are identity hashes, and the first must equal the one written into
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema,
        // or validation fails; booleans such as premium and isWhite are stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackgroundCollectionEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `premium` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackgroundEntity` (`id` INTEGER NOT NULL, `collectionId` INTEGER NOT NULL, `url` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `isWhite` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed primary key keeps a single master row, so creating the
        // tables again never duplicates it; the hash is the same string passed to RoomOpenHelper
        // below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a41d7e03c9b25f68e1d04a7b3c9e2f58')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops both tables, then tells each registered callback of the destructive migration; the
        // loop is skipped when mCallbacks is null.
        db.execSQL("DROP TABLE IF EXISTS `BackgroundCollectionEntity`");
        db.execSQL("DROP TABLE IF EXISTS `BackgroundEntity`");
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
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both see the opened database.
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
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected shape of BackgroundCollectionEntity: four non-null columns, id at
        // primary key position 1, no foreign keys and no indices. It then compares that shape with
        // what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsBackgroundCollectionEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsBackgroundCollectionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundCollectionEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundCollectionEntity.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundCollectionEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackgroundCollectionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackgroundCollectionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackgroundCollectionEntity = new TableInfo("BackgroundCollectionEntity", _columnsBackgroundCollectionEntity, _foreignKeysBackgroundCollectionEntity, _indicesBackgroundCollectionEntity);
        final TableInfo _existingBackgroundCollectionEntity = TableInfo.read(db, "BackgroundCollectionEntity");
        // Any difference, such as a missing column or a changed type, returns a failed result
        // whose message shows both shapes; in that case the second table is not checked.
        if (!_infoBackgroundCollectionEntity.equals(_existingBackgroundCollectionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BackgroundCollectionEntity(com.ixnerex.backgrounds.data.db.BackgroundCollectionEntity).\n"
                  + " Expected:\n" + _infoBackgroundCollectionEntity + "\n"
                  + " Found:\n" + _existingBackgroundCollectionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsBackgroundEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsBackgroundEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundEntity.put("collectionId", new TableInfo.Column("collectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundEntity.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundEntity.put("isWhite", new TableInfo.Column("isWhite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackgroundEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackgroundEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackgroundEntity = new TableInfo("BackgroundEntity", _columnsBackgroundEntity, _foreignKeysBackgroundEntity, _indicesBackgroundEntity);
        final TableInfo _existingBackgroundEntity = TableInfo.read(db, "BackgroundEntity");
        if (!_infoBackgroundEntity.equals(_existingBackgroundEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BackgroundEntity(com.ixnerex.backgrounds.data.db.BackgroundEntity).\n"
                  + " Expected:\n" + _infoBackgroundEntity + "\n"
                  + " Found:\n" + _existingBackgroundEntity);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a41d7e03c9b25f68e1d04a7b3c9e2f58", "6e0b2d4f8a1c3e5b7d9f0a2c4e6b8d13");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched, so observed queries run again when a write touches either
    // one; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackgroundCollectionEntity","BackgroundEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction, so either both tables end up empty or neither does.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BackgroundCollectionEntity`");
      _db.execSQL("DELETE FROM `BackgroundEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so a failed delete still ends the transaction; after that,
      // SQLite is asked for a full WAL checkpoint.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open, for example when clearAllTables is called from inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // No type converters are needed: BackgroundDao_Impl.getRequiredConverters returns an empty
    // list.
    _typeConvertersMap.put(BackgroundDao.class, BackgroundDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list from getAutoMigrations are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public BackgroundDao backgroundDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. Inside the lock
    // the null check is repeated, so two callers racing here still share one instance.
    if (_backgroundDao != null) {
      return _backgroundDao;
    } else {
      synchronized(this) {
        if(_backgroundDao == null) {
          _backgroundDao = new BackgroundDao_Impl(this);
        }
        return _backgroundDao;
      }
    }
  }
}

/*
 * Opens the song database file and keeps its SongEntity table matching schema version 1.
 * createOpenHelper connects a RoomOpenHelper delegate whose callbacks create, drop, validate and
 * open the table. onOpen hands the open database to the invalidation tracker, so DAO flows query
 * again after writes to SongEntity. musicDao creates one MusicDao_Impl for this instance on first
 * use, and clearAllTables empties the table and then shrinks the file.
 */
package com.garlero.music.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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
 * Room database holding the songs kept on the device.
 */
public final class MusicDB_Impl extends MusicDB {
  /**
   * Volatile so that the unlocked first check in musicDao sees a DAO that another thread has fully
   * constructed.
   */
  private volatile MusicDao _musicDao;

  /**
   * Builds the helper for the file named in config; when an existing file is opened, the hashes
   * passed after the delegate are checked against the one stored in room_master_table.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. Changing the table needs a new version and a matching identity hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // IF NOT EXISTS keeps this harmless when it runs again after dropAllTables during a
      // destructive migration.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Nullability here must agree with onValidateSchema: artWork, url, genre and viewUrl are
        // the only nullable columns, and booleans such as cached are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `cached` INTEGER NOT NULL, `artist` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `artWork` TEXT, `position` INTEGER NOT NULL, `isExplicit` INTEGER NOT NULL, `url` TEXT, `genre` TEXT, `viewUrl` TEXT, `songSource` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bb324fd44be7d6d7424a2275c49edf4')");
      }

      // Used by the destructive fallback that DbModule turns on: every stored song row is lost
      // before the table is created again, and registered callbacks are then told.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `SongEntity`");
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

      // mDatabase and the invalidation tracker are set before the callbacks run, so a callback
      // that queries, or a flow from getSongById, already has a working tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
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

      // Compares the live SongEntity table with the expected shape column by column; a mismatch
      // returns false with an Expected/Found message, which Room raises as an error when the
      // database opens.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsSongEntity = new HashMap<String, TableInfo.Column>(12);
        // The 1 marks id as the first and only primary-key column; every other column carries 0.
        _columnsSongEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("cached", new TableInfo.Column("cached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("artWork", new TableInfo.Column("artWork", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("isExplicit", new TableInfo.Column("isExplicit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("viewUrl", new TableInfo.Column("viewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongEntity.put("songSource", new TableInfo.Column("songSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongEntity = new TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
        final TableInfo _existingSongEntity = TableInfo.read(db, "SongEntity");
        if (!_infoSongEntity.equals(_existingSongEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SongEntity(com.garlero.music.core.entity.SongEntity).\n"
                  + " Expected:\n" + _infoSongEntity + "\n"
                  + " Found:\n" + _existingSongEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5bb324fd44be7d6d7424a2275c49edf4", "c937d0f53ba80bfe96b995461c110bdf");
    // config.name is the file name given to Room.databaseBuilder, which DbModule sets to
    // music-content.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // SongEntity is the only observed table: there are no views or shadow tables, so only writes
    // to it make MusicDao flows query again.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SongEntity");
  }

  /**
   * Must run off the main thread; it deletes every song in one transaction and, in finally, forces
   * a full WAL checkpoint.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SongEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction; only the file shrink is lost in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // MusicDao_Impl converts SongSource itself, so its list is empty.
    _typeConvertersMap.put(MusicDao.class, MusicDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations exist, so a version change without a manual migration falls to DbModule's
   * destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MusicDao musicDao() {
    if (_musicDao != null) {
      return _musicDao;
    } else {
      // The field is checked again under the lock, so two threads that both pass the first check
      // still share one MusicDao_Impl.
      synchronized(this) {
        if(_musicDao == null) {
          _musicDao = new MusicDao_Impl(this);
        }
        return _musicDao;
      }
    }
  }
}

/*
 * Opens and checks the SQLite file that holds projects. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the table on a fresh install, drops it on a destructive migration, and on
 * each open compares the live schema with the expected columns. createInvalidationTracker names
 * projects_table so the DAO's flows rerun after writes. projectsDao lazily builds the single
 * ProjectsDao_Impl that all queries share.
 */
package com.garlero.reely.data.projects.db;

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
 * Room database of the user's saved projects: one table, projects_table.
 */
public final class ProjectsDB_Impl extends ProjectsDB {
  /**
   * Volatile so that the unlocked null check in projectsDao sees a fully built DAO published by
   * another thread.
   */
  private volatile ProjectsDao _projectsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2; the identity hash below must match the one written to room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The column names, types and NOT NULL flags must match onValidateSchema's TableInfo
        // exactly; id is the primary key, so the table holds one row per project id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projects_table` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `thumbPath` TEXT NOT NULL, `movieContext` TEXT NOT NULL, `songId` TEXT, `audioConfig` TEXT NOT NULL, `stage` TEXT, `modifyTimeStamp` INTEGER, `projectType` TEXT NOT NULL, `instaMusicUrl` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1c17bffbd0676a5443aa01ffcabb40f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Dropping the table loses every saved project; registered callbacks are then told through
        // onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `projects_table`");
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
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // a callback that queries or observes finds them ready.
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
        // Column takes a name, SQL type, NOT NULL flag, primary-key position (1 only for id, 0 for
        // the rest), default value and origin. The four nullable columns are songId, stage,
        // modifyTimeStamp and instaMusicUrl.
        final HashMap<String, TableInfo.Column> _columnsProjectsTable = new HashMap<String, TableInfo.Column>(10);
        _columnsProjectsTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("movieContext", new TableInfo.Column("movieContext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("songId", new TableInfo.Column("songId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("audioConfig", new TableInfo.Column("audioConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("stage", new TableInfo.Column("stage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("modifyTimeStamp", new TableInfo.Column("modifyTimeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("projectType", new TableInfo.Column("projectType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectsTable.put("instaMusicUrl", new TableInfo.Column("instaMusicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectsTable = new TableInfo("projects_table", _columnsProjectsTable, _foreignKeysProjectsTable, _indicesProjectsTable);
        // Reads the real table from the open file. equals compares columns, foreign keys and
        // indices, so any drift, such as a column that became nullable, fails validation.
        final TableInfo _existingProjectsTable = TableInfo.read(db, "projects_table");
        if (!_infoProjectsTable.equals(_existingProjectsTable)) {
          // The message carries both schemas so a mismatch shows which column differs; Room
          // refuses to open the database when the result is not valid.
          return new RoomOpenHelper.ValidationResult(false, "projects_table(com.garlero.reely.data.projects.entity.ReelyProjectDbEntity).\n"
                  + " Expected:\n" + _infoProjectsTable + "\n"
                  + " Found:\n" + _existingProjectsTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f1c17bffbd0676a5443aa01ffcabb40f", "5b1e32e1d0f3b5cc3f1d2b4fd4a4c2a1");
    // The file name and the open-helper factory both come from the DatabaseConfiguration that
    // Room's builder assembled.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so every observer of this database watches
    // projects_table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "projects_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the delete, checkpoint and VACUUM below are
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `projects_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even when the delete throws; a full WAL checkpoint copies
      // the write-ahead log into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller still holds an
      // outer one; endTransaction above only closes this level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Both converters are provided instances (addTypeConverter), which the builder checks here.
    _typeConvertersMap.put(ProjectsDao.class, ProjectsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs or auto-migrations, so moving between versions relies only
    // on whatever the database builder was given.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ProjectsDao projectsDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock keeps two threads from each building one.
    if (_projectsDao != null) {
      return _projectsDao;
    } else {
      synchronized(this) {
        if(_projectsDao == null) {
          _projectsDao = new ProjectsDao_Impl(this);
        }
        return _projectsDao;
      }
    }
  }
}

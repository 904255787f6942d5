/*
 * Implements the Room database for templates and tags. createOpenHelper wraps a schema delegate at
 * version 12 in a RoomOpenHelper, which creates, drops, migrates and validates three tables and
 * one view. createInvalidationTracker ties the view to its base table. clearAllTables empties the
 * tables in one transaction, and templatesDao lazily builds one shared DAO. The table and view
 * definitions appear both in createAllTables and in onValidateSchema, so a schema change must be
 * made in both places and in the identity hash together.
 */
package com.garlero.reely.data.appwrite.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TemplatesDB_Impl extends TemplatesDB {
  /**
   * volatile so that a DAO published inside the synchronized block in templatesDao() is visible to
   * threads that read it without the lock.
   */
  private volatile TemplatesDao _templatesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 12 is the schema version; RoomOpenHelper compares it with the version stored in the file to
    // choose between onCreate and the migrations found in config.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each key declared here must match the primary-key positions in onValidateSchema, or
        // opening fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TagDbEntity` (`tag` TEXT NOT NULL, `title` TEXT NOT NULL, `pryority` INTEGER NOT NULL, PRIMARY KEY(`tag`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateDbEntity` (`templateId` TEXT NOT NULL, `sampleId` TEXT NOT NULL, `tags` TEXT NOT NULL, `audioId` TEXT NOT NULL, `previewId` TEXT NOT NULL, `name` TEXT NOT NULL, `durations` TEXT NOT NULL, `audioUrl` TEXT NOT NULL, `fixedFrames` TEXT NOT NULL, `audioArtist` TEXT NOT NULL, `audioTitle` TEXT NOT NULL, `free` INTEGER NOT NULL, `videoId` TEXT NOT NULL, `mOrder` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `layers` TEXT NOT NULL, PRIMARY KEY(`templateId`))");
        // The composite key allows only one row per tag and template pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TagTemplateCrossRef` (`tag` TEXT NOT NULL, `templateId` TEXT NOT NULL, PRIMARY KEY(`tag`, `templateId`))");
        // Single-column indexes serve lookups by tag alone or by templateId alone;
        // onValidateSchema expects these exact names.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TagTemplateCrossRef_tag` ON `TagTemplateCrossRef` (`tag`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TagTemplateCrossRef_templateId` ON `TagTemplateCrossRef` (`templateId`)");
        // Unlike the tables, this has no IF NOT EXISTS guard, so it throws if the view already
        // exists; ViewInfo later compares this exact text, spacing included.
        db.execSQL("CREATE VIEW `TemplateDbEntityShort` AS SELECT templateId, createdAt, audioArtist, audioTitle, name,durations, previewId, videoId, mOrder, isFavourite    FROM TemplateDbEntity");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper reads this identity hash back on open and compares it with the hash given
        // to its constructor; if they differ, opening fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ea753602a456de8c2342c193c46d2af')");
      }

      // Runs on destructive migration. The view is dropped with the tables so that the following
      // createAllTables can create it again without hitting its missing guard.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `TagDbEntity`");
        db.execSQL("DROP TABLE IF EXISTS `TemplateDbEntity`");
        db.execSQL("DROP TABLE IF EXISTS `TagTemplateCrossRef`");
        db.execSQL("DROP VIEW IF EXISTS `TemplateDbEntityShort`");
        // mCallbacks holds the callbacks registered on the database and is null-checked because
        // none may have been added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand-new database and only forwards the event to
      // registered callbacks.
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
        // mDatabase is assigned before the invalidation tracker and the callbacks start, so both
        // already see an open database.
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
        // Runs before migrations and removes any FTS content-sync triggers present in the file.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty on purpose: RoomOpenHelper has already run onValidateSchema after the migrations,
      // before calling this.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table and the view and compares it with what
      // TableInfo.read and ViewInfo.read find in the file. It returns at the first mismatch, with
      // both descriptions in the message, and reports the schema valid only when all four match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsTagDbEntity = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, SQL type, not-null flag, position in the primary key (0 when the
        // column is not part of it) and default value; tag is the only key column here.
        _columnsTagDbEntity.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTagDbEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Columns are matched by name, so the key must be spelled pryority exactly as in the
        // CREATE statement.
        _columnsTagDbEntity.put("pryority", new TableInfo.Column("pryority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagDbEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagDbEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagDbEntity = new TableInfo("TagDbEntity", _columnsTagDbEntity, _foreignKeysTagDbEntity, _indicesTagDbEntity);
        // TableInfo.read inspects the live table, so any difference in columns, keys or indexes
        // makes equals false.
        final TableInfo _existingTagDbEntity = TableInfo.read(db, "TagDbEntity");
        if (!_infoTagDbEntity.equals(_existingTagDbEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TagDbEntity(com.garlero.reely.data.appwrite.entity.TagDbEntity).\n"
                  + " Expected:\n" + _infoTagDbEntity + "\n"
                  + " Found:\n" + _existingTagDbEntity);
        }
        // The capacity of 18 matches the eighteen columns of TemplateDbEntity, and every not-null
        // flag is true, mirroring the NOT NULL clauses.
        final HashMap<String, TableInfo.Column> _columnsTemplateDbEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsTemplateDbEntity.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("sampleId", new TableInfo.Column("sampleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("audioId", new TableInfo.Column("audioId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("previewId", new TableInfo.Column("previewId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("durations", new TableInfo.Column("durations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("fixedFrames", new TableInfo.Column("fixedFrames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("audioArtist", new TableInfo.Column("audioArtist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("audioTitle", new TableInfo.Column("audioTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // free, mOrder, isFavourite, createdAt and updatedAt are the only INTEGER columns; every
        // type must match createAllTables exactly.
        _columnsTemplateDbEntity.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("mOrder", new TableInfo.Column("mOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDbEntity.put("layers", new TableInfo.Column("layers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateDbEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateDbEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateDbEntity = new TableInfo("TemplateDbEntity", _columnsTemplateDbEntity, _foreignKeysTemplateDbEntity, _indicesTemplateDbEntity);
        final TableInfo _existingTemplateDbEntity = TableInfo.read(db, "TemplateDbEntity");
        if (!_infoTemplateDbEntity.equals(_existingTemplateDbEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TemplateDbEntity(com.garlero.reely.data.appwrite.entity.TemplateDbEntity).\n"
                  + " Expected:\n" + _infoTemplateDbEntity + "\n"
                  + " Found:\n" + _existingTemplateDbEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTagTemplateCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsTagTemplateCrossRef.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 makes templateId the second column of the composite key, matching PRIMARY
        // KEY(`tag`, `templateId`); listing the two in the other order fails validation.
        _columnsTagTemplateCrossRef.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagTemplateCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        // Each index records its name, uniqueness (false), columns and sort order, and must match
        // one of the two CREATE INDEX statements.
        final HashSet<TableInfo.Index> _indicesTagTemplateCrossRef = new HashSet<TableInfo.Index>(2);
        _indicesTagTemplateCrossRef.add(new TableInfo.Index("index_TagTemplateCrossRef_tag", false, Arrays.asList("tag"), Arrays.asList("ASC")));
        _indicesTagTemplateCrossRef.add(new TableInfo.Index("index_TagTemplateCrossRef_templateId", false, Arrays.asList("templateId"), Arrays.asList("ASC")));
        final TableInfo _infoTagTemplateCrossRef = new TableInfo("TagTemplateCrossRef", _columnsTagTemplateCrossRef, _foreignKeysTagTemplateCrossRef, _indicesTagTemplateCrossRef);
        final TableInfo _existingTagTemplateCrossRef = TableInfo.read(db, "TagTemplateCrossRef");
        if (!_infoTagTemplateCrossRef.equals(_existingTagTemplateCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "TagTemplateCrossRef(com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef).\n"
                  + " Expected:\n" + _infoTagTemplateCrossRef + "\n"
                  + " Found:\n" + _existingTagTemplateCrossRef);
        }
        // A view is described only by its name and its exact CREATE VIEW text, so any edit to that
        // text in createAllTables, even whitespace, must be copied here.
        final ViewInfo _infoTemplateDbEntityShort = new ViewInfo("TemplateDbEntityShort", "CREATE VIEW `TemplateDbEntityShort` AS SELECT templateId, createdAt, audioArtist, audioTitle, name,durations, previewId, videoId, mOrder, isFavourite    FROM TemplateDbEntity");
        final ViewInfo _existingTemplateDbEntityShort = ViewInfo.read(db, "TemplateDbEntityShort");
        if (!_infoTemplateDbEntityShort.equals(_existingTemplateDbEntityShort)) {
          return new RoomOpenHelper.ValidationResult(false, "TemplateDbEntityShort(com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort).\n"
                  + " Expected:\n" + _infoTemplateDbEntityShort + "\n"
                  + " Found:\n" + _existingTemplateDbEntityShort);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ea753602a456de8c2342c193c46d2af", "bf468056a14a530d580eb0590b1797bd");
    // The helper configuration carries the app context, the database name from config and the
    // RoomOpenHelper callback; the factory in config picks the concrete SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tracked tables and records that the view TemplateDbEntityShort reads
   * TemplateDbEntity, so writes to that table also notify observers of the view.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables, so this map stays empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _set_0 = new HashSet<String>(1);
    _set_0.add("TemplateDbEntity");
    // The key is lower case because the tracker lower-cases names before looking views up.
    _viewTables.put("templatedbentityshort", _set_0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TagDbEntity","TemplateDbEntity","TagTemplateCrossRef");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread unless main-thread queries were allowed when the
    // database was built, because the deletes and VACUUM block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction: if one throws, setTransactionSuccessful is never
      // reached and all of them roll back.
      super.beginTransaction();
      // The view needs no delete of its own; it reads TemplateDbEntity and empties along with it.
      _db.execSQL("DELETE FROM `TagDbEntity`");
      _db.execSQL("DELETE FROM `TemplateDbEntity`");
      _db.execSQL("DELETE FROM `TagTemplateCrossRef`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure and commits only if setTransactionSuccessful was
      // reached.
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file; the cursor is closed at once
      // because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this is skipped when an outer transaction is
      // still open, for example when clearAllTables is called from inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes that TemplatesDao_Impl reports, so RoomDatabase
    // can check them against the converters it was given.
    _typeConvertersMap.put(TemplatesDao.class, TemplatesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are declared, so this set is always empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations exist, so a version change depends only on the migrations supplied through
   * config.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TemplatesDao templatesDao() {
    // Double-checked locking: this read without the lock serves the common case, and the second
    // null check under the lock stops two racing threads from each creating a TemplatesDao_Impl.
    if (_templatesDao != null) {
      return _templatesDao;
    } else {
      synchronized(this) {
        if(_templatesDao == null) {
          _templatesDao = new TemplatesDao_Impl(this);
        }
        return _templatesDao;
      }
    }
  }
}

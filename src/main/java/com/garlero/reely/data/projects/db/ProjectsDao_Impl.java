/*
 * Runs the project table's SQL for ProjectsRepo. Writes (insert, delete, rename) are suspend calls
 * through CoroutinesRoom.execute, each inside its own transaction. Reads (getAll, getById) are
 * Flows that rerun their query whenever projects_table changes. Rows become ReelyProjectDbEntity
 * through __readEntity and go back through the insertion adapter. MovieContext, AudioConfig and
 * Stage are stored as strings by two converter instances, and ProjectType is stored as its name.
 */
package com.garlero.reely.data.projects.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlero.engine.compilation.AudioConfig;
import com.garlero.engine.scene.Stage;
import com.garlero.reely.data.projects.entity.ProjectType;
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity;
import com.garlero.reely.ui.editor.model.MovieContext;
import com.ixnerex.commonandroid.utils.CommonConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectsDao_Impl implements ProjectsDao {
  private final RoomDatabase __db;

  // Built once and reused for every insert; its statement is prepared from createQuery.
  private final EntityInsertionAdapter<ReelyProjectDbEntity> __insertionAdapterOfReelyProjectDbEntity;

  // Each shared statement is compiled once and handed out with acquire; every acquire must be
  // matched by a release, or later callers cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfRename;

  // Both converters are provided to the database builder; they are taken from it when first used.
  private CommonConverters __commonConverters;

  private ReelyConverters __reelyConverters;

  public ProjectsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReelyProjectDbEntity = new EntityInsertionAdapter<ReelyProjectDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes saving an existing id overwrite the whole row, which is how
        // ProjectsRepo.saveProject updates a project.
        return "INSERT OR REPLACE INTO `projects_table` (`id`,`title`,`thumbPath`,`movieContext`,`songId`,`audioConfig`,`stage`,`modifyTimeStamp`,`projectType`,`instaMusicUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReelyProjectDbEntity entity) {
        // Bind indexes 1 to 10 follow the column list in createQuery; changing one without the
        // other writes values into the wrong columns.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getThumbPath());
        // movieContext and audioConfig are NOT NULL columns, so their converted strings are bound
        // without a null branch.
        statement.bindString(4, __reelyConverters().movieContextToString(entity.getMovieContext()));
        if (entity.getSongId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSongId());
        }
        statement.bindString(6, __commonConverters().audioConfigToString(entity.getAudioConfig()));
        // A stage that converts to null is stored as SQL NULL; stage is one of the nullable
        // columns.
        final String _tmp = __commonConverters().stageToString(entity.getStage());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // A project with no timestamp keeps a NULL modifyTimeStamp rather than 0.
        if (entity.getModifyTimeStamp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getModifyTimeStamp());
        }
        // ProjectType is stored by name, so renaming an enum constant would make existing rows
        // unreadable through __ProjectType_stringToEnum.
        statement.bindString(9, __ProjectType_enumToString(entity.getProjectType()));
        if (entity.getInstaMusicUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getInstaMusicUrl());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deleting an id that has no row changes nothing and does not throw.
        final String _query = "delete from projects_table where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRename = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholders are bound in the order name, timestamp, id; an unknown id updates no
        // row.
        final String _query = "update projects_table set title = ?, modifyTimeStamp = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final ReelyProjectDbEntity project,
      final Continuation<? super Unit> $completion) {
    // true makes Room run the callable on its transaction dispatcher, off the caller's thread, and
    // resume the coroutine with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReelyProjectDbEntity.insert(project);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Binding happens before the transaction starts; the outer finally releases the statement
        // even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Without setTransactionSuccessful, endTransaction rolls the change back, so a failure
            // leaves the table untouched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object rename(final String id, final String name, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRename.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, name);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRename.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ReelyProjectDbEntity>> getAll() {
    // There is no ORDER BY, so the list's order is not promised; callers that need an order must
    // sort it themselves.
    final String _sql = "select * from projects_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Not in a transaction. The flow runs the query when first collected and again each time the
    // invalidation tracker reports a change to projects_table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"projects_table"}, new Callable<List<ReelyProjectDbEntity>>() {
      @Override
      @NonNull
      public List<ReelyProjectDbEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count so it is filled without growing.
          final List<ReelyProjectDbEntity> _result = new ArrayList<ReelyProjectDbEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__readEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every run of this Flow shares one query object, so it is released only when the callable
        // is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<ReelyProjectDbEntity> getById(final String id) {
    final String _sql = "select * from projects_table where id = ?";
    // The id is bound once here; every rerun of the flow queries the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"projects_table"}, new Callable<ReelyProjectDbEntity>() {
      @Override
      @Nullable
      public ReelyProjectDbEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Since id is the primary key there is at most one row; a missing id emits null instead
          // of throwing.
          if (_cursor.moveToFirst()) {
            return __readEntity(_cursor);
          } else {
            return null;
          }
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private ReelyProjectDbEntity __readEntity(final Cursor _cursor) {
    // Indices are found by name for every row, so the column order of select * does not matter; a
    // missing column throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
    final int _cursorIndexOfMovieContext = CursorUtil.getColumnIndexOrThrow(_cursor, "movieContext");
    final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
    final int _cursorIndexOfAudioConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "audioConfig");
    final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
    final int _cursorIndexOfModifyTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTimeStamp");
    final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "projectType");
    final int _cursorIndexOfInstaMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instaMusicUrl");
    final String _tmpId = _cursor.getString(_cursorIndexOfId);
    final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    final String _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
    final MovieContext _tmpMovieContext = __reelyConverters().stringToMovieContext(_cursor.getString(_cursorIndexOfMovieContext));
    final String _tmpSongId = _cursor.isNull(_cursorIndexOfSongId) ? null : _cursor.getString(_cursorIndexOfSongId);
    final AudioConfig _tmpAudioConfig = __commonConverters().stringToAudioConfig(_cursor.getString(_cursorIndexOfAudioConfig));
    // A NULL stage column is passed to stringToStage as null, leaving the null case to the
    // converter.
    final Stage _tmpStage = __commonConverters().stringToStage(_cursor.isNull(_cursorIndexOfStage) ? null : _cursor.getString(_cursorIndexOfStage));
    final Long _tmpModifyTimeStamp = _cursor.isNull(_cursorIndexOfModifyTimeStamp) ? null : _cursor.getLong(_cursorIndexOfModifyTimeStamp);
    // A value other than TEMPLATE or USER throws here, which fails the whole query and the Flow
    // collecting it.
    final ProjectType _tmpProjectType = __ProjectType_stringToEnum(_cursor.getString(_cursorIndexOfProjectType));
    final String _tmpInstaMusicUrl = _cursor.isNull(_cursorIndexOfInstaMusicUrl) ? null : _cursor.getString(_cursorIndexOfInstaMusicUrl);
    return new ReelyProjectDbEntity(_tmpId, _tmpTitle, _tmpThumbPath, _tmpMovieContext, _tmpSongId, _tmpAudioConfig, _tmpStage, _tmpModifyTimeStamp, _tmpProjectType, _tmpInstaMusicUrl);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // ProjectsDB_Impl reads this list in getRequiredTypeConverters, so both classes must be
    // instances given to the database builder for the lazy getters below to find them.
    return Arrays.asList(CommonConverters.class, ReelyConverters.class);
  }

  private String __ProjectType_enumToString(@NonNull final ProjectType _value) {
    switch (_value) {
      case TEMPLATE: return "TEMPLATE";
      case USER: return "USER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private ProjectType __ProjectType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "TEMPLATE": return ProjectType.TEMPLATE;
      case "USER": return ProjectType.USER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Synchronized so that threads binding and reading rows share one converter, fetched from the
  // database on first use only.
  private synchronized CommonConverters __commonConverters() {
    if (__commonConverters == null) {
      __commonConverters = __db.getTypeConverter(CommonConverters.class);
    }
    return __commonConverters;
  }

  private synchronized ReelyConverters __reelyConverters() {
    if (__reelyConverters == null) {
      __reelyConverters = __db.getTypeConverter(ReelyConverters.class);
    }
    return __reelyConverters;
  }
}

/*
 * Carries out BackgroundDao against the shared RoomDatabase. Each suspend write runs through
 * CoroutinesRoom.execute in its own transaction, and each read becomes a Flow from
 * CoroutinesRoom.createFlow that queries again when its table changes. Inserts bind entity fields
 * to INSERT OR REPLACE statements through EntityInsertionAdapter, while both deletes reuse
 * SharedSQLiteStatement objects through one helper. replaceAll wraps the interface's default body
 * in withTransaction. Booleans are written as 1 or 0 and read back with any nonzero value as true.
 */
package com.ixnerex.backgrounds.data.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDao_Impl implements BackgroundDao {
  // Every adapter and statement below is bound to this database; each is created once in the
  // constructor and reused by every call.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BackgroundCollectionEntity> __insertionAdapterOfBackgroundCollectionEntity;

  private final EntityInsertionAdapter<BackgroundEntity> __insertionAdapterOfBackgroundEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCollections;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBackgrounds;

  public BackgroundDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackgroundCollectionEntity = new EntityInsertionAdapter<BackgroundCollectionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE: a collection whose id already exists overwrites the old row instead of
        // failing.
        return "INSERT OR REPLACE INTO `BackgroundCollectionEntity` (`id`,`title`,`premium`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BackgroundCollectionEntity entity) {
        // Bind indexes start at 1 and follow the column order in createQuery; changing either side
        // without the other writes fields into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        // premium true binds 1 and false binds 0, matching the INTEGER column.
        final int _tmp = entity.getPremium() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getPosition());
      }
    };
    this.__insertionAdapterOfBackgroundEntity = new EntityInsertionAdapter<BackgroundEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `BackgroundEntity` (`id`,`collectionId`,`url`,`thumbUrl`,`isWhite`,`position`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BackgroundEntity entity) {
        // Follows the same order as the six columns named in the query above.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCollectionId());
        statement.bindString(3, entity.getUrl());
        statement.bindString(4, entity.getThumbUrl());
        final int _tmp = entity.isWhite() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getPosition());
      }
    };
    // Kept for the life of the DAO so the DELETE is compiled once and reused across calls through
    // acquire and release.
    this.__preparedStmtOfDeleteCollections = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM BackgroundCollectionEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBackgrounds = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM BackgroundEntity";
        return _query;
      }
    };
  }

  @Override
  public Object insertCollections(final List<BackgroundCollectionEntity> collections,
      final Continuation<? super Unit> $completion) {
    // true asks CoroutinesRoom to run the callable on the database's transaction dispatcher;
    // inside it, one transaction makes the insert of the whole list all-or-nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBackgroundCollectionEntity.insert(collections);
          // Marking success before endTransaction commits the insert. If insert throws, this line
          // is skipped and the finally block rolls back every row of the list.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertBackgrounds(final List<BackgroundEntity> backgrounds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBackgroundEntity.insert(backgrounds);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteCollections(final Continuation<? super Unit> $completion) {
    // Both deletes share __executeDelete and differ only in the prepared statement they pass.
    return __executeDelete(__preparedStmtOfDeleteCollections, $completion);
  }

  @Override
  public Object deleteBackgrounds(final Continuation<? super Unit> $completion) {
    return __executeDelete(__preparedStmtOfDeleteBackgrounds, $completion);
  }

  private Object __executeDelete(final SharedSQLiteStatement statement,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the outer try and released in its finally, so it is
        // returned even if beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = statement.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row of the table; on an empty table it succeeds with nothing removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          statement.release(_stmt);
        }
      }
    }, $completion);
  }

  // The lambda runs the interface's default body with this DAO. Its deletes and inserts therefore
  // come back through the methods above, and their own transactions nest inside the outer one.
  @Override
  public Object replaceAll(final List<BackgroundCollectionEntity> collections,
      final List<BackgroundEntity> backgrounds, final Continuation<? super Unit> $completion) {
    // The default body's deletes and inserts commit together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> BackgroundDao.DefaultImpls.replaceAll(BackgroundDao_Impl.this, collections, backgrounds, __cont), $completion);
  }

  @Override
  public Flow<List<BackgroundCollectionEntity>> getCollections() {
    // The query takes no arguments, so the RoomSQLiteQuery is acquired with 0 bind slots and
    // reused for every emission of the flow.
    final String _sql = "SELECT * FROM BackgroundCollectionEntity ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs outside a transaction; the table array tells the invalidation
    // tracker which table's writes make the flow query again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"BackgroundCollectionEntity"}, new Callable<List<BackgroundCollectionEntity>>() {
      @Override
      @NonNull
      public List<BackgroundCollectionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a column is missing, instead of returning -1 and
          // reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<BackgroundCollectionEntity> _result = new ArrayList<BackgroundCollectionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            // Any nonzero stored value reads as true, so the 1 or 0 written by the insert adapter
            // reads back unchanged.
            final boolean _tmpPremium = _cursor.getInt(_cursorIndexOfPremium) != 0;
            final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.add(new BackgroundCollectionEntity(_tmpId,_tmpTitle,_tmpPremium,_tmpPosition));
          }
          return _result;
        } finally {
          // Closed in finally, so a failing row read still frees the cursor.
          _cursor.close();
        }
      }

      // The query is released only when this callable is finalized, because every new query of the
      // flow reuses the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<BackgroundEntity>> getBackgrounds() {
    final String _sql = "SELECT * FROM BackgroundEntity ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Follows the same steps as getCollections but watches only BackgroundEntity; images of every
    // collection come back in one list, ordered by position alone and not grouped by collectionId.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"BackgroundEntity"}, new Callable<List<BackgroundEntity>>() {
      @Override
      @NonNull
      public List<BackgroundEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfIsWhite = CursorUtil.getColumnIndexOrThrow(_cursor, "isWhite");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<BackgroundEntity> _result = new ArrayList<BackgroundEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCollectionId = _cursor.getInt(_cursorIndexOfCollectionId);
            final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final boolean _tmpIsWhite = _cursor.getInt(_cursorIndexOfIsWhite) != 0;
            final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.add(new BackgroundEntity(_tmpId,_tmpCollectionId,_tmpUrl,_tmpThumbUrl,_tmpIsWhite,_tmpPosition));
          }
          return _result;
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps directly to an int, String or boolean, so the list is empty.
    return Collections.emptyList();
  }
}

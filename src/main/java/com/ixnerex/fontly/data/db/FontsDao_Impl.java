/*
 * Carries out the FontsDao queries on one RoomDatabase. Each write goes through
 * CoroutinesRoom.execute marked as a write and runs in its own transaction. Inserts bind every
 * FontEntity field through one reusable INSERT OR REPLACE adapter. The starred and lastUsed
 * updates borrow a pooled statement, bind it, run it and give it back. One-shot reads run the
 * query once and release it; flow reads keep their statement until the Callable is finalized and
 * query again whenever FontEntity changes. All reads map rows through __readList.
 */
package com.ixnerex.fontly.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnerex.fontly.core.entity.FontEntity;
import com.ixnerex.templateui.OfflineStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FontsDao_Impl implements FontsDao {
  // The database that every statement, transaction and flow here runs against. The constructor
  // binds its statements to it as well.
  private final RoomDatabase __db;

  // Built once and reused for every insert. bind maps the entity fields onto the six placeholders
  // in column order.
  private final EntityInsertionAdapter<FontEntity> __insertionAdapterOfFontEntity;

  // Shared statements are compiled on first acquire and reused. Each acquire must be matched by a
  // release, as the finally blocks below do.
  private final SharedSQLiteStatement __preparedStmtOfChangeStarredState;

  private final SharedSQLiteStatement __preparedStmtOfSetLastUsed;

  public FontsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFontEntity = new EntityInsertionAdapter<FontEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes the row with the same id and writes the new one. Every column,
        // starred and lastUsed included, therefore takes the incoming value, which is why
        // replaceFonts copies them first.
        return "INSERT OR REPLACE INTO `FontEntity` (`id`,`name`,`fileUrl`,`hasColors`,`starred`,`lastUsed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FontEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getFileUrl());
        // Booleans are stored as 1 or 0. __readList turns any non-zero value back into true.
        final int _tmp = entity.getHasColors() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.getStarred() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        statement.bindLong(6, entity.getLastUsed());
      }
    };
    this.__preparedStmtOfChangeStarredState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE FontEntity SET starred = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastUsed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE FontEntity SET lastUsed = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertFonts(final List<FontEntity> fonts, final Continuation<? super Unit> $completion) {
    // true marks a write, so Room runs the Callable on its transaction executor. If the calling
    // thread is already inside a transaction, as under replaceFonts, the Callable runs there
    // directly.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list goes in as one transaction. If any row throws, endTransaction runs
        // without the success mark and every row is rolled back. An empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFontEntity.insert(fonts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceFonts(final List<FontEntity> fonts, final Continuation<? super Unit> $completion) {
    // The interface's default body (read the stored flags, insert) runs in one transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> FontsDao.DefaultImpls.replaceFonts(FontsDao_Impl.this, fonts, __cont), $completion);
  }

  @Override
  public Object changeStarredState(final int id, final boolean starred,
      final Continuation<? super Unit> $completion) {
    // An id that is not stored updates zero rows and completes normally, with no error.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeStarredState.acquire();
        int _argIndex = 1;
        // Arguments are bound in SQL order: starred as 1 or 0 to the first ?, id to the second.
        final int _tmp = starred ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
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
          // Released even if the update throws, so the shared statement can be handed out again.
          __preparedStmtOfChangeStarredState.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object setLastUsed(final int id, final long time,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastUsed.acquire();
        int _argIndex = 1;
        // Same pattern as changeStarredState: time goes to the first ? unchanged as a long, id to
        // the second.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfSetLastUsed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getFontsOnce(final Continuation<? super List<FontEntity>> $completion) {
    final String _sql = "SELECT * FROM FontEntity";
    // Pooled query object with zero arguments, released in the finally block after the single
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine signals this, which aborts a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a read, so Room runs it on the query executor rather than the transaction
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FontEntity>>() {
      @Override
      @NonNull
      public List<FontEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
        } finally {
          _cursor.close();
          // The statement goes back to the pool only after the cursor is closed, whether the read
          // succeeded or threw.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FontEntity>> getFonts() {
    final String _sql = "SELECT * FROM FontEntity ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which changes rerun the query. Each write to
    // FontEntity produces a fresh list sorted by id.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"FontEntity"}, new Callable<List<FontEntity>>() {
      @Override
      @NonNull
      public List<FontEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused across emissions, so it is released only when the Callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<FontEntity> getFont(final int id) {
    final String _sql = "SELECT * FROM FontEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Any change to FontEntity reruns this query, not only changes to this id, so the same row can
    // be emitted again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"FontEntity"}, new Callable<FontEntity>() {
      @Override
      @Nullable
      public FontEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FontEntity> _list = __readList(_cursor);
          // id is the primary key, so at most one row matches. An unknown or deleted id emits
          // null.
          return _list.isEmpty() ? null : _list.get(0);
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

  @Override
  public Object getFontOnce(final int id, final Continuation<? super FontEntity> $completion) {
    final String _sql = "SELECT * FROM FontEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FontEntity>() {
      @Override
      @Nullable
      public FontEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FontEntity> _list = __readList(_cursor);
          // Same single-row rule as getFont: the first row if there is one, otherwise null.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Every query here selects all columns of FontEntity; offlineStatus is not stored and starts as
  // NOT_DOWNLOADED.
  private static List<FontEntity> __readList(final Cursor _cursor) {
    // Indices are looked up by name, so the column order of SELECT * does not matter. A missing
    // column throws instead of reading the wrong field.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
    final int _cursorIndexOfHasColors = CursorUtil.getColumnIndexOrThrow(_cursor, "hasColors");
    final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
    // Sized to the row count. An empty result gives an empty list, never null.
    final List<FontEntity> _result = new ArrayList<FontEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final int _tmpId = _cursor.getInt(_cursorIndexOfId);
      final String _tmpName = _cursor.getString(_cursorIndexOfName);
      final String _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
      // Example: a row (7, name, url, 1, 0, 0) reads back with hasColors true, starred false and
      // lastUsed 0.
      final boolean _tmpHasColors = _cursor.getInt(_cursorIndexOfHasColors) != 0;
      final boolean _tmpStarred = _cursor.getInt(_cursorIndexOfStarred) != 0;
      final long _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
      _result.add(new FontEntity(_tmpId,_tmpName,_tmpFileUrl,_tmpHasColors,_tmpStarred,_tmpLastUsed,OfflineStatus.NOT_DOWNLOADED));
    }
    return _result;
  }

  // No type converters are needed, because every column maps directly to INTEGER or TEXT.
  // ContentDB_Impl reports this list for FontsDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

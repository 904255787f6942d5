/*
 * Carries out ColorsDao on one RoomDatabase. insertColors writes the whole list through a single
 * reusable INSERT OR REPLACE adapter inside one transaction. getColors returns a Flow whose
 * Callable reads every row in id order and runs again each time ColorEntity is invalidated. The
 * query statement stays held until that Callable is finalized.
 */
package com.ixnerex.fontly.data.db.colors;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
public final class ColorsDao_Impl implements ColorsDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every batch. bind fills the three placeholders in
  // column order.
  private final EntityInsertionAdapter<ColorEntity> __insertionAdapterOfColorEntity;

  public ColorsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfColorEntity = new EntityInsertionAdapter<ColorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row with an existing id is removed and rewritten, so both colour values take the
        // incoming ones.
        return "INSERT OR REPLACE INTO `ColorEntity` (`id`,`color`,`gradientEnd`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ColorEntity entity) {
        statement.bindLong(1, entity.getId());
        // bindLong widens the int with its sign, and getInt reads it back as the same value. For
        // example, opaque black 0xFF000000 is stored as -16777216 and returns unchanged.
        statement.bindLong(2, entity.getColor());
        statement.bindLong(3, entity.getGradientEnd());
      }
    };
  }

  @Override
  public Object insertColors(final List<ColorEntity> colors, final Continuation<? super Unit> $completion) {
    // true marks a write, so Room runs the batch on its transaction executor and resumes the
    // caller when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction for the batch: a failing row means no success mark, so endTransaction
        // rolls back the whole list.
        __db.beginTransaction();
        try {
          __insertionAdapterOfColorEntity.insert(colors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ColorEntity>> getColors() {
    final String _sql = "SELECT * FROM ColorEntity ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns on every ColorEntity invalidation, so each insertColors call makes the flow emit the
    // full list again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ColorEntity"}, new Callable<List<ColorEntity>>() {
      @Override
      @NonNull
      public List<ColorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfGradientEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "gradientEnd");
          // Sized to the row count. An empty table emits an empty list.
          final List<ColorEntity> _result = new ArrayList<ColorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpGradientEnd = _cursor.getInt(_cursorIndexOfGradientEnd);
            _result.add(new ColorEntity(_tmpId,_tmpColor,_tmpGradientEnd));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused by every emission, so it is released only when the Callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  // No type converters are needed because all columns are plain ints. ColorsDB_Impl reports this
  // list for ColorsDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

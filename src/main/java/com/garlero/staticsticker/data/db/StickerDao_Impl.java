/*
 * Room's implementation of StickerDao. Each insert and update suspends through
 * CoroutinesRoom.execute and runs inside its own transaction. getFavouriteIds runs its query once
 * per call. The other reads return flows from CoroutinesRoom.createFlow, which run the query again
 * whenever the table they watch is written. The SQL is built once in the constructor, as insertion
 * adapters and shared statements. Two cursor readers turn rows into entities for all the flow
 * queries. replaceCatalogue runs the interface's default body inside withTransaction.
 */
package com.garlero.staticsticker.data.db;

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

import com.garlero.staticsticker.core.entity.StickerCategoryEntity;
import com.garlero.staticsticker.core.entity.StickerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerDao_Impl implements StickerDao {
  // The database every statement, query and transaction here runs against.
  private final RoomDatabase __db;

  // Writes whole StickerCategoryEntity rows for insertCategories.
  private final EntityInsertionAdapter<StickerCategoryEntity> __insertionAdapterOfStickerCategoryEntity;

  // Writes whole StickerEntity rows for insertStickers.
  private final EntityInsertionAdapter<StickerEntity> __insertionAdapterOfStickerEntity;

  // One compiled UPDATE statement, reused by every setFavourite call.
  private final SharedSQLiteStatement __preparedStmtOfSetFavourite;

  // One compiled UPDATE statement, reused by every setLastUsed call.
  private final SharedSQLiteStatement __preparedStmtOfSetLastUsed;

  // Only builds the adapters and statements. Nothing is compiled or run until a method is called.
  public StickerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerCategoryEntity = new EntityInsertionAdapter<StickerCategoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indices 1 to 6 used in bind below.
        return "INSERT OR REPLACE INTO `StickerCategoryEntity` (`id`,`title`,`previewUrl`,`fullThumb`,`position`,`isFavourite`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StickerCategoryEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getPreviewUrl());
        // Booleans are stored as 1 or 0 in INTEGER columns.
        statement.bindLong(4, entity.getFullThumb() ? 1 : 0);
        statement.bindLong(5, entity.getPosition());
        // The star is taken from the entity, so whatever value the caller passes replaces the
        // stored one.
        statement.bindLong(6, entity.isFavourite() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfStickerEntity = new EntityInsertionAdapter<StickerEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // colorModel has no column, so it is never written.
        return "INSERT OR REPLACE INTO `StickerEntity` (`id`,`categoryId`,`imageUrl`,`thumbnailImageUrl`,`position`,`lastUsed`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StickerEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCategoryId());
        statement.bindString(3, entity.getImageUrl());
        statement.bindString(4, entity.getThumbnailImageUrl());
        statement.bindLong(5, entity.getPosition());
        // lastUsed is written from the entity as given, so a row built with the default of 0
        // replaces a stored time with 0.
        statement.bindLong(6, entity.getLastUsed());
      }
    };
    this.__preparedStmtOfSetFavourite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholders are the flag first and the id second, and setFavourite binds them in
        // that order.
        final String _query = "UPDATE StickerCategoryEntity SET isFavourite = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLastUsed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholders are the time first and the id second, and setLastUsed binds them in
        // that order.
        final String _query = "UPDATE StickerEntity SET lastUsed = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // The true argument tells Room this work is a write transaction. The caller's coroutine suspends
  // until the callable returns.
  @Override
  public Object insertCategories(final List<StickerCategoryEntity> categories, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All rows of the list go in one transaction. If any insert throws, endTransaction runs
        // without setTransactionSuccessful and none of the list is kept.
        __db.beginTransaction();
        try {
          // Binds and runs the INSERT once for each entity. An empty list writes nothing but still
          // commits.
          __insertionAdapterOfStickerCategoryEntity.insert(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Works like insertCategories, for the sticker table.
  @Override
  public Object insertStickers(final List<StickerEntity> stickers, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStickerEntity.insert(stickers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The begin and end pairs inside insertCategories and insertStickers nest within the outer
  // transaction. If insertStickers throws, the category rows written just before are rolled back
  // too.
  @Override
  public Object replaceCatalogue(final List<StickerCategoryEntity> categories,
      final List<StickerEntity> stickers, final Continuation<? super Unit> $completion) {
    // The default body (read the stars, insert) runs in one transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> StickerDao.DefaultImpls.replaceCatalogue(StickerDao_Impl.this, categories, stickers, __cont), $completion);
  }

  // A one-shot read rather than a flow, so replaceCatalogue gets the stars as they stand inside
  // its transaction.
  @Override
  public Object getFavouriteIds(final Continuation<? super List<Integer>> $completion) {
    final String _sql = "SELECT id FROM StickerCategoryEntity WHERE isFavourite = 1";
    // Takes a pooled query object with no bind arguments. It has to be released after use, as the
    // finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets Room abort the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      @NonNull
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count, so it never has to grow.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column 0 is the only selected column, id.
            _result.add(_cursor.getInt(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The arguments are bound before the try, so release in the outer finally covers both the
  // success and failure paths.
  @Override
  public Object setFavourite(final int id, final boolean favourite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavourite.acquire();
        int _argIndex;
        _argIndex = 1;
        _stmt.bindLong(_argIndex, favourite ? 1 : 0);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // An id with no row updates nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back so the next call can reuse it.
          __preparedStmtOfSetFavourite.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same shape as setFavourite. The time is bound as a long with no conversion.
  @Override
  public Object setLastUsed(final int id, final long time, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetLastUsed.acquire();
        int _argIndex;
        _argIndex = 1;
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

  // The query object is acquired once per flow and reused on every rerun. It is released only in
  // finalize, when the callable is garbage-collected.
  @Override
  public Flow<List<StickerCategoryEntity>> getCategories() {
    final String _sql = "SELECT * FROM StickerCategoryEntity ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches only StickerCategoryEntity, so any write to it, a star change included,
    // makes it emit the whole ordered list again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"StickerCategoryEntity"}, new Callable<List<StickerCategoryEntity>>() {
      @Override
      @NonNull
      public List<StickerCategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readStickerCategoryEntityList(_cursor);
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

  // Same as getCategories, restricted to rows with isFavourite = 1. Starring or unstarring a
  // category makes it emit again.
  @Override
  public Flow<List<StickerCategoryEntity>> getFavouriteCategories() {
    final String _sql = "SELECT * FROM StickerCategoryEntity WHERE isFavourite = 1 ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"StickerCategoryEntity"}, new Callable<List<StickerCategoryEntity>>() {
      @Override
      @NonNull
      public List<StickerCategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readStickerCategoryEntityList(_cursor);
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

  // The id is bound once when the flow is built, so each id needs its own flow.
  @Override
  public Flow<StickerCategoryEntity> getCategory(final int id) {
    final String _sql = "SELECT * FROM StickerCategoryEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex;
    _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"StickerCategoryEntity"}, new Callable<StickerCategoryEntity>() {
      @Override
      @Nullable
      public StickerCategoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<StickerCategoryEntity> _list = __readStickerCategoryEntityList(_cursor);
          // id is the primary key, so the list has at most one row. An empty result becomes null.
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

  // Watches only StickerEntity, so category writes do not make it run again.
  @Override
  public Flow<List<StickerEntity>> getStickers(final int categoryId) {
    final String _sql = "SELECT * FROM StickerEntity WHERE categoryId = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex;
    _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"StickerEntity"}, new Callable<List<StickerEntity>>() {
      @Override
      @NonNull
      public List<StickerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readStickerEntityList(_cursor);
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

  // Like getCategory, for one sticker by primary key. It emits null while the id is absent.
  @Override
  public Flow<StickerEntity> getSticker(final int id) {
    final String _sql = "SELECT * FROM StickerEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex;
    _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"StickerEntity"}, new Callable<StickerEntity>() {
      @Override
      @Nullable
      public StickerEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<StickerEntity> _list = __readStickerEntityList(_cursor);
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

  // Every query here selects all columns of its table.
  private static List<StickerCategoryEntity> __readStickerCategoryEntityList(final Cursor _cursor) {
    // Column indices are looked up by name once per cursor. getColumnIndexOrThrow throws if a
    // column is missing.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
    final int _cursorIndexOfFullThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "fullThumb");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
    // An empty cursor yields an empty list, not null.
    final List<StickerCategoryEntity> _result = new ArrayList<StickerCategoryEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // Any nonzero INTEGER reads back as true, for fullThumb and isFavourite alike.
      _result.add(new StickerCategoryEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTitle),
          _cursor.getString(_cursorIndexOfPreviewUrl), _cursor.getInt(_cursorIndexOfFullThumb) != 0,
          _cursor.getInt(_cursorIndexOfPosition), _cursor.getInt(_cursorIndexOfIsFavourite) != 0));
    }
    return _result;
  }

  // colorModel is not stored: a sticker read back has none.
  private static List<StickerEntity> __readStickerEntityList(final Cursor _cursor) {
    // Same pattern as the category reader, for the six sticker columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
    final int _cursorIndexOfThumbnailImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailImageUrl");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
    final List<StickerEntity> _result = new ArrayList<StickerEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new StickerEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfCategoryId),
          _cursor.getString(_cursorIndexOfImageUrl), _cursor.getString(_cursorIndexOfThumbnailImageUrl),
          _cursor.getInt(_cursorIndexOfPosition), _cursor.getLong(_cursorIndexOfLastUsed), null));
    }
    return _result;
  }

  // Every column maps to Int, Long, Boolean or String, so the DAO declares no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

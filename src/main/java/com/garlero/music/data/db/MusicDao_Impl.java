/*
 * Carries out MusicDao against the SongEntity table. Inserts go through one insertion adapter,
 * built in the constructor, which binds the twelve fields in column order inside a transaction.
 * Both lookups bind the id to the same SELECT and turn the first row into a SongEntity through
 * readSong. SongSource is stored as its constant name, converted by the two switch helpers, and
 * booleans are stored as 1 or 0.
 */
package com.garlero.music.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlero.music.core.entity.SongEntity;
import com.garlero.music.core.entity.SongSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MusicDao_Impl implements MusicDao {
  // Every operation runs on this database; getSongById's flow also listens to its invalidation
  // tracker.
  private final RoomDatabase __db;

  // Built once per DAO, so every insert shares the same INSERT text and bind order.
  private final EntityInsertionAdapter<SongEntity> __insertionAdapterOfSongEntity;

  public MusicDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongEntity = new EntityInsertionAdapter<SongEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Storing a song again replaces its row.
        return "INSERT OR REPLACE INTO `SongEntity` (`id`,`title`,`cached`,`artist`,`durationMs`,`artWork`,`position`,`isExplicit`,`url`,`genre`,`viewUrl`,`songSource`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SongEntity entity) {
        // Placeholders count from 1 in the same order as the column list in createQuery; changing
        // one without the other writes values into the wrong columns.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        // Stored as 1 or 0, which readSong turns back into a boolean with != 0.
        statement.bindLong(3, entity.getCached() ? 1 : 0);
        statement.bindString(4, entity.getArtist());
        statement.bindLong(5, entity.getDurationMs());
        bindNullable(statement, 6, entity.getArtWork());
        statement.bindLong(7, entity.getPosition());
        statement.bindLong(8, entity.isExplicit() ? 1 : 0);
        bindNullable(statement, 9, entity.getUrl());
        bindNullable(statement, 10, entity.getGenre());
        bindNullable(statement, 11, entity.getViewUrl());
        // A SongSource constant with no case in the helper throws IllegalArgumentException, and
        // the insert fails.
        statement.bindString(12, __SongSource_enumToString(entity.getSongSource()));
      }
    };
  }

  // Binds SQL NULL for a null value and text otherwise; used for the four nullable columns
  // artWork, url, genre and viewUrl.
  private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Because of the REPLACE rule, inserting a song whose id is already stored overwrites every
  // column of the old row.
  @Override
  public Object insertSong(final SongEntity song, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the write back before the exception reaches the caller.
        try {
          __insertionAdapterOfSongEntity.insert(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns a cold flow that queries when collected and again after each change to SongEntity; it
  // emits null while no row has this id.
  @Override
  public Flow<SongEntity> getSongById(final String id) {
    final String _sql = "SELECT * FROM SongEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once, so every repeated query of this flow looks up the same song.
    _statement.bindString(1, id);
    // Re-runs whenever SongEntity changes; the statement is kept until the flow is finalized.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"SongEntity"}, new Callable<SongEntity>() {
      @Override
      @Nullable
      public SongEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readSong(_cursor);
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

  // Runs the lookup once with a cancellation signal, so cancelling the calling coroutine can cut
  // the query short.
  @Override
  public Object getSongByIdSync(final String id, final Continuation<? super SongEntity> $completion) {
    final String _sql = "SELECT * FROM SongEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SongEntity>() {
      @Override
      @Nullable
      public SongEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readSong(_cursor);
        } finally {
          _cursor.close();
          // The statement is released after its single use; the flow version keeps its statement
          // for repeated queries.
          _statement.release();
        }
      }
    }, $completion);
  }

  /** The first row of the cursor as a song, or null when there is none. */
  @Nullable
  private SongEntity readSong(final Cursor _cursor) {
    // Column indexes are resolved before the cursor moves, so a missing column throws even when no
    // row matches.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfCached = CursorUtil.getColumnIndexOrThrow(_cursor, "cached");
    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
    final int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMs");
    final int _cursorIndexOfArtWork = CursorUtil.getColumnIndexOrThrow(_cursor, "artWork");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
    final int _cursorIndexOfViewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "viewUrl");
    final int _cursorIndexOfSongSource = CursorUtil.getColumnIndexOrThrow(_cursor, "songSource");
    // Reads only the first row; since id is the primary key, a match has at most one row.
    if (!_cursor.moveToFirst()) {
      return null;
    }
    // Arguments follow the SongEntity constructor order; each nullable text column is checked with
    // isNull first, so a stored NULL comes back as null.
    return new SongEntity(
        _cursor.getString(_cursorIndexOfId),
        _cursor.getString(_cursorIndexOfTitle),
        _cursor.getInt(_cursorIndexOfCached) != 0,
        _cursor.getString(_cursorIndexOfArtist),
        _cursor.getInt(_cursorIndexOfDurationMs),
        _cursor.isNull(_cursorIndexOfArtWork) ? null : _cursor.getString(_cursorIndexOfArtWork),
        _cursor.getInt(_cursorIndexOfPosition),
        _cursor.getInt(_cursorIndexOfIsExplicit) != 0,
        _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl),
        _cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre),
        _cursor.isNull(_cursorIndexOfViewUrl) ? null : _cursor.getString(_cursorIndexOfViewUrl),
        __SongSource_stringToEnum(_cursor.getString(_cursorIndexOfSongSource)));
  }

  // MusicDB_Impl registers this empty list for MusicDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __SongSource_enumToString(@NonNull final SongSource _value) {
    switch (_value) {
      case SIDLY: return "SIDLY";
      case ITUNES: return "ITUNES";
      case CUSTOM: return "CUSTOM";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverses the helper above; any other text, for example a lowercase "custom", throws
  // IllegalArgumentException and the read fails.
  private SongSource __SongSource_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "SIDLY": return SongSource.SIDLY;
      case "ITUNES": return SongSource.ITUNES;
      case "CUSTOM": return SongSource.CUSTOM;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

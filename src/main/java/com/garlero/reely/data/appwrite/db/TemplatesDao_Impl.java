/*
 * Stores and reads tags, templates and the tag-to-template link rows in a Room database, as the
 * implementation of TemplatesDao. Writes go through three insertion adapters and two shared
 * update/delete statements, each run inside a database transaction so a failure rolls back the
 * whole batch. Reads come back as suspend calls, one blocking call, or Flows that re-run their
 * query whenever a watched table changes. List and layer fields of a template are turned into
 * strings by one TemplateTypeConverter on write and parsed back by the same instance on read;
 * booleans are stored as 1 or 0. Tag-with-templates reads take two passes: the tag rows supply
 * keys, then one joined query over TagTemplateCrossRef fills each tag's template list.
 */
package com.garlero.reely.data.appwrite.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlero.reely.data.appwrite.api.LayerDtoItem;
import com.garlero.reely.data.appwrite.entity.TagDbEntity;
import com.garlero.reely.data.appwrite.entity.TagTemplateCrossRef;
import com.garlero.reely.data.appwrite.entity.TagWithTemplates;
import com.garlero.reely.data.appwrite.entity.TemplateDbEntity;
import com.garlero.reely.data.appwrite.entity.TemplateDbEntityShort;
import com.garlero.reely.data.appwrite.entity.TemplateTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds one adapter or statement per write operation, all built once in the constructor and reused
 * on every call, so each write only binds new values instead of rebuilding SQL text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplatesDao_Impl implements TemplatesDao {
  // Every query, transaction and shared statement in this class runs against this database; the
  // adapters and statements are tied to it when the constructor creates them.
  private final RoomDatabase __db;

  // Writes TagDbEntity rows; used only by insertTags.
  private final EntityInsertionAdapter<TagDbEntity> __insertionAdapterOfTagDbEntity;

  // Writes full TemplateDbEntity rows; used only by insertTemplates.
  private final EntityInsertionAdapter<TemplateDbEntity> __insertionAdapterOfTemplateDbEntity;

  // Writes TagTemplateCrossRef link rows; used only by insertTagToTemplates.
  private final EntityInsertionAdapter<TagTemplateCrossRef> __insertionAdapterOfTagTemplateCrossRef;

  // One compiled UPDATE reused across calls; each call must acquire it, bind both arguments, and
  // release it again so a later call can take it.
  private final SharedSQLiteStatement __preparedStmtOfChangeFavouriteStateForTemplate;

  // One compiled DELETE reused across calls, handled with the same acquire and release pairing as
  // the favourite update.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConnections;

  // A single converter instance serves both the insert binding and every read path, so a list
  // written as a string here is parsed back by the matching method of the same object.
  private final TemplateTypeConverter __templateTypeConverter = new TemplateTypeConverter();

  public TemplatesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagDbEntity = new EntityInsertionAdapter<TagDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that clashes with a uniqueness constraint is deleted and the new
        // row inserted, so writing a tag that already exists overwrites its title and priority
        // instead of throwing.
        return "INSERT OR REPLACE INTO `TagDbEntity` (`tag`,`title`,`pryority`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TagDbEntity entity) {
        // Bind indexes 1 to 3 follow the column order in the INSERT text above; changing one side
        // without the other puts values in the wrong columns.
        statement.bindString(1, entity.getTag());
        statement.bindString(2, entity.getTitle());
        statement.bindLong(3, entity.getPryority());
      }
    };
    this.__insertionAdapterOfTemplateDbEntity = new EntityInsertionAdapter<TemplateDbEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Eighteen columns and eighteen placeholders; the bind method below fills them in this
        // exact order, index 1 for templateId through index 18 for layers.
        return "INSERT OR REPLACE INTO `TemplateDbEntity` (`templateId`,`sampleId`,`tags`,`audioId`,`previewId`,`name`,`durations`,`audioUrl`,`fixedFrames`,`audioArtist`,`audioTitle`,`free`,`videoId`,`mOrder`,`isFavourite`,`createdAt`,`updatedAt`,`layers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TemplateDbEntity entity) {
        statement.bindString(1, entity.getTemplateId());
        statement.bindString(2, entity.getSampleId());
        // The tags list has no column type of its own, so the converter flattens it into one
        // string before binding.
        statement.bindString(3, __templateTypeConverter.toJsonString(entity.getTags()));
        statement.bindString(4, entity.getAudioId());
        statement.bindString(5, entity.getPreviewId());
        statement.bindString(6, entity.getName());
        // Durations and, two lines down, fixed frames are also flattened to strings; reads turn
        // them back with toListDouble and toListInt.
        statement.bindString(7, __templateTypeConverter.doubleListToJsonString(entity.getDurations()));
        statement.bindString(8, entity.getAudioUrl());
        statement.bindString(9, __templateTypeConverter.intListToJsonString(entity.getFixedFrames()));
        statement.bindString(10, entity.getAudioArtist());
        statement.bindString(11, entity.getAudioTitle());
        // SQLite has no boolean type, so free is stored as 1 for true and 0 for false, and reads
        // treat any non-zero value as true.
        final int _tmp = entity.getFree() ? 1 : 0;
        statement.bindLong(12, _tmp);
        statement.bindString(13, entity.getVideoId());
        statement.bindLong(14, entity.getMOrder());
        // Because the insert replaces the whole row, the stored favourite flag is overwritten by
        // whatever the incoming entity carries, so a template marked favourite loses that mark if
        // it is rewritten with false here.
        final int _tmp_1 = entity.isFavourite() ? 1 : 0;
        statement.bindLong(15, _tmp_1);
        // Both timestamps are stored as plain longs; getNewTemplates sorts by the createdAt value
        // written here.
        statement.bindLong(16, entity.getCreatedAt());
        statement.bindLong(17, entity.getUpdatedAt());
        // Layers go through their own converter method and come back through toLayers in
        // getTemplate.
        statement.bindString(18, __templateTypeConverter.layersToJsonString(entity.getLayers()));
      }
    };
    this.__insertionAdapterOfTagTemplateCrossRef = new EntityInsertionAdapter<TagTemplateCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each link row pairs one tag with one templateId; a duplicate pair is replaced rather
        // than rejected.
        return "INSERT OR REPLACE INTO `TagTemplateCrossRef` (`tag`,`templateId`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TagTemplateCrossRef entity) {
        statement.bindString(1, entity.getTag());
        statement.bindString(2, entity.getTemplateId());
      }
    };
    this.__preparedStmtOfChangeFavouriteStateForTemplate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only rows whose templateId matches the second argument; an unknown id updates
        // nothing and raises no error.
        final String _query = "UPDATE TemplateDbEntity SET isFavourite = ? where templateId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConnections = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every link row at once; the tag and template tables are left as they are.
        final String _query = "DELETE FROM TagTemplateCrossRef";
        return _query;
      }
    };
  }

  @Override
  public Object insertTags(final List<TagDbEntity> tags, final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable on its transaction executor, and the caller
    // suspends until it returns; the Unit result only marks completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All tags in the list are written in one transaction: if any row throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row
        // already inserted. An empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTagDbEntity.insert(tags);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertTemplates(final List<TemplateDbEntity> templates,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same pattern as insertTags: one commit for the whole list, or a rollback of all of it
          // on the first failure.
          __insertionAdapterOfTemplateDbEntity.insert(templates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertTagToTemplates(final List<TagTemplateCrossRef> tagToTemplates,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Link rows are committed together, so readers of the joined tag lists never see half of
          // a batch.
          __insertionAdapterOfTagTemplateCrossRef.insert(tagToTemplates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceTemplates(final List<TemplateDbEntity> templates,
      final Continuation<? super Unit> $completion) {
    // The body comes from the interface's default implementation; wrapping it in withTransaction
    // makes every DAO call inside that body share one transaction, so its steps commit or roll
    // back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TemplatesDao.DefaultImpls.replaceTemplates(TemplatesDao_Impl.this, templates, __cont), $completion);
  }

  @Override
  public Object updateConnections(final List<TagTemplateCrossRef> tagToTemplates,
      final Continuation<? super Unit> $completion) {
    // Same wrapping as replaceTemplates: the default updateConnections body runs as one
    // transaction, so a failure part way leaves the link table as it was.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TemplatesDao.DefaultImpls.updateConnections(TemplatesDao_Impl.this, tagToTemplates, __cont), $completion);
  }

  @Override
  public Object changeFavouriteStateForTemplate(final String templateId, final boolean isFavourite,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts; index 1 is the new flag and index 2
        // the templateId, matching the order of the placeholders in the UPDATE.
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeFavouriteStateForTemplate.acquire();
        int _argIndex = 1;
        // True becomes 1 and false becomes 0, the same encoding the insert adapter uses for this
        // column.
        final int _tmp = isFavourite ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, templateId);
        // The outer finally releases the statement even when the update or the transaction throws;
        // without it the shared statement would stay held and later calls could not reuse it.
        try {
          __db.beginTransaction();
          try {
            // The changed-row count is not checked, so a missing template makes this a silent
            // no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfChangeFavouriteStateForTemplate.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllConnections(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // No arguments to bind; the statement is acquired, run in a transaction and released in
        // the outer finally exactly as in changeFavouriteStateForTemplate.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConnections.acquire();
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
          __preparedStmtOfDeleteAllConnections.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TagDbEntity>> getTags() {
    // Reads every tag with no filter and no ORDER BY, so the emitted order is whatever SQLite
    // returns.
    final String _sql = "SELECT * FROM TagDbEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the read is not wrapped in a transaction; listing TagDbEntity makes
    // Room re-run the callable and emit a fresh list whenever that table changes.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"TagDbEntity"}, new Callable<List<TagDbEntity>>() {
      @Override
      @NonNull
      public List<TagDbEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPryority = CursorUtil.getColumnIndexOrThrow(_cursor, "pryority");
          // The cursor's row count is used only to size the list up front; the loop below still
          // adds one item per row.
          final List<TagDbEntity> _result = new ArrayList<TagDbEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TagDbEntity _item;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpPryority;
            _tmpPryority = _cursor.getInt(_cursorIndexOfPryority);
            _item = new TagDbEntity(_tmpTag,_tmpTitle,_tmpPryority);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object has to survive every re-run of the Flow, so it is not released after a
      // read; it goes back to Room's pool only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<TagDbEntity> getTag(final String tagId) {
    // The tag value is bound once here, so every re-run of the Flow looks up the same tag.
    final String _sql = "SELECT * FROM TagDbEntity where tag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, tagId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"TagDbEntity"}, new Callable<TagDbEntity>() {
      @Override
      @Nullable
      public TagDbEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPryority = CursorUtil.getColumnIndexOrThrow(_cursor, "pryority");
          final TagDbEntity _result;
          // Only the first matching row is read; any further rows with the same tag are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpPryority;
            _tmpPryority = _cursor.getInt(_cursorIndexOfPryority);
            _result = new TagDbEntity(_tmpTag,_tmpTitle,_tmpPryority);
          } else {
            // When the tag does not exist the Flow emits null, which matches the nullable return
            // of call.
            _result = null;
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

  @Override
  public Flow<List<TemplateDbEntityShort>> getFavouriteTemplates(final boolean isFavourite) {
    // The flag is a filter, not a fixed true: passing false returns all templates not marked
    // favourite.
    final String _sql = "SELECT * FROM TemplateDbEntityShort where isFavourite = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isFavourite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Only TemplateDbEntityShort is watched, so this Flow re-emits when that table is invalidated.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"TemplateDbEntityShort"}, new Callable<List<TemplateDbEntityShort>>() {
      @Override
      @NonNull
      public List<TemplateDbEntityShort> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run and throw if a column is missing,
          // which keeps the reads below tied to names rather than to column order.
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAudioArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "audioArtist");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audioTitle");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDurations = CursorUtil.getColumnIndexOrThrow(_cursor, "durations");
          final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "previewId");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfMOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mOrder");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final List<TemplateDbEntityShort> _result = new ArrayList<TemplateDbEntityShort>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TemplateDbEntityShort _item;
            final String _tmpTemplateId;
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpAudioArtist;
            _tmpAudioArtist = _cursor.getString(_cursorIndexOfAudioArtist);
            final String _tmpAudioTitle;
            _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final List<Double> _tmpDurations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDurations);
            // Durations are stored as one string and parsed back into a list of doubles by the
            // shared converter.
            _tmpDurations = __templateTypeConverter.toListDouble(_tmp);
            final String _tmpPreviewId;
            _tmpPreviewId = _cursor.getString(_cursorIndexOfPreviewId);
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final int _tmpMOrder;
            _tmpMOrder = _cursor.getInt(_cursorIndexOfMOrder);
            final boolean _tmpIsFavourite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any non-zero stored value counts as favourite, matching the 1 written for true.
            _tmpIsFavourite = _tmp_1 != 0;
            _item = new TemplateDbEntityShort(_tmpTemplateId,_tmpCreatedAt,_tmpAudioArtist,_tmpAudioTitle,_tmpName,_tmpDurations,_tmpPreviewId,_tmpVideoId,_tmpMOrder,_tmpIsFavourite);
            _result.add(_item);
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

  @Override
  public Flow<List<TemplateDbEntityShort>> getTemplatesByIds(final List<String> ids) {
    // The IN list is built at call time because its length depends on ids; the statement is sized
    // to match.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TemplateDbEntityShort where templateId IN (");
    final int _inputSize = ids.size();
    // One placeholder is appended per id, so three ids give IN (?,?,?) and argument slots 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1; a duplicate id uses its own slot but still
    // matches its row only once.
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // There is no ORDER BY, so results do not follow the order of ids and missing ids simply
    // produce no row.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"TemplateDbEntityShort"}, new Callable<List<TemplateDbEntityShort>>() {
      @Override
      @NonNull
      public List<TemplateDbEntityShort> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAudioArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "audioArtist");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audioTitle");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDurations = CursorUtil.getColumnIndexOrThrow(_cursor, "durations");
          final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "previewId");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfMOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mOrder");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final List<TemplateDbEntityShort> _result = new ArrayList<TemplateDbEntityShort>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TemplateDbEntityShort _item_1;
            final String _tmpTemplateId;
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpAudioArtist;
            _tmpAudioArtist = _cursor.getString(_cursorIndexOfAudioArtist);
            final String _tmpAudioTitle;
            _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final List<Double> _tmpDurations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDurations);
            _tmpDurations = __templateTypeConverter.toListDouble(_tmp);
            final String _tmpPreviewId;
            _tmpPreviewId = _cursor.getString(_cursorIndexOfPreviewId);
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final int _tmpMOrder;
            _tmpMOrder = _cursor.getInt(_cursorIndexOfMOrder);
            final boolean _tmpIsFavourite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_1 != 0;
            _item_1 = new TemplateDbEntityShort(_tmpTemplateId,_tmpCreatedAt,_tmpAudioArtist,_tmpAudioTitle,_tmpName,_tmpDurations,_tmpPreviewId,_tmpVideoId,_tmpMOrder,_tmpIsFavourite);
            _result.add(_item_1);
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

  @Override
  public Flow<List<TemplateDbEntityShort>> getNewTemplates(final int count) {
    // Newest templates come first because rows are sorted on createdAt descending before the limit
    // is applied.
    final String _sql = "SELECT * FROM TemplateDbEntityShort order by createdAt DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a number; in SQLite a negative limit means no upper bound, so -1
    // returns every row sorted.
    _statement.bindLong(_argIndex, count);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"TemplateDbEntityShort"}, new Callable<List<TemplateDbEntityShort>>() {
      @Override
      @NonNull
      public List<TemplateDbEntityShort> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAudioArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "audioArtist");
          final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audioTitle");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDurations = CursorUtil.getColumnIndexOrThrow(_cursor, "durations");
          final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "previewId");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfMOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mOrder");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final List<TemplateDbEntityShort> _result = new ArrayList<TemplateDbEntityShort>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TemplateDbEntityShort _item;
            final String _tmpTemplateId;
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final String _tmpAudioArtist;
            _tmpAudioArtist = _cursor.getString(_cursorIndexOfAudioArtist);
            final String _tmpAudioTitle;
            _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final List<Double> _tmpDurations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDurations);
            _tmpDurations = __templateTypeConverter.toListDouble(_tmp);
            final String _tmpPreviewId;
            _tmpPreviewId = _cursor.getString(_cursorIndexOfPreviewId);
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final int _tmpMOrder;
            _tmpMOrder = _cursor.getInt(_cursorIndexOfMOrder);
            final boolean _tmpIsFavourite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_1 != 0;
            _item = new TemplateDbEntityShort(_tmpTemplateId,_tmpCreatedAt,_tmpAudioArtist,_tmpAudioTitle,_tmpName,_tmpDurations,_tmpPreviewId,_tmpVideoId,_tmpMOrder,_tmpIsFavourite);
            _result.add(_item);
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

  @Override
  public Flow<List<TagWithTemplates>> getTagWithTemplates() {
    final String _sql = "SELECT * FROM TagDbEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag runs the read inside a transaction, and the three tables listed mean that a
    // change to tags, to templates or to the link rows re-emits the whole list.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"TagTemplateCrossRef","TemplateDbEntityShort","TagDbEntity"}, new Callable<List<TagWithTemplates>>() {
      @Override
      @NonNull
      public List<TagWithTemplates> call() throws Exception {
        // The tag query and the joined template query run in one transaction so both see the same
        // database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPryority = CursorUtil.getColumnIndexOrThrow(_cursor, "pryority");
            // Maps each tag key to the list that the relation fetch will fill with that tag's
            // templates.
            final ArrayMap<String, ArrayList<TemplateDbEntityShort>> _collectionTemplates = new ArrayMap<String, ArrayList<TemplateDbEntityShort>>();
            // First pass: collect every tag key from the result, each with an empty list. A
            // repeated key keeps its existing list, so duplicate rows share one list.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfTag);
              if (!_collectionTemplates.containsKey(_tmpKey)) {
                _collectionTemplates.put(_tmpKey, new ArrayList<TemplateDbEntityShort>());
              }
            }
            // Rewinds to before the first row so the second moveToNext loop starts again at row
            // one.
            _cursor.moveToPosition(-1);
            // Fills every list in the map with one joined query. Example: keys a and b with link
            // rows (a,t1), (b,t1) and (a,t2) give a with [t1, t2] and b with [t1].
            __fetchRelationshipTemplateDbEntityShortAscomGarleroReelyDataAppwriteEntityTemplateDbEntityShort(_collectionTemplates);
            final List<TagWithTemplates> _result = new ArrayList<TagWithTemplates>(_cursor.getCount());
            // Second pass: build one TagWithTemplates per tag row, in cursor order.
            while (_cursor.moveToNext()) {
              final TagWithTemplates _item;
              final TagDbEntity _tmpTag;
              final String _tmpTag_1;
              _tmpTag_1 = _cursor.getString(_cursorIndexOfTag);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final int _tmpPryority;
              _tmpPryority = _cursor.getInt(_cursorIndexOfPryority);
              _tmpTag = new TagDbEntity(_tmpTag_1,_tmpTitle,_tmpPryority);
              final ArrayList<TemplateDbEntityShort> _tmpTemplatesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfTag);
              // The key was put into the map in the first pass from the same column, so the lookup
              // finds a list, which is empty when the tag has no templates.
              _tmpTemplatesCollection = _collectionTemplates.get(_tmpKey_1);
              _item = new TagWithTemplates(_tmpTag,_tmpTemplatesCollection);
              _result.add(_item);
            }
            // Marks the read transaction as successful so endTransaction commits rather than rolls
            // back; nothing is written either way.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<TagWithTemplates> getTagWithTemplates(final String tag) {
    // Same two-pass shape as the list version, limited to the one bound tag.
    final String _sql = "SELECT * FROM TagDbEntity WHERE tag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, tag);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"TagTemplateCrossRef","TemplateDbEntityShort","TagDbEntity"}, new Callable<TagWithTemplates>() {
      @Override
      @Nullable
      public TagWithTemplates call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPryority = CursorUtil.getColumnIndexOrThrow(_cursor, "pryority");
            final ArrayMap<String, ArrayList<TemplateDbEntityShort>> _collectionTemplates = new ArrayMap<String, ArrayList<TemplateDbEntityShort>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfTag);
              if (!_collectionTemplates.containsKey(_tmpKey)) {
                _collectionTemplates.put(_tmpKey, new ArrayList<TemplateDbEntityShort>());
              }
            }
            // Rewinds after the key pass, although the result below is read with moveToFirst,
            // which does not depend on the current position.
            _cursor.moveToPosition(-1);
            __fetchRelationshipTemplateDbEntityShortAscomGarleroReelyDataAppwriteEntityTemplateDbEntityShort(_collectionTemplates);
            final TagWithTemplates _result;
            // Only the first tag row is used; no match leaves the result null.
            if (_cursor.moveToFirst()) {
              final TagDbEntity _tmpTag;
              final String _tmpTag_1;
              _tmpTag_1 = _cursor.getString(_cursorIndexOfTag);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final int _tmpPryority;
              _tmpPryority = _cursor.getInt(_cursorIndexOfPryority);
              _tmpTag = new TagDbEntity(_tmpTag_1,_tmpTitle,_tmpPryority);
              final ArrayList<TemplateDbEntityShort> _tmpTemplatesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfTag);
              _tmpTemplatesCollection = _collectionTemplates.get(_tmpKey_1);
              _result = new TagWithTemplates(_tmpTag,_tmpTemplatesCollection);
            } else {
              // A missing tag emits null, while its templates, if any, were still fetched into the
              // map.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<TemplateDbEntity> getTemplate(final String templateId) {
    // Reads every column of the full template entity, unlike the short reads above.
    final String _sql = "SELECT * FROM TemplateDbEntity WHERE templateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, templateId);
    // Runs inside a transaction and watches only TemplateDbEntity, so favourite updates through
    // changeFavouriteStateForTemplate make this Flow re-emit.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"TemplateDbEntity"}, new Callable<TemplateDbEntity>() {
      @Override
      @Nullable
      public TemplateDbEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
            final int _cursorIndexOfSampleId = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleId");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
            final int _cursorIndexOfPreviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "previewId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDurations = CursorUtil.getColumnIndexOrThrow(_cursor, "durations");
            final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
            final int _cursorIndexOfFixedFrames = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedFrames");
            final int _cursorIndexOfAudioArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "audioArtist");
            final int _cursorIndexOfAudioTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "audioTitle");
            final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfMOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mOrder");
            final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfLayers = CursorUtil.getColumnIndexOrThrow(_cursor, "layers");
            final TemplateDbEntity _result;
            if (_cursor.moveToFirst()) {
              final String _tmpTemplateId;
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
              final String _tmpSampleId;
              _tmpSampleId = _cursor.getString(_cursorIndexOfSampleId);
              final List<String> _tmpTags;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfTags);
              // Tags, durations, fixed frames and layers each come back from their stored string
              // through the converter method that matches the one used on insert.
              _tmpTags = __templateTypeConverter.toList(_tmp);
              final String _tmpAudioId;
              _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
              final String _tmpPreviewId;
              _tmpPreviewId = _cursor.getString(_cursorIndexOfPreviewId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final List<Double> _tmpDurations;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfDurations);
              _tmpDurations = __templateTypeConverter.toListDouble(_tmp_1);
              final String _tmpAudioUrl;
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
              final List<Integer> _tmpFixedFrames;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfFixedFrames);
              // Fixed frames are parsed into a list of integers, the reverse of
              // intListToJsonString in the insert adapter.
              _tmpFixedFrames = __templateTypeConverter.toListInt(_tmp_2);
              final String _tmpAudioArtist;
              _tmpAudioArtist = _cursor.getString(_cursorIndexOfAudioArtist);
              final String _tmpAudioTitle;
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
              final boolean _tmpFree;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfFree);
              // Free and, below, isFavourite become true for any non-zero stored value.
              _tmpFree = _tmp_3 != 0;
              final String _tmpVideoId;
              _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
              final int _tmpMOrder;
              _tmpMOrder = _cursor.getInt(_cursorIndexOfMOrder);
              final boolean _tmpIsFavourite;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavourite);
              _tmpIsFavourite = _tmp_4 != 0;
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final List<LayerDtoItem> _tmpLayers;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfLayers);
              // Layers are rebuilt into LayerDtoItem objects from the string written by
              // layersToJsonString.
              _tmpLayers = __templateTypeConverter.toLayers(_tmp_5);
              // Constructor argument order follows the column order of the insert, templateId
              // first and layers last.
              _result = new TemplateDbEntity(_tmpTemplateId,_tmpSampleId,_tmpTags,_tmpAudioId,_tmpPreviewId,_tmpName,_tmpDurations,_tmpAudioUrl,_tmpFixedFrames,_tmpAudioArtist,_tmpAudioTitle,_tmpFree,_tmpVideoId,_tmpMOrder,_tmpIsFavourite,_tmpCreatedAt,_tmpUpdatedAt,_tmpLayers);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getFavouriteTemplateIds(final boolean isFavourite) {
    // A blocking read that returns only ids; the caller's thread waits for the query.
    final String _sql = "SELECT templateId FROM TemplateDbEntity where isFavourite = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isFavourite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Room throws here if this blocking call is made from inside a suspending transaction, where
    // it would not run on the transaction's own connection.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is used directly because the query selects only templateId.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow reads, this statement runs once, so it is released as soon as the cursor
      // is closed.
      _statement.release();
    }
  }

  @Override
  public Object getOneTag(final Continuation<? super TagDbEntity> $completion) {
    // With limit 1 and no ORDER BY, which tag comes back is left to SQLite; callers get null when
    // the table is empty.
    final String _sql = "SELECT * FROM TagDbEntity limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute so the call takes part in coroutine
    // cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this read is not run on the transaction executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TagDbEntity>() {
      @Override
      @Nullable
      public TagDbEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPryority = CursorUtil.getColumnIndexOrThrow(_cursor, "pryority");
          final TagDbEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final int _tmpPryority;
            _tmpPryority = _cursor.getInt(_cursorIndexOfPryority);
            _result = new TagDbEntity(_tmpTag,_tmpTitle,_tmpPryority);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released after its single run, in the same finally that closes the
          // cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter has to be supplied by the database builder for this DAO; the one it uses is
    // created directly in the field above.
    return Collections.emptyList();
  }

  // Fills the lists in the given map, keyed by tag, with the short templates linked to that tag
  // through TagTemplateCrossRef, adding to the lists in place.
  private void __fetchRelationshipTemplateDbEntityShortAscomGarleroReelyDataAppwriteEntityTemplateDbEntityShort(
      @NonNull final ArrayMap<String, ArrayList<TemplateDbEntityShort>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, and returning here avoids running a query with an
    // empty IN list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters; when there are more keys than that cap, the map
    // is split into smaller maps and this method is called again for each part, so every query
    // stays under the limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipTemplateDbEntityShortAscomGarleroReelyDataAppwriteEntityTemplateDbEntityShort(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins each link row to its template and selects the link's tag as the last column, so each
    // result row says which tag it belongs to; a template linked to two requested tags appears
    // once per tag.
    _stringBuilder.append("SELECT `TemplateDbEntityShort`.`templateId` AS `templateId`,`TemplateDbEntityShort`.`createdAt` AS `createdAt`,`TemplateDbEntityShort`.`audioArtist` AS `audioArtist`,`TemplateDbEntityShort`.`audioTitle` AS `audioTitle`,`TemplateDbEntityShort`.`name` AS `name`,`TemplateDbEntityShort`.`durations` AS `durations`,`TemplateDbEntityShort`.`previewId` AS `previewId`,`TemplateDbEntityShort`.`videoId` AS `videoId`,`TemplateDbEntityShort`.`mOrder` AS `mOrder`,`TemplateDbEntityShort`.`isFavourite` AS `isFavourite`,_junction.`tag` FROM `TagTemplateCrossRef` AS _junction INNER JOIN `TemplateDbEntityShort` ON (_junction.`templateId` = `TemplateDbEntityShort`.`templateId`) WHERE _junction.`tag` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // One argument slot per key, bound in key-set order from index 1.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.tag
      final int _itemKeyIndex = 10;
      final int _cursorIndexOfTemplateId = 0;
      final int _cursorIndexOfCreatedAt = 1;
      final int _cursorIndexOfAudioArtist = 2;
      final int _cursorIndexOfAudioTitle = 3;
      final int _cursorIndexOfName = 4;
      final int _cursorIndexOfDurations = 5;
      final int _cursorIndexOfPreviewId = 6;
      final int _cursorIndexOfVideoId = 7;
      final int _cursorIndexOfMOrder = 8;
      final int _cursorIndexOfIsFavourite = 9;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // The tag column selects which list receives this template.
        final ArrayList<TemplateDbEntityShort> _tmpRelation = _map.get(_tmpKey);
        // A row whose tag has no list in this map is skipped; when the key set was split, each
        // call only sees its own part of the keys.
        if (_tmpRelation != null) {
          final TemplateDbEntityShort _item_1;
          final String _tmpTemplateId;
          _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
          final long _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
          final String _tmpAudioArtist;
          _tmpAudioArtist = _cursor.getString(_cursorIndexOfAudioArtist);
          final String _tmpAudioTitle;
          _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final List<Double> _tmpDurations;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfDurations);
          // Durations are parsed with the same converter method the other short-template reads
          // use.
          _tmpDurations = __templateTypeConverter.toListDouble(_tmp);
          final String _tmpPreviewId;
          _tmpPreviewId = _cursor.getString(_cursorIndexOfPreviewId);
          final String _tmpVideoId;
          _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
          final int _tmpMOrder;
          _tmpMOrder = _cursor.getInt(_cursorIndexOfMOrder);
          final boolean _tmpIsFavourite;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavourite);
          _tmpIsFavourite = _tmp_1 != 0;
          _item_1 = new TemplateDbEntityShort(_tmpTemplateId,_tmpCreatedAt,_tmpAudioArtist,_tmpAudioTitle,_tmpName,_tmpDurations,_tmpPreviewId,_tmpVideoId,_tmpMOrder,_tmpIsFavourite);
          // Templates are added in cursor order; the join has no ORDER BY, so the order within
          // each tag's list is not fixed.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

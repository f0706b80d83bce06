/*
 * Stores and reads rows of the `movie_episode` table through Room, with the `RoomDatabase` passed
 * to the constructor. A row is keyed by `movie_id` and `episode_id`. The constructor builds four
 * SQL statements that all share that database: an insert-or-replace adapter, a delete adapter and
 * an update adapter, each matched on the key pair, plus a shared statement that deletes every row
 * of one movie. Each write method runs its statement inside its own transaction. The two reads
 * bind ids to a pooled query and copy each cursor row field by field into a new
 * `MovieEpisodeItem`. String fields travel as SQL NULL whenever they are null, in both directions.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvorio.data.database.model.MovieEpisodeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MovieEpisodeDaoImpl implements MovieEpisodeDao {
  // Database handle used by every method here, for transactions and queries alike; the adapters
  // and the shared statement also prepare their SQL against it.
  private final RoomDatabase __db;

  // On a constraint conflict, the `OR REPLACE` clause makes SQLite delete the conflicting row and
  // insert the new one instead of failing.
  private final EntityInsertionAdapter<MovieEpisodeItem> __insertionAdapterOfMovieEpisodeItem;

  private final EntityDeletionOrUpdateAdapter<MovieEpisodeItem> __deletionAdapterOfMovieEpisodeItem;

  // Uses `OR ABORT`, so a constraint violation during an update aborts the statement and the error
  // reaches the caller.
  private final EntityDeletionOrUpdateAdapter<MovieEpisodeItem> __updateAdapterOfMovieEpisodeItem;

  // A single compiled statement that is handed out with `acquire` and must be returned with
  // `release` after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMovie;

  public MovieEpisodeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovieEpisodeItem = new EntityInsertionAdapter<MovieEpisodeItem>(__db) {
      @Override
      public String createQuery() {
        // The 13 placeholders are numbered in the column order listed here, and `bind` must fill
        // indexes 1 to 13 in exactly that order.
        return "INSERT OR REPLACE INTO `movie_episode` (`movie_id`,`episode_id`,`name`,`url`,`is_like`,`like_num`,`play_offset`,`max_play_offset`,`total_duration`,`trace`,`custom_data1`,`custom_data2`,`custom_data3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieEpisodeItem value) {
        stmt.bindLong(1, value.movieId);
        stmt.bindLong(2, value.episodeId);
        // Nullable string fields are bound as SQL NULL rather than passed to `bindString` as null;
        // `getEpisode` and `getEpisodes` turn NULL back into a null field.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        // Integer fields are widened to long for binding and read back with `getInt`.
        stmt.bindLong(5, value.isLike);
        stmt.bindLong(6, value.likeNum);
        stmt.bindLong(7, value.playOffset);
        stmt.bindLong(8, value.maxPlayOffset);
        stmt.bindLong(9, value.totalDuration);
        if (value.trace == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.trace);
        }
        if (value.custom_data1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.custom_data1);
        }
        if (value.custom_data2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.custom_data2);
        }
        if (value.custom_data3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.custom_data3);
        }
      }
    };
    this.__deletionAdapterOfMovieEpisodeItem = new EntityDeletionOrUpdateAdapter<MovieEpisodeItem>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns are used, so a delete removes the stored row with the same
        // `movie_id` and `episode_id` whatever the item's other fields hold.
        return "DELETE FROM `movie_episode` WHERE `movie_id` = ? AND `episode_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieEpisodeItem value) {
        stmt.bindLong(1, value.movieId);
        stmt.bindLong(2, value.episodeId);
      }
    };
    this.__updateAdapterOfMovieEpisodeItem = new EntityDeletionOrUpdateAdapter<MovieEpisodeItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `movie_episode` SET `movie_id` = ?,`episode_id` = ?,`name` = ?,`url` = ?,`is_like` = ?,`like_num` = ?,`play_offset` = ?,`max_play_offset` = ?,`total_duration` = ?,`trace` = ?,`custom_data1` = ?,`custom_data2` = ?,`custom_data3` = ? WHERE `movie_id` = ? AND `episode_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieEpisodeItem value) {
        stmt.bindLong(1, value.movieId);
        stmt.bindLong(2, value.episodeId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        stmt.bindLong(5, value.isLike);
        stmt.bindLong(6, value.likeNum);
        stmt.bindLong(7, value.playOffset);
        stmt.bindLong(8, value.maxPlayOffset);
        stmt.bindLong(9, value.totalDuration);
        if (value.trace == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.trace);
        }
        if (value.custom_data1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.custom_data1);
        }
        if (value.custom_data2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.custom_data2);
        }
        if (value.custom_data3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.custom_data3);
        }
        // The WHERE key comes from the same item as the SET values. For example, an item with
        // `movieId` 7 and `episodeId` 3 updates the row where `movie_id`=7 and `episode_id`=3 and
        // writes 7 and 3 back. An update therefore cannot move a row to a new key, and an item
        // whose key is not stored changes nothing.
        stmt.bindLong(14, value.movieId);
        stmt.bindLong(15, value.episodeId);
      }
    };
    this.__preparedStmtOfDeleteByMovie = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every episode row of one movie in a single statement, whatever the episode ids
        // are.
        final String _query = "DELETE FROM movie_episode WHERE movie_id=?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps straight to an int or a String, so no type
  // converter is involved.
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final MovieEpisodeItem... items) {
    // Every item in the array is deleted within one transaction, so if any delete throws,
    // `endTransaction` runs without the success mark and none of the deletions persist. An empty
    // array deletes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMovieEpisodeItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final MovieEpisodeItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `insertAndReturnId` runs the insert-or-replace statement for this one item and returns the
      // row id SQLite reports for it. The value is captured before the commit is marked, and the
      // `finally` block still ends the transaction afterward.
      long _result = __insertionAdapterOfMovieEpisodeItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MovieEpisodeItem... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with `delete`, all items are updated together or not at all. Items whose key matches no
      // row are skipped silently, without an error.
      __updateAdapterOfMovieEpisodeItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMovieId(final int movieId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens. It is released in
    // the `finally` block only after `endTransaction`, so it returns to the shared slot even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMovie.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, movieId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so a movie with no stored episodes is not
      // reported as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMovie.release(_stmt);
    }
  }

  @Override
  public MovieEpisodeItem getEpisode(final int movieId, final int episodeId) {
    // `LIMIT 1` lets the cursor hold at most one row, even if several rows share the key pair.
    final String _sql = "SELECT * FROM movie_episode WHERE movie_id=? AND episode_id=? LIMIT 1";
    // The query object comes from a pool sized for two arguments, which is why it must be released
    // in the `finally` block once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, movieId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, episodeId);
    __db.assertNotSuspendingTransaction();
    // The `false` argument asks for the cursor as returned, not copied into memory, and `null`
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; if a column is absent
      // from the `SELECT *` result, the lookup throws instead of reading a wrong index.
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "like_num");
      final int _cursorIndexOfPlayOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "play_offset");
      final int _cursorIndexOfMaxPlayOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "max_play_offset");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration");
      final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
      final int _cursorIndexOfCustomData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data1");
      final int _cursorIndexOfCustomData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data2");
      final int _cursorIndexOfCustomData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data3");
      final MovieEpisodeItem _result;
      // When no row matches, `moveToFirst` returns false and the method returns null, so callers
      // must check for null.
      if (_cursor.moveToFirst()) {
        _result = new MovieEpisodeItem();
        _result.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        _result.episodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.isLike = _cursor.getInt(_cursorIndexOfIsLike);
        _result.likeNum = _cursor.getInt(_cursorIndexOfLikeNum);
        _result.playOffset = _cursor.getInt(_cursorIndexOfPlayOffset);
        _result.maxPlayOffset = _cursor.getInt(_cursorIndexOfMaxPlayOffset);
        _result.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        if (_cursor.isNull(_cursorIndexOfTrace)) {
          _result.trace = null;
        } else {
          _result.trace = _cursor.getString(_cursorIndexOfTrace);
        }
        if (_cursor.isNull(_cursorIndexOfCustomData1)) {
          _result.custom_data1 = null;
        } else {
          _result.custom_data1 = _cursor.getString(_cursorIndexOfCustomData1);
        }
        if (_cursor.isNull(_cursorIndexOfCustomData2)) {
          _result.custom_data2 = null;
        } else {
          _result.custom_data2 = _cursor.getString(_cursorIndexOfCustomData2);
        }
        if (_cursor.isNull(_cursorIndexOfCustomData3)) {
          _result.custom_data3 = null;
        } else {
          _result.custom_data3 = _cursor.getString(_cursorIndexOfCustomData3);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MovieEpisodeItem> getEpisodes(final int movieId) {
    // Rows come back sorted by `episode_id` ascending; for example, stored episodes 5, 1 and 3 are
    // returned as 1, 3, 5.
    final String _sql = "SELECT * FROM movie_episode WHERE movie_id=? ORDER BY episode_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, movieId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "like_num");
      final int _cursorIndexOfPlayOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "play_offset");
      final int _cursorIndexOfMaxPlayOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "max_play_offset");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration");
      final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
      final int _cursorIndexOfCustomData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data1");
      final int _cursorIndexOfCustomData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data2");
      final int _cursorIndexOfCustomData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data3");
      // The list is presized to the cursor's row count, so adding the mapped items does not make
      // it grow.
      final List<MovieEpisodeItem> _result = new ArrayList<MovieEpisodeItem>(_cursor.getCount());
      // A new cursor starts before its first row, so the first `moveToNext` lands on row one. When
      // no rows match, the loop never runs and an empty list is returned, not null.
      while (_cursor.moveToNext()) {
        final MovieEpisodeItem _item;
        _item = new MovieEpisodeItem();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        _item.episodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.isLike = _cursor.getInt(_cursorIndexOfIsLike);
        _item.likeNum = _cursor.getInt(_cursorIndexOfLikeNum);
        _item.playOffset = _cursor.getInt(_cursorIndexOfPlayOffset);
        _item.maxPlayOffset = _cursor.getInt(_cursorIndexOfMaxPlayOffset);
        _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        if (_cursor.isNull(_cursorIndexOfTrace)) {
          _item.trace = null;
        } else {
          _item.trace = _cursor.getString(_cursorIndexOfTrace);
        }
        if (_cursor.isNull(_cursorIndexOfCustomData1)) {
          _item.custom_data1 = null;
        } else {
          _item.custom_data1 = _cursor.getString(_cursorIndexOfCustomData1);
        }
        if (_cursor.isNull(_cursorIndexOfCustomData2)) {
          _item.custom_data2 = null;
        } else {
          _item.custom_data2 = _cursor.getString(_cursorIndexOfCustomData2);
        }
        if (_cursor.isNull(_cursorIndexOfCustomData3)) {
          _item.custom_data3 = null;
        } else {
          _item.custom_data3 = _cursor.getString(_cursorIndexOfCustomData3);
        }
        // Each row becomes its own new item, so the returned objects share no state with one
        // another.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen here, just as in `getEpisode`, whether
      // the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}

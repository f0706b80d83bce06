/*
 * Implements HistoryDao over a RoomDatabase with fixed SQL on movie_history. Each read takes a
 * pooled RoomSQLiteQuery and binds its arguments in placeholder order. It then opens a cursor,
 * looks up each column index by name once, and copies every row into a new HistoryBean. The cursor
 * is closed and the query released in a finally block. Each write runs inside a database
 * transaction that is marked successful only after the statement completes, so an exception rolls
 * it back. The three statement holders built in the constructor keep the insert, entity-delete and
 * delete-by-id SQL, and later calls reuse them.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {
  /**
   * Every statement here is compiled against this database, and its transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven HistoryBean fields into one INSERT OR REPLACE statement, and insert reuses
   * it.
   */
  private final EntityInsertionAdapter<HistoryBean> __insertionAdapterOfHistoryBean;

  /**
   * Deletes an entity by its movie_id alone and reads no other field of the bean passed in.
   */
  private final EntityDeletionOrUpdateAdapter<HistoryBean> __deletionAdapterOfHistoryBean;

  /**
   * A delete statement compiled once and shared across deleteByMovieId calls through acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMovieId;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE removes a row with a conflicting key and writes the new one, matching the REPLACE
    // strategy on HistoryDao.insert.
    this.__insertionAdapterOfHistoryBean = new EntityInsertionAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `movie_history` (`movie_id`,`movie_name`,`offset`,`current`,`last_time`,`image`,`cp_id`,`third_id`,`complete_all`,`is_selected`,`totalCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.movieId);
        // Only the two text fields can be null. A null is stored as SQL NULL rather than passed to
        // bindString, which rejects null.
        if (value.movieName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.movieName);
        }
        // The int fields are widened to long for bindLong, and lastTime is already a long.
        stmt.bindLong(3, value.offset);
        stmt.bindLong(4, value.current);
        stmt.bindLong(5, value.lastTime);
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        stmt.bindLong(7, value.cpId);
        stmt.bindLong(8, value.thirdId);
        stmt.bindLong(9, value.completeAll);
        stmt.bindLong(10, value.isSelected);
        stmt.bindLong(11, value.totalCount);
      }
    };
    this.__deletionAdapterOfHistoryBean = new EntityDeletionOrUpdateAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `movie_history` WHERE `movie_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        // Only the key is bound, matching the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.movieId);
      }
    };
    this.__preparedStmtOfDeleteByMovieId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement text is the same as the DAO's deleteByMovieId query, with movie_id as its
        // only argument.
        final String _query = "DELETE FROM movie_history WHERE movie_id=?";
        return _query;
      }
    };
  }

  /**
   * Returns an immutable empty list, so adding to it throws UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final HistoryBean... items) {
    // Fails fast if a suspending transaction is in progress, because this blocking call cannot
    // join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each bean is deleted by its movie_id inside one transaction, so all the deletes commit or
      // none do. A bean with no matching row is passed over without error.
      __deletionAdapterOfHistoryBean.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, and if setTransactionSuccessful was not reached the changes
      // are rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryBean> getAll() {
    final String _sql = "SELECT * FROM movie_history order by last_time desc";
    // No arguments are bound. The query object comes from a shared pool and must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false asks for no cursor copy, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name once before the loop, and a missing column throws
      // instead of reading from a wrong index.
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      // The list is presized to the row count, so an empty table yields an empty list and never
      // null.
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      // Rows arrive newest last_time first, and the list keeps that order.
      while(_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        // Nullable text columns are tested first so that a stored NULL stays null in the bean.
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        // last_time is the only column read as a long, and the rest are read as ints.
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _item.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _item.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _item.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query goes back, on a normal return and on an
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final HistoryBean... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every bean is written in one transaction, so a failure on any item rolls back all of them.
      __insertionAdapterOfHistoryBean.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final ArrayList<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list is built at call time because its length depends on ids. For example, three ids
    // give DELETE FROM movie_history WHERE movie_id in (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM movie_history WHERE movie_id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call instead of shared, since the SQL text changes with the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds SQL NULL, which equals no movie_id, so that slot deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are 1-based, so the index starts at 1 and moves up once per element.
      _argIndex ++;
    }
    // Values are bound before the transaction opens, and only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryBean> getPage(final int size, final int page) {
    // SQLite computes the offset as page*size with page counting from 0. So size 20 and page 3
    // skip 60 rows and return rows 61 to 80 of the newest-first order.
    final String _sql = "SELECT * FROM movie_history order by last_time desc limit ? offset ?*?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding follows placeholder order: limit, then page, then size again for the multiplication.
    // size is bound twice because each ? takes its own value.
    _statement.bindLong(_argIndex, size);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      // The mapping matches getAll column for column, so a field added to one must be added to
      // every mapper here.
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _item.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _item.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _item.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryBean getLatest() {
    // LIMIT 1 reads only the newest row, and when rows share a last_time the ORDER BY does not
    // decide which one comes back.
    final String _sql = "SELECT * FROM movie_history ORDER BY last_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final HistoryBean _result;
      // moveToFirst is false on an empty table, so null is returned and callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new HistoryBean();
        _result.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _result.movieName = null;
        } else {
          _result.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _result.offset = _cursor.getInt(_cursorIndexOfOffset);
        _result.current = _cursor.getInt(_cursorIndexOfCurrent);
        _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _result.image = null;
        } else {
          _result.image = _cursor.getString(_cursorIndexOfImage);
        }
        _result.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _result.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _result.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _result.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryBean getByMovieId(final int id) {
    // With no LIMIT, if several rows share the id only the first one the cursor returns is mapped.
    final String _sql = "SELECT * FROM movie_history WHERE movie_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final HistoryBean _result;
      // An unknown id gives null rather than an empty bean.
      if(_cursor.moveToFirst()) {
        _result = new HistoryBean();
        _result.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _result.movieName = null;
        } else {
          _result.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _result.offset = _cursor.getInt(_cursorIndexOfOffset);
        _result.current = _cursor.getInt(_cursorIndexOfCurrent);
        _result.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _result.image = null;
        } else {
          _result.image = _cursor.getString(_cursorIndexOfImage);
        }
        _result.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _result.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _result.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _result.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByMovieId(final int id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement, or gets a fresh one if another caller holds it, so
    // overlapping calls do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMovieId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row deletes zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteByMovieId.release(_stmt);
    }
  }

  @Override
  public List<HistoryBean> getPageBySource(final int size, final int page, final int source) {
    // The cp_id filter comes first in the SQL, so source takes placeholder 1 and the paging values
    // shift to 2, 3 and 4.
    final String _sql = "SELECT * FROM movie_history WHERE cp_id=? order by last_time desc limit ? offset ?*?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    _argIndex = 3;
    _statement.bindLong(_argIndex, page);
    _argIndex = 4;
    // size is bound again to be multiplied by page in SQLite, so size 10 and page 1 give an offset
    // of 10.
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cp_id");
      final int _cursorIndexOfThirdId = CursorUtil.getColumnIndexOrThrow(_cursor, "third_id");
      final int _cursorIndexOfCompleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_all");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      // Only rows whose cp_id equals source are mapped, still newest first. A source with no rows
      // yields an empty list.
      while(_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _item.cpId = _cursor.getInt(_cursorIndexOfCpId);
        _item.thirdId = _cursor.getInt(_cursorIndexOfThirdId);
        _item.completeAll = _cursor.getInt(_cursorIndexOfCompleteAll);
        _item.isSelected = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.totalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

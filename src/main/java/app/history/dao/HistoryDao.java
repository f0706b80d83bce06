/*
 * Declares the Room queries on the movie_history table: full and paged reads sorted newest
 * last_time first, an optional cp_id filter, single-row lookups, replace-on-conflict inserts, and
 * deletes by movie_id or by entity. The default methods add no logic and forward to getPage,
 * getPageBySource, getLatest or getByMovieId under other names.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface HistoryDao {

	@Query("SELECT * FROM movie_history order by last_time desc")
	List<HistoryBean> getAll();

	/**
	 * The page number counts from 0 and the offset is page*size, so size 10 and page 2 skip 20
	 * rows and return rows 21 to 30.
	 */
	@Query("SELECT * FROM movie_history order by last_time desc limit :size offset :page*:size")
	List<HistoryBean> getPage(int size, int page);

	@Query("SELECT * FROM movie_history WHERE cp_id=:source order by last_time desc limit :size offset :page*:size")
	List<HistoryBean> getPageBySource(int size, int page, int source);

	@Query("SELECT * FROM movie_history ORDER BY last_time DESC LIMIT 1")
	HistoryBean getLatest();

	@Query("SELECT * FROM movie_history WHERE movie_id=:id")
	HistoryBean getByMovieId(int id);

	/**
	 * A row that conflicts on a key is overwritten instead of raising an error.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insert(HistoryBean... items);

	@Query("DELETE FROM movie_history WHERE movie_id=:id")
	void deleteByMovieId(int id);

	@Query("DELETE FROM movie_history WHERE movie_id in (:ids)")
	void deleteByIds(ArrayList<Integer> ids);

	@Delete
	void delete(HistoryBean... items);

	// The names the screens and presenters call.

	default List<HistoryBean> queryPage(int size, int page) {
		return getPage(size, page);
	}

	default List<HistoryBean> queryPageByType(int size, int page, int source) {
		return getPageBySource(size, page, source);
	}

	default List<HistoryBean> queryHistory(int size, int page) {
		return getPage(size, page);
	}

	default List<HistoryBean> getRecentHistory(int size, int page) {
		return getPage(size, page);
	}

	default List<HistoryBean> getRecentHistoryByType(int size, int page, int source) {
		return getPageBySource(size, page, source);
	}

	default HistoryBean getLastHistory() {
		return getLatest();
	}

	default HistoryBean findByMovieId(int id) {
		return getByMovieId(id);
	}
}

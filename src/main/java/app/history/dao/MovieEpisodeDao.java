/*
 * Declares Room access to the movie_episode table by movie_id and episode_id. It covers a
 * single-episode lookup, all episodes of one movie sorted by ascending episode_id, a
 * replace-on-conflict insert, updates and deletes. The default methods add no logic and forward to
 * getEpisode or getEpisodes under other names.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zenvorio.data.database.model.MovieEpisodeItem;

import java.util.List;

@Dao
public interface MovieEpisodeDao {

    /**
     * LIMIT 1 keeps the lookup to one row, and the result is null when no pair matches.
     */
    @Query("SELECT * FROM movie_episode WHERE movie_id=:movieId AND episode_id=:episodeId LIMIT 1")
    MovieEpisodeItem getEpisode(int movieId, int episodeId);

    @Query("SELECT * FROM movie_episode WHERE movie_id=:movieId ORDER BY episode_id ASC")
    List<MovieEpisodeItem> getEpisodes(int movieId);

    /**
     * Returns the row id of the row written, whether new or replacing one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(MovieEpisodeItem item);

    @Update
    void update(MovieEpisodeItem... items);

    @Query("DELETE FROM movie_episode WHERE movie_id=:movieId")
    void deleteByMovieId(int movieId);

    @Delete
    void delete(MovieEpisodeItem... items);

    // The names the screens and presenters call.

    default MovieEpisodeItem findEpisode(int movieId, int episodeId) {
        return getEpisode(movieId, episodeId);
    }

    default List<MovieEpisodeItem> getEpisodesByMovieId(int movieId) {
        return getEpisodes(movieId);
    }

    default List<MovieEpisodeItem> getByMovieId(int movieId) {
        return getEpisodes(movieId);
    }
}

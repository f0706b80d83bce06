/*
 * Room entity for the movie_episode table, holding one row per episode of a movie. The composite
 * key lets the same episode_id appear under different movies, but only once per movie. Most
 * columns are written through setters and read through the public fields. Only maxPlayOffset and
 * trace have getters, and the three custom_data columns have no accessors at all.
 */
package com.zenvorio.data.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "movie_episode", primaryKeys = {"movie_id", "episode_id"})
public class MovieEpisodeItem {

    @ColumnInfo(name = "play_offset")
    public int playOffset;
    @ColumnInfo(name = "max_play_offset")
    public int maxPlayOffset;
    @ColumnInfo(name = "like_num")
    public int likeNum;
    @ColumnInfo(name = "is_like")
    public int isLike;
    @ColumnInfo(name = "url")
    public String url;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "episode_id")
    public int episodeId;
    @ColumnInfo(name = "total_duration")
    public int totalDuration;
    @ColumnInfo(name = "movie_id")
    public int movieId;
    @ColumnInfo(name = "trace")
    public String trace;
    @ColumnInfo(name = "custom_data1")
    public String custom_data1;
    @ColumnInfo(name = "custom_data2")
    public String custom_data2;
    @ColumnInfo(name = "custom_data3")
    public String custom_data3;

    public int getMaxPlayOffset() {
        return maxPlayOffset;
    }

    public String getTrace() {
        return trace;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMaxPlayOffset(int maxPlayOffset) {
        this.maxPlayOffset = maxPlayOffset;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayOffset(int playOffset) {
        this.playOffset = playOffset;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

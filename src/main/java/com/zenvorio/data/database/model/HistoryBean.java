/*
 * Room entity for the movie_history table, holding at most one row per movie because movie_id is
 * the key. Room reads and writes the public fields directly, so the getter and setter pairs serve
 * other callers. is_selected has no accessor pair and is reached only through its field.
 */
package com.zenvorio.data.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "movie_history")
public class HistoryBean {
    @PrimaryKey
    @ColumnInfo(name = "movie_id")
    public int movieId;
    @ColumnInfo(name = "cp_id")
    public int cpId;
    @ColumnInfo(name = "current")
    public int current;
    @ColumnInfo(name = "image")
    public String image;
    @ColumnInfo(name = "movie_name")
    public String movieName;
    @ColumnInfo(name = "is_selected")
    public int isSelected;
    @ColumnInfo(name = "third_id")
    public int thirdId;
    @ColumnInfo(name = "offset")
    public int offset;
    @ColumnInfo(name = "complete_all")
    public int completeAll;
    /**
     * Unlike the other columns, this one is named in camelCase, so SQL queries must spell it
     * totalCount.
     */
    @ColumnInfo(name = "totalCount")
    public int totalCount;
    @ColumnInfo(name = "last_time")
    public long lastTime;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getCompleteAll() {
        return completeAll;
    }

    public void setCompleteAll(int completeAll) {
        this.completeAll = completeAll;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getThirdId() {
        return thirdId;
    }

    public void setThirdId(int thirdId) {
        this.thirdId = thirdId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

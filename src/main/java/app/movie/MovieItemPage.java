package app.movie;

import com.zenvorio.qingcheng.main.video.MovieItem;

import app.page.event.PageEvent;

/**
 * 作用：页面事件类
 * 携带电影项信息和页面标识
 */
public class MovieItemPage extends PageEvent {

    /**
     * 电影项信息
     */
    public final MovieItem movieItem;

    /**
     * 构造函数
     * @param movieItem    电影项信息
     * @param pageHash     页面标识，用于标识事件所属的页面
     */
    public MovieItemPage(MovieItem movieItem, int pageHash) {
        // pageHash goes to PageEvent so receivers can tell which page the event belongs to.
        super(pageHash);
        this.movieItem = movieItem;
    }
}

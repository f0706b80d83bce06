/*
 * A page-scoped event that pairs a MovieItem with an isAdd flag; both fields can be changed after
 * construction.
 */
package app.page.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

public class MovieAddEvent extends PageEvent {
    public MovieItem movie;
    public boolean isAdd;

    public MovieAddEvent(MovieItem movie, boolean isAdd, int pageHash) {
        super(pageHash);
        this.movie = movie;
        this.isAdd = isAdd;
    }
}

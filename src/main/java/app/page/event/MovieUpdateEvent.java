/*
 * A page-scoped event with a mutable MovieItem and a final isAdd flag; this isAdd cannot be
 * changed after construction.
 */
package app.page.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

public class MovieUpdateEvent extends PageEvent {
    public MovieItem movie;
    public final boolean isAdd;
    public MovieUpdateEvent(MovieItem movie,boolean isAdd,int pageHash){
        super(pageHash);
        this.movie=movie;
        this.isAdd=isAdd;
    }
}

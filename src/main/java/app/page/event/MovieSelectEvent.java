/*
 * A page-scoped event that holds one final MovieItem; the hash argument becomes pageHash.
 */
package app.page.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

public class MovieSelectEvent extends PageEvent {

    public final MovieItem movie;
    public MovieSelectEvent(MovieItem movie,int hash){
        super(hash);
        this.movie=movie;
    }
}

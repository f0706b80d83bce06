/*
 * A page-scoped event built either from a list of ids or from a single MovieItem. Whichever
 * constructor is used leaves the other field null, so receivers must check which one is set. isAdd
 * is always supplied and is final.
 */
package app.page.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

public class MovieListEvent extends PageEvent {
    public MovieItem movie;
    public final boolean isAdd;

    public ArrayList<Integer> ids;
    public MovieListEvent(ArrayList<Integer> ids, boolean isAdd, int pageHash) {
        super(pageHash);
        this.ids = ids;
        this.isAdd = isAdd;
    }

    public MovieListEvent(MovieItem movie, boolean isAdd, int pageHash) {
        super(pageHash);
        this.movie = movie;
        this.isAdd = isAdd;
    }
}

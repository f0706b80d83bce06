package app.common.util.mvp.base;

/**
 * Model of an MVP page: holds its presenter, which creates it; released when the page goes.
 */
public class BaseModel2<P> {

    public P presenter;
    /**
     * The presenter again, under the name some models use.
     */
    public P view;
    public boolean released;

    @SuppressWarnings("unchecked")
    public void attach(Object presenter) {
        this.presenter = (P) presenter;
        this.view = this.presenter;
        this.released = false;
    }

    /**
     * Called by the presenter when its page is destroyed.
     */
    public void onDestroy() {
        released = true;
        release();
    }

    public void release() {
    }
}

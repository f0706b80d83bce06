/*
 * Generic interface through which a component is handed its presenter of type T.
 */
package app.web.permission;

public interface PresenterAware<T> {

    void setPresenter(T presenter);
}

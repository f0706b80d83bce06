/*
 * Holds no data and has only a no-argument constructor.
 */
package app.popup.model;

/**
 * Description:空类
 */
public class EmptyModel {
    public EmptyModel() {
    }
}

package app.shelf;

/**
 * What a shelf list page (followed dramas, watch history) tells the screen hosting it about its
 * edit mode: the edit button, the bottom select/delete bar and the selected count.
 */
public interface ShelfListener {

    /**
     * selected is the count shown on the bottom bar.
     */
    void setSelectedIndex(int selected);

    /**
     * Leaves edit mode; the edit button hides when there is nothing to edit.
     */
    void setEditable(boolean isHide);

    /**
     * Enters (true) or leaves edit mode, with the title of the list being edited.
     */
    void showError(boolean isEdit, String title);

    void reset();

    /**
     * Shows or hides the edit button on its own, without leaving edit mode.
     */
    void setEditButtonVisible(boolean visible);

    void setSelectTitle(String title);
}

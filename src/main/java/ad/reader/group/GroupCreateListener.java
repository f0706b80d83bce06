package ad.reader.group;

/**
 * Receives a group of ads laid out together once every child view is in place.
 */
public interface GroupCreateListener {
    /**
     * Called once, from the callback that brings the ready count up to the number of responses.
     */
    void onGroupCreated(AdGroupView groupView);
}

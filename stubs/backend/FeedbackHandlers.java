package backend;

/**
 * Feedback endpoints (submit and query) and user preferences.
 * Part of the backend replacement; the area that calls them registers its routes here.
 */
public final class FeedbackHandlers {

    static void register() {
    }
}

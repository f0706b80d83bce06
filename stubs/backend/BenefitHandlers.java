package backend;

/**
 * Benefit and withdraw endpoints (account, rewards, tasks, withdraw config, confirm and records).
 * Part of the backend replacement; the area that calls them registers its routes here.
 */
public final class BenefitHandlers {

    static void register() {
    }
}

package backend;

/**
 * Recharge endpoints (product list, coin/VIP/contract orders and the order check): billing answers unpaid; an order is created and stays unpaid, only a test's own call may mark one paid.
 * Part of the backend replacement; the area that calls them registers its routes here.
 */
public final class PayHandlers {

    static void register() {
    }
}

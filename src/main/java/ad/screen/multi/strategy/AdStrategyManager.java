package ad.screen.multi.strategy;

/**
 * Pool housekeeping the screen pool strategy exposes: dropping the expired ads without a new
 * request.
 */
public interface AdStrategyManager {
    void clearExpiredAdsOnly();
}

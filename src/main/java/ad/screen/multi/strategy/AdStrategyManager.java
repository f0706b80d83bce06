package ad.screen.multi.strategy;

/**
 * Pool housekeeping the screen pool strategy exposes: the ads held over all its pools and dropping
 * the expired ones without a new request.
 */
public interface AdStrategyManager {
    int poolAdCount();

    void clearExpiredAdsOnly();
}

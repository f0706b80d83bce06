package app.ad.sdk.store.record;

/**
 * The reward the user earned from the live screen ad's reward entry, as the ad store keeps it;
 * while one is kept the entry stays hidden.
 */
public class RewardRecord {
}

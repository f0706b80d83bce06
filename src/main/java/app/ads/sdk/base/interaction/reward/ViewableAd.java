package app.ads.sdk.base.interaction.reward;

/**
 * A reward ad whose view events (appear, disappear) the ad layer reports.
 */
public interface ViewableAd {
}

package app.ad.sigmob;

/**
 * Sigmob SDK 适配层标记接口.
 */
public interface SdkMarker {
}

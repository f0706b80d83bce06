package app.common.util.base;

/**
 * Marks the service interfaces a presenter or model offers to the request helpers.
 */
public interface BaseApi {
}

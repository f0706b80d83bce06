/*
 * Groups the integer status codes used across the ad code: an HTTP-style block, vendor and
 * ad-limit values, network and parse failures, and an SDK lifecycle block.
 */
package ad.constant;

public interface AdCodes {
    /**
     * Most values from 100 to 501 match standard HTTP status codes, but 230, 232, 419 and 420 are
     * not standard HTTP codes.
     */
    int statusContinue = 100;
    int statusSwitchingProtocols = 101;
    int statusEarlyHints = 103;
    int statusHttpOk = 200;
    int statusCreated = 201;
    int statusAccepted = 202;
    int statusCustomOk = 230;
    int statusCustomPartial = 232;
    int statusMovedPermanently = 301;
    int statusFound = 302;
    int statusUseProxy = 305;
    int statusUnused = 306;
    int statusBadRequest = 400;
    int statusUnauthorized = 401;
    int statusPaymentRequired = 402;
    int statusForbidden = 403;
    int statusNotFound = 404;
    int statusMethodNotAllowed = 405;
    int statusNotAcceptable = 406;
    int statusProxyAuth = 407;
    int statusRequestTimeout = 408;
    int statusConflict = 409;
    int statusGone = 410;
    int statusRangeNotSatisfiable = 416;
    int statusExpectationFailed = 417;
    int statusTeapot = 418;
    int statusPageExpired = 419;
    int statusEnhanceCalm = 420;
    int statusMisdirected = 421;
    int statusUnprocessable = 422;
    int statusLocked = 423;
    int statusFailedDependency = 424;
    int statusTooEarly = 425;
    int statusUpgradeRequired = 426;
    int statusServerError = 500;
    int statusNotImplemented = 501;
    /**
     * 600 to 901 lie past the HTTP range.
     */
    int statusVendorError = 600;
    int statusAdRejected = 700;
    int statusBidTimeout = 800;
    int statusAdLimit = 900;
    int statusAdLimitExceeded = 901;
    /**
     * 5001 to 5005 form a separate block for transport, parsing and cache outcomes.
     */
    int statusNetworkTimeout = 5001;
    int statusNetworkFailure = 5002;
    int statusParseFailure = 5003;
    int statusEmptyResponse = 5004;
    int statusCacheMiss = 5005;

    /**
     * The SDK block runs from 1000 to 1005, with statusSdkInit at 1001 declared out of order.
     * statusOk is 0 and is distinct from statusHttpOk at 200.
     */
    int statusSdkOk = 1000;
    int statusSdkLoadFail = 1002;
    int statusSdkShowFail = 1003;
    int statusSdkClickFail = 1004;
    int statusSdkCloseFail = 1005;
    int statusSdkInit = 1001;
    int statusOk = 0;
}

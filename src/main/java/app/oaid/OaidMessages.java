/*
 * Codes and messages passed to OaidCallback.onError: 100 when no provider applies, 101 to 103 for
 * HuaweiOaidProvider and 104 to 106 for HonorOaidProvider. Each trio covers, in order, a thrown
 * exception, a null result and an empty identifier.
 */
package app.oaid;

public interface OaidMessages {

    int UNSUPPORTED_CODE = 100;    // exclude honor and huawei
    String UNSUPPORTED_DEVICE_MSG = "un support device";

    int HUAWEI_CATCH_CODE = 101;
    String HUAWEI_CATCH_MSG = "huawei catch exp";
    int HUAWEI_NULL_CODE = 102;
    String HUAWEI_NULL_MSG = "huawei obj null";
    int HUAWEI_EMPTY_CODE = 103;
    String HUAWEI_EMPTY_MSG = "huawei oaid length zero";

    int HONOR_CATCH_CODE = 104;
    String HONOR_CATCH_MSG = "new honor catch exp";
    int HONOR_NULL_CODE = 105;
    String HONOR_NULL_MSG = "new honor obj null";
    int HONOR_EMPTY_CODE = 106;
    String HONOR_EMPTY_MSG = "new honor oaid length zero";
}

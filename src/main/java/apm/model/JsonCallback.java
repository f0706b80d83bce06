package apm.model;

import org.json.JSONObject;

/**
 * JSON 结果回调
 */
public interface JsonCallback {
    /**
     * 处理 JSON 结果
     */
    void onResult(JSONObject json);
}

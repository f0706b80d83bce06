package app.base.net.http.callback;

import com.zenvorio.common.BaseEntity;

/**
 * The envelope an ad or config endpoint answers with: code (0 is success), msg and data.
 */
public class ApiResponse<T> extends BaseEntity<T> {
}

/*
 * Holds an operation's outcome as a success flag, a message and an extra string, each of which its
 * setter can replace.
 */
package app.popup.model;

public class ResultInfo {
    /**是否成功 */
    private boolean success;
    /**提示 */
    private String message;
    private String extra;


    /**
     * The argument order is success, extra, message, which differs from the field order.
     */
    public ResultInfo(boolean isSuccess, String extra, String message) {
        this.success = isSuccess;
        this.extra = extra;
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

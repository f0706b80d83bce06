package app.http.auth;

import com.baidu.oauth.sdkbqt.auth.i_2;

/**
 * 调用 i_2.yw 的处理器
 *
 * 输入：忽略
 * 输出：null
 */
public class SessionResetHandler extends i_2.y0_2 {

    public final i_2 owner;

    /**
     * 构造函数
     *
     * @param owner 所属的 i_2 实例
     */
    public SessionResetHandler(i_2 owner) {
        // A qualified superclass call is needed because y0_2 is an inner class of i_2.
        owner.super();
        this.owner = owner;
    }

    @Override
    public String y0(i_2.ya_2 request) {
        // The request is ignored; the result is always null.
        owner.yw();

        return null;
    }
}

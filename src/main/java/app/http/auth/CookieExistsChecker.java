package app.http.auth;

import com.baidu.oauth.sdkbqt.auth.i_2;

/**
 * 键存在检查处理器
 *
 * 功能：检查指定的键是否存在于 i_2.m 返回的映射中
 * 输入：键名
 * 输出："1" 或 "0"
 */
public class CookieExistsChecker extends i_2.y0_2 {

    public final i_2 owner;

    /**
     * 构造函数
     *
     * @param owner 所属的 i_2 实例
     */
    public CookieExistsChecker(i_2 owner) {
        // A qualified superclass call is needed because y0_2 is an inner class of i_2.
        owner.super();
        this.owner = owner;
    }

    @Override
    public String y0(i_2.ya_2 request) {
        // 获取要检查的键名
        String name = (String) request.y8().get(0);

        // 检查是否存在
        return i_2.m(owner).containsKey(name)
            ? "1"
            : "0";
    }
}

package app.movie;

import com.zenvorio.common.lambda.Function;

/**
 * 作用：定义列表状态提供接口，提供转换函数设置和启用状态查询功能
 */
public interface ListStateProvider {
    /**
     * 判断是否启用
     * @return true表示已启用，false表示未启用
     */
    boolean isEnabled();

    /**
     * 设置转换函数
     * @param function 转换函数
     */
    void setConverter(Function function);
}

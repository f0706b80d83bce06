/*
 * Turns a play count into a short string with Chinese units. It divides by 10^4, 10^8 or 10^12 and
 * prints one decimal with the DecimalFormat pattern #.0, or prints the plain number below 10,000.
 * The two methods scale the same way and differ only in small counts and the suffix:
 * formatPlayCountWithSuffix returns an empty string below 100 and appends 播放, while
 * formatPlayCount returns the bare digits.
 */
package app.movie;

import java.text.DecimalFormat;

/**
 * 作用：格式化电影播放次数，用于将播放次数格式化为带单位的字符串形式，便于用户阅读
 */
public class PlayCountFormatter {

    /**
     * 格式化播放次数，添加适当的后缀
     * 作用：根据播放次数的大小，添加相应的单位（万、亿等）
     * @param num 播放次数
     * @return 格式化后的播放次数字符串
     *
     * 处理逻辑：
     *   1. 如果播放次数小于100，返回空
     *   2. 根据播放次数的大小选择合适的计数单位：
     *      - 如果播放次数大于等于1万亿，使用"万亿"作为单位
     *      - 如果播放次数大于等于1亿，使用"亿"作为单位
     *      - 如果播放次数大于等于1万，使用"万"作为单位
     *      - 否则使用原始数字
     *   3. 带单位时保留一位小数，并添加"播放"后缀
     *   4. 返回格式化后的字符串
     */
    public static String formatPlayCountWithSuffix(long num) {
        // Counts under 100, negatives included, produce an empty string, so nothing is shown for
        // them.
        if (num < 100) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        // 根据播放次数的大小选择合适的计数单位
        if (num >= 1000_0000_0000L) {
            // 万亿级别
            sb.append(new DecimalFormat("#.0").format(num / (float) 1000_0000_0000L));
            sb.append("万亿");
        } else if (num >= 1_0000_0000L) {
            // 亿级别
            sb.append(new DecimalFormat("#.0").format(num / (float) 1_0000_0000L));
            sb.append("亿");
        } else if (num >= 1_0000) {
            // 万级别
            sb.append(new DecimalFormat("#.0").format(num / (float) 1_0000));
            // The division is done in float and rounded by DecimalFormat's default half-even mode:
            // 123,456 becomes 12.3456, prints as 12.3, and gives 12.3万播放.
            sb.append("万");
        } else {
            // 原始数字
            sb.append(num);
        }

        // 添加"播放"后缀并返回
        return sb.append("播放").toString();
    }

    /**
     * 格式化播放次数，不添加后缀
     * 作用：格式化播放次数，仅返回数字和单位部分
     * @param num 播放次数
     * @return 格式化后的播放次数字符串
     *
     * 处理逻辑：
     *   1. 如果播放次数小于100，直接返回播放次数
     *   2. 根据播放次数的大小选择合适的计数单位：
     *      - 如果播放次数大于等于1万亿，使用"万亿"作为单位
     *      - 如果播放次数大于等于1亿，使用"亿"作为单位
     *      - 如果播放次数大于等于1万，使用"万"作为单位
     *      - 否则使用原始数字
     *   3. 带单位时保留一位小数
     *   4. 返回格式化后的字符串
     */
    public static String formatPlayCount(long num) {
        if (num < 100) {
            // Unlike the suffixed form, small counts come back as digits: 42 gives 42 and -3 gives
            // -3.
            return num + "";
        }
        StringBuilder sb = new StringBuilder();

        // 根据播放次数的大小选择合适的计数单位
        if (num >= 1000_0000_0000L) {
            // 万亿级别
            sb.append(new DecimalFormat("#.0").format(num / (float) 1000_0000_0000L));
            sb.append("万亿");
        } else if (num >= 1_0000_0000L) {
            // 亿级别
            sb.append(new DecimalFormat("#.0").format(num / (float) 1_0000_0000L));
            sb.append("亿");
        } else if (num >= 1_0000) {
            // 万级别
            sb.append(new DecimalFormat("#.0").format(num / (float) 1_0000));
            // Counts from 10,000 up to 99,999,999 use 万. 99,999,999 rounds to 10000.0万 rather than
            // moving up to 亿.
            sb.append("万");
        } else {
            // 原始数字
            sb.append(num);
        }

        // 返回格式化后的字符串
        return sb.toString();
    }
}

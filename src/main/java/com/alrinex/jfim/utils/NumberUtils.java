package com.alrinex.jfim.utils;

import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 * 提供数字单位转换功能
 */
public class NumberUtils {

    /**
     * 格式化数字，将大数字转换为 k、W、kw 等单位
     *
     * 转换规则：
     * - 小于1000: 显示原数字，如 "999"
     * - 1000~9999: 使用 k 单位，如 "1k", "1.1k"
     * - 1万~999万: 使用 W 单位，如 "1W", "1.1W"
     * - 1000万以上: 使用 kw 单位，如 "1kw", "9.9kw"
     *
     * @param count 数字
     * @return 格式化后的字符串
     */
    public static String formatNumber(int count) {
        return formatNumber((long) count);
    }

    /**
     * 格式化数字，将大数字转换为 k、W、kw 等单位
     *
     * 转换规则：
     * - 小于1000: 显示原数字，如 "999"
     * - 1000~9999: 使用 k 单位，如 "1k", "1.1k"
     * - 1万~999万: 使用 W 单位，如 "1W", "1.1W"
     * - 1000万以上: 使用 kw 单位，如 "1kw", "9.9kw"
     *
     * @param count 数字
     * @return 格式化后的字符串
     */
    public static String formatNumber(long count) {
        // Negative values also take this branch and are returned unchanged.
        if (count < 1000) {
            // 小于1000直接显示
            return String.valueOf(count);
        } else if (count < 10000) {
            // 1000-9999: 使用 k 单位，最多保留2位小数
            double value = count / 1000.0;
            return formatWithUnit(value, "k");
        } else if (count < 10000000) {
            // 1万-999万: 使用 W 单位，最多保留2位小数
            double value = count / 10000.0;
            // Example: 12345 / 10000 = 1.2345, which gives "1.23W".
            return formatWithUnit(value, "W");
        } else {
            // 1000万以上: 使用 kw 单位，最多保留2位小数
            double value = count / 10000000.0;
            return formatWithUnit(value, "kw");
        }
    }

    /**
     * 格式化带单位的数字
     * 如果数值是整数则不显示小数点，否则最多显示2位小数
     * @param value 数值
     * @param unit 单位
     * @return 格式化后的字符串
     */
    private static String formatWithUnit(double value, String unit) {
        // 使用 DecimalFormat 自动处理小数位
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value) + unit;
    }
}

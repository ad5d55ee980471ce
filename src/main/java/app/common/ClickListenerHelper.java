/*
 * Appends a number and a tail to the builder and returns the builder's whole text, e.g. "n=" with
 * 5 and ";" gives "n=5;".
 */
package app.common;

/**
 * 字符串拼接的小工具。
 */
public final class ClickListenerHelper {

    private ClickListenerHelper() {
    }

    /**
     * 在 sb 后接上数值和结尾文字，返回拼好的字符串
     */
    public static String appendAndBuild(StringBuilder sb, int value, String tail) {
        return sb.append(value).append(tail).toString();
    }
}

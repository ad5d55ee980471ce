/*
 * Holds seven named int keys in name order, with values rising by one from 2131755008 at beep to
 * 2131755014.
 */
package app.resources;

public final class RawIds {
    public static int beep = 2131755008;
    public static int hanzi = 2131755009;
    public static int keep = 2131755010;
    public static int loading = 2131755011;
    public static int progress = 2131755012;
    public static int province = 2131755013;
    public static int welcome = 2131755014;
}

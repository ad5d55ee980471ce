package res;

/**
 * Dimension ids by name, as R.dimen holds them.
 */
public final class Dimens {
    public static int dp_1 = R.dimen.dp_1;
    public static int sp_10 = R.dimen.sp_10;
}

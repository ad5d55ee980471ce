/*
 * Matches a Pair whose second element equals the stored string, which OssUploadCallback uses to
 * drop failures of one file type. A null string or a non-Pair argument throws.
 */
package face.upload;

import android.util.Pair;

import java.util.function.Predicate;

public final class SecondMatchPredicate implements Predicate {

    public final String expectedSecond;

    public SecondMatchPredicate(String second) {
        expectedSecond = second;
    }

    @Override
    public final boolean test(Object pair) {
        return expectedSecond.equals(((Pair)pair).second);
    }
}

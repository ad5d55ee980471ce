/*
 * Compares FaceVerifyTask objects by returning 0 for every pair after casting and dereferencing
 * both, so a null or non-task argument throws.
 */
package face.upload;

import java.util.Comparator;

public final class EntryComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        FaceVerifyTask v1 = (FaceVerifyTask)o1;
        FaceVerifyTask v2 = (FaceVerifyTask)o2;
        v2.getClass();
        v1.getClass();
        return 0;
    }
}

/*
 * Builds a per-property description of animation timing and values from an animator resource or a
 * list of animators. createFromResource inflates the resource and hands its animators to
 * createFromAnimators, which fills two maps keyed by property name: one with each animator's value
 * holders and one with its delay, duration, interpolator and repeat settings. Equality and hashing
 * compare only the timing map.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class MotionSpec {
    private static final String LOG_TAG = "MotionSpec";
    /**
     * Keyed by ObjectAnimator property name; a later animator for the same property replaces the
     * earlier entry, in this map and in propertyValues.
     */
    public final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();
    public final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>();

    /**
     * Returns null when the resource inflates to null or when anything throws; for an AnimatorSet
     * only its direct children are used, so a child that is itself a set makes createFromAnimators
     * throw, and that exception is caught and logged here too.
     */
    public static MotionSpec createFromResource(Context context, int res) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, res);
            if (animator instanceof AnimatorSet) {
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return createFromAnimators(animators);
            }
            return null;
        } catch (Exception e) {
            Log.w(LOG_TAG, "Can't load animation resource ID #0x" + Integer.toHexString(res), e);
            return null;
        }
    }

    /**
     * Each element must be an ObjectAnimator; the first one that is not aborts the whole build
     * with IllegalArgumentException, so no partial spec is returned.
     */
    public static MotionSpec createFromAnimators(ArrayList<Animator> animators) {
        MotionSpec spec = new MotionSpec();
        int animatorCount = animators.size();
        for (int i = 0; i < animatorCount; i++) {
            Animator animator = animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String propertyName = objectAnimator.getPropertyName();
                PropertyValuesHolder[] values = objectAnimator.getValues();
                spec.propertyValues.put(propertyName, values);
                MotionTiming timing = new MotionTiming();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = objectAnimator.getStartDelay();
                timing.duration = objectAnimator.getDuration();
                timing.interpolator = objectAnimator.getInterpolator();
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                spec.timings.put(objectAnimator.getPropertyName(), timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return spec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MotionSpec)) return false;
        MotionSpec motionSpec = (MotionSpec) o;
        // propertyValues is left out, so two specs with equal timings but different value holders
        // compare equal and share a hash code.
        return timings.equals(motionSpec.timings);
    }

    @Override
    public int hashCode() {
        return timings.hashCode();
    }

    @Override
    public String toString() {
        return "\n" +
                MotionSpec.class.getName() +
                '{' +
                Integer.toHexString(System.identityHashCode(this)) +
                " timings: " +
                timings +
                "}\n";
    }
}

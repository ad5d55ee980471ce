/*
 * Maps the gravity of the TextView held in view.source to a Layout.Alignment for span text,
 * mirroring the absolute left and right cases under RTL.
 */
package span;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.utils.ImageResultHandler;

@SuppressLint("RtlHardcoded")
public abstract class AlignedSpan extends ReplacementSpan implements AlignmentSpan {
	public final ImageResultHandler view;

	public AlignedSpan(ImageResultHandler view) {
		this.view = view;
	}

	@Override
	public final Layout.Alignment getAlignment() {
		// source must be a TextView, or the cast throws ClassCastException.
		TextView view = (TextView) this.view.source;
		int gravity = view.getGravity();
		boolean alignLayoutDirection = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

		// lefts
		if (hasFlag(gravity, Gravity.LEFT) && !hasFlag(gravity, Gravity.RELATIVE_LAYOUT_DIRECTION)) {
			// Gravity.START contains the LEFT bits, so the RELATIVE_LAYOUT_DIRECTION check keeps
			// START out of this branch; under RTL, NORMAL points right, so an absolute left maps
			// to OPPOSITE.
			return alignLayoutDirection ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
		}

		// rights
		if (hasFlag(gravity, Gravity.RIGHT) && !hasFlag(gravity, Gravity.RELATIVE_LAYOUT_DIRECTION)) {
			return alignLayoutDirection ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
		}

		// starts
		if (hasFlag(gravity, Gravity.START)) {
			// Reached only without absolute LEFT or RIGHT; relative START and END follow the text
			// direction unchanged.
			return Layout.Alignment.ALIGN_NORMAL;
		}

		// ends
		else if (hasFlag(gravity, Gravity.END)) {
			return Layout.Alignment.ALIGN_OPPOSITE;
		}

		// center
		else if (hasFlag(gravity, Gravity.CENTER) || hasFlag(gravity, Gravity.CENTER_HORIZONTAL))
			return Layout.Alignment.ALIGN_CENTER;

		// Used when no horizontal flag matched.
		return Layout.Alignment.ALIGN_NORMAL;
	}

	public static boolean hasFlag(int flags, final int flagToTest) {
		// Every bit of flagToTest must be set, so CENTER also requires the vertical-center bits.
		return (flags & flagToTest) == flagToTest;
	}
}

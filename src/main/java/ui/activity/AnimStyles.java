/*
 * Six window animation style resource IDs held as interface constants, which are implicitly
 * public, static and final.
 */
package ui.activity;

import ui.R;

public interface AnimStyles {
    int SCALE_ANIM_STYLE = R.style.ScaleAnimStyle;
    int IOS_ANIM_STYLE = R.style.IOSAnimStyle;
    int TOP_ANIM_STYLE = R.style.TopAnimStyle;
    int BOTTOM_ANIM_STYLE = R.style.BottomAnimStyle;
    int LEFT_ANIM_STYLE = R.style.LeftAnimStyle;
    int RIGHT_ANIM_STYLE = R.style.RightAnimStyle;

    /** The same styles under the names the popup builder reads. */
    int LeftAnimStyle = LEFT_ANIM_STYLE;
    int RightAnimStyle = RIGHT_ANIM_STYLE;
    int TopAnimStyle = TOP_ANIM_STYLE;
    int BottomAnimStyle = BOTTOM_ANIM_STYLE;
}

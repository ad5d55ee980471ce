/*
 * A click listener that can also wire a listener to views or view ids and look up a view by id,
 * cast to the caller's type.
 */
package ui.activity;

import android.view.View;

public interface ClickBinder extends View.OnClickListener {
    void setOnClickListener(View.OnClickListener onClickListener, View... views);

    void setOnClickListener(View.OnClickListener onClickListener, int... ids);

    <V extends View> V findViewById(int id);
}

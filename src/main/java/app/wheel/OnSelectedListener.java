/*
 * Single-method callback that receives the selected int index through onSelected.
 */
package app.wheel;

public interface OnSelectedListener {

    void onSelected(int index);
}

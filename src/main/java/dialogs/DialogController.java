/*
 * Lets a callback close the dialog it belongs to through dismiss.
 */
package dialogs;

/**
 * 对话框的控制面：回调拿到它以关闭所在的对话框。
 */
public interface DialogController {

    void dismiss();
}

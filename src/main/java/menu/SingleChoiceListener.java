package menu;

/**
 * 单选菜单的监听：选中某一项或取消。
 */
public interface SingleChoiceListener<T> {

    /** 选中第 position 项 */
    void onSelected(int position, T data);

    /** 取消了选择 */
    default void onCancel() {
    }
}

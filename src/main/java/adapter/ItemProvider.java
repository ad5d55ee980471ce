package adapter;

/**
 * 按位置提供条目的数据源。实现类覆写 getItemCount 或 getCount 其中之一（另一个转交给它）。
 */
public interface ItemProvider {

    Object getItem(int position);

    /** 条目数 */
    default int getItemCount() {
        return getCount();
    }

    /** 条目数 */
    default int getCount() {
        return getItemCount();
    }
}

/*
 * Abstract base for one kind of list item: subclasses bind data to a holder in convert and give
 * its layout id and count, while clicks do nothing by default.
 */
package app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context context;
    public List<T> data;

    public abstract void convert(V helper, T data, int position);

    public void onItemClick(V helper, T data, int position) {
    }

    /**
     * Returns false by default, so the long click is reported as not consumed.
     */
    public boolean onItemLongClick(V helper, T data, int position) {
        return false;
    }

    public abstract int getLayoutResId();

    public abstract int getItemCount();

}

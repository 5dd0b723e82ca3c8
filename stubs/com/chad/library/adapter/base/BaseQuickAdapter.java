// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (a library not served by any
// registry), with only the members this app calls. It is a RecyclerView.Adapter over a data list:
// each row inflates the given layout and is bound through convert(helper, item). It also supports
// one header row (holding every added header view), an empty view shown while the list is empty,
// an item click listener and an automatic "load more" footer row.
package com.chad.library.adapter.base;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View types of the adapter's own rows; item rows use other values. */
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int EMPTY_VIEW = 0x555;

    public interface OnItemClickListener {
        /** position is the index in getData(). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int LOAD_DEFAULT = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    private final int itemLayoutResId;
    private List<T> dataList;
    private RecyclerView boundRecyclerView;
    private LinearLayout headerContainer;
    private FrameLayout emptyContainer;
    private OnItemClickListener itemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreState = LOAD_DEFAULT;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.itemLayoutResId = layoutResId;
        this.dataList = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        boundRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        boundRecyclerView = recyclerView;
    }

    // ---- data ----

    public List<T> getData() {
        return dataList;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /** Takes the given list as the adapter's data (null means an empty list). */
    public void setNewData(@Nullable List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        loadMoreState = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(@Nullable Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmpty = dataList.isEmpty();
        dataList.addAll(newData);
        if (wasEmpty) {
            // The empty view and the load-more row may change too.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + dataList.size() - newData.size(), newData.size());
        }
    }

    /** Removes the item at the given index of getData(). */
    public void remove(int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        dataList.remove(position);
        if (dataList.isEmpty()) {
            notifyDataSetChanged();
        } else {
            int adapterPosition = position + getHeaderLayoutCount();
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, dataList.size() - position);
        }
    }

    // ---- header and empty view ----

    public void addHeaderView(View header) {
        boolean created = headerContainer == null;
        if (created) {
            headerContainer = new LinearLayout(header.getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerContainer.addView(header);
        if (created) {
            notifyItemInserted(0);
        }
    }

    /** 1 when header views were added (they all share one row), else 0. */
    public int getHeaderLayoutCount() {
        return headerContainer == null ? 0 : 1;
    }

    /** Inflates the layout as the view shown while the data list is empty; needs a bound RecyclerView. */
    public void setEmptyView(int layoutResId) {
        if (boundRecyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView");
        }
        if (emptyContainer == null) {
            emptyContainer = new FrameLayout(boundRecyclerView.getContext());
            emptyContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyContainer.removeAllViews();
        LayoutInflater.from(boundRecyclerView.getContext()).inflate(layoutResId, emptyContainer, true);
        notifyDataSetChanged();
    }

    private boolean isShowingEmpty() {
        return emptyContainer != null && dataList.isEmpty();
    }

    // ---- item clicks ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- load more ----

    /** Turns on the load-more row; the listener is called when that row comes into view. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (boundRecyclerView == null) {
            boundRecyclerView = recyclerView;
        }
        updateLoadMore(true, loadMoreState);
    }

    public void setEnableLoadMore(boolean enable) {
        updateLoadMore(enable, enable && loadMoreState == LOAD_END ? LOAD_DEFAULT : loadMoreState);
    }

    /** The requested page arrived; the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        updateLoadMore(loadMoreEnabled, LOAD_DEFAULT);
    }

    /** The requested page failed; the row offers a retry on tap. */
    public void loadMoreFail() {
        updateLoadMore(loadMoreEnabled, LOAD_FAIL);
    }

    /** There are no more pages; the row is removed. */
    public void loadMoreEnd() {
        updateLoadMore(loadMoreEnabled, LOAD_END);
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && loadMoreState != LOAD_END
                && !dataList.isEmpty() ? 1 : 0;
    }

    private void updateLoadMore(boolean enabled, int state) {
        int oldCount = getLoadMoreViewCount();
        int oldLastPosition = getItemCount() - 1;
        loadMoreEnabled = enabled;
        loadMoreState = state;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(oldLastPosition);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(getItemCount() - 1);
        } else if (newCount == 1) {
            notifyItemChanged(oldLastPosition);
        }
    }

    private void requestLoadMore() {
        final RequestLoadMoreListener listener = loadMoreListener;
        if (listener == null) {
            return;
        }
        // Posted so the listener never changes the adapter in the middle of a layout pass.
        if (boundRecyclerView != null) {
            boundRecyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    private View createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (loadMoreState == LOAD_FAIL) {
                updateLoadMore(loadMoreEnabled, LOAD_LOADING);
                requestLoadMore();
            }
        });
        return view;
    }

    private void bindLoadMoreView(View view) {
        if (loadMoreState == LOAD_DEFAULT) {
            loadMoreState = LOAD_LOADING;
            requestLoadMore();
        }
        ((TextView) view).setText(loadMoreState == LOAD_FAIL ? "Load failed, tap to retry" : "Loading\u2026");
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        int count = getHeaderLayoutCount();
        if (isShowingEmpty()) {
            return count + 1;
        }
        return count + dataList.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (isShowingEmpty()) {
            return EMPTY_VIEW;
        }
        if (index < dataList.size()) {
            return getDefItemViewType(index);
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at the given index of getData(). */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detached(headerContainer));
            case EMPTY_VIEW:
                return createBaseViewHolder(detached(emptyContainer));
            case LOADING_VIEW:
                return createBaseViewHolder(createLoadMoreView(parent));
            default:
                K holder = onCreateDefViewHolder(parent, viewType);
                bindItemClick(holder);
                return holder;
        }
    }

    /** Creates the holder of a data row. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, itemLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Every adapter of this app uses BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindItemClick(final K holder) {
        if (itemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder.itemView);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }
}

// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library.adapter.base): a
// RecyclerView adapter with one row layout, load-more, footers and an empty view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are laid out as: the data rows (one per item, built from layoutResId and filled by
 * convert), then the empty view while the data is empty, then the footer views (all in one row).
 * The data list given to the constructor is used, not copied, so items appended by
 * notifyDataChangedAfterLoadMore also appear in the caller's list.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_FOOTER = 2;
    private static final long ANIMATION_DURATION = 300;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        /** position indexes the data list. */
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    protected LayoutInflater mLayoutInflater;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int pageSize;
    /** True from a load-more request until the next notifyDataChangedAfterLoadMore. */
    private boolean loadingMore;

    private OnRecyclerViewItemClickListener itemClickListener;
    private View emptyView;
    private LinearLayout footerLayout;
    private boolean loadAnimation;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Fills one data row.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /** Data rows fade in the first time they are shown. */
    public void openLoadAnimation() {
        loadAnimation = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * With enable, binding the last data row asks the listener for more, once, as long as the data
     * holds at least pageSize items.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        loadMoreEnabled = enable;
        loadingMore = false;
    }

    /**
     * Appends the next page; isNextLoad keeps load-more on, false stops it.
     */
    public void notifyDataChangedAfterLoadMore(List<T> more, boolean isNextLoad) {
        if (more != null) {
            mData.addAll(more);
        }
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        loadMoreEnabled = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(mContext);
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Shown in place of the data rows while the data is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public List<T> getData() {
        return mData;
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (showsEmptyView() ? 1 : 0) + (footerLayout != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            return TYPE_DATA;
        }
        if (position == mData.size() && showsEmptyView()) {
            return TYPE_EMPTY;
        }
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new BaseViewHolder(detached(emptyView));
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(detached(footerLayout));
        }
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < mData.size()) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    /**
     * A view can have one parent only, so a view shown before leaves its old row.
     */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_DATA) {
            return;
        }
        convert(holder, mData.get(position));
        if (loadAnimation && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(ANIMATION_DURATION);
            holder.itemView.startAnimation(animation);
        }
        if (position == mData.size() - 1 && loadMoreEnabled && !loadingMore
                && loadMoreListener != null && mData.size() >= pageSize) {
            loadingMore = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }
}

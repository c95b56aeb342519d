/*
 * Shows two paged lists of lives, a pro list and a hot list, in one RecyclerView, with
 * pull-to-refresh and load-more. The flag field picks the list. The two switch buttons and
 * onRefresh request page 1 of it, and load-more requests the next page. Every reply comes back
 * through refreshUI, which builds a new adapter for a first page or appends for a later one.
 * Tapping a pro entry opens its detail page, and tapping a hot entry opens the player on its RTMP
 * url.
 */
package com.daltador.app.live;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltador.app.R;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.base.view.widget.divider.RecycleViewDivider;
import com.daltador.app.livedetail.LiveDetailActivity;
import com.daltador.app.util.LogUtil;
import com.daltador.app.video.PLVideoViewActivity;

import java.util.List;

public class LiveActivity extends AbsSwipeBackActivity implements LiveContract.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.id_for_pro_live)
    TextView tvProLive;
    @Bind(R.id.id_for_hot_live)
    TextView tvHotLive;
    @Bind(R.id.rv_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The page asked for by the next load-more. Pages start at 1, and a refresh or a switch of list resets this to 1.
     */
    private int mCurrentPage = 1;

    /**
     * Rows asked for per page; also passed to openLoadMore on each new adapter.
     */
    private static int PAGE_SIZE = 10;
    /**
     * Only one adapter is on the RecyclerView at a time. Each is rebuilt on every first-page reply
     * of its list, and after a switch both may be non-null.
     */
    ProLiveAdapter mProLiveAdapter;
    HotLiveAdapter mHotLiveAdapter;
    LivePresenter livePresenter;
    /**
     * has_next of the last successful reply, reset to 0 by onRefresh. It is read before it is
     * updated, so an append uses the value from the page before.
     */
    private int mHasNext = 0;
    /**
     * 0 means the pro list and 1 the hot list; these are the only values ever set. refreshUI
     * ignores replies for the list that is not chosen.
     */
    private int flag = 0;
    @Override
    protected void initData() {
    }

    @Override
    protected void initViewsAndEvents() {
        livePresenter = new LivePresenter(mContext);
        livePresenter.attachView(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.recycler_view_divider));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Posting to the view's queue runs this after setup finishes, when setRefreshing can show
        // the spinner. The first screen always shows the pro list.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                livePresenter.getProLive(1, PAGE_SIZE, false);
            }
        });

    }

    @OnClick(R.id.id_for_pro_live)
    void onProLive() {
        // Switches to the pro list and asks for page 1 without turning on the refresh spinner. The
        // current adapter stays on screen until the reply replaces it.
        flag = 0;
        mCurrentPage = 1;
        livePresenter.getProLive(1, PAGE_SIZE, false);
    }

    @OnClick(R.id.id_for_hot_live)
    void onHotLive() {
        flag = 1;
        mCurrentPage = 1;
        livePresenter.getHotLive(1, PAGE_SIZE, false);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_live;
    }

    @Override
    protected void initDagger() {
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    public void onRefresh() {
        LogUtil.error("onRefresh ");
        // flag is only ever 0 or 1, so exactly one of the two posted requests below runs.
        mCurrentPage = 1;
        mHasNext = 0;
        if (flag == 0) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    livePresenter.getProLive(1, PAGE_SIZE, false);
                }
            });
        }
        if (flag == 1) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    livePresenter.getHotLive(1, PAGE_SIZE, false);
                }
            });
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, e.g. from 1 to 2 on the first load-more. A failed
        // request leaves it raised, so the next load-more asks for the page after that.
        mCurrentPage++;
        LogUtil.error("onLoadMoreRequested mCurrentPage " + mCurrentPage);
        if (flag == 0) {
            livePresenter.getProLive(mCurrentPage, PAGE_SIZE, true);
        } else {
            livePresenter.getHotLive(mCurrentPage, PAGE_SIZE, true);
        }


    }


    @Override
    public void setProLiveItems(List<ProLiveModel.DataInfo.ItemInfo> items) {
        // A new adapter is built for every first page, so pages appended earlier are dropped.
        initProAdapter(items);

        mRecyclerView.setAdapter(mProLiveAdapter);
        // A null or empty first page shows the live_empty layout with this list's own message
        // instead of rows.
        if (items == null || items.size() <= 0) {
            View view = getLayoutInflater().inflate(R.layout.live_empty, (ViewGroup) mRecyclerView.getParent(), false);
            TextView textView = (TextView) view.findViewById(R.id.id_for_desc);
            textView.setText("精品课程准备中，敬请期待");
            mProLiveAdapter.setEmptyView(view);
        }
    }

    @Override
    public void setProLiveMore(List<ProLiveModel.DataInfo.ItemInfo> items) {
        // mHasNext still holds the previous reply's has_next here. Above 0, the items are appended
        // and load-more stays on; otherwise load-more ends and the not_loading footer is added
        // without showing these items.
        if (mHasNext > 0) {
            mProLiveAdapter.notifyDataChangedAfterLoadMore(items, true);
        } else {
            mProLiveAdapter.notifyDataChangedAfterLoadMore(false);
            View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
            mProLiveAdapter.addFooterView(view);
        }
        for (int i = 0; i < items.size(); i++) {
            LogUtil.error("onLoadMoreRequested " + items.get(i).getId());
        }

    }

    @Override
    public void setHotLiveItems(List<HotLiveModel.DataInfo.ItemInfo> items) {
        initHotAdapter(items);

        mRecyclerView.setAdapter(mHotLiveAdapter);
        if (items == null || items.size() <= 0) {
            View view = getLayoutInflater().inflate(R.layout.live_empty, (ViewGroup) mRecyclerView.getParent(), false);
            TextView textView = (TextView) view.findViewById(R.id.id_for_desc);
            textView.setText("宠医们休息了，去看看别的");
            mHotLiveAdapter.setEmptyView(view);
        }
    }

    @Override
    public void setHotLiveMore(List<HotLiveModel.DataInfo.ItemInfo> items) {
        if (mHasNext > 0) {
            mHotLiveAdapter.notifyDataChangedAfterLoadMore(items, true);
        } else {
            mHotLiveAdapter.notifyDataChangedAfterLoadMore(false);
            View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
            mHotLiveAdapter.addFooterView(view);
        }
    }

    @Override
    public void refreshUI(Object model, boolean isMore) {
        LogUtil.error("refreshUI ");
        if (model instanceof ExceptionModel) {
            if (mProLiveAdapter != null) {
                mProLiveAdapter.notifyDataChangedAfterLoadMore(false);
                View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                mProLiveAdapter.addFooterView(view);
            }
            if (mHotLiveAdapter != null) {
                mHotLiveAdapter.notifyDataChangedAfterLoadMore(false);
                View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                mHotLiveAdapter.addFooterView(view);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A list reply counts only while its list is chosen; a late reply for the other one is
        // dropped.
        if (model instanceof HotLiveModel && flag == 1) {
            HotLiveModel hotLiveModel = (HotLiveModel) model;
            mSwipeRefreshLayout.setRefreshing(false);
            if (hotLiveModel.getCode() == 200) {
                if (!isMore) {
                    setHotLiveItems(hotLiveModel.getData().getItems());

                } else {
                    setHotLiveMore(hotLiveModel.getData().getItems());
                }
                // Updated only after the append, so it affects the next load-more, not this one.
                mHasNext = hotLiveModel.getData().getHas_next();
            } else {
                ExceptionUtils.getInstance().processException(mContext, hotLiveModel.getCode(), hotLiveModel.getMessage(), true);
                if (isMore && mHotLiveAdapter != null) {
                    mHotLiveAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }
        if (model instanceof ProLiveModel && flag == 0) {
            ProLiveModel proLiveModel = (ProLiveModel) model;

            mSwipeRefreshLayout.setRefreshing(false);
            if (proLiveModel.getCode() == 200) {
                if (!isMore) {
                    setProLiveItems(proLiveModel.getData().getItems());
                } else {
                    setProLiveMore(proLiveModel.getData().getItems());
                }
                mHasNext = proLiveModel.getData().getHas_next();
            } else {
                LogUtil.error("refreshUI proLiveModel code " + proLiveModel.getCode());
                ExceptionUtils.getInstance().processException(mContext, proLiveModel.getCode(), proLiveModel.getMessage(), false);
                if (isMore && mProLiveAdapter != null) {
                    mProLiveAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        livePresenter.detachView();
    }

    /**
     * Setting this activity as the load-more listener and calling openLoadMore with PAGE_SIZE lets
     * scrolling to the end call onLoadMoreRequested. Click positions index the items list captured
     * here.
     */
    private void initProAdapter(final List<ProLiveModel.DataInfo.ItemInfo> items) {
        mProLiveAdapter = new ProLiveAdapter(this, items);
        mProLiveAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mProLiveAdapter);
        mProLiveAdapter.setOnLoadMoreListener(this);
        mProLiveAdapter.openLoadMore(PAGE_SIZE, true);
        mProLiveAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProLiveModel.DataInfo.ItemInfo info = items.get(position);
                Intent intent = new Intent();
                // Only the entry id is passed, under the key "id".
                intent.putExtra("id", info.getId());
                intent.setClass(mContext, LiveDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initHotAdapter(final List<HotLiveModel.DataInfo.ItemInfo> items) {
        mHotLiveAdapter = new HotLiveAdapter(this, items);
        mHotLiveAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mHotLiveAdapter);
        mHotLiveAdapter.setOnLoadMoreListener(this);
        mHotLiveAdapter.openLoadMore(PAGE_SIZE, true);
        mHotLiveAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotLiveModel.DataInfo.ItemInfo info = items.get(position);
                // The play urls, their RTMP set and its ORIGIN value must all be present, or the
                // tap throws. The ORIGIN url becomes the player's videoPath.
                String liveUrl = info.getPlay_urls().getRtmpLiveUrls().getORIGIN();
                Intent intent = new Intent(LiveActivity.this, PLVideoViewActivity.class);
                intent.putExtra("videoPath", liveUrl);
                intent.putExtra("live_id", info.getId());
                intent.putExtra("mediaCodec", 0);
                LiveActivity.this.startActivity(intent);
            }
        });
    }
}

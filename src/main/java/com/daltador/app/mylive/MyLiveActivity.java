/*
 * Shows the user's live sessions as a paged, pull-to-refresh list with two tabs: upcoming (flag 0)
 * and playback (flag 2). Each request goes through MyLivePresenter.getMyLives and comes back
 * through refreshUI. A first-page answer goes to setItems, which replaces the adapter, and a
 * load-more answer goes to setItemsMore, which appends. The fields flag, mCurrentPage and mHasNext
 * carry tab and paging state between requests, and tab clicks and pull-to-refresh reset paging to
 * page 1.
 */
package com.daltador.app.mylive;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltador.app.R;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.TimeUtils;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.base.view.widget.divider.RecycleViewDivider;
import com.daltador.app.util.LogUtil;
import com.daltador.app.video.PLVideoViewActivity;

import java.util.List;

public class MyLiveActivity extends AbsSwipeBackActivity implements MyLiveContract.View,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;

    @Bind(R.id.id_for_left)
    ImageView ivLeft;

    @Bind(R.id.rv_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced by initMyLiveAdapter on every successful first-page answer and null until one
     * arrives, which is why the failure and refresh paths check it.
     */
    MyLiveAdapter myLiveAdapter;

    /**
     * Attached in initViewsAndEvents and detached in onDestroy.
     */
    MyLivePresenter myLivePresenter;

    /**
     * Items per request, also passed to openLoadMore.
     */
    int PAGE_SIZE =2;
    /**
     * Last page asked for. onLoadMoreRequested increments it before each request, so the first
     * load-more asks for page 2.
     */
    int mCurrentPage = 1;
    int mHasNext = 0;
    private int flag = 0; // 待直播：0；直播回放：2

    @Override
    protected int getContentViewID() {
        return R.layout.activity_my_live;
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    protected void initViewsAndEvents() {
        tvTitle.setText("我的直播");
        ivLeft.setVisibility(View.VISIBLE);

        myLivePresenter = new MyLivePresenter(mContext);
        myLivePresenter.attachView(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable
                .recycler_view_divider));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Posting defers the spinner and the first request to the UI message queue. The request
        // asks for page 1 of the current tab as a non-load-more call.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                myLivePresenter.getMyLives(String.valueOf(flag), 1, PAGE_SIZE, false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDagger() {

    }

    @OnClick(R.id.id_for_left)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions, so no later answer calls refreshUI on this
        // finished screen.
        myLivePresenter.detachView();
    }

    @OnClick(R.id.id_for_wait_live)
    void onClickWaitLive() {
        // flag must change before the request, because setItems reads the field when the answer
        // arrives to build the adapter for this tab. onClickPlayBack does the same for flag 2.
        flag = 0;
        mCurrentPage = 1;
        mHasNext = 0;
        myLivePresenter.getMyLives(String.valueOf(flag), 1, PAGE_SIZE, false);
    }

    @OnClick(R.id.id_for_play_back)
    void onClickPlayBack() {
        flag = 2;
        mCurrentPage = 1;
        mHasNext = 0;
        myLivePresenter.getMyLives(String.valueOf(flag), 1, PAGE_SIZE, false);
    }

    @Override
    public void refreshUI(Object object, boolean isLoadMore) {
        // Failures stop the spinner, and close load-more and show the footer only when an adapter
        // exists; a failed first load has none.
        if(object instanceof ExceptionModel) {
            mSwipeRefreshLayout.setRefreshing(false);
            if(myLiveAdapter != null) {
                myLiveAdapter.notifyDataChangedAfterLoadMore(false);
                View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                myLiveAdapter.addFooterView(view);
            }
        }

        if(object instanceof MyLiveModel) {
            MyLiveModel myLiveModel = (MyLiveModel) object;
            // Only code 200 is applied; any other code stops the spinner or ends loading more, and
            // is handed to ExceptionUtils with the server message.
            if(myLiveModel.getCode() == 200) {
                if(!isLoadMore) { // 下拉刷新
                    setItems(myLiveModel.getData(), flag);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else { // 上拉加载更多
                    setItemsMore(myLiveModel.getData(), flag);
                }
                // Stored after setItemsMore has run, so each load-more answer is judged by the
                // previous page's value. If page 1 says has_next 1, page 2 is appended; if page 2
                // says 0, the page-3 answer closes load-more instead.
                mHasNext = myLiveModel.getData().getHas_next();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                ExceptionUtils.getInstance().processException(mContext, myLiveModel.getCode(), myLiveModel.getMessage
                        (), true);
                if (isLoadMore && myLiveAdapter != null) {
                    myLiveAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        }
    }

    @Override
    public void setItems(MyLiveModel.DataInfo dataInfo, int flag) {
        initMyLiveAdapter(dataInfo.getItems());
        mRecyclerView.setAdapter(myLiveAdapter);

        // set empty view
        if (dataInfo.getItems() == null || dataInfo.getItems().size() <= 0) {
            View view = getLayoutInflater().inflate(R.layout.live_empty, (ViewGroup) mRecyclerView.getParent(),
                    false);
            TextView textView = (TextView) view.findViewById(R.id.id_for_desc);
            textView.setText("暂无相关视频");
            myLiveAdapter.setEmptyView(view);
        }

    }

    @Override
    public void setItemsMore(MyLiveModel.DataInfo dataInfo, int flag) {
        if (mHasNext > 0) {
            myLiveAdapter.notifyDataChangedAfterLoadMore(dataInfo.getItems(), true);
        } else {
            if (dataInfo == null || mHasNext <= 0) {
                myLiveAdapter.notifyDataChangedAfterLoadMore(false);
                View view = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(),
                        false);
                myLiveAdapter.addFooterView(view);
            }
        }
    }


    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        mHasNext = 0;
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                myLivePresenter.getMyLives(String.valueOf(flag),1,PAGE_SIZE,false);
                // the adapter does not exist yet if the first load failed
                if (myLiveAdapter != null) {
                    myLiveAdapter.openLoadMore(PAGE_SIZE, true);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        LogUtil.error("onLoadMoreRequested mCurrentPage " + mCurrentPage);
        ++mCurrentPage;
        myLivePresenter.getMyLives(String.valueOf(flag),mCurrentPage,PAGE_SIZE,true);

    }

    /**
     * The item listener looks up the clicked position in items, the list given here, and passes
     * the flag field as it is at click time. The adapter's requests for more go to
     * onLoadMoreRequested.
     */
    private void initMyLiveAdapter(final List<MyLiveModel.DataInfo.ItemInfo> items) {
        myLiveAdapter = new MyLiveAdapter(this, items, flag);
        myLiveAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(myLiveAdapter);
        myLiveAdapter.setOnLoadMoreListener(this);
        myLiveAdapter.openLoadMore(PAGE_SIZE, true);

        myLiveAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                final MyLiveModel.DataInfo.ItemInfo itemInfo = items.get(position);
                switchLive(flag, itemInfo);
            }
        });
    }

    /**
     * For flag 0 only a toast with the start time appears, and Integer.parseInt throws on
     * non-numeric text. For flag 2, only items with status "2" open PLVideoViewActivity with
     * videoPath, live_id and mediaCodec 0, and an empty URL gets an error toast instead. Other
     * cases do nothing.
     */
    private void switchLive(int flag, MyLiveModel.DataInfo.ItemInfo itemInfo) {
        if(flag==0){
            Toast.makeText(this, "您的直播将在 " + TimeUtils.formatBenchMarkTime(Integer.parseInt(itemInfo
                    .getStart_time())) + " 开始！", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, PLVideoViewActivity.class);
        if (flag == 2 && itemInfo.getStatus().equalsIgnoreCase("2")) {
            String playUrl = itemInfo.getPlayback_urls().getTargetUrl();
            if (TextUtils.isEmpty(playUrl)) {
                Toast.makeText(this, "出错啦，正在抢修中...", Toast.LENGTH_SHORT)
                        .show();
            } else {
                intent.putExtra("videoPath", playUrl);
                intent.putExtra("live_id", itemInfo.getId());
                intent.putExtra("mediaCodec", 0);
                startActivity(intent);
            }
        }
    }

}

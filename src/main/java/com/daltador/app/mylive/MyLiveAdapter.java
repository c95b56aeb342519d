/*
 * Renders each live session row. The title is always set; then, by the flag fixed at construction,
 * the row shows either the formatted start time and an upcoming icon (flag 0) or the viewer count,
 * start time and a playback icon (flag 2). Glide loads the icon from a bundled mipmap into the
 * row's ImageView.
 */
package com.daltador.app.mylive;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltador.app.R;
import com.daltador.app.base.util.TimeUtils;

import java.util.List;

/**
 * 我的直播 adapter
 */

public class MyLiveAdapter extends BaseQuickAdapter<MyLiveModel.DataInfo.ItemInfo> {

    private Context mContext;
    /**
     * Fixed for the adapter's life; the activity builds a new adapter when the tab changes.
     */
    private int liveFlag;

    public MyLiveAdapter(Context context, List<MyLiveModel.DataInfo.ItemInfo> datas, int flag) {
        super(context, R.layout.item_for_my_camera_live, datas);
        mContext = context;
        liveFlag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLiveModel.DataInfo.ItemInfo item) {
        helper.setText(R.id.id_for_item_title, item.getTitle());
        ImageView ivLiveIcon = helper.getView(R.id.id_for_my_live_icon);
        TextView count = helper.getView(R.id.id_for_item_count);
        TextView stime = helper.getView(R.id.id_for_item_time);
        if(liveFlag==0) { // 待直播
            // start_time goes through Integer.parseInt before formatting, which throws on
            // non-numeric text. The result fills the warmlive_my_profile_start_time string.
            count.setText(String.format(mContext.getString(R.string.warmlive_my_profile_start_time), TimeUtils
                    .formatBenchMarkTime(Integer.parseInt(item.getStart_time()))));
            Glide.with(mContext).load(R.mipmap.warmlive_prepare).into(ivLiveIcon);

        } else if(liveFlag==2) { // 直播回放
            count.setText(String.format(mContext.getString(R.string.warmlive_my_profile_people), item.getUv
                    ()));
            stime.setText(TimeUtils.formatBenchMarkTime(Integer.parseInt(item.getStart_time())));
            stime.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.warmlive_playback).into(ivLiveIcon);

        }

    }
}

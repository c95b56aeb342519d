/*
 * Feeds a ListView from a list of schedule items that it holds by reference. getCount sizes the
 * list, getItemId is simply the position, and getView fills a recycled or newly inflated row with
 * the item's title and status text.
 */
package com.daltador.app.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltador.app.R;
import com.daltador.app.live.HotLiveModel;

import java.util.List;

/**
 * Rows of the user's scheduled lives on the go-live screen: title and status.
 */
public class CameraStreamProLiveAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HotLiveModel.DataInfo.ItemInfo> mItems;

    public CameraStreamProLiveAdapter(Context context, List<HotLiveModel.DataInfo.ItemInfo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never asked for a position.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView hands back an old row to reuse when it has one. Only when it has none is
        // the layout inflated, with attachToRoot false because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_camera_pro_live, parent, false);
        }
        HotLiveModel.DataInfo.ItemInfo item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.id_for_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.id_for_item_time)).setText(item.getStatus_txt());
        return convertView;
    }
}

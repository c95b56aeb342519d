/*
 * Feeds a ListView from a list of dictionary entries that it holds by reference, so changes to
 * that list show once the adapter is told its data changed. getItem returns the
 * FlipSelectModel.DataInfo entry itself.
 */
package com.daltador.app.selectflip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltador.app.R;

import java.util.List;

/**
 * One row per dictionary entry, showing its value.
 */
public class SelectFlipAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FlipSelectModel.DataInfo> mItems;

    public SelectFlipAdapter(Context context, List<FlipSelectModel.DataInfo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        // The row layout is inflated only when the ListView has no old row to reuse. The parent
        // supplies layout params, but the row is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_select_flip, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.id_for_item_title)).setText(mItems.get(position).getValue());
        return convertView;
    }
}

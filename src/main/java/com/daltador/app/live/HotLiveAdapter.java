/*
 * Binds each hot-live entry to one row of item_for_hot_live: viewer count, title and status text
 * from the entry; name, hospital, role and a round avatar from its user object; and the cover
 * image. Every view in the row is set on each bind, including empty or hidden states, because rows
 * are reused for other entries.
 */
package com.daltador.app.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltador.app.R;
import com.daltador.app.transform.GlideCircleTransform;

import java.util.List;

public class HotLiveAdapter extends BaseQuickAdapter<HotLiveModel.DataInfo.ItemInfo> {

    /**
     * Kept for Glide, which ties each image load to this context.
     */
    private Context mContext;

    public HotLiveAdapter(Context context, List<HotLiveModel.DataInfo.ItemInfo> list) {
        super(context, R.layout.item_for_hot_live, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HotLiveModel.DataInfo.ItemInfo itemInfo) {
        holder.setText(R.id.id_for_hot_live_looks, itemInfo.getUv())
                .setText(R.id.id_for_hot_live_title, itemInfo.getTitle())
                .setText(R.id.id_for_hot_live_status, itemInfo.getStatus_txt());
        // Name and hospital come from the user object, and are cleared when it is missing.
        if (itemInfo.getU() != null) {
            holder.setText(R.id.id_for_hot_live_name, itemInfo.getU().getNickname())
                    .setText(R.id.id_for_hot_live_hospital, itemInfo.getU().getHospital());
        } else {
            // A recycled row keeps no name or hospital of the entry it showed before.
            holder.setText(R.id.id_for_hot_live_name, "")
                    .setText(R.id.id_for_hot_live_hospital, "");
        }
        TextView tvRole = holder.getView(R.id.id_for_hot_live_role);
        // INVISIBLE keeps the role's space in the layout, so the other texts do not shift. A
        // missing user and an empty identity both hide it.
        if (itemInfo.getU() == null || TextUtils.isEmpty(itemInfo.getU().getIdentity())) {
            tvRole.setVisibility(View.INVISIBLE);
        } else {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(itemInfo.getU().getIdentity());
        }
        // Loading into the same ImageView again replaces its earlier request, so a reused row does
        // not keep showing the previous entry's avatar.
        Glide.with(mContext)
                .load(itemInfo.getU() != null ? itemInfo.getU().getAvatar() : null)
                .crossFade()
                .placeholder(R.mipmap.warmlive_head_2)
                .transform(new GlideCircleTransform(mContext))
                .into((ImageView) holder.getView(R.id.id_for_hot_live_header));
        SquareImageView cover = holder.getView(R.id.id_for_hot_live_cover);
        // The cover loads with no placeholder or transform.
        Glide.with(mContext).load(itemInfo.getCover()).into(cover);
    }
}

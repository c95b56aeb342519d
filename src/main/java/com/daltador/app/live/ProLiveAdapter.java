/*
 * Binds live topic items to the item_for_pro_live row layout, loading each cover image with Glide
 * and setting the item's status text.
 */
package com.daltador.app.live;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltador.app.R;

import java.util.List;

public class ProLiveAdapter extends BaseQuickAdapter<ProLiveModel.DataInfo.ItemInfo>{

    public ProLiveAdapter(Context context, List<ProLiveModel.DataInfo.ItemInfo> data) {
        super(context, R.layout.item_for_pro_live,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProLiveModel.DataInfo.ItemInfo item) {
        // A null item is skipped, so that row is not bound.
        if(null==item){
            return;
        }
        ImageView imageView = helper.getView(R.id.id_for_pro_live);
        if(null !=imageView){
            // Shows the placeholder until the cover loads; dontAnimate and dontTransform stop
            // Glide from fading the image in or applying a transformation.
            Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.warmlive_hot_pic).dontAnimate().dontTransform().into((ImageView) helper.getView(R.id.id_for_pro_live));
        }

        helper.setText(R.id.id_for_pro_live_status,item.getStatus_txt());
    }
}

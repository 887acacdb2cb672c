/*
 * Applies the goods-detail response to GoodsDetailActivity. A successful reply with data is stored
 * in activity.order and bound to the views; a reply with code 3002 instead reveals the no-data
 * layout with a tip and a go button.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.GoodsDetailRsp;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class GoodsDetailResponseCallback extends BeanResponseHandler<GoodsDetailRsp> {

    final GoodsDetailActivity activity;

    GoodsDetailResponseCallback(GoodsDetailActivity activity, Context context, boolean async) {
        super(context, async);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String content, GoodsDetailRsp rsp) {
        if (rsp == null) {
            // The cast picks the BaseResponse overload for a bare null; its result is discarded,
            // so the call runs only for checkSuccess's own handling.
            checkSuccess((BaseResponse) null);
        } else if (checkSuccess(rsp) && rsp.data != null) {
            activity.order = rsp.data;
            activity.bindOrder(activity.order);
        } else {
            // Any other failing code leaves the screen unchanged.
            if (rsp.code == 3002) {
                View layout = activity.findViewById(R.id.layout_no_data);
                TextView tvTip = (TextView) layout.findViewById(R.id.tv_no_data_tip);
                // The server message is shown when present; a null or empty one falls back to
                // no_goods_tip.
                if (!TextUtils.isEmpty(rsp.message)) {
                    tvTip.setText(rsp.message);
                } else {
                    tvTip.setText(R.string.no_goods_tip);
                }
                View btnGo = layout.findViewById(R.id.btn_go);
                btnGo.setVisibility(View.VISIBLE);
                // The activity itself handles clicks on the go button.
                btnGo.setOnClickListener(activity);
                activity.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
            }
        }
    }
}

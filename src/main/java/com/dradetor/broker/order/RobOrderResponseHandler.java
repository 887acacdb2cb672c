/*
 * Handles the answer to a rob-order submission. Three codes open dialogs through the manager or
 * directly, then stop. Otherwise a success shows any tips, marks the goods item as robbed and
 * notifies the manager's listeners under the request URI.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.GoodsItemListBean;
import com.dradetor.broker.bean.RobOrderRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ConfirmDialog;

class RobOrderResponseHandler extends BeanResponseHandler<RobOrderRsp> {

    final GoodsItemListBean.GoodsItem goodsItem;
    final RobOrderManager manager;
    final int index;

    RobOrderResponseHandler(RobOrderManager manager, Context context, boolean showToast,
        GoodsItemListBean.GoodsItem goodsItem, int index) {
        super(context, showToast);
        this.manager = manager;
        this.goodsItem = goodsItem;
        this.index = index;
    }

    @Override
    public void handleResponse(String json, RobOrderRsp result) {
        if (result != null) {
            // These codes return before checkSuccess is called.
            switch (result.code) {
                case 2010:
                    manager.showUnauthDialog();
                    return;
                case 2025:
                    manager.showAuthingDialog();
                    return;
                case 3007:
                    // Code 3007 shows the server message in a dialog with a single confirm button.
                    new ConfirmDialog(context).configure(null, result.message, null, context.getString(R.string.confirm)).show();
                    return;
            }
        }

        if (checkSuccess(result)) {
            if (result.data != null && !TextUtils.isEmpty(result.data.tips)) {
                Toast.makeText(context, result.data.tips, Toast.LENGTH_SHORT).show();
            }
            //抢单成功,修改物源列表项状态
            goodsItem.setWhetherRob(true);

            // The empty array means listeners get only the URI key, with no payload.
            manager.notifyListeners(currentUri().toString(), new Object[] {});
        }
    }

}

/*
 * When a thumbnail in an exception's grid is tapped, opens the adapter's shared image browser at
 * the tapped index of that exception's largeImgs.
 */
package com.dradetor.broker.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.dradetor.broker.bean.ExceptionListBean;
import com.dradetor.framework.utils.Logger;

import java.util.Arrays;

class ExceptionItemClickListener implements AdapterView.OnItemClickListener {

	final ExceptionListAdapter adapter;
	final ExceptionListBean.ExcepitonList exception;

	ExceptionItemClickListener(ExceptionListAdapter adapter, ExceptionListBean.ExcepitonList exception) {
		this.adapter = adapter;
		this.exception = exception;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.info("****************************** click image!!");
		// The grid is built from imgs, so the tapped position picks the matching large image only
		// when largeImgs is in the same order.
		adapter.dialog.showImageList(Arrays.asList(exception.largeImgs), position);
		adapter.dialog.show();
	}
}

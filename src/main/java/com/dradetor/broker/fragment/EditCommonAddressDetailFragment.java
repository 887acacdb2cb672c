/*
 * Dialog for picking a common address within a city. It wires a search box, a clear button and a
 * result list into an AddressSearchHelper, which also receives the city label, right label,
 * indicator icon and selection listener supplied through the setters. The setters must run before
 * the view is built, because onCreateView reads those fields once to build the helper and the
 * title. The title shows a short city name cut from the city label's text by formatCityName. The
 * cancel button hides the soft keyboard through the stored InputMethodManager and then dismisses;
 * the back icon gets a DismissClickListener.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.address.AddressSearchHelper;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.utils.Logger;

/**
 * 常用地址二级选择
 */
public class EditCommonAddressDetailFragment extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * 取消按钮
	 */
	private TextView cancelButton;
	/**
	 * 地址搜索输入框
	 */
	EditText addressEdit;
	/**
	 * 清空地址按钮
	 */
	private ImageView clearButton;

	/**
	 * 地址列表
	 */
	private ListView addressList;
	/**
	 * Created in onCreateView, then used both as the search controller and as the edit box's
	 * TextWatcher.
	 */
	private AddressSearchHelper addressSearchHelper;
	/**
	 * 城市名
	 */
	private TextView cityTitle;
	private TextView rightLabel;
	/**
	 * Public and null until onCreateView runs; onClick checks it for null before hiding the
	 * keyboard.
	 */
	public InputMethodManager inputMethodManager;
	public TextView emptyHint;
	private AddressSearchHelper.AddressSelectListener addressSelectListener;
	private ImageView extraIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog()
				.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.black_33_alpha)));

		View view = inflater.inflate(
				R.layout.fragment_edit_address_detail_comm_address, container);

		((TextView) view.findViewById(R.id.tv_common_titlebar_title))
				.setText(formatCityName(cityTitle));
		view.findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(
				new DismissClickListener(this));

		emptyHint = (TextView) view.findViewById(R.id.textview_no_address);
		cancelButton = (TextView) view.findViewById(R.id.cancel_detail_btn);
		cancelButton.setOnClickListener(this);

		clearButton = (ImageView) view.findViewById(R.id.iv_address_clear);

		addressEdit = (EditText) view.findViewById(R.id.address_detail_et);

		addressList = (ListView) view.findViewById(R.id.listview_address);

		addressSearchHelper = new AddressSearchHelper(this, addressEdit,
				clearButton, addressList, cityTitle, context, rightLabel);
		addressSearchHelper.setSelectListener(this.addressSelectListener);
		addressSearchHelper.setIndicatorView(extraIcon);

		addressEdit.addTextChangedListener(addressSearchHelper);

		inputMethodManager = (InputMethodManager) addressEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Because the helper is already registered as a watcher, setting empty text runs its
		// TextWatcher callbacks once with an empty query.
		addressEdit.setText("");
		addressList.setOnScrollListener(new ScrollHideKeyboardListener(this));

		// Queues ShowKeyboardRunnable on the edit box with a 300 ms delay instead of running it
		// during view creation.
		addressEdit.postDelayed(new ShowKeyboardRunnable(this), 300);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_detail_btn:
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0); // 隐藏键盘
			}
			dismiss();
			break;
		}
	}

	/**
	 * 注册地址选择回调
	 */
	public void setAddressSelectListener(
			AddressSearchHelper.AddressSelectListener addressSelectListener) {
		this.addressSelectListener = addressSelectListener;
	}

	public ImageView getExtraIcon() {
		return extraIcon;
	}

	public void setExtraIcon(ImageView extraIcon) {
		this.extraIcon = extraIcon;
	}

	/**
	 * 设置城市名显示控件
	 */
	public void setCityTitle(TextView cityTitle) {
		this.cityTitle = cityTitle;
	}

	public void setRightLabel(TextView rightLabel) {
		this.rightLabel = rightLabel;
	}

	/**
	 * Needs a non-null city label, set through setCityTitle before onCreateView. Text without a
	 * space is returned unchanged. With two space-separated parts the second is used, so "P C"
	 * gives "C". The exception is when the first part equals one of the four municipality names
	 * from the city_* string resources; then the first part is kept. Three parts give the middle
	 * one, so "P C D" gives "C", and four or more give the first.
	 */
	private String formatCityName(TextView cityTitle) {
		String cityName = cityTitle.getText().toString();
		if (cityName.contains(" ")) {
			String[] parts = cityName.split(" ");
			if (parts.length == 2) {
				cityName = parts[1];
				// 如果是直辖市
				if (parts[0].equals(context.getString(R.string.city_chongqing))
						|| parts[0]
								.equals(context.getString(R.string.city_beijing))
						|| parts[0]
								.equals(context
										.getString(R.string.city_shanghai))
						|| parts[0]
								.equals(context.getString(R.string.city_tianjin))) {
					cityName = parts[0];
				}
			} else if (parts.length == 3) {
				cityName = parts[1];
			} else {
				cityName = parts[0];
			}
		}
		Logger.info("******************************CITY NAME=" + cityName);
		return cityName;
	}

}

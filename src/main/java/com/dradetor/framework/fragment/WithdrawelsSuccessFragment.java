/*
 * Shows the details of a finished withdrawal from a WithDrawleSuccessBean passed in through
 * newInstance's arguments. The host activity must implement BackHandledHost. The fragment
 * registers itself as the back-press handler in onCreate and again whenever it is shown after
 * being hidden. Both the system back press and the title-bar back button run
 * SuccessBackClickListener, which sets RESULT_OK and finishes the activity.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.WithDrawleSuccessBean;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.view.TitleBarView;

public class WithdrawelsSuccessFragment extends BaseFragment implements BackPressHandler
{
	/**
	 * Read from the arguments in onCreateView.
	 */
	private WithDrawleSuccessBean bean;
	private TitleBarView titleBar;
	/**
	 * The host activity, set in onCreate and null before that.
	 */
	private BackHandledHost backHandler;
	
	/**
	 * One shared instance, so the title-bar back button and handleBackPress close the screen the
	 * same way.
	 */
	private View.OnClickListener backClickListener = new SuccessBackClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Checked in onCreate, before any view exists, so a host without the interface fails at
		// once with ClassCastException.
		if(!(getActivity() instanceof BackHandledHost))
		{
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
		else
		{
			this.backHandler = (BackHandledHost)this.getActivity();
			this.backHandler.setBackPressHandler(this);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// Registration is repeated on every show, so this fragment becomes the back-press handler
		// again each time it becomes visible.
		if(!hidden)
		{
			if(this.backHandler != null)
			{
				this.backHandler.setBackPressHandler(this);
			}
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The key "bean" must match the one newInstance writes.
		bean = (WithDrawleSuccessBean) getArguments().getSerializable("bean");
		if(bean == null)
		{
			backClickListener.onClick(null);
		}
		
		// The fields below are filled straight from the bean. fee and cashAmount use "%.2f", so
		// 12.5 shows as 12.50, with the decimal separator taken from the default locale.
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_withdrawels_success, null);
		
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_cardNumber)).setText(bean.bankId);
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_name)).setText(bean.bankHoldName);
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_fee)).setText(String.format("%.2f", bean.fee.doubleValue()));
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_orderNumber)).setText(bean.sn);
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_cash)).setText(String.format("%.2f", bean.cashAmount.doubleValue()));
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_info)).setText(bean.info);
		((TextView)contentView.findViewById(R.id.fragment_withdrawels_success_progress)).setText(bean.progress);
		
		titleBar = (TitleBarView) contentView.findViewById(R.id.tbv_fragment_withdrawels_balance_success_titlebar);
		titleBar.setLeftViewDefaultBack();
		titleBar.setTitle(this.getString(R.string.fragment_withdrawelsBalance_success_title));
		// The title-bar back button shares the listener used for the system back press.
		titleBar.setOnBackClickListener(backClickListener);
		
		return contentView;
	}
	
	@Override
	public boolean handleBackPress()
	{
		// Returns true after finishing the activity, marking the back press as handled.
		backClickListener.onClick(null);
		return true;
	}
	/**
	 * The bean travels in the arguments Bundle under "bean", which Android keeps when it recreates
	 * the fragment.
	 */
	public static WithdrawelsSuccessFragment newInstance(WithDrawleSuccessBean bean)
	{
		WithdrawelsSuccessFragment fragment = new WithdrawelsSuccessFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		fragment.setArguments(bundle);
		
		return fragment;
	}
}

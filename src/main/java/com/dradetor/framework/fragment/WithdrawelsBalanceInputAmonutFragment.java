/*
 * Handles the amount step of a balance withdrawal: it shows the available balance and the selected
 * card, limits input to two decimals, and enables Next only for an amount above 0, within the
 * balance and no more than 5000. Next passes the amount and card to the host's
 * WithdrawAmountListener; the host later calls withdrawWithPassword to send the withdraw request.
 * The card can be swapped by opening MyBankCardActivity in select mode and reading its result in
 * onActivityResult. The host must implement BackHandledHost, WithdrawAmountListener and
 * WithdrawSuccessListener, and this fragment registers itself as the host's back-press handler.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.WithdrawAmountListener;
import com.dradetor.framework.callback.WithdrawSuccessListener;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.view.TitleBarView;

public class WithdrawelsBalanceInputAmonutFragment extends BaseFragment implements TextWatcher, View.OnClickListener,TextView.OnEditorActionListener, BackPressHandler
{
	/**
	 * Request code passed to startActivityForResult for card selection and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_SELECT_CARD = 0x12e;

	/**
	 * 用户余额
	 */
	private double balance;
	/**
	 * 需要返回的监听
	 */
	BackHandledHost backHandler;
	private TitleBarView tbv_titlebar;
	private EditText et_input_number;
	private TextView tv_fragment_withdrawels_balance_useful_balance;
	private Button btn_fragment_withdrawels_next;
	private BankCardInfo selectedCard;
	private TextView tv_fragment_withdrawels_balance_cardType;

	private WithdrawAmountListener payPasswordListener;
	WithdrawSuccessListener withdrawSuccessListener;

	/**
	 * The argument keys "balance" and "bankCardInfo" are read back in onCreateView, so building
	 * the fragment without this method leaves getArguments() null there.
	 */
	public static WithdrawelsBalanceInputAmonutFragment newInstance(double balance, BankCardInfo selectedCard)
	{

		WithdrawelsBalanceInputAmonutFragment fragment = new WithdrawelsBalanceInputAmonutFragment();
		Bundle args = new Bundle();
		args.putDouble("balance", balance);
		args.putSerializable("bankCardInfo", selectedCard);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof BackHandledHost) {
			backHandler = (BackHandledHost) getActivity();
			backHandler.setBackPressHandler(this);
		} else {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
		
		if(getActivity() instanceof WithdrawAmountListener){
			payPasswordListener = (WithdrawAmountListener) getActivity();
		}else{
			throw new ClassCastException("Hosting Activity must implement OnNeedGotoInputPayPasswordListener");
		}
		
		if(getActivity() instanceof WithdrawSuccessListener){
			withdrawSuccessListener = (WithdrawSuccessListener)getActivity();
		}else{
			throw new ClassCastException("Hosting Activity must implement OnNeesGotoWithDrawelSuccessListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Arguments are read on each view build; a null selectedCard leaves the card label as the
		// layout has it.
		Bundle bundle = getArguments();
		balance = bundle.getDouble("balance");
		selectedCard = (BankCardInfo) bundle.getSerializable("bankCardInfo");
		ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes.fragment_withdrawels_balance_input_amonut, null);
		et_input_number = (EditText) rootView.findViewById(AppResources.ViewIds.et_fragment_withdrawels_balance_number);
		et_input_number.addTextChangedListener(this);
		et_input_number.setOnEditorActionListener(this);
		tv_fragment_withdrawels_balance_useful_balance = (TextView) rootView.findViewById(AppResources.ViewIds.tv_fragment_withdrawels_balance_input_useful_balance);
		tv_fragment_withdrawels_balance_cardType=(TextView) rootView.findViewById(AppResources.ViewIds.tv_fragment_withdrawels_balance_cardType);
		refreshCardText();
		tv_fragment_withdrawels_balance_useful_balance.setText(getString(AppResources.StringIds.fragment_myAccount_usefulBalance_text, balance));
		btn_fragment_withdrawels_next = (Button) rootView.findViewById(AppResources.ViewIds.btn_fragment_withdrawels_next);
		// Next starts disabled and is only enabled by afterTextChanged once a valid amount is
		// typed.
		btn_fragment_withdrawels_next.setEnabled(false);
		btn_fragment_withdrawels_next.setOnClickListener(this);
		tv_fragment_withdrawels_balance_cardType.setOnClickListener(this);
		tbv_titlebar = (TitleBarView) rootView.findViewById(AppResources.ViewIds.tbv_fragment_withdrawels_balance_titlebar);
		tbv_titlebar.setLeftViewDefaultBack();
		tbv_titlebar.setTitle(getString(AppResources.StringIds.fragment_withdrawelsBalance_title));
		tbv_titlebar.setOnBackClickListener(new InputAmountClickListener(this));
		return rootView;
	}
	
	

	@Override
	public void onResume()
	{
		super.onResume();
	}
    @Override
    public void onPause()
    {
    	// 隐藏键盘
    	DeviceUtils.hideKeyboard(getActivity());
    	super.onPause();
    }
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (hidden)
		{
            // 隐藏键盘
        	DeviceUtils.hideKeyboard(getActivity());
		}else
	    {
			// onCreate registers the back handler only once, so it is registered again each time
			// the fragment is shown.
			if (backHandler != null) {
				backHandler.setBackPressHandler(this);
			}
	    }
	}

	@Override
	public void onClick(View v)
	{
     	// 隐藏键盘
    	DeviceUtils.hideKeyboard(getActivity());
    	
		if(v.getId() == AppResources.ViewIds.btn_fragment_withdrawels_next){
			// The balance is checked again on tap, since performClick can be reached through other
			// paths than the enabled button.
			if (getAmount() <= balance){
				requestWithdraw();
			}else{
				Toast.makeText(context, AppResources.StringIds.fragment_withdrawelsBalance_money_tooLarge, Toast.LENGTH_LONG).show();
			}
		}else if(v.getId() == AppResources.ViewIds.tv_fragment_withdrawels_balance_cardType){
            // The extra asks MyBankCardActivity to return a chosen card; the result comes back
            // through onActivityResult with REQUEST_SELECT_CARD.
            Intent intent = new Intent(context, MyBankCardActivity.class);
            intent.putExtra("MyBankCardActivity_is_select_card", true);
            startActivityForResult(intent, REQUEST_SELECT_CARD);
		}
	}

	private void requestWithdraw()
	{
		try {
	    	// 隐藏键盘
	    	DeviceUtils.hideKeyboard(getActivity());
	    	// Exceptions from the listener are caught and dropped, so the fragment stays as it is.
	    	payPasswordListener.onAmountEntered(getAmount(),selectedCard);
		} catch (Exception e) {
		}
	}
	
	
	public void withdrawWithPassword(String password){
		
		try {
			// 隐藏键盘
			DeviceUtils.hideKeyboard(getActivity());
			// The amount is sent as Java's double string, e.g. 100 becomes "100.0"; if
			// selectedCard is null the resulting exception is caught and no request goes out.
			ApiRequests.withdraw(context, ""+getAmount(),password, ""+selectedCard.id, new WithdrawCallback(this, context,true));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selection changes only for this request code, RESULT_OK, and a non-null card in the
        // result extra; anything else keeps the current card.
        if (requestCode == REQUEST_SELECT_CARD && resultCode == Activity.RESULT_OK ) 
        {
        	if(data != null){
        		
        		BankCardInfo card = (BankCardInfo) data.getSerializableExtra("MyBankCardActivity_select_card_result");
        		if(card != null){
        			selectedCard = card;
        			refreshCardText();
        		}
        	}
        }
	}

	private void refreshCardText() {
		if(selectedCard == null) return;
		// Builds "bankName-bankType(" + the card-tail label + bankTail + ")", e.g.
		// "ABC-debit(<label>1234)".
		StringBuilder sb = new StringBuilder(selectedCard.bankName);
		sb.append("-").append(selectedCard.bankType);
		sb.append("(").append(getString(AppResources.StringIds.fragment_inputPayPassword_cardTail)).append(selectedCard.bankTail).append(")");
		tv_fragment_withdrawels_balance_cardType.setText(sb.toString());
	}
	
	
	private double getAmount(){
		double amount = 0d;

		try {
			// Empty or unparseable text such as "." gives 0, which keeps Next disabled.
			amount = Double.valueOf(et_input_number.getText().toString());
		} catch (Exception e) {
		}
		
		return  amount;
		
	}


	/**
	 * BackPressHandler
	 */
	@Override
	public boolean handleBackPress() {
		// Always returns false; the fragment does no back handling of its own.
		return false;
	}
	
	
	
	
	@Override
	public void afterTextChanged(Editable s) {
		String editable = s.toString();
		int index = editable.indexOf(".");
		// Cuts the third decimal, e.g. "12.345" has index 2 and 3 digits after it, so delete(5, 6)
		// gives "12.34"; because editing s calls this watcher again, a longer tail is cut one
		// character per call.
		if (index >= 0 && editable.length() - index -1 > 2) {
			s.delete(index + 3, index + 4);
		}
		
		
		// With balance 300, "250.5" enables Next, "0" and "301" do not, and "6000" stays disabled
		// even with a larger balance because of the 5000 cap.
		boolean enable = s.length() != 0  && (getAmount() > 0  && getAmount() <= balance && getAmount() <= 5000) ;
		btn_fragment_withdrawels_next.setEnabled(enable);
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE && btn_fragment_withdrawels_next.isEnabled()){
			// Done just triggers Next, and only while the button is enabled; performClick itself ignores that state.
			btn_fragment_withdrawels_next.performClick();
		}
		// Returning false lets the keyboard go on with its own handling of the action.
		return false;
	}
}

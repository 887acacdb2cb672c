/*
 * Shows a pay-password dialog that displays an amount and lets the user type a password on a
 * custom input pad, then hands an MD5 digest of it either to a server check or to the hosting
 * activity. The host activity must implement both the back-handling and card-submission
 * interfaces: onCreate checks this and registers the fragment as back-press handler, and onResume
 * registers it again. Arguments stored by newInstance are read in onCreateView, where the type
 * decides which texts are shown. A card picked on another screen can replace the argument card
 * through onActivityResult.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Md5Util;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordInputPad;

public class InputPayPasswordFragment extends BaseDialogFragment implements View.OnClickListener, BackPressHandler,
        GridPasswordView.a_2 {

    /**
     * Values for the type argument: onCreateView switches on them to set visibility, and c treats
     * TYPE_4 differently from the rest. 0 and any unlisted value hit the default branch, which
     * leaves the views as inflated.
     */
    public static final int TYPE_HIDE_BOTTOM_TEXT = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    /**
     * onActivityResult only takes a new card when the result carries this request code and
     * RESULT_OK.
     */
    public static final int REQUEST_SELECT_BANK_CARD = 111;

    private TextView amountView;
    private TextView bottomTextView;
    GridPasswordView passwordView;

    private PasswordInputPad inputPad;
    private int type;

    BankCardSubmitListener payListener;
    private BackHandledHost backListener;
    private double money;
    BankCardInfo cardInfo;

    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreateView reads them back
     * under the same three keys.
     */
    public static InputPayPasswordFragment newInstance(int type, double money, BankCardInfo cardInfo) {
        InputPayPasswordFragment fragment = new InputPayPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putDouble("money", money);
        args.putSerializable("bankCardInfo", cardInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks run before their casts, so a host missing either interface fails here with a
        // ClassCastException rather than later at first use.
        if (!(getActivity() instanceof BackHandledHost)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        backListener = (BackHandledHost) getActivity();
        if (!(getActivity() instanceof BankCardSubmitListener)) {
            throw new ClassCastException("Hosting Activity must implement OnGetInputPasswordListener");
        }
        payListener = (BankCardSubmitListener) getActivity();
        // onResume repeats this, so the handler points back to this fragment after another one has
        // taken it.
        backListener.setBackPressHandler(this);

        DeviceUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        DeviceUtils.hideKeyboard(getActivity());
        if (backListener != null) {
            backListener.setBackPressHandler(this);
        }
        // passwordView is null until onCreateView runs; clearing it here means each return to the
        // dialog starts with an empty grid.
        if (passwordView != null) {
            passwordView.setPassword("");
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every view creation, so cardInfo is set back to the argument card each
        // time, replacing any card stored by onActivityResult.
        type = getArguments().getInt("type");
        money = getArguments().getDouble("money");
        cardInfo = (BankCardInfo) getArguments().getSerializable("bankCardInfo");
        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.layout.fragment_input_pay_password, null);
        amountView = (TextView) rootView.findViewById(AppResources.id.tv_fragment_inputPayPassword_payNumber);
        // The amount uses Double's default string form, for example 12.5 shows as ¥12.5 and 10 as
        // ¥10.0.
        amountView.setText("\u00a5" + money);
        bottomTextView = (TextView) rootView.findViewById(AppResources.id.tv_fragment_inputPayPassowrd_buttomText);
        // GONE removes a view from the layout, while INVISIBLE keeps its space; TYPE_3 and TYPE_6
        // hide the amount but keep the bottom text's space.
        switch (type) {
            case TYPE_1:
                bottomTextView.setVisibility(View.GONE);
                break;
            case TYPE_2:
                bottomTextView.setVisibility(View.GONE);
                // The cast requires the bottom text's parent to be a LinearLayout, otherwise it
                // throws ClassCastException.
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bottomTextView.getLayoutParams();
                layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
                bottomTextView.setLayoutParams(layoutParams2);
                if (cardInfo != null) {
                }
                break;
            case TYPE_3:
                bottomTextView.setVisibility(View.INVISIBLE);
                amountView.setVisibility(View.GONE);
                break;
            case TYPE_4:
                bottomTextView.setVisibility(View.GONE);
                amountView.setVisibility(View.GONE);
                break;
            case TYPE_5:
                bottomTextView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) bottomTextView.getLayoutParams();
                layoutParams5.gravity = Gravity.CENTER_HORIZONTAL;
                bottomTextView.setLayoutParams(layoutParams5);
                if (cardInfo != null) {
                }
                break;
            case TYPE_6:
                bottomTextView.setVisibility(View.INVISIBLE);
                amountView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        passwordView = (GridPasswordView) rootView.findViewById(AppResources.id.gridpasswordview_fragment_inputPayPassowrd_pwd);
        inputPad = (PasswordInputPad) rootView.findViewById(AppResources.id.pip_fragment_inputPayPassword_inputPad);
        View top = rootView.findViewById(AppResources.id.scrv_fragment_inputPayPassowrd_password);
        Animation top2buttom = AnimationUtils.loadAnimation(getActivity(), AppResources.anim.password_top2buttom);
        top.startAnimation(top2buttom);

        Animation buttom2top = AnimationUtils.loadAnimation(getActivity(), AppResources.anim.inputpad_buttom2top);
        inputPad.startAnimation(buttom2top);
        // Connecting the pad to the grid must happen before input, since the pad needs a target
        // view for its keys.
        inputPad.setGridPasswordView(passwordView);

        passwordView.setOnPasswordChangedListener(this);

        rootView.findViewById(AppResources.id.btn_fragment_inputPayPassowrd_close).setOnClickListener(this);
        // onClick only acts on the close button, so clicks on the root are taken but change
        // nothing.
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check on data comes before reading the extra; a missing or null card leaves the
        // current card in place.
        if (requestCode == REQUEST_SELECT_BANK_CARD && resultCode == Activity.RESULT_OK && data != null) {
            BankCardInfo cardInfo = (BankCardInfo) data.getSerializableExtra("MyBankCardActivity_select_card_result");
            if (cardInfo != null) {
                this.cardInfo = cardInfo;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.btn_fragment_inputPayPassowrd_close) {
            // Closing goes through the host's navigateBack rather than dismissing the dialog
            // directly.
            backListener.navigateBack();
        }
    }

    @Override
    public void a_(String text) {

    }

    @Override
    public void c(String text) {
        // With TYPE_4 the digest goes to verifyPayPassword with a callback holding this fragment,
        // the context, true and the raw text. Other types pass the digest and the current card to
        // the host, then post PayPasswordRetryTask on the main thread after 500 ms.
        if (TYPE_4 == type) {
            ApiRequests.verifyPayPassword(context, Md5Util.digestString(text),
                    new CheckPayPasswordCallback(this, context, true, text));
        } else {
            payListener.onCardSubmitted(Md5Util.digestString(text), this.cardInfo);
            new Handler(Looper.getMainLooper()).postDelayed(new PayPasswordRetryTask(this), 500);
        }
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }
}

/*
 * Collects a six-digit payment password twice and acts on it only when both entries match. The
 * first-step instance hashes its entry with Md5Util and adds a second-step instance of the same
 * fragment to its child fragment manager. It passes the hash, the type and any verify code, ID
 * card number or old password through the arguments Bundle. The second-step instance hashes its
 * own entry and compares the two hashes. On a match it calls the ApiRequests method or host
 * listener chosen by type; on a mismatch it shows a toast and pops itself off the back stack.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;

import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.Md5Util;
import com.dradetor.framework.view.TitleBarView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordInputPad;

public class SetPayPasswordFragment extends BaseFragment implements
        View.OnClickListener, BackPressHandler, GridPasswordView.OnPasswordChangedListener {

    /**
     * Flow types stored under the "type" argument. They pick the tip and title texts, which
     * factory builds the second step, and which request verifyPassword sends after a match.
     */
    public static final int TYPE_VERIFY_CODE = 1;
    public static final int TYPE_ADD_CARD = 2;
    public static final int TYPE_CHANGE_PASSWORD = 3;
    public static final int TYPE_CONFIRM = 4;

    private TitleBarView titleBar;
    private TextView tipView;
    private Button confirmButton;
    private GridPasswordView passwordView;
    private PasswordInputPad inputPad;
    /**
     * Taken from the hosting activity in onCreate; only the TYPE_CONFIRM branch of verifyPassword
     * uses it.
     */
    BankCardBoundListener passwordConfirmedListener;
    /**
     * True for the first entry and false for the second-step confirm instance; it decides whether
     * c() opens the next step or compares hashes.
     */
    private boolean isFirst;
    /**
     * md5Password is set only for second-step instances and holds the digest of the first entry.
     * The other three are carried unchanged from the first step so the second step can send them
     * with its request.
     */
    private String md5Password, oldPassword, verifyCode, idCardNum;
    private int type;
    BackHandledHost backHandledInterface;

    /**
     * Builds a second step that carries only the digest and type. No code shown here calls it.
     */
    private static SetPayPasswordFragment newConfirmStepInstance(boolean isFirst, String md5Password, int type) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("md5Password", md5Password);
        bundle.putInt("type", type);
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

    /**
     * Builds the second step for TYPE_ADD_CARD, TYPE_VERIFY_CODE and TYPE_CONFIRM. It forwards
     * verifyCode and idCardNum, which may be null when the first step had none.
     */
    private static SetPayPasswordFragment newVerifyInstance(boolean isFirst, String md5Password,
                                                            int type, String verifyCode, String idCardNum) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("md5Password", md5Password);
        bundle.putInt("type", type);
        bundle.putString("verifyCode", verifyCode);
        bundle.putString("idCardNum", idCardNum);
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

    /**
     * Builds a first-step instance; isFirst is true and no digest is set yet.
     */
    public static SetPayPasswordFragment newInstance(int type) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

    public static SetPayPasswordFragment newChangePasswordInstance(int type, String oldPwd) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        bundle.putString("oldPassword", oldPwd);
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

    public static SetPayPasswordFragment newVerifyCodeInstance(int type, String code, String idCard) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        bundle.putString("verifyCode", code);
        bundle.putString("idCardNum", idCard);
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

    /**
     * Builds the TYPE_CHANGE_PASSWORD second step, keeping the old password so resetPayPassword
     * can send it with the new digest.
     */
    private static SetPayPasswordFragment newOldPasswordInstance(String oldPassword,
                                                                 int type, String md5Password) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", false);
        bundle.putInt("type", type);
        bundle.putString("oldPassword", oldPassword);
        bundle.putString("md5Password", md5Password);
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement both interfaces, otherwise creation fails with
        // ClassCastException. Each instance, including a second step, registers itself as the back
        // press handler here.
        if (getActivity() instanceof BackHandledHost) {
            backHandledInterface = (BackHandledHost) getActivity();
            backHandledInterface.setBackPressHandler(this);
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        if (getActivity() instanceof BankCardBoundListener) {
            passwordConfirmedListener = (BankCardBoundListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement OnPasswordConfirmedListener");
        }
    }

    /**
     * A later instance's onCreate can take over the host's handler slot, so resuming takes it back
     * for this instance.
     */
    @Override
    public void onResume() {
        // Register this fragment as the host's back press handler again.
        if (backHandledInterface != null) {
            backHandledInterface.setBackPressHandler(this);
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here, not in onCreate, and must be non-null; every factory sets them.
        // A missing "isFirst" counts as a first step, and a missing "type" gives 0, which matches
        // no constant.
        isFirst = getArguments().getBoolean("isFirst", true);
        md5Password = getArguments().getString("md5Password");
        type = getArguments().getInt("type");
        verifyCode = getArguments().getString("verifyCode");
        idCardNum = getArguments().getString("idCardNum");
        oldPassword = getArguments().getString("oldPassword");

        ViewGroup root = (ViewGroup) inflater.inflate(
                AppResources.LayoutRes.fragment_set_pay_password, null);

        tipView = (TextView) root.findViewById(AppResources.ViewIds
                .tv_fragment_setPayPassword_tip);
        confirmButton = (Button) root.findViewById(AppResources.ViewIds
                .btn_fragment_setPayPassword_confirm);
        confirmButton.setOnClickListener(this);

        // Stays disabled until a_ sees a six-character entry.
        confirmButton.setEnabled(false);
        passwordView = (GridPasswordView) root.findViewById(AppResources.ViewIds
                .gridpasswordview_fragment_setPayPassword_pwd);
        inputPad = (PasswordInputPad) root.findViewById(AppResources.ViewIds
                .pip_fragment_setPayPassword_inputPad);
        inputPad.setGridPasswordView(passwordView);
        passwordView.setOnPasswordChangedListener(this);

        titleBar = (TitleBarView) root.findViewById(AppResources.ViewIds
                .tbv_fragment_setPayPassword_titlebar);
        titleBar.setLeftViewDefaultBack();
        titleBar.setOnBackClickListener(new SetPayPasswordClickListener(this));

        // First steps of TYPE_ADD_CARD or TYPE_CONFIRM show the set-password texts. Other first
        // steps show the reset texts. Every second step shows the second-step texts.
        if (isFirst) {
            if (type == TYPE_ADD_CARD || type == TYPE_CONFIRM) {
                tipView.setText(AppResources.StringIds.fragment_setPayPassword_setPassword);
                titleBar.setTitle(getString(AppResources.StringIds.fragment_setPayPassword_title));
            } else {
                tipView.setText(AppResources.StringIds.fragment_setPayPassword_resetPassword);
                titleBar.setTitle(getString(AppResources.StringIds.fragment_resetPayPassword_title));
            }
        } else {
            tipView.setText(AppResources.StringIds.fragment_setPayPassword2_setPassword);
            titleBar.setTitle(getString(AppResources.StringIds.fragment_setPayPassword2_title));
        }
        confirmButton.setVisibility(View.INVISIBLE);

        return root;
    }

    @Override
    public void onClick(View v) {
        // Only a full six-digit entry reaches c(); shorter input on click is ignored.
        if (v.getId() == AppResources.ViewIds.btn_fragment_setPayPassword_confirm &&
                passwordView.getPassWord().length() == 6) {
            c(passwordView.getPassWord());
        }
    }

    @Override
    public void a_(String psw) {
        // For example, "12345" leaves the button disabled and "123456" enables it.
        confirmButton.setEnabled(psw.length() == 6);
    }

    @Override
    public void c(String psw) {
        // The entry is hashed before use, so only the digest is passed on or compared, never the
        // raw digits.
        if (isFirst) {
            passwordView.a();
            showNextFragment(Md5Util.digestString(psw));
            trackEventName(MyAccountActions.MyCardActions.MyCardSetUpPasswordActions.GOTO_CONFIRM_PAYMENT_PASSWORD);
        } else {
            verifyPassword(Md5Util.digestString(psw));
        }
    }

    private void showNextFragment(String md5Password) {
        SetPayPasswordFragment nextFragment;
        // TYPE_CHANGE_PASSWORD forwards oldPassword. TYPE_ADD_CARD, which also logs an analytics
        // event, and the default case for the remaining types forward verifyCode and idCardNum.
        switch (type) {
            case TYPE_ADD_CARD:
                trackEventName(MyAccountActions.SetUpPaymentPasswordActions.GOTO_CONFIRM_PAYMENT_PASSWORD);
                nextFragment = newVerifyInstance(false, md5Password, type, verifyCode, idCardNum);
                break;
            case TYPE_CHANGE_PASSWORD:
                nextFragment = newOldPasswordInstance(oldPassword, type, md5Password);
                break;
            default:
                nextFragment = newVerifyInstance(false, md5Password, type, verifyCode, idCardNum);
                break;
        }
        // The next step is placed in this fragment's child manager and added to the back stack.
        // This lets a mismatch in the second step pop it and return to the first entry. The four
        // animations cover enter, exit, pop enter and pop exit.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(AppResources.AnimRes.activity_in_from_right, AppResources
                                .AnimRes.activity_out_to_left, AppResources.AnimRes
                                .activity_in_from_left,
                        AppResources.AnimRes.activity_out_to_right)
                .add(AppResources.ViewIds.rl_setPayPasswordFragment_root, nextFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void verifyPassword(String confirmPsw) {
        // Compares two digests. If "123456" was entered first and "123456" again, both hashes are
        // equal and the request for the type is sent. If "654321" is entered second, the hashes
        // differ and the else branch runs. Only types 1 to 4 act on a match; any other type does
        // nothing.
        if (confirmPsw.equals(md5Password)) {
            if (type == TYPE_ADD_CARD) {
                // Each callback gets this fragment, the context, true and the confirmed digest.
                ApiRequests.setPayPassword(context, md5Password, new SetPayPasswordAddCardCallback
                        (this, context, true, confirmPsw));
            } else if (type == TYPE_VERIFY_CODE) {
                ApiRequests.forgotPayPassword(context, md5Password, verifyCode, idCardNum, new
                        SetPayPasswordPopCallback(this, context, true, confirmPsw));
            } else if (type == TYPE_CHANGE_PASSWORD) {
                ApiRequests.resetPayPassword(context, md5Password, oldPassword, new
                        SetPayPasswordBackCallback(this, context, true, confirmPsw));
            } else if (type == TYPE_CONFIRM) {
                // TYPE_CONFIRM sends no request; it hands the digest straight to the host with a
                // null second argument.
                passwordConfirmedListener.onBankCardBound(confirmPsw, null);
            }
        } else {
            switch (type) {
                case TYPE_ADD_CARD:
                    // Picks the analytics event from the "from" argument, which only
                    // newAddCardInstance sets.
                    if ("addCard".equals(getArguments().getString("from"))) {
                        trackEventName(MyAccountActions.MyCardActions.MyCardSetUpPasswordActions
                                        .CONFIRM_GOTO_SET_UP_PAYMENT_PASSWORD);
                    } else {
                        trackEventName(MyAccountActions.SetUpPaymentPasswordActions.GOTO_SET_UP_PAYMENT_PASSWORD);
                    }
                    break;
            }
            Toast.makeText(context, AppResources.StringIds
                    .fragment_setPayPassword_pwdNotSame, Toast.LENGTH_LONG).show();
            // getFragmentManager() of this child instance is the first step's child manager, so
            // popping removes this second step and shows the first entry again.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Like newInstance but tags the flow with from = "addCard", which only changes which analytics
     * event a mismatch logs.
     */
    public static SetPayPasswordFragment newAddCardInstance(int type) {
        SetPayPasswordFragment setPayPasswordFragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", true);
        bundle.putInt("type", type);
        bundle.putString("from", "addCard");
        setPayPasswordFragment.setArguments(bundle);
        return setPayPasswordFragment;
    }

}

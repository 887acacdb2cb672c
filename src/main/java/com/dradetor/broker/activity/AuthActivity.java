/*
 * Hosts two verification forms, a real-name fragment and a company fragment, switched by two tab
 * labels that each have an underline view. Each fragment is added lazily into its own container,
 * both stay attached, and switching only toggles container visibility. A fragment requests a
 * picture by calling setPendingEvent with a prefix string; the picked path is appended to that
 * prefix and posted as a sticky EventBus event. The selected tab and the pending prefix are saved
 * across recreation, and needSetResult makes both back paths return RESULT_OK.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.CompanyAuthFragment;
import com.dradetor.broker.fragment.RealNameAuthFragment;
import com.dradetor.framework.picture.SelectPictureActivity;
import com.dradetor.framework.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

public class AuthActivity extends SelectPictureActivity implements View.OnClickListener {
    private TextView realNameTab;
    private TextView companyTab;

    private View realNameLine;
    private View companyLine;

    private RealNameAuthFragment realNameFragment;
    private CompanyAuthFragment companyFragment;

    private View realNameContainer;
    private View companyContainer;

    /**
     * Starts as the real-name tab id, so selectTab with that id would return early; onCreate
     * therefore calls showRealNameAuth directly for the default case.
     */
    private int selectedTabId;

    /**
     * Prefix for the next picture result, cleared once a non-null path arrives.
     */
    private String pendingEvent;

    public static final String SHOW_COMPANY_AUTH_TAB_EXTRA = "show_company_auth_tab";
    private boolean showCompanyTab = false;

    private boolean needSetResult = false;

    public static final String CURRENT_EVENT_EXTRA = "current_event";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        View view = findViewById(R.id.btn_back);
        view.setOnClickListener(this);
        realNameTab = ((TextView) findViewById(R.id.tab_real_name_auth));
        realNameTab.setOnClickListener(this);
        companyTab = ((TextView) findViewById(R.id.tab_company_auth));
        companyTab.setOnClickListener(this);

        realNameLine = findViewById(R.id.tab_real_name_line);
        companyLine = findViewById(R.id.tab_company_auth_line);

        selectedTabId = R.id.tab_real_name_auth;

        realNameContainer = findViewById(R.id.fragment_container_name);
        companyContainer = findViewById(R.id.fragment_container_company);

        // A fresh start reads the tab choice from the intent; a recreation uses the saved state
        // and also restores any prefix still waiting for a picture.
        if (savedInstanceState == null) {
            showCompanyTab = getIntent().getBooleanExtra(
                    SHOW_COMPANY_AUTH_TAB_EXTRA, false);
        } else {
            showCompanyTab = savedInstanceState.getBoolean(
                    SHOW_COMPANY_AUTH_TAB_EXTRA, false);
            pendingEvent = savedInstanceState.getString(CURRENT_EVENT_EXTRA);
        }
        if (showCompanyTab) {
            selectTab(R.id.tab_company_auth);
        } else {
            showRealNameAuth();
        }
    }

    public void showRealNameAuth() {
        showCompanyTab = false;
        FragmentManager fm = getSupportFragmentManager();
        realNameFragment = (RealNameAuthFragment) fm.findFragmentById(R.id.fragment_container_name);
        // findFragmentById returns a fragment restored after recreation, so a new one is added
        // only when the container is empty. commitAllowingStateLoss lets this run even after state
        // has been saved.
        if (realNameFragment == null) {
            realNameFragment = new RealNameAuthFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container_name, realNameFragment);
            transaction.commitAllowingStateLoss();
        }

        realNameContainer.setVisibility(View.VISIBLE);
        companyContainer.setVisibility(View.GONE);
    }

    public void showCompanyAuth() {
        showCompanyTab = true;

        FragmentManager fm = getSupportFragmentManager();
        companyFragment = (CompanyAuthFragment) fm.findFragmentById(R.id.fragment_container_company);

        if (companyFragment == null) {
            companyFragment = new CompanyAuthFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container_company, companyFragment);
            transaction.commitAllowingStateLoss();
        }

        realNameContainer.setVisibility(View.GONE);
        companyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (needSetResult) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.tab_real_name_auth:
                selectTab(R.id.tab_real_name_auth);
                break;
            case R.id.tab_company_auth:
                selectTab(R.id.tab_company_auth);
                break;
            default:
                break;
        }
    }

    public void selectTab(int tabId) {
        // Repeated clicks on the active tab do nothing.
        if (selectedTabId == tabId) return;
        selectedTabId = tabId;

        if (tabId == R.id.tab_real_name_auth) {
            realNameTab.setTextColor(getResources().getColor(
                    R.color.red_f75b47));
            realNameLine.setVisibility(View.VISIBLE);

            companyTab.setTextColor(getResources().getColor(
                    R.color.grey_66));
            companyLine.setVisibility(View.INVISIBLE);
            showRealNameAuth();
        } else {
            realNameTab.setTextColor(getResources().getColor(
                    R.color.grey_66));
            realNameLine.setVisibility(View.INVISIBLE);

            companyTab.setTextColor(getResources().getColor(
                    R.color.red_f75b47));
            companyLine.setVisibility(View.VISIBLE);
            showCompanyAuth();
        }
    }

    public void setPendingEvent(String event) {
        // event must be non-null because trim is called on it; blank or whitespace-only prefixes
        // are ignored and no picker opens.
        if (TextUtils.isEmpty(event.trim())) {
            return;
        }
        pendingEvent = event;

        // pickPicture comes from SelectPictureActivity, and its result arrives through
        // onPictureSelected below.
        pickPicture(false);
    }

    @Override
    protected void onPictureSelected(String path) {
        // A null path leaves pendingEvent set. For example, prefix abc with path /p.jpg posts
        // abc/p.jpg.
        if (path != null) {
            EventBus.getDefault().postSticky(pendingEvent + path);
            pendingEvent = null;
        }
    }

    public void setNeedSetResult(boolean needSetResult) {
        this.needSetResult = needSetResult;
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back button in onClick: RESULT_OK is set only after
        // setNeedSetResult(true).
        if (needSetResult) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These two keys are the ones onCreate reads back from savedInstanceState.
        outState.putBoolean(SHOW_COMPANY_AUTH_TAB_EXTRA, showCompanyTab);
        outState.putString(CURRENT_EVENT_EXTRA, pendingEvent);
        super.onSaveInstanceState(outState);
    }

    public void showAutoSendDialog() {
        // The dialog has no title, and AuthDoneListener receives its button clicks.
        new ConfirmDialog(this).setTexts(null, getString(R.string.tip_auto_send_cargo),
                getString(R.string.to_home), getString(R.string.to_see))
                .setOnButtonClickListener(new AuthDoneListener(this)).showDialog();
    }
}

/*
 * Full-width dialog that shows an order's route, distance, goods name and date from its arguments
 * and lets the user enter a price and pick an expiry from an hours list. newInstance packs five
 * strings into the argument Bundle and createView reads them back, so the fragment needs those
 * arguments before its view is built. On submit the price must parse as an integer and the
 * selected spinner label must reduce to an integer hour count; both then go to the OnOfferListener
 * from setListener and the dialog dismisses. With no listener set, submit dismisses without any
 * checks.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.view.CustomToast;
import com.dradetor.framework.view.TitleBarView;

public class RobOrderDialogFragemnt extends BaseDialogFragment implements
        View.OnClickListener {
    EditText priceInput;
    TextView distanceText;
    TextView lineText;
    TextView goodsNameText;
    TextView dateText;

    AppCompatSpinner expireSpinner;
    OnOfferListener listener;
    /**
     * Spinner labels from the hours string array; each must become a plain integer once the hour
     * string is removed, or submit shows please_select_offer.
     */
    private String[] hours;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Delegates to createView, which inflates the layout without a parent.
        return createView();
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.rob_with_price_info, null);
        TitleBarView titlebar = (TitleBarView) view
                .findViewById(R.id.common_titlebar);
        titlebar.setOnBackClickListener(new BackClickListener(this));
        distanceText = (TextView) view.findViewById(R.id.tv_distance);
        lineText = (TextView) view.findViewById(R.id.tv_transport_line);
        goodsNameText = (TextView) view.findViewById(R.id.tv_goods_name);
        dateText = (TextView) view.findViewById(R.id.tv_transport_date);
        expireSpinner = (AppCompatSpinner) view
                .findViewById(R.id.spinner_offer_expire);
        priceInput = (EditText) view.findViewById(R.id.et_input_price);

        // The same array backs the adapter and the spinner, and index 1 is preselected, so the
        // second entry is the default expiry.
        hours = context.getResources().getStringArray(R.array.hours);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context, R.layout.spinner_dropdown_item, hours);
        expireSpinner.setAdapter(adapter);
        expireSpinner.setVerticalScrollBarEnabled(false);
        expireSpinner.setSelection(1);

        Button btn = (Button) view.findViewById(R.id.btn_submit);
        btn.setOnClickListener(this);

        // A missing distance gives an empty text, which the next check replaces with the
        // no_distance string.
        distanceText.setText(getArguments().getString("distance"));
        if (distanceText.getText().length() == 0) {
            distanceText.setText(R.string.no_distance);
        }
        // Joins both places with a dash, e.g. start A and end B give A - B; a missing place is
        // formatted as null.
        lineText.setText(String.format("%s - %s",
                getArguments().getString("startPlace"),
                getArguments().getString("endPlace")));

        goodsNameText.setText(getArguments().getString("goodsName"));
        dateText.setText(getArguments().getString("date"));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sizes the dialog to the display's full pixel width and the parent's height, read from
        // the activity's current display metrics.
        Dialog dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected void setupStyle() {
        // Uses the same MyCustomTheme as onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.MyCustomTheme);
    }

    /**
     * Builds the fragment with the five strings stored under the keys createView reads; any of
     * them may be null.
     */
    public static RobOrderDialogFragemnt newInstance(String startPlace,
                                                     String endPlace, String distance, String goodsName, String date) {
        RobOrderDialogFragemnt fragment = new RobOrderDialogFragemnt();
        Bundle args = new Bundle();
        args.putString("startPlace", startPlace);
        args.putString("endPlace", endPlace);
        args.putString("distance", distance);
        args.putString("goodsName", goodsName);
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnOfferListener {
        /**
         * price is the raw text that passed Integer.parseInt; exipre is the hour count parsed from
         * the spinner label.
         */
        void onOffer(String price, int exipre);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public RobOrderDialogFragemnt setListener(OnOfferListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String price = priceInput.getText().toString();
                // An empty price shows input_price_tip and keeps the dialog open.
                if (TextUtils.isEmpty(price)) {
                    CustomToast.makeText(context, R.string.input_price_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // All remaining checks run only when a listener is set.
                if (listener != null) {
                    try {
                        // Parsed only to validate; the listener still gets the original text, so
                        // 007 is passed as 007. Text such as 12.5 or a value beyond int range
                        // shows price_error.
                        Integer.parseInt(price);
                    } catch (NumberFormatException e) {
                        CustomToast.makeText(context, R.string.price_error,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (expireSpinner.getSelectedItem() == null) {
                        CustomToast.makeText(context, R.string.please_select_offer,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String hour = expireSpinner.getSelectedItem().toString();
                    // Removing the hour string leaves only the number, e.g. a label of 2 followed
                    // by that string becomes 2; any other leftover text fails to parse below.
                    hour = hour.replace(getString(R.string.hour), "");
                    try {
                        int i = Integer.parseInt(hour);
                        listener.onOffer(price, i);
                        // Dismisses only after the listener returns; an exception thrown inside
                        // onOffer is also caught below and shown as please_select_offer.
                        dismiss();
                    } catch (Exception ex) {
                        CustomToast.makeText(context, R.string.please_select_offer,
                                Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                } else {
                    dismiss();
                    return;
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Screen for reporting a problem with an order: the user picks a cause from a dialog, types a
 * description and attaches up to four pictures before submitting. The cause is kept as an Integer
 * tag on causeText, which submitReport reads as the cause code sent with
 * BrokerApi.reportOrderIssue. Pictures come in through onGetPicture from the SelectPictureActivity
 * superclass, and each local file is uploaded through BrokerApi.uploadImage with a callback that
 * holds this activity. picUrls and picNames are shared with ImageSelectAdapter; the names are what
 * is submitted. The cause, text, pictures and order id survive recreation through the
 * instance-state Bundle.
 */
package com.dradetor.broker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.ImageSelectAdapter;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.widget.MyBrokerGridView;
import com.dradetor.framework.picture.SelectPictureActivity;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;

import java.util.ArrayList;

public class ReportExceptionActivity extends SelectPictureActivity implements View.OnClickListener {
    /**
     * Its text shows the chosen cause and its tag holds the Integer cause code; a null tag means
     * no cause has been chosen yet.
     */
    TextView causeText;
    private EditText descInput;
    private MyBrokerGridView picGrid;
    ImageSelectAdapter picAdapter;
    /**
     * Given to ImageSelectAdapter as its items, so changes to this list show in the grid.
     */
    ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Picture names that submitReport joins with commas; its size enforces the four-picture limit.
     */
    ArrayList<String> picNames = new ArrayList<>();
    private String orderId;

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; the two methods must use
     * the same keys.
     */
    private final String causeTextKey = "exception_cause_text";
    private final String causeTagKey = "exception_cause_tag";
    private final String descKey = "exception_desc";
    private final String picNameListKey = "exception_pic_name_list";
    private final String picUrlListKey = "exception_pic_url_list";
    private final String orderIdKey = "exception_order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_exception);
        bindClicks(new int[] {R.id.confirm_btn_report, R.id.relative_ll_exception_cause, R.id.take_photo_title, R.id.relative_ll_exception_comment});

        causeText = (TextView) findViewById(R.id.tv_exception_cause);
        descInput = (EditText) findViewById(R.id.et_input_exception);
        picGrid = (MyBrokerGridView) findViewById(R.id.grid_view_exception);
        picAdapter = new ImageSelectAdapter(context, picUrls, null);
        picAdapter.setImages(picNames);
        picGrid.setAdapter(picAdapter);
        // Read once from the intent; a missing extra is only caught at submit time.
        orderId = getIntent().getStringExtra("orderId");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Missing values are simply not written: the tag is saved only when a cause was chosen,
        // and the texts only when non-empty.
        if (outState == null) {
            outState = new Bundle();
        }
        if (causeText.getTag() != null) {
            outState.putInt(causeTagKey, (Integer) causeText.getTag());
        }
        if (!TextUtils.isEmpty(causeText.getText().toString())) {
            outState.putString(causeTextKey, causeText.getText().toString());
        }
        if (!TextUtils.isEmpty(descInput.getText().toString())) {
            outState.putString(descKey, descInput.getText().toString());
        }
        // Both lists are stored as Serializable so onRestoreInstanceState can cast them back to
        // ArrayList<String>.
        outState.putSerializable(picNameListKey, picNames);
        outState.putSerializable(picUrlListKey, picUrls);
        outState.putString(orderIdKey, orderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getString returns null for a key that was not saved, which leaves the view with
            // empty text.
            causeText.setText(savedInstanceState.getString(causeTextKey));
            // The tag is restored only when one was saved, so an unchosen cause stays null.
            if (savedInstanceState.containsKey(causeTagKey)) {
                causeText.setTag(savedInstanceState.getInt(causeTagKey));
            }
            descInput.setText(savedInstanceState.getString(descKey));
            // The fields now point at new list objects, so the adapter is re-pointed below;
            // otherwise the grid would keep showing the old lists.
            picNames = (ArrayList<String>) savedInstanceState.getSerializable(picNameListKey);
            picUrls = (ArrayList<String>) savedInstanceState.getSerializable(picUrlListKey);
            orderId = savedInstanceState.getString(orderIdKey);
            if (picAdapter == null) {
                picAdapter = new ImageSelectAdapter(context, picUrls, null);
            }
            picAdapter.setItems(picUrls);
            picAdapter.setImages(picNames);
            picGrid.setAdapter(picAdapter);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The superclass gets the click first; the branches below handle only this screen's views.
        super.onClick(v);
        if (v.getId() == R.id.confirm_btn_report) {
            submitReport();
        } else if (v.getId() == R.id.relative_ll_exception_cause) {
            // The position in this array is what the item click listener gets, together with the
            // strings and the dialog to dismiss after a choice.
            String[] dialogStrings = new String[] {"其他", "事故故障", "靠台晚点", "送货晚点", "货物破损", "少货", "放空", "承运商跳单", "货主跳单", "押车"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_exception_cause_item, R.id.tv_cause_name, dialogStrings);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_exception_cause, null);
            ListView listView = (ListView) view.findViewById(R.id.listview_exception_cause);
            listView.setAdapter(adapter);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // 将布局设置给Dialog
            builder.setView(view);
            builder.setNegativeButton("取消", null);

            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            listView.setOnItemClickListener(new ReportExceptionItemClickListener(this, dialogStrings, dialog));
            dialog.show();
        } else if (v.getId() == R.id.take_photo_title) {
            // Picking is allowed while fewer than four names are stored, e.g. three names allow
            // one more picture and four show the limit toast.
            if (picNames != null && picNames.size() < 4) {
                selectPicture(false);
            } else {
                ToastHelper.makeText(context, "最多只能上传4张图片!", 0).show();
            }
        } else if (v.getId() == R.id.relative_ll_exception_comment) {
            DeviceUtils.showKeyboard(this, descInput);
        }
    }

    private void submitReport() {
        // Checks run in order: cause, then description, then order id, and only the first failure
        // is shown.
        if (causeText.getTag() == null) {
            ToastHelper.makeText(context, "请选择异常原因!", 0).show();
        } else if (TextUtils.isEmpty(descInput.getText().toString())) {
            ToastHelper.makeText(context, "请输入异常情况!", 0).show();

        } else {
            int causeCode = (Integer) causeText.getTag();
            String description = descInput.getText().toString();
            String images = "";
            // Joins the names with commas and no trailing comma, e.g. ["a.jpg", "b.jpg"] gives
            // "a.jpg,b.jpg"; with no pictures the string stays empty.
            for (int i = 0; i < picNames.size(); i++) {
                images += picNames.get(i);
                if (i < picNames.size() - 1) {
                    images += ",";
                }
            }



            if (TextUtils.isEmpty(orderId)) {
                ToastHelper.makeText(context, "订单ID为空!", 0).show();
            } else {
                BrokerApi.reportOrderIssue(context, orderId, causeCode, description, images, new ReportExceptionSubmitCallback(this, context, true));
            }
        }
    }

    @Override
    protected void onGetPicture(String localPathFile) {
        Logger.info("*********************************** onGetPicture filePath" + localPathFile);
        // A null path is ignored, so a cancelled pick uploads nothing.
        if (localPathFile != null) {
            BrokerApi.uploadImage(context, localPathFile, new ReportExceptionImageUploadCallback(this, context, true));
        }
    }


}

package com.dradetor.uilib.huanxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.SmileUtils;

import java.util.List;

/**
 * 表情面板的一页，每项为表情名（ee_1 ...，最后一项 delete_expression）
 */
public class ExpressionGridAdapter extends ArrayAdapter<String> {

    public ExpressionGridAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; inflate only when no old view is offered.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        // An unknown name gives resource 0, which leaves the cell without an image.
        imageView.setImageResource(SmileUtils.getIconRes(getItem(position)));
        return convertView;
    }
}

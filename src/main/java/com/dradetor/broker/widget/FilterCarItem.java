/*
 * Compound view that shows a filter's title and a summary of its selected values, in normal or
 * highlight color. bindFilter picks the text by how many values are selected and whether the
 * filter is the car-type one; for several car-type values it replaces the title with the joined
 * list.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.broker.R;

import java.util.List;

public class FilterCarItem extends FrameLayout{
    public static final String SEPARATOR = " ";
    private Context context;
    private LayoutInflater inflater;

    private TextView titleView;
    private TextView selectView;
    private ImageView arrowView;

    private String allText;
    private int colorNormal;
    private int colorHighlight;
    private String selectFormat;

    public FilterCarItem(Context context) {
        super(context);
        init(context);
    }

    public FilterCarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterCarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout is inflated into this view before bindViews, because the lookups by id need the
     * inflated children.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_filter_car, this);

        colorNormal = context.getResources().getColor(R.color.black_33);
        colorHighlight = context.getResources().getColor(R.color.red_f75b47);
        allText = "全部";
        selectFormat = context.getString(R.string.filter_car_select_format);

        bindViews();
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.filter_car_title);
        selectView = (TextView) findViewById(R.id.filter_car_select);
        arrowView = (ImageView) findViewById(R.id.filter_car_arrow);
        setArrowRightMargin(true);
    }

    public void setArrowRightMargin(boolean hasMargin){
        int rightMargin = hasMargin ? getResources().getDimensionPixelSize(R.dimen.filter_menu_padding) : 0;
        // Assumes the arrow's parent in the layout is a RelativeLayout; the cast fails otherwise.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        lp.rightMargin = rightMargin;
        arrowView.setLayoutParams(lp);
    }

    public void bindFilter(String title, List<String> selected, boolean isCarType){
        // Title color and text are reset first because the multi-value car-type case overwrites
        // them, and a view that is bound again must not keep that state.
        titleView.setTextColor(colorNormal);
        titleView.setText(title);
        selectView.setVisibility(View.VISIBLE);

        // With no selection, the car-type filter shows a blank summary and any other filter shows
        // 全部 in the normal color.
        if(selected == null || selected.size() == 0){
            if(isCarType) {
                selectView.setText("");
            }else {
                selectView.setTextColor(colorNormal);
                selectView.setText(allText);
            }
            return;
        }

        if(selected.size() == 1){
            selectView.setTextColor(colorHighlight);
            selectView.setText(selected.get(0));
        }else{
            if(isCarType){
                titleView.setTextColor(colorHighlight);
                titleView.setText(joinSelected(selected));
                selectView.setVisibility(View.GONE);
            }else{
                selectView.setVisibility(View.VISIBLE);
                selectView.setTextColor(colorHighlight);
                // The format receives the first value and the count as a string; for example, [A,
                // B, C] gives (A, 3).
                selectView.setText(String.format(selectFormat, selected.get(0), selected.size() + ""));
            }
        }
    }

    private String joinSelected(List<String> selected){
        StringBuilder selectText = new StringBuilder();
        if(selected != null){
            for(String selectItem:selected){
                // 全境 ends the join, so it and every item after it are dropped: [X, 全境, Y] gives X,
                // and a list that starts with 全境 gives an empty title.
                if("全境".equals(selectItem)){
                    break;
                }
                if(selectText.length() > 0){
                    selectText.append(SEPARATOR);
                }

                selectText.append(selectItem);
            }
        }

        return selectText.toString();
    }

}

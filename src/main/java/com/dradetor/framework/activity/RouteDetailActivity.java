/*
 * Shows a route's distance, duration and steps as a vertical timeline, all taken from intent
 * extras. onCreate formats distance and duration through FormatUtil, and then addRouteSteps builds
 * the list. It inflates one route_step_item row for the start address, one row per step string and
 * one for the destination. The vertical line's margin or height is adjusted on the first and last
 * rows.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.FormatUtil;

import java.util.ArrayList;

public class RouteDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView distanceView;
    private TextView durationView;
    private LinearLayout stepsContainer;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before addRouteSteps runs, because every row is inflated with it.
        inflater = LayoutInflater.from(context);
        setContentView(AppResources.LayoutRes.activity_route_detail);
        findViewById(AppResources.ViewIds.btn_back).setOnClickListener(this);
        stepsContainer = (LinearLayout) findViewById(AppResources.ViewIds.route_steps);
        distanceView = (TextView) findViewById(AppResources.ViewIds.route_distance);
        durationView = (TextView) findViewById(AppResources.ViewIds.route_time);

        // A missing extra defaults to 0, which is still passed to the formatter.
        int distance = getIntent().getIntExtra("distance", 0);
        distanceView.setText(getString(AppResources.StringIds.about_distance,
                FormatUtil.formatDistance(distance, context)));
        int duration = getIntent().getIntExtra("duration", 0);
        durationView.setText(FormatUtil.formatDuration(duration, context));

        addRouteSteps();
    }

    private void addRouteSteps() {
        // Inflated with a null parent, so the root's layout attributes are not applied and addView
        // gives it default params; the start row keeps the layout's own icon.
        View v = inflater.inflate(AppResources.LayoutRes.route_step_item, null);
        TextView text = (TextView) v.findViewById(AppResources.ViewIds.text);
        text.setText(getIntent().getStringExtra("startAddress"));
        View verLine = v.findViewById(AppResources.ViewIds.ver_line);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) verLine.getLayoutParams();
        // Moves the start row's vertical line down by 48dp, converted to pixels, so it begins
        // below the top of the row.
        lp.topMargin = DensityUtils.dipToPx(context, 48);
        verLine.setLayoutParams(lp);
        stepsContainer.addView(v);

        ArrayList<String> steps = getIntent().getStringArrayListExtra("steps");
        // A null or empty list adds no middle rows, leaving only the start and end rows.
        if (steps != null && steps.size() > 0) {
            int i, count = steps.size();
            for (i = 0; i < count; i++) {
                v = inflater.inflate(AppResources.LayoutRes.route_step_item, null);
                ImageView img = (ImageView) v.findViewById(AppResources.ViewIds.icon);
                // Middle rows get the ring icon in place of the layout's icon.
                img.setImageResource(AppResources.DrawableRes.timeline_ring);
                text = (TextView) v.findViewById(AppResources.ViewIds.text);
                String step = steps.get(i);
                text.setText(step);
                stepsContainer.addView(v);
            }
        }
        // 添加终点
        v = inflater.inflate(AppResources.LayoutRes.route_step_item, null);
        ImageView img = (ImageView) v.findViewById(AppResources.ViewIds.icon);
        img.setImageResource(AppResources.DrawableRes.ic_endaddress);
        String destination = getIntent().getStringExtra("destination");
        text = (TextView) v.findViewById(AppResources.ViewIds.text);
        text.setText(destination);
        View line = v.findViewById(AppResources.ViewIds.line);
        // The destination row hides its line view and limits the vertical line to 35dp.
        line.setVisibility(View.GONE);
        verLine = v.findViewById(AppResources.ViewIds.ver_line);
        lp = (RelativeLayout.LayoutParams) verLine.getLayoutParams();
        lp.height = DensityUtils.dipToPx(context, 35);
        verLine.setLayoutParams(lp);
        // Only the end row gets a fixed height, 65dp converted to pixels, at full width.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 65));
        stepsContainer.addView(v, llp);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.btn_back) {
            finish();
        }
    }
}

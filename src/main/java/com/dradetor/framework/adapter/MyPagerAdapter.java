/*
 * Pages through driving route options, one page per DrivingRouteLine. instantiateItem inflates a
 * page, fills in the formatted duration and distance, and tags the page's detail button with its
 * route. The adapter is the button's click listener. On click it gathers that route's step
 * instructions and starts RouteDetailActivity with them, the distance, the duration and both
 * addresses. Pages are matched to their keys by identity, so destroyItem removes exactly the view
 * instantiateItem returned.
 */
package com.dradetor.framework.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.RouteDetailActivity;
import com.dradetor.framework.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter implements View.OnClickListener {
    List<DrivingRouteLine> routes;
    private String destination;
    private String startAddress;

    public MyPagerAdapter(List<DrivingRouteLine> dl, String start, String end) {
        routes = dl;
        destination = end;
        startAddress = start;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DrivingRouteLine drivingRouteLine = routes.get(position);
        View view = View.inflate(container.getContext(), AppResources.LayoutRes.item_map_buttom, null);
        TextView tv_distence = (TextView) view.findViewById(AppResources.ViewIds.tv_distence);
        TextView tv_route_time = (TextView) view.findViewById(AppResources.ViewIds.route_time);
        TextView tv_btn_detail = (TextView) view.findViewById(AppResources.ViewIds.btn_detail);
        // The route travels on the button so the shared onClick knows which page was tapped.
        tv_btn_detail.setTag(drivingRouteLine);
        tv_btn_detail.setOnClickListener(this);
        container.addView(view);

        // The page is already attached to the container, and its text is set right after.
        tv_route_time.setText(FormatUtil.formatDuration(drivingRouteLine.getDuration(), container.getContext()));
        tv_distence.setText(container.getContext().getString(AppResources.StringIds.about_distance, FormatUtil.formatDistance(drivingRouteLine.getDistance(), container.getContext())));
        return view;
    }

    @Override
    public void onClick(View v) {
        DrivingRouteLine drivingRouteLine = (DrivingRouteLine) v.getTag();
        // Sized to the step count up front and built as an ArrayList, so the cast at
        // putStringArrayListExtra holds.
        List<String> steps = new ArrayList<String>(drivingRouteLine.getAllStep().size());
        for (int i = 0; i < drivingRouteLine.getAllStep().size(); ++i) {
            steps.add(drivingRouteLine.getAllStep().get(i).getInstructions());
        }


        Intent intent = new Intent();
        intent.setClass(v.getContext(), RouteDetailActivity.class);
        // Distance and duration are passed as the route's raw values, not the formatted text shown
        // on the page.
        intent.putExtra("distance", drivingRouteLine.getDistance());
        intent.putExtra("duration", drivingRouteLine.getDuration());
        intent.putStringArrayListExtra("steps", (ArrayList<String>) steps);
        intent.putExtra("destination", destination);
        intent.putExtra("startAddress", startAddress);
        v.getContext().startActivity(intent);
    }
}

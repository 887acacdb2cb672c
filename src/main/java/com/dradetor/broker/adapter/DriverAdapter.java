/*
 * Binds a list of Car records to driver rows showing name, plate, verification icons, vehicle type
 * and length, address, distance, picture, idle state and the cities the driver often serves. Three
 * mode flags set by the caller decide which action button appears. Every clickable part gets the
 * single listener passed to the constructor, with the Car as its tag, so that listener must tell
 * the views apart and read the car back from the tag. createViewHolder looks up the child views,
 * and fillView casts the item to Car and hands it to bindCar.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.ImageFadeBaseAdapter;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.utils.PicassoManager;
import com.dradetor.framework.view.CellLayout;

import java.util.List;

public class DriverAdapter extends ImageFadeBaseAdapter {
    private View.OnClickListener clickListener;
    /**
     * Mode flags are read by bindCar in the order assign, favorite, cancel, and when several are
     * true only the first one counts. For example, assign plus favorite shows just the assign
     * button.
     */
    private boolean assignMode;
    private boolean favoriteMode;
    private boolean cancelMode;
    /**
     * Returned for every row by getItemViewType; it starts at 0 and no method in this class
     * changes it.
     */
    private int viewType = 0;

    public DriverAdapter(Context context, List items, View.OnClickListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
    }

    public void setAssignMode(boolean assignMode) {
        this.assignMode = assignMode;
    }

    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    public void setCancelMode(boolean cancelMode) {
        this.cancelMode = cancelMode;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.driver_item, parent, false);
    }

    @Override
    public View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder holder) {
        DriverViewHolder viewHolder = (DriverViewHolder) holder;
        Object obj = getItem(position);
        if (obj != null) {
            Car car = (Car) obj;
            bindCar(viewHolder, car, position);
        }
        return convertView;
    }

    private void bindCar(DriverViewHolder holder, Car car, int position) {

        // All three action buttons are hidden first because rows are reused; without this, a
        // button shown for an earlier car would stay visible for the next one.
        holder.addCarButton.setVisibility(View.GONE);
        holder.assignButton.setVisibility(View.GONE);
        holder.cancelFavoriteButton.setVisibility(View.GONE);

        if (assignMode) {
            holder.assignButton.setVisibility(View.VISIBLE);
        } else if (favoriteMode) {
            // In favorite mode the button depends on the car: an already favorited car gets the
            // cancel button, and any other car gets the add button.
            if (car.isFavoriteVehicle()) {
                holder.cancelFavoriteButton.setVisibility(View.VISIBLE);
            } else {
                holder.addCarButton.setVisibility(View.VISIBLE);
            }
        } else if (cancelMode) {
            holder.cancelFavoriteButton.setVisibility(View.VISIBLE);
        }

        holder.driverName.setText(car.driverName);
        String licence = car.vehicleNumber;
        // An empty or null plate number hides the licence view instead of showing blank text.
        if (!TextUtils.isEmpty(licence)) {
            holder.licence.setText(licence);
            holder.licence.setVisibility(View.VISIBLE);
        } else {
            holder.licence.setVisibility(View.GONE);
        }

        // Each flag sets its icon both visible and gone, so a reused row never keeps an icon from
        // a previous car.
        if (car.isHonest) {
            holder.honestIcon.setVisibility(View.VISIBLE);
        } else {
            holder.honestIcon.setVisibility(View.GONE);
        }

        if (car.realNameAuth) {
            holder.shiIcon.setVisibility(View.VISIBLE);
        } else {
            holder.shiIcon.setVisibility(View.GONE);
        }

        if (car.vehicleNumberAuth) {
            holder.carIcon.setVisibility(View.VISIBLE);
        } else {
            holder.carIcon.setVisibility(View.GONE);
        }

        // Type and length are joined with one space, so type T and length 4.2 give "T 4.2". Java
        // string concatenation renders a null field as "null".
        String carInfo = car.vehicleType + " " + car.vehicleLength;
        holder.cargoDesc.setText(carInfo);

        if (car.backFlag) {
            holder.returnLabel.setVisibility(View.VISIBLE);
        } else {
            holder.returnLabel.setVisibility(View.GONE);
        }

        holder.carAddress.setText(car.vehicleAddress);

        // An empty or null address falls back to the no-data string.
        if (TextUtils.isEmpty(car.vehicleAddress)) {
            holder.carAddress.setText(R.string.address_no_data);
        } else {
            holder.carAddress.setText(car.vehicleAddress);
        }

        // Distance is split into three cases. Above zero shows the formatted distance, exactly
        // zero shows the under-one-kilometre text, and anything else reaching here, such as a
        // negative value, shows the unknown-distance text. For example, 5 fills car_to_me_distance
        // with "5".
        if (!(car.distance > 0)) {
            if (car.distance == 0) {
                holder.cargoDistance.setText(R.string.less_than_1_km);
            } else {
                holder.cargoDistance.setText(R.string.distance_unknow);
            }
        } else {
            holder.cargoDistance.setText(context.getString(R.string.car_to_me_distance, car.distance + ""));
        }

        // Each button gets the same listener, and its tag carries the Car, so the handler can act
        // on the row's vehicle without looking up the position.
        holder.touchDriver.setOnClickListener(clickListener);
        holder.touchDriver.setTag(car);
        holder.addCarButton.setOnClickListener(clickListener);
        holder.addCarButton.setTag(car);
        holder.cancelFavoriteButton.setOnClickListener(clickListener);
        holder.cancelFavoriteButton.setTag(car);
        // The cancel button also stores its row position under R.id.position, so the handler can
        // find which row was clicked as well as which car.
        holder.cancelFavoriteButton.setTag(R.id.position, position);
        holder.assignButton.setOnClickListener(clickListener);
        holder.assignButton.setTag(car);

        PicassoManager.getInstance(context).load(car.imgSmall).into(holder.carPic);

        if (car.idle) {
            holder.idleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.idleIcon.setVisibility(View.GONE);
        }


        // 常跑地区显示
        holder.cityLayout.removeAllViews();
        // The city layout is emptied just before this because rows are reused; without that, city
        // labels would pile up on each bind. One fresh label is inflated per city, so three cities
        // add three TextViews in list order.
        if (car.cities != null && !car.cities.isEmpty()) {
            int size = car.cities.size();
            for (int i = 0; i < size; i++) {
                TextView cityName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
                String str = car.cities.get(i);
                cityName.setText(str);
                holder.cityLayout.addView(cityName);
                holder.cityLayout.postInvalidate();
            }
        } else {
            // With no cities, a single placeholder label is added and restyled to grey 14sp text
            // with no background and no left padding, unlike the city labels.
            TextView cityName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_city_driver, null);
            cityName.setText(R.string.common_area_not_set);
            cityName.setBackgroundResource(0);
            cityName.setTextSize(14f);
            cityName.setTextColor(context.getResources().getColor(R.color.grey_66));
            cityName.setPadding(0, cityName.getPaddingTop(), cityName.getPaddingRight(), cityName.getPaddingBottom());
            holder.cityLayout.addView(cityName);
            holder.cityLayout.postInvalidate();
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int position) {
        // Finds each child view once per inflated row, so bindCar can set them without repeated
        // lookups.
        DriverViewHolder holder = new DriverViewHolder();
        holder.driverName = (TextView) view.findViewById(R.id.driver_name);
        holder.licence = (TextView) view.findViewById(R.id.licence);
        holder.carAddress = (TextView) view.findViewById(R.id.car_address);
        holder.cargoDesc = (TextView) view.findViewById(R.id.cargo_desc);
        holder.cargoDistance = (TextView) view.findViewById(R.id.cargo_distance);
        holder.shiIcon = (ImageView) view.findViewById(R.id.ic_shi);
        holder.carIcon = (ImageView) view.findViewById(R.id.ic_car);
        holder.honestIcon = (ImageView) view.findViewById(R.id.carlist_honest_iv);
        holder.evaluate = (TextView) view.findViewById(R.id.evaluate);
        holder.addCarButton = (LinearLayout) view.findViewById(R.id.btn_add_car);
        holder.cancelFavoriteButton = (LinearLayout) view.findViewById(R.id.btn_cancel_favorite_car);
        holder.assignButton = (LinearLayout) view.findViewById(R.id.btn_assign_driver);
        holder.returnLabel = (ImageView) view.findViewById(R.id.label_return);
        holder.touchDriver = (LinearLayout) view.findViewById(R.id.touch_driver);
        holder.carPic = (ImageView)view.findViewById(R.id.car_pic);

        holder.buttons = view.findViewById(R.id.btns);
        holder.divider = view.findViewById(R.id.divider3);
        holder.cityLayout = ((CellLayout) view.findViewById(R.id.cell_layout));

        // 车况图标
        holder.idleIcon = (ImageView) view.findViewById(R.id.car_idle);

        return holder;
    }

    public class DriverViewHolder extends BaseViewHolder {
        public LinearLayout touchDriver;
        public TextView driverName;
        public TextView licence;
        public TextView cargoDesc;
        public TextView carAddress;
        public TextView cargoDistance;
        public ImageView shiIcon;
        public ImageView carIcon;
        public ImageView honestIcon;
        public TextView evaluate;
        public LinearLayout addCarButton;
        public LinearLayout cancelFavoriteButton;
        public LinearLayout assignButton;
        public ImageView returnLabel;
        public ImageView carPic;
        public TextView spareText1;
        public TextView spareText2;
        public TextView spareText3;
        public ImageView spareIcon1;
        public ImageView spareIcon2;
        public TextView spareText4;
        public TextView spareText5;
        public TextView spareText6;
        public TextView spareText7;
        public TextView spareText8;
        public ImageView spareIcon3;
        public LinearLayout spareLayout;

        public View buttons;
        public View divider;
        public CellLayout cityLayout;
        public ImageView idleIcon;
    }

}

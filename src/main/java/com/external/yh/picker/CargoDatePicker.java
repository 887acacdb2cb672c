/*
 * Builds a three-wheel picker whose first wheel lists 30 consecutive days, formatted by
 * TimeUtil.formatDay from today on. The other two wheels take PickerData.MONTHS and
 * PickerData.DAYS unless setPickerData replaces them. The constructors fill these arrays;
 * onFinishInflate then inflates the layout, binds the wheels, chooses starting positions from the
 * current hour in GMT+08:00, records the selected texts and attaches a change listener to each
 * wheel. The getters read the wheels directly, so they need inflation to have finished first.
 */
package com.external.yh.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradetor.framework.R;
import com.dradetor.framework.constant.PickerData;
import com.dradetor.framework.utils.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 选择器控件
 *
 */
public class CargoDatePicker extends LinearLayout {
	private static final int PICKER_COUNT = 7;
	private ScrollerNumberPicker yearPicker;
	ScrollerNumberPicker monthPicker;
	ScrollerNumberPicker dayPicker;
    String selectedYear;
    String selectedMonth;
    String selectedDay;
	private OnDateChangeListener dateChangeListener;
    private Context context;
    int p = 0;
    int q = 0;
    private String[] years;
    private String[] months;
    private String[] days;
    private String currentDate;
    private String currentMonth;
    private String currentDay;


    public CargoDatePicker(Context context){
        super(context);
        this.context = context;
        initDates();
    }

    public CargoDatePicker(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initDates();
    }

    private void initDates(){
        // 30天数据
        long oneDay = (24 * 60 * 60 * 1000);
        long curTimeMillis = System.currentTimeMillis();
        years = new String[30];
        for (int i=0; i<years.length; i++){
            years[i] = TimeUtil.formatDay(context, curTimeMillis);
            curTimeMillis += oneDay;
        }
        months = PickerData.MONTHS;
        days = PickerData.DAYS;
    }

    /**
     * Each array replaces its wheel's data only if that wheel already exists and the array is
     * non-empty, so calls made before onFinishInflate change nothing. A replaced wheel resets to
     * its first entry, which becomes the stored selection.
     */
    public void setPickerData(String[] year, String[] month, String[] day){
        if (yearPicker != null && year != null && year.length > 0){
            yearPicker.setData(year);
            yearPicker.setDefault(0);

            years = year;
            selectedYear = year[0];
        }
        if (monthPicker != null && month != null && month.length > 0){
            monthPicker.setData(month);
            monthPicker.setDefault(0);

            months = month;
            selectedMonth = month[0];
        }
        if (dayPicker != null && day != null && day.length > 0){
            dayPicker.setData(day);
            dayPicker.setDefault(0);

            days = day;
            selectedDay = day[0];
        }
    }

    @Override
    protected void onFinishInflate(){
    	super.onFinishInflate();
		LayoutInflater.from(context).inflate(R.layout.date_picker, this);

		yearPicker = (ScrollerNumberPicker) findViewById(R.id.picke_year);
        monthPicker = (ScrollerNumberPicker) findViewById(R.id.picke_month);
        dayPicker = (ScrollerNumberPicker) findViewById(R.id.picke_day);

        yearPicker.setData(years);
        yearPicker.setDefault(0);

        monthPicker.setData(months);
        dayPicker.setData(days);

        // The hour and minute are read in the fixed GMT+08:00 zone, whatever the device's own zone
        // is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Before 17:00 both lower wheels start at index 34.
        if (hour < 17){
            // 17点之前
            monthPicker.setDefault(34);
            dayPicker.setDefault(34);
        }else{
            // The start index grows by two per hour: at 18:45 it is (18+1)*2 = 38, while at 18:10
            // the branch below uses 37. Exactly 30 minutes falls into that lower case.
            int index = (hour+1)*2;
            // From 23:00 on, the first wheel moves to the next day's entry and the lower wheels go
            // back to index 34.
            if (hour == 23){
                // 跨天情况
                yearPicker.setDefault(1);
                monthPicker.setDefault(34);
                dayPicker.setDefault(34);
            }else if (minute > 30){
                // 正点
                monthPicker.setDefault(index);
                dayPicker.setDefault(index);
            }else{
                // 半点
                monthPicker.setDefault(index - 1);
                dayPicker.setDefault(index - 1);
            }
        }
        // The texts are captured only after every default position has been set, so they match
        // what the wheels show.
        currentDate = selectedYear = yearPicker.getSelectedText();
        currentMonth = selectedMonth = monthPicker.getSelectedText();
        currentDate = selectedDay = dayPicker.getSelectedText();

        yearPicker.setOnSelectListener(new YearChangeListener(this));
        monthPicker.setOnSelectListener(new MonthChangeListener(this));
        dayPicker.setOnSelectListener(new DayChangeListener(this));
    }

    public void setOnDateChangeListener(OnDateChangeListener dateChangeListener){
        this.dateChangeListener = dateChangeListener;
    }

    /**
     * Reads the wheel's live text rather than the cached selected fields; before onFinishInflate
     * the wheel is null and this throws NullPointerException.
     */
    public String getYear() {
        return yearPicker.getSelectedText();
    }

    public String getMonth() {
        return monthPicker.getSelectedText();
    }

    public String getDay() {
        return dayPicker.getSelectedText();
    }

    /**
     * Callback type stored by setOnDateChangeListener; only the reference is kept, and passing
     * null clears it.
     */
    public interface OnDateChangeListener {
        void onDateChanged(String year, String month, String day);
        void onScrolling();
    }

}

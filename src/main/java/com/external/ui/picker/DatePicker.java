/*
 * Year, month and day chooser built from three ScrollerNumberPicker columns. Value lists come from
 * DateData at construction. onFinishInflate inflates the layout and derives each column's index
 * from today's formatted date. It then calls updateDays, which loads a day list sized for that
 * month and year and moves all columns to those indexes. The shown texts are recorded as both
 * current and last values, and each column gets a listener holding this instance.
 */
package com.external.ui.picker;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.config.DateData;
import com.dradetor.framework.utils.DateUtils;

public class DatePicker extends LinearLayout {
	
	// 年
	ScrollerNumberPicker yearPicker;
	// 月
	ScrollerNumberPicker monthPicker;
	// 日
	ScrollerNumberPicker dayPicker;
	
	// 数据监听
	OnDateSelectListener dateListener;
	
	// 全部年份数据
	private String[] yearValues;
	// 全部月份数据
	private String[] monthValues;
	// 全部天数数据
	private String[] dayValues;
	
	/**
	 * Positions in the year, month and day lists; onFinishInflate derives them from today's date.
	 */
	int yearIndex = -1;
	int monthIndex = -1;
	int dayIndex = -1;
	
	/**
	 * Copies of the indexes computed for today.
	 */
	int defaultYearIndex;
	int defaultMonthIndex;
	int defaultDayIndex;
	
	String year;
	String month;
	String day;
	
	String lastYear;
	String lastMonth;
	String lastDay;
	
	/**
	 * Starts at 31; updateDays sets it only for February and for 30-day months.
	 */
	int daysInMonth = 31;
	
	private static final int PICKER_COUNT = 3;
	
	private static final int DAYS_31 = 31;
	private static final int DAYS_30 = 30;
	private static final int DAYS_29 = 29;
	private static final int DAYS_28 = 28;
	
	private android.content.Context context;
	
	public DatePicker(android.content.Context context) {
		super(context);
		this.context = context;
		loadData();
	}
	
	public DatePicker(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadData();
	}
	
	private void loadData() {
		yearValues = DateData.YEARS;
		monthValues = DateData.MONTHS;
		dayValues = DateData.DAYS;
	}
	
	/**
	 * 设置
	 */
	public void setData(String[] years, String[] months, String[] days) {
		// Like the other guards, this takes effect only after onFinishInflate has created the
		// columns.
		if (yearPicker != null && years != null && years.length > 0) {
			yearPicker.setData(years);
			yearPicker.setDefault(0);
			yearValues = years;
			
			year = years[0];
		}
		if (monthPicker != null && months != null && months.length > 0) {
			monthPicker.setData(months);
			monthPicker.setDefault(0);
			monthValues = months;
			
			month = months[0];
		}
		if (dayPicker != null && days != null && days.length > 0) {
			dayPicker.setData(days);
			dayPicker.setDefault(0);
			dayValues = days;
			
			day = days[0];
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(context).inflate(AppResources.LayoutRes.date_picker, this);
		
		yearPicker = (ScrollerNumberPicker) findViewById(com.dradetor.framework.AppResources.ViewIds.picke_year);
		monthPicker = (ScrollerNumberPicker) findViewById(com.dradetor.framework.AppResources.ViewIds.picke_month);
		dayPicker = (ScrollerNumberPicker) findViewById(com.dradetor.framework.AppResources.ViewIds.picke_day);
		
		// 设置当前年月日
		String today = DateUtils.formatDate(context, System.currentTimeMillis());
		// The code reads characters 0-3 as the year, 5-6 as the month and 8-9 as the day, so
		// formatDate must return a yyyy-MM-dd style layout.
		String yearText = today.substring(0, 4);
		String monthText = today.substring(5, 7);
		String dayText = today.substring(8, 10);
		// Year indexes count from 2015, so a year two past 2015 gives index 2; months and days
		// become zero-based.
		yearIndex = Integer.parseInt(yearText) - 2015;
		monthIndex = Integer.parseInt(monthText) - 1;
		dayIndex = Integer.parseInt(dayText) - 1;
		
		// A year before 2015 falls back to the first entry of every column.
		if(yearIndex < 0){
			yearIndex = 0;
			monthIndex = 0;
			dayIndex = 0;
		}
		defaultYearIndex = yearIndex;
		defaultMonthIndex = monthIndex;
		defaultDayIndex = dayIndex;
		
		// Must run before the reads below, because it moves the columns to the computed indexes.
		updateDays(monthText, yearText);
		// Current and last values both start as the texts now shown.
		lastYear = year = yearPicker.getSelectedText();
		lastMonth = month = monthPicker.getSelectedText();
		lastDay = day = dayPicker.getSelectedText();
		
		yearPicker.setOnSelectListener(new YearSelectListener(this));
		monthPicker.setOnSelectListener(new DatePickerMonthListener(this));
		dayPicker.setOnSelectListener(new DatePickerDayListener(this));
	}
	
	public void setOnDateSelectListener(OnDateSelectListener dateListener) {
		this.dateListener = dateListener;
	}
	
	public String getYear() {
		return year;
	}
	
	public String getMonth() {
		return month;
	}
	
	public String getDay() {
		return day;
	}
	
	public String getDateString() {
		// Concatenates the three texts with no separator.
		return yearPicker.getSelectedText() + monthPicker.getSelectedText() + dayPicker.getSelectedText(); 
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new DatePickerHandler(this);
	
	/**
	 * 判断闰年
	 */
	public boolean isLeapYear(String yearText) {
		boolean leap = false;
		// Text shorter than four characters counts as non-leap, and only the first four characters
		// are parsed.
		if (yearText.length() >= 4) {
			int yearNumber = Integer.parseInt(yearText.substring(0, 4));
			// Leap when divisible by 4 but not by 100, or divisible by 400.
			if (yearNumber % 4 == 0 && yearNumber % 100 != 0 || yearNumber % 400 == 0) {
				leap = true;
			}
		}
		return leap;
	}
	
	public void updateDays(String monthText, String yearText) {
		// Expects a two-digit month with a leading zero, matching how onFinishInflate slices the
		// date.
		if("02".equals(monthText)){
			if (!isLeapYear(yearText)) {
				dayPicker.setData(DateData.DAYS_28);
				daysInMonth = DAYS_28;
			} else {
				dayPicker.setData(DateData.DAYS_29);
				daysInMonth = DAYS_29;
			}
		} else if("04060911".contains(monthText)){
			dayPicker.setData(DateData.DAYS_30);
			daysInMonth = DAYS_30;
		}else {
			// 31-day months use the full day list, from DateData.DAYS or from setData.
			dayPicker.setData(dayValues);
		}
		yearPicker.setData(yearValues);
		monthPicker.setData(monthValues);
		// The stored indexes are reapplied after each column's list has been replaced.
		yearPicker.setDefault(yearIndex);
		monthPicker.setDefault(monthIndex);
		dayPicker.setDefault(dayIndex);
	}
	
	public interface OnDateSelectListener {
		/** 重置 */
		public void onDateReset();
		/** 日期选中 */
		public void onDateSelected(String year, String month, String day);
	}
}

/*
 * Year, month and day wheels that pick a date within a year range and send it as text to an
 * ActionCallback. The constructors store the range. initDefaults fills in any missing limits and
 * calls setDate with today's date, which builds the three adapters and sets the month's length in
 * days. Changing the year or month resizes the day wheel and resets the day, and every change
 * reports the date through getTime. computeMillis turns the selected date into epoch milliseconds
 * at the start or end of that day.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget_time.WheelView;
import kankan.wheel.widget_time.NumericWheelAdapter;
import kankan.wheel.widget_time.OnWheelChangedListener;

import org.apache.http.util.TextUtils;

public class TimeWheelView extends RelativeLayout {
	private Context context;
	private int startYear;
	private int endYear;
	private int maxDay;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private ActionCallback listener;
	private View contentView;

	private int screenWidth;
	private boolean listenersAdded;

	public TimeWheelView(Context context, int startYear, int endYear,
			ActionCallback listener) {
		super(context);
		// -1 marks "not given"; initDefaults replaces it. Only values above 0 from the caller are
		// kept.
		this.startYear = -1;// 年的起始值
		this.endYear = -1;// 年的结束值
		this.context = context;
		this.listener = listener;
		if (startYear > 0)
			this.startYear = startYear;

		if (endYear > 0)
			this.endYear = endYear;

		screenWidth = CommonUtil.getScreenWidth(this.context);

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.wheel_view_date, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.BOTTOM);

		initDefaults();
	}

	public TimeWheelView(Context context, ActionCallback listener) {
		super(context);
		this.startYear = -1;// 年的起始值
		this.endYear = -1;// 年的结束值
		this.context = context;
		this.listener = listener;

		screenWidth = CommonUtil.getScreenWidth(this.context);

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.wheel_view_date, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.BOTTOM);

		initDefaults();
	}

	/**
	 * 初始化默认时间值
	 */
	private void initDefaults() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// The default range, this year to this year + 10, is used only when startYear is unset. A
		// start with no end gets startYear + 10 as its end.
		if (startYear < 0) {
			startYear = year;
			endYear = startYear + 10;
		}
		if (endYear < 0)
			endYear = startYear + 10;
		year = Math.max(startYear, Math.min(year, endYear));

		setDate(year, month, day);
	}

	/**
	 * 设置时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public void setDate(int year, int month, int day) {
		// Month numbers are stored as strings because they are compared with String.valueOf(month
		// + 1). The month argument is 0-based, as in Calendar.MONTH.
		String[] year31 = { "1", "3", "5", "7", "8", "10", "12" };// 31天
		String[] year30 = { "4", "6", "9", "11" }; // 30天
		final List<String> list31 = Arrays.asList(year31);
		final List<String> list30 = Arrays.asList(year30);
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
		yearWheel.setCyclic(false);
		yearWheel.setLabel("年");
		// The wheel index is the offset from startYear: for 2024 with startYear 2020, the index is
		// 4.
		yearWheel.setCurrentItem(year - startYear);
		yearWheel.setVisibleItems(7);

		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);
		monthWheel.setVisibleItems(7);

		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		if (list31.contains(String.valueOf(month + 1))) {
			maxDay = 31;
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list30.contains(String.valueOf(month + 1))) {
			maxDay = 30;
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian leap rule: 2024 and 2000 get 29 days, 1900 gets 28.
			if (((year % 4 == 0) && (year % 100 != 0))
					|| (year % 400 == 0)) {
				maxDay = 29;
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				maxDay = 28;
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);
		dayWheel.setVisibleItems(7);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the year wheel's new index, so it is added to startYear to get the
				// year.
				int n_year = startYear + newValue;
				if (list31.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list30.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((n_year % 4 == 0) && (n_year % 100 != 0))
							|| (n_year % 400 == 0))
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));

				}
				// 日期切换到0
				dayWheel.setCurrentItem(0);
				notifyTime();
			}
		};

		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int n_month = newValue + 1;
				if (list31.contains(String.valueOf(n_month))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list30.contains(String.valueOf(n_month))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((((yearWheel.getCurrentItem() + startYear) % 4 == 0) && ((yearWheel
							.getCurrentItem() + startYear) % 100 != 0))
							|| ((yearWheel.getCurrentItem() + startYear) % 400 == 0))
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
				dayWheel.setCurrentItem(0);
				notifyTime();
			}
		};

		// setDate can run again through setDateString. The flag makes sure the listeners are
		// attached only once, on the first call.
		if (!listenersAdded) {
			yearWheel.addChangingListener(listener);
			monthWheel.addChangingListener(monthListener);
		}

		OnWheelChangedListener dayListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyTime();
			}
		};

		if (!listenersAdded) {
			dayWheel.addChangingListener(dayListener);
			listenersAdded = true;
		}
		
		// Integer division happens first: a 1080-pixel screen gives 1080 / 100 * 3 = 30, and this
		// is assigned to each wheel.
		int size = screenWidth / 100 * 3;
		dayWheel.a = size;
		monthWheel.a = size;
		yearWheel.a = size;
	}

	private void notifyTime() {
		listener.onAction(getTime());
	}

	/**
	 * @param datetime
	 *      @是否为空或者null
	 *      @格式是否正确
	 */
	public void setDateString(String datetime) {
		Calendar calendar = Calendar.getInstance();
		// An empty value, "未填写", or a string that is not yyyy-MM-dd leaves the calendar on today's
		// date.
		if (!TextUtils.isEmpty(datetime) && !datetime.equals("未填写") && !TextUtils.isEmpty(datetime)) {
			if (DateUtil.isDateFormat(datetime, "yyyy-MM-dd"))
				try {
					calendar.setTime(dateFormat.parse(datetime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
		}
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The result is not zero-padded and ends in a space: startYear 2020 with indexes 2, 0 and 4
	 * gives "2022-1-5 ".
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(yearWheel.getCurrentItem() + startYear).append("-")
				.append(monthWheel.getCurrentItem() + 1).append("-")
				.append(dayWheel.getCurrentItem() + 1).append(" ");

		return sb.toString();
	}
	
	/**
	 * Calendar.set with five arguments leaves the current seconds and milliseconds unchanged.
	 * isStart picks 00:00 and otherwise 23:59.
	 */
	public long computeMillis(boolean isStart) {
		Calendar calendar = Calendar.getInstance();
		if(isStart)
			calendar.set(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem()+1, 0,0);
		else
			calendar.set(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem()+1, 23,59);

		return calendar.getTimeInMillis();
	}

	public long getTimeMilli() {
		return computeMillis(false);
	}
	
}

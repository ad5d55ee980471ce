package com.cn.tc.client.eetopin.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * Takes epoch seconds. Labels 今天 and 昨天 come from comparing yyyy-MM-dd strings in the default
	 * time zone, so any time on the same calendar day matches, not just the last 24 hours.
	 */
	public static String FormatBillTime(long time) {
		SimpleDateFormat dateformat;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1); // 得到前一天
		SimpleDateFormat curDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String yesteday = curDateFormat.format(c.getTime());
		String today = curDateFormat.format(new Date());
		// Seconds to milliseconds for Date, e.g. 1700 becomes 1700000.
		long times = time * 1000;

		String nowdate = curDateFormat.format(new Date(times));
		if (nowdate.equals(today)) {
			dateformat = new SimpleDateFormat("今天 HH:mm");
		} else if (nowdate.equals(yesteday)) {
			dateformat = new SimpleDateFormat("昨天 HH:mm");
		} else if (nowdate.substring(0, 4).equals(today.substring(0, 4))) {
			dateformat = new SimpleDateFormat("MM-dd HH:mm");
		} else {
			dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}

		return dateformat.format(new Date(times));
	}
	/**
	 * Takes epoch seconds. Only an earlier year, month or day of year gets a dated or 昨天 label;
	 * every other case falls through to the 今天 format.
	 */
	public static String FormatDetailTime(long time) {
		SimpleDateFormat dateformat;
		long times = time * 1000;
		String nowtime = String.valueOf(System.currentTimeMillis());
		Date date = new Date(times);
		Date DateTime = new Date(Long.parseLong(nowtime));
		Calendar tempdate = Calendar.getInstance();
		tempdate.setTime(date);
		Calendar Now = Calendar.getInstance();
		Now.setTime(DateTime);

		if (tempdate.get(Calendar.YEAR) < Now.get(Calendar.YEAR))
			dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		else if (tempdate.get(Calendar.MONTH) < Now.get(Calendar.MONTH))
			dateformat = new SimpleDateFormat("MM-dd HH:mm");
		else if (tempdate.get(Calendar.DAY_OF_YEAR) < Now
				.get(Calendar.DAY_OF_YEAR)) {
			// 昨天 needs a day of year exactly one less, and is reached only when year and month
			// already match.
			if (tempdate.get(Calendar.DAY_OF_YEAR) == Now
					.get(Calendar.DAY_OF_YEAR) - 1)
				dateformat = new SimpleDateFormat("昨天 HH:mm");
			else
				dateformat = new SimpleDateFormat("MM-dd HH:mm");
		} else
			dateformat = new SimpleDateFormat("今天 HH:mm");

		return dateformat.format(date);

	}
	/**
	 * Same checks as FormatDetailTime, but older entries show only the date and today's entries
	 * only the time.
	 */
	public static String FormatListTime(long time) {
		SimpleDateFormat dateformat;
		long times = time * 1000;
		String nowtime = String.valueOf(System.currentTimeMillis());
		Date date = new Date(times);
		Date DateTime = new Date(Long.parseLong(nowtime));
		Calendar tempdate = Calendar.getInstance();
		tempdate.setTime(date);
		Calendar Now = Calendar.getInstance();
		Now.setTime(DateTime);

		if (tempdate.get(Calendar.YEAR) < Now.get(Calendar.YEAR))
			dateformat = new SimpleDateFormat("yyyy-MM-dd");
		else if (tempdate.get(Calendar.MONTH) < Now.get(Calendar.MONTH))
			dateformat = new SimpleDateFormat("MM-dd");
		else if (tempdate.get(Calendar.DAY_OF_YEAR) < Now
				.get(Calendar.DAY_OF_YEAR)) {
			if (tempdate.get(Calendar.DAY_OF_YEAR) == Now
					.get(Calendar.DAY_OF_YEAR) - 1)
				dateformat = new SimpleDateFormat("昨天");
			else
				dateformat = new SimpleDateFormat("MM-dd");
		} else
			dateformat = new SimpleDateFormat("HH:mm");

		return dateformat.format(date);
	}

	/**
	 * Time shown above a chat message; takes epoch seconds. Today gives HH:mm, yesterday 昨天 HH:mm,
	 * this year MM-dd HH:mm, older yyyy-MM-dd HH:mm.
	 */
	public static String FormatChatTime(long time) {
		Date date = new Date(time * 1000);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String today = day.format(c.getTime());
		c.add(Calendar.DATE, -1);
		String yesterday = day.format(c.getTime());
		String msgDay = day.format(date);
		String pattern;
		if (msgDay.equals(today)) {
			pattern = "HH:mm";
		} else if (msgDay.equals(yesterday)) {
			pattern = "昨天 HH:mm";
		} else if (msgDay.substring(0, 4).equals(today.substring(0, 4))) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "yyyy-MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Takes epoch seconds. Year, month and day are compared as formatted strings. On the same day,
	 * a gap of up to 5 minutes either way (300000 ms) gives 刚刚.
	 */
	public static String FormatTimeForm(long timer) {
		long currentTime = System.currentTimeMillis();
		Date Date = new Date(currentTime);
		Date Message = new Date(timer * 1000);
		String Now = new SimpleDateFormat("yyyy").format(Date);
		String MessageYear = new SimpleDateFormat("yyyy").format(Message);
		String MessageMonth;
		SimpleDateFormat dateformat;
		if (!MessageYear.equals(Now)) {
			dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else {
			Now = new SimpleDateFormat("MM").format(Date);
			MessageMonth = new SimpleDateFormat("MM").format(Message);
			if (!MessageMonth.equals(Now)) {
				dateformat = new SimpleDateFormat("MM-dd HH:mm");
			} else {
				Now = new SimpleDateFormat("dd").format(Date);
				MessageMonth = new SimpleDateFormat("dd").format(Message);
				if (!MessageMonth.equals(Now)) {
					dateformat = new SimpleDateFormat("MM-dd HH:mm");
				} else {
					// Milliseconds. A positive value means the message time is after now.
					long diff = timer * 1000 - currentTime;
					if (diff <= 5 * 60 * 1000 && diff >= -5 * 60 * 1000)
						return "刚刚";
					dateformat = new SimpleDateFormat("HH:mm");
				}
			}
		}
		return (dateformat.format(Message));
	}

	@SuppressWarnings("deprecation")
	public static String FormatTimeFormMS(long timer, String srt) {
		return (new SimpleDateFormat(srt).format(new Date(timer)));
	}

	@SuppressWarnings("deprecation")
	public static String FormatTimeFormS(long timer, String srt) {
		// The timer is in seconds.
		return (new SimpleDateFormat(srt).format(new Date(timer * 1000)));
	}

	public static String formatTimeFormMSStr(String timer, String srt) {
		return (new SimpleDateFormat(srt).format(new Date(Long
				.parseLong(timer))));
	}
	/**
	 * The string holds epoch seconds. A non-numeric string returns "".
	 */
	public static String FormatTimeForm(String date, String srt) {
		SimpleDateFormat sdf = new SimpleDateFormat(srt);
		try {
			Long longtime = Long.valueOf(date);
			return (sdf.format(new Date(longtime * 1000)));
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 话题评论时间转换
	 */
	@SuppressWarnings("deprecation")
	public static String FormatTopicCommentTime(long timet) {
		long ctime = System.currentTimeMillis();
		// Age in seconds. 3600 or more shows the full time, and 60 to 3599 shows whole minutes,
		// e.g. 150 gives 2分钟之前. Under 60, including future times, gives 刚刚.
		long time = ctime / 1000 - timet;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (time >= 3600) {
			return (dateformat.format(new Date(timet * 1000)));
		} else if (time < 3600 && time >= 60) {
			return (time / 60 + "分钟之前");
		} else {
			return "刚刚";
		}
	}

	@SuppressWarnings("deprecation")
	public static String FormatTopicTime(long timet) {
		long ctime = System.currentTimeMillis();
		long time = ctime / 1000 - timet;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (time >= 3600) {
			return (dateformat.format(new Date(timet * 1000)));
		} else if (time < 3600 && time >= 60) {
			return (time / 60 + "分钟之前");
		} else {
			return "刚刚";
		}
	}

	 public static boolean isDate(String strDate,String dateFormatString){
		   if(isNull(strDate)) return false;
		  SimpleDateFormat formatter = new SimpleDateFormat(dateFormatString);
		  // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		  // over. A null string returns false before any parsing.
		  formatter.setLenient(false);
		  try {
			String strTemp = formatter.format(formatter.parse(strDate));
			return strTemp != null;
		} catch (Exception e) {
			return false;
		}
	   }
	   public static boolean isNull(String url) {
			return url == null;
		}
	/*
	 * 获取今天n天后的日期
	 */
	 public static String getMoutianMD(int month){
	        Date date =new Date();
	        SimpleDateFormat timeforMatter = new SimpleDateFormat("yyyy-MM-dd");
	        Calendar c = Calendar.getInstance();
	        c.setTime(date);//要计算你想要的时间，需要用到Calendar
	        String dataTime ="";
	        try {
	            // The argument is added as days, and a negative value goes back.
	            c.add(Calendar.DAY_OF_MONTH,month);
	            dataTime = timeforMatter.format(c.getTime());

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return  dataTime;

	    }

	 /**
	  * Format must split on '-' into year, month and day first, with a four-digit year. That year
	  * is split into century c and two-digit year y.
	  */
	 public static String getWeek(long timer,String Format){
		 String[] MMdd=getSpecificFormat(timer,Format);
		 int y =Integer.parseInt(MMdd[0].substring(2, 4));
		 int c=Integer.parseInt(MMdd[0].substring(0, 2));
		 int m=Integer.parseInt(MMdd[1]);
		 int d=Integer.parseInt(MMdd[2]);
		 String[] a={"周日","周一","周二","周三","周四","周五","周六"};
		 int key=getWeekB(y,c,m,d);
		 return a[key];
	 }
	 public static int getWeekB(int y, int c, int m, int d) {
		 // January and February count as months 13 and 14 of the previous year.
		 if(m == 1){m=13 ;y--;}
		 if(m==2){m=14;y--;}
		// Result 0 is Sunday, matching the array in getWeek. For example, y=0, c=20, m=3, d=1
		// gives -25 % 7 = -4, shifted to 3, 周三.
		int week = (y + y / 4 + c / 4 - 2 * c + 26 * (m + 1) / 10 + d - 1) % 7;
		 // Java's % keeps the dividend's sign, so negative results are moved into 0..6.
		 week = week < 0 ? week + 7 : week;
		return week;
	}
	 public static String[] getSpecificFormat(long timer,String Format){
		 return FormatTimeFormMS(timer,Format).split("-");
	 }

	 public static String getTimeFromDate(Date date){
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		 return formatter.format(date);
	 }

	 /**
	  * Expects at least three '-' parts, with the third holding the day, a space, then the time.
	  * Without that space, day and time are not appended.
	  */
	 public static String getDateFormat(long timer, String Format){
		 String[] date= getSpecificFormat(timer,Format);
		 StringBuffer buffer=new StringBuffer();
		 if(date.length>0){
			 buffer.append(date[0]);
			 buffer.append("年");
			 buffer.append(date[1]);
			 buffer.append("月");
		 }

		 int dex=date[2].indexOf(" ");
		 if(dex>0){
			 buffer.append(date[2].substring(0, dex));
			 buffer.append("日");
			 buffer.append(date[2].substring(dex,date[2].length()));
		 }

		 return buffer.toString();
	 }

	 /**
	  * The timer is in seconds.
	  */
	 public static String getTimeFromDate(long timer){
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 return formatter.format(new Date(timer*1000));
	 }
}

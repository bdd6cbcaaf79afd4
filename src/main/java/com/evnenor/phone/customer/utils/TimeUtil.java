package com.evnenor.phone.customer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current time as text and whole minutes or hours between two millisecond times.
 */
public class TimeUtil {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static int getOffectMinutes(long end, long start) {
		return (int) ((end - start) / (60 * 1000));
	}

	public static int getOffectHour(long end, long start) {
		return (int) ((end - start) / (60 * 60 * 1000));
	}
}

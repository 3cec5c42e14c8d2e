package com.solmelix.uitl;

public class DateUtil {

	/** Today's date, used in per-day preference keys; the same text as XUtil.GetNowdata(). */
	public static String stampToDate_temp_1() {
		return XUtil.GetNowdata();
	}
}

/*
 * Static helpers that format a Date by a pattern and test whether a value is null or empty.
 */
package com.spark.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertUtil {
	
	/**
	 * 转为时间
	 * 
	 * @param date
	 * @param format
	 */
	public static String convertStringByDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	
	/**
	 * 判断是否为空
	 * 
	 * @param obj
	 */
	public static Boolean isEmpty(Object obj) {
		// Tests toString, so a non-String object also counts as empty when its text form is empty.
		if (obj == null || obj.toString().equals("")) {
			return true;
		}
		return false;
	}

}

/*
 * Validates phone strings; matches needs the whole string to fit.
 */
package com.cyromex.college.util;

/**
 * 其他工具方法
 */
public class OtherUtils {

	/** 校验大陆手机号：11位，1开头，第二位3-9 */
	public static boolean checkPhoneNum(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}

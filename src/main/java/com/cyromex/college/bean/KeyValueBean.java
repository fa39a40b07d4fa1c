package com.cyromex.college.bean;

/**
 * 键值对的bean类
 * 
 */
public class KeyValueBean {

	/**
	 * 键
	 */
	public String key;

	/**
	 * 值
	 */
	public String value;

}

/*
 * Plain city record with id, name, child flag and numeric parent id.
 */
package com.cyromex.college.bean;

/**
 * 此Bean是为了解析对应的城市而使用的
 * 
 * 
 */
public class CityBean {

	/**
	 * 城市id
	 */
	public String id;

	/**
	 * 城市名字
	 */
	public String name;

	public boolean child;

	/**
	 * 父id
	 */
	public int reid;
}

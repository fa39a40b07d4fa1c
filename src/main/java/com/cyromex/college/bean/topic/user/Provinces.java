/*
 * String id and name pair held in User's provinces field.
 */
package com.cyromex.college.bean.topic.user;

public class Provinces {
	public String id;
	public String name;
}

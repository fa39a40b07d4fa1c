/*
 * Serializable user profile. Province, school, college, area and specialty are nested id and name
 * pairs, and school and area are also held as flat id and name fields.
 */
package com.cyromex.college.bean;

import java.io.Serializable;

public class LoginUserBean implements Serializable {
	public int user_id;
	public String user_name;
	public String nick_name;
	public String head_pic;
	public String register_time;
	public int status;
	public String birthday;
	public int sex;
	public String constellation;
	public CommonIdValueBean provinces;
	public int school_id;
	public String school_name;
	public CommonIdValueBean school;
	public CommonIdValueBean college;
	public CommonIdValueBean area;
	public int area_id;
	public String area_name;
	public CommonIdValueBean specialty;
}

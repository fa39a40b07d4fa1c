/*
 * User record with every scalar held as a string. Province, school, college, area and specialty
 * are nested id and name objects, and school and area are also given as flat strings.
 */
package com.cyromex.college.bean.topic.user;

public class User {

	public String user_id;
	public String user_name;
	public String nick_name;
	public String head_pic;
	public String register_time;
	public String status;
	public String birthday;
	public String sex;
	public String constellation;
	public String school_id;
	public String school_name;
	public String area_id;
	public String area_name;
	public Provinces provinces;
	public School school;
	public College college;
	public Area area;
	public Specialty specialty;

}

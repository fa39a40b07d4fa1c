/*
 * Section record holding a category id, its parent id and a name.
 */
package com.cyromex.college.bean;

/**
 * 在校专区获取的板块类
 * 
 */
public class InSchoolSectionBean {

	public int category_id;
	public int parent_id;
	public String category_name;

}

/*
 * Topic category record, with every field held as a string, nested in Topic.
 */
package com.cyromex.college.bean.topic;

public class Category {

	public String category_id;

	public String parent_id;

	public String category_name;

	public String status;

	public String area_id;

}

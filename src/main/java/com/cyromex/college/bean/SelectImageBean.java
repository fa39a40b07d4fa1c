/*
 * An image path paired with a selection flag; a new instance starts unselected unless a flag is
 * given. getRealPath returns the path unchanged when it already begins with base, and otherwise
 * joins the two with "/". For example, base "/sdcard" and path "a.jpg" give "/sdcard/a.jpg".
 */
package com.cyromex.college.bean;

public class SelectImageBean {

	public String path;
	public boolean isSelected;

	public SelectImageBean(String path) {
		this.path = path;
		isSelected = false;
	}

	public SelectImageBean(String path, boolean isSelected) {
		this.path = path;
		this.isSelected = isSelected;
	}

	public String getRealPath(String base) {
		if (path.startsWith(base)){
			return path;
		} else {
			return base + "/" + path;
		}
		
	}

}

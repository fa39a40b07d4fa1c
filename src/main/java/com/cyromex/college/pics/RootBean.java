/*
 * Row model for one image folder: name, image count text, cover path.
 */
package com.cyromex.college.pics;

/**
 * 用于适配器显示的Bean；
 */
public class RootBean {
    /** 目录下图片的总数量*/
    public String count;
    public String name;
    public String imgPath;

}

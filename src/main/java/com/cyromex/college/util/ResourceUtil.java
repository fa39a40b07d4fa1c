/*
 * Stores one Resources object given to init and forwards string, drawable, colour and screen-size
 * lookups to it. init must run before any getter, because each getter uses the stored field
 * directly and would throw a NullPointerException while it is still null.
 */
package com.cyromex.college.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * @Description: 获取各种系统资源 
 */
public class ResourceUtil {
    
    private static Resources           sResouces = null;
    
    /**
     * @Title: init 
     * @param res   资源 
     * @Returns void
     */
    public static void init(Resources res) {
        sResouces = res;
    }
    
    /**
     * 以下方法直接返回相关资源 
     */
    public static String getString(int id) {
        return sResouces.getString(id);
    }
    
    public static String getString(int id, Object... args) {
        return sResouces.getString(id, args);
    }

    public static Drawable getDrawable(int id) {
        return sResouces.getDrawable(id);
    }

    public static int getColor(int id) {
        return sResouces.getColor(id);
    }

    /**
     * Both screen sizes are in pixels, taken from the display metrics of the stored Resources.
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return sResouces.getDisplayMetrics();
    }
}

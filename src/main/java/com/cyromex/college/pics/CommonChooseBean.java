/*
 * Row model for the pick adapter: display name, ids and checked flag.
 */
package com.cyromex.college.pics;

/**
 * 用于适配器显示的公共BEAN
 *
 */
public class CommonChooseBean {
    public String  stringId;
    public int id;
    public String chooseName;
    public boolean isCheck;

}

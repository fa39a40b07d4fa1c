/*
 * Empty FragmentActivity subclass that AnswerMsgActivity and other activities extend.
 */
package com.cyromex.college.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}

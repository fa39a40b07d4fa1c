/*
 * Keeps one progress dialog in a static field, shared by every caller, so the show methods,
 * setMessage, isShow and hide all act on the same instance. A show call builds a new dialog only
 * when none exists or the last one is no longer showing; hide dismisses it and drops the
 * reference. The int overloads look up the message text in the caller's resources first.
 */
package com.cyromex.college.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyromex.college.R;

public class ProgressUtil { 
    
    private static ProgressDialog pd=null;
    
    public static void show(Context context, int msgId, boolean canCancel) {
        String msg = context.getResources().getString(msgId);
        show(context, msg, canCancel);
    }
    
    public static void show(Context context, int msgId) {
        String msg = context.getResources().getString(msgId);
        show(context, msg, true);
    }
  
    public static void show(Context context,String msg,boolean cancelable) {
    	  // While a dialog is still showing, the call does nothing, so the new text and cancel
    	  // flag are dropped; use setMessage to change the text of the open dialog.
    	  if(pd == null || !pd.isShowing()) {

    		pd = new ProgressDialog(context);
      		// The title is always the app name string resource; showNoTitle is the same steps
      		// without this line.
      		pd.setTitle(R.string.app_chinese_name);
      		pd.setMessage(msg);
      		pd.setCancelable(cancelable);
      		pd.show();
    	  }
    }
    
    public static boolean isShow() {
        if (pd == null) {
            return false;
        }
        
        return pd.isShowing();
    }
    
    public static void showNoTitle(Context context,String msg,boolean cancelable) {
        if(pd == null || !pd.isShowing()) {

          pd = new ProgressDialog(context);
            pd.setMessage(msg);
            pd.setCancelable(cancelable);
            pd.show();
        }
    }
    
    public static void setMessage(String msg) {
       // Does nothing when no dialog is open, so a message set before show is lost.
       if( pd != null && pd.isShowing()) {
           pd.setMessage(msg);
       }
    }
    public static void show(Context context,String msg) {
    	show(context, msg, true);
    }
    	
    public static void hide() {
    	
    	if(pd != null){
    		try {

                pd.dismiss();				
			} catch (Exception e) {
				return;
			}finally{
				
	            // The finally block runs even after the return in catch, so pd is cleared whether
	            // or not dismiss throws, and the next show builds a fresh dialog.
	            pd = null;
			}

    	}
        
    }
}

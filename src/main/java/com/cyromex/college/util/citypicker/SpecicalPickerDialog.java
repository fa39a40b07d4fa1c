/*
 * Shows a one-level list dialog of categories under a given id, fetched with GetProfessionRequest
 * and shown by category_name. The title is set from a string resource on each show. mDatas and the
 * adapter rows are filled from the same response in the same order. A tap closes the dialog and
 * hands the bean at that position to the listener.
 */
package com.cyromex.college.util.citypicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetProfessionRequest;
import com.cyromex.college.net.response.GetSchoolsResponse;

import java.util.List;

public class SpecicalPickerDialog {
     
     Context mContext;
     
     ListView mListView;
     
     Dialog mDailog;
      
     ArrayAdapter<String> mAdapter;
      
     /**
      * Stays null until the first successful response; the click handler indexes it by row
      * position.
      */
     List<ShowSchoolsBean> mDatas;
     
     TextView mTxtTitle;
          
    
     private CateListener mCateListener;
     
 	private final AdapterView.OnItemClickListener mCateItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ShowSchoolsBean bean = mDatas.get(position);
			if(bean != null){
				mDailog.dismiss();
				if(mCateListener != null){
					mCateListener.onCatePicked(bean);
				}
			}
		}
	};
 	
 	
      public SpecicalPickerDialog(Context ctx){
    	  mContext = ctx;
    	  if(mDailog == null){
    		  initDialog();
    	  }
      }
      @SuppressLint("InflateParams")
      private void initDialog(){

    		View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_city_picker, null);
    		// The title view comes from the same layout the area pickers use; only this picker
    		// sets its text.
    		mTxtTitle = (TextView) root.findViewById(R.id.title);
    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    		builder.setView(root);
    		
    		mDailog  = builder.create();
    		mListView = (ListView) root.findViewById(R.id.picker_list);
    		mListView.setOnItemClickListener(mCateItemClickListener);
    		
	    	mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1);
	    	
			mListView.setAdapter(mAdapter);
      }
      
      
      public void showCatePickerDialog(String id,CateListener listener,int resID){
		  // resID must be a string resource id; setText(int) looks it up and throws if it is not
		  // found.
		  mTxtTitle.setText(resID);
         getData(id);
         mCateListener = listener;
         mDailog.show();
      }
      
      
      public void hide () {

		  if(mDailog.isShowing()){
			  mDailog.dismiss();
		  }
      }
      

      /**
       * 更新ListView数据 
       * 
       */
      private void getData(String id){
    	   GetProfessionRequest req = new GetProfessionRequest();
    	   // The id must be a decimal integer string; parseInt throws NumberFormatException before
    	   // any request goes out.
    	   req.category_id = Integer.parseInt(id);
    	   Worker.getInstance().excute(req, new IReqCallback<GetSchoolsResponse>() {

			@Override
			public void onSuccess(GetSchoolsResponse response) {
				// Replaces the rows with the returned categories; a null list keeps whatever the
				// dialog showed last time.
				updateListView(response.listSchools);
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void loading(int percent, boolean isUpload) {
				
			}
    		   
    	   });
      }
      
      protected void updateListView(List<ShowSchoolsBean> list) {
    	  
  		// A null list keeps the old rows and mDatas; an empty list clears the rows and leaves the
  		// dialog blank.
  		if(list != null ){
  			mDatas =  list;
  			mAdapter.clear();
  			
  			String[] array =	listToArray(list);
  			
  			if(array != null){
  				mAdapter.addAll(array);
  			}
  			mAdapter.notifyDataSetChanged();
  		}
  	}

      
      private String[] listToArray(List<ShowSchoolsBean> list) { 
      	String[] result = null;
      	
    	// Returns null rather than an empty array for a null or empty list; updateListView checks
    	// for null before adding.
    	if(list == null || list.size() == 0) return  result;
      	int size = list.size();
    	result = new String[size];
    	
    	for(int i =0 ; i < size;i++){
    		ShowSchoolsBean bean = list.get(i);
    		result[i] = bean.category_name;
    	}
			return result;
		}

  	
     public static interface CateListener {
    	 
    	  /**
    	   * Called after the dialog has been dismissed, with the bean behind the tapped row.
    	   */
    	  public abstract void onCatePicked(ShowSchoolsBean cate );
     }
     
}

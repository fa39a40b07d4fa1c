/*
 * Runs one list dialog through two flows, both starting at the top areas ("0"). Tapping an area
 * with children remembers its name in mProvince and loads its sub-areas into the same list. In
 * city mode, set by showCityChooseDialog, tapping a leaf area closes the dialog and reports it
 * with mProvince. In school mode mCityListener is null, so a leaf area loads its schools into an
 * OutSchoolListAdapter. Two more taps follow: one fetches the chosen school's categories, and the
 * next fetches that category's entries. The last tap reports the school id and the entry to
 * mSchoolListener.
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
import android.widget.Toast;

import com.cyromex.college.R;
import com.cyromex.college.bean.CityBean;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.main.OutSchoolListAdapter;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.GetCityInfoRequest;
import com.cyromex.college.net.request.GetProfessionRequest;
import com.cyromex.college.net.request.GetSchoolRequest;
import com.cyromex.college.net.response.GetCityInfoResponse;
import com.cyromex.college.net.response.GetSchoolsResponse;

import java.util.List;

public final class SchoolPickerDialog {
     
     private Context mContext;
     
     private ListView mListView;
     
     private Dialog mDailog;
      
     private ArrayAdapter<String> mAdapter;
      
     /**
      * The area beans behind the rows while the list shows areas; school mode uses mSchoolBeans
      * and the per-response lists instead.
      */
     private List<CityBean> mDatas =null;
          
    
     private CityListener mCityListener;
     private SchoolListener mSchoolListener;

     /**
      * Overwritten on every tap on a parent area, so with several levels it holds the name of the
      * deepest parent tapped.
      */
     private String  mProvince ;
  	private OutSchoolListAdapter mSchoolAdapter;

	/**
	 * The school beans behind the rows once initSchoolList has run; mSchoolItemClickListener
	 * indexes this list by position.
	 */
	private List<ShowSchoolsBean> mSchoolBeans;

	private final String AREA_ALL = "0";
     
     
 	private final AdapterView.OnItemClickListener mCityItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			final CityBean bean = mDatas.get(position);
			if(bean != null){
				if(!bean.child){
					//进行学校查询
					if(mCityListener==null) {
						initSchoolData(bean);
					}else{
						mDailog.dismiss();
						mCityListener.onCityPicked(bean,mProvince);
					}
				}else{
					mProvince = bean.name;
					getData(bean.id);
				}
			}
		}
	};
	
	private final AdapterView.OnItemClickListener mSchoolItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The school's category_id is sent as the school id, and 0 as collegeId marks the
			// first level of getProfessionData.
			ShowSchoolsBean bean = mSchoolBeans.get(position);
			if(bean != null){
				getProfessionData(bean.category_id,0);
			}
		}
	};
 	
 	
      public SchoolPickerDialog(Context ctx){
    	  mContext = ctx;
    	  if(mDailog == null){
    		  initDialog();
    	  }
      }
      @SuppressLint("InflateParams")
      private void initDialog(){

    		View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_city_picker, null);
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    		builder.setView(root);
    		
    		mDailog  = builder.create();
    		mListView = (ListView) root.findViewById(R.id.picker_list);
    		mListView.setOnItemClickListener(mCityItemClickListener);
    		
	    	mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1);
	    	
			mListView.setAdapter(mAdapter);
      }

      public void showShoolChooseDialog(SchoolListener listener){
		  getData(AREA_ALL);
		  mSchoolListener = listener;
		  mDailog.show();
      }

      
      public void showCityChooseDialog(CityListener listener){
    	 getData(AREA_ALL);
         mCityListener = listener;
    	 mDailog.show();
      }
      
      public void hide () {

		  if(mDailog.isShowing()){
			  mDailog.dismiss();
		  }
      }
      
      
      private void initSchoolData(CityBean bean){
    	    GetSchoolRequest req = new GetSchoolRequest();
    	    // parseInt throws NumberFormatException on a non-numeric area id, before any request
    	    // is sent.
    	    req.area = Integer.parseInt(bean.id) ;
    	    
    	    Worker.getInstance().excute(req, new IReqCallback<GetSchoolsResponse>() {
				
				@Override
				public void onSuccess(GetSchoolsResponse response) {
					initSchoolList(response.listSchools );				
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
      
      private void initSchoolList(List<ShowSchoolsBean> beans){
    	  this.mSchoolBeans = beans;
    	  // A fresh adapter is built for each school list, and mSchoolAdapter keeps it so
    	  // getProfessionData can replace its data later.
    	  mSchoolAdapter = new OutSchoolListAdapter(mContext);
    	  mSchoolAdapter.setDatas(beans );
    	  mListView.setAdapter(mSchoolAdapter);
    	  // This replaces the area handler; from here on, taps index mSchoolBeans instead of
    	  // mDatas.
    	  mListView.setOnItemClickListener(mSchoolItemClickListener);
      }
      
      /**
       * collegeId 0 means the first call, made with the school's id; a nonzero value is the
       * category chosen on the second level. Example: a tap on a school with category_id "12"
       * requests category 12. A tap on a row with category_id "34" then calls
       * getProfessionData("12", 34), which requests 34. The next tap reports onSchoolPicked(12,
       * bean).
       */
      private void getProfessionData(final String shoolId,final int collegeId){
    	  GetProfessionRequest req =  new GetProfessionRequest();
    	  if(collegeId==0){
    		  req.category_id = Integer.parseInt(shoolId);
    	  }else {
    		  req.category_id = collegeId;
    	  }
    	  Worker.getInstance().excute(req, new IReqCallback<GetSchoolsResponse>() {

			@Override
			public void onSuccess(GetSchoolsResponse response) {
				final List<ShowSchoolsBean> beans = response.listSchools;
				 mSchoolAdapter.setDatas(beans);
				 // Each response installs its own handler, tied to that response's beans and to
				 // this call's shoolId and collegeId, so positions match the rows just set.
				 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
			 			ShowSchoolsBean bean =  beans.get(position);
						if(collegeId==0){
							// category_id must parse as an integer here; a non-numeric value
							// throws NumberFormatException inside the click.
							getProfessionData(shoolId ,  Integer.valueOf(bean.category_id));
						}else{
							mDailog.dismiss();
							if(mSchoolListener != null){
								// The reported id is the school's category_id from the first tap,
								// parsed again, not the id of the chosen entry.
								mSchoolListener.onSchoolPicked(Integer.parseInt(shoolId),bean);
							}
					    }			 
					}
					 
				 });
				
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
      
      /**
       * 更新ListView数据 
       * 
       */
      private void getData(String id){
    	   GetCityInfoRequest request = new GetCityInfoRequest();
    	   request.area = id;
    	   Worker.getInstance().excute(request, new IReqCallback<IResponse>(){

				@Override
				public void onSuccess(IResponse response) {
					// The cast assumes a GetCityInfoRequest is always answered with a
					// GetCityInfoResponse.
					GetCityInfoResponse cityInfoResponse = (GetCityInfoResponse) response;
					updateListView(cityInfoResponse.mListCities);
				}

				@Override
				public void loading(int percent, boolean isUpload) {
				}

				@Override
				public void onFailed(int errCode, String errMsg) {
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				}
    	   });
      }
      
      protected void updateListView(List<CityBean> list) {
    	  
  		// A null list changes nothing, not even the adapter, so a failed reply leaves the school
  		// view in place.
  		if(list != null ){
  			mDatas =  list;
  			// A school-mode pick left the school adapter and handler on the list; areas take it back.
  			mListView.setAdapter(mAdapter);
  			mListView.setOnItemClickListener(mCityItemClickListener);
  			mAdapter.clear();
  			
  			String[] array =	listToArray(list);
  			
  			if(array != null){
  				mAdapter.addAll(array);
  			}
  			mAdapter.notifyDataSetChanged();
  		}
  	}

      
      private String[] listToArray(List<CityBean> list) { 
      	String[] result = null;
      	
    	// Returns null for a null or empty list, so an empty reply leaves the list blank.
    	if(list == null || list.size() == 0) return  result;
      	int size = list.size();
    	result = new String[size];
    	
    	for(int i =0 ; i < size;i++){
    		CityBean bean = list.get(i);
    		result[i] = bean.name;
    	}
			return result;
		}

  	
     public static interface CityListener {
    	 
    	  /**
    	   * mProvince is the name of the last parent area tapped, and is null if the leaf was
    	   * picked from the top level.
    	   */
    	  abstract void onCityPicked(CityBean bean,String mProvince);
     }
     
     public static interface SchoolListener{
    	 abstract void onSchoolPicked(int schoolId,ShowSchoolsBean school);
     }

}

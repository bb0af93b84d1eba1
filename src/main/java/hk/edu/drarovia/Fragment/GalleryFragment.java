/*
 * Lists event galleries in a two-column grid. On every onStart, setUp either calls the server,
 * when ProjectUtil.checkUpdateAPITime returns true, or reads the database directly. Either way,
 * the shown items come from the database through getDataFromDB, which refills the one list every
 * adapter wraps. Tapping a tile logs the click and opens that gallery's photo list with its model
 * as an argument.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_Event_Gallery;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.EventGalleryModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.RecyclerViewMargin;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;

public  class GalleryFragment extends BaseFragment implements VolleyInterface, Adapter_Event_Gallery.GalleryClickCallBack{

	private RecyclerView gridView;
	private Adapter_Event_Gallery adapter;
	private ArrayList<EventGalleryModel> data;  
	private View parentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.fragment_event_gallery, container, false);

		//Send analytics screen name
		ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_GALLERY_LIST);

		// Created once per view. Every adapter built in setUp wraps this same object, so
		// getDataFromDB can change it in place.
		data = new ArrayList<EventGalleryModel>();

		init();

		return parentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// setUp runs on each start, not only at view creation, so returning to this screen checks
		// the update time again and builds a fresh adapter.
		setUp();
	}

	public void init(){
		gridView = (RecyclerView) parentView.findViewById(R.id.gridView);
		// Tells RecyclerView its own size does not change when items change, so data updates need
		// no relayout of the view itself.
		gridView.setHasFixedSize(true);

		//设置布局管理器
		GridLayoutManager layoutManager=new GridLayoutManager(mContext,2);
		// The GridLayoutManager created above has 2 spans, so tiles sit two per row.
		gridView.setLayoutManager(layoutManager);

		RecyclerViewMargin decoration = new RecyclerViewMargin();

		gridView.addItemDecoration(decoration);
	}

	public void setUp(){
		
		// 1) check latest info in SQLite
		if (ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_GALLERY)){
			// 2) Get info from server 
			connectServer();
		}else{
			// 3) Display data from SQLite
			getDataFromDB();
		}

		// On the server branch the list may still be empty here. The grid fills in when a Volley
		// callback reloads from the database and notifies this adapter.
		adapter = new Adapter_Event_Gallery(this.mContext, R.layout.event_gallery_item, data, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void setToolbarTitle(String title) {
		// The incoming title is ignored, and the toolbar always shows the title_activity string.
		super.setToolbarTitle(mContext.getResources().getString(R.string.title_activity));
	}

	@Override
	public void setupToolBarNav(int type) {
		super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
	}

	public void getDataFromDB() {
		ArrayList<EventGalleryModel> returnData = DatabaseHelper.getInstance(mContext).getGaleryList(mContext);

		// Clearing and refilling keeps the list object the adapter holds, instead of replacing it
		// with returnData.
		data.clear();
		data.addAll(returnData);
		// The adapter is created after the first load in setUp()
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}	
	
	public void connectServer(){		
		// API_GALLERY is the request flag checked in onVolleyError. The request is sent with no body.
		ProjectUtil.callAPI(mContext, this, null, Constants.API_GALLERY);	
	}

	@Override
	public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
		ProjectUtil.closeAPIDialog(progressDialog);

		// 4) Successful get gallery info
		getDataFromDB();
		SharedPrefUtil.getSP(mContext);
	}

	@Override
	public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

	}

	@Override
	public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
		ProjectUtil.closeAPIDialog(progressDialog);
		if (flag == Constants.API_GALLERY){
			// 5) API error
			ProjectUtil.showToast(mContext, result);
			// After the error toast the grid shows whatever the database already holds.
			getDataFromDB();
		}
	}

	@Override
	public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
		ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
	}

	@Override
	public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
		ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
	}

	@Override
	public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
		ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
	}

	@Override
	public void galleryClick(int position) {
		SharedPrefUtil.getSP(mContext);
		// Records the tap with the gallery's activity id.
		ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", data.get(position).getActivity_id(), -1, Constants.TYPE_ACTION_CLICK_ALBUM);

		Bundle bundle = new Bundle();
		// "galleryDetail" is the key GalleryPhotoListFragment reads its EventGalleryModel from.
		bundle.putSerializable("galleryDetail", data.get(position));
		mainActivity.addFragment(Constants.FRAG_EVENT_PHOTO_LIST, false, bundle);
	}
}

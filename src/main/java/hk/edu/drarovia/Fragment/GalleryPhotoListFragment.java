/*
 * Shows one gallery's photos, taken from the EventGalleryModel passed under the "galleryDetail"
 * argument. initView fills the title and the photo-count and date line. On each start, setUp
 * regroups the photos into rows of seven with initRowImage and binds them to the list. A tap is
 * mapped back to an index in the flat photo list, and GalleryActivity is started with the whole
 * list, the gallery id and that index. The Volley callbacks only close dialogs and pass account
 * errors to ProjectUtil.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_Gallery_List;
import hk.edu.drarovia.GalleryActivity;
import hk.edu.drarovia.Model.EventGalleryModel;
import hk.edu.drarovia.Model.GalleryListModel;
import hk.edu.drarovia.Model.PhotoModel;
import hk.edu.drarovia.Model.TableGalleryModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public  class GalleryPhotoListFragment extends BaseFragment implements Adapter_Gallery_List.ActionCallBack, VolleyInterface{
	
	
	private Adapter_Gallery_List adapter;
	private ArrayList<GalleryListModel> gallerys;  
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>(); 
	private EventGalleryModel galleryDetail;
	private View parentView;
	private ListView lv_gallery_list;
	private TextView tv_event_title, tv_gallery_detail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.fragment_gallery_list, container, false);
		galleryDetail = (EventGalleryModel) getArguments().getSerializable("galleryDetail");

		//Send analytics screen name
		ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_GALLERY_DETAILS);

		init();

		return parentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setUp();
	}
    public void init(){
		galleryDetail = (EventGalleryModel) getArguments().getSerializable("galleryDetail");
		initView();
	}
	
	public void setUp(){
		initRowImage();
		  
		// A new adapter over the freshly built rows replaces any earlier one each time setUp runs.
		adapter = new Adapter_Gallery_List(this.mContext, gallerys, 0, this);
		lv_gallery_list.setAdapter(adapter);
		
	}

	
	@Override
	public void setToolbarTitle(String title) {
		super.setToolbarTitle(mContext.getResources().getString(R.string.title_activity));
	}

	@Override
	public void setupToolBarNav(int type){
		super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
	}
	
	public void initView(){
		// The rows, the click indices and the list sent to GalleryActivity all refer to this one
		// list.
		photos = galleryDetail.getImage_list();
		lv_gallery_list = (ListView) parentView.findViewById(R.id.lv_gallery_list);
		tv_event_title = (TextView) parentView.findViewById(R.id.tv_event_title);
		tv_gallery_detail = (TextView) parentView.findViewById(R.id.tv_gallery_detail);
		tv_event_title.setText(galleryDetail.getTitle());
		String convertDay = galleryDetail.getCreate_date();
		// create_date in "yyyy-MM-dd HH:mm" form is shown as day-month-year without the time. Any
		// other form is shown as it is.
		SimpleDateFormat createDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date dt = null;
        try {
            dt = createDateFormat.parse(convertDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		// With 9 photos the line begins "9 photos，" followed by the reformatted date, or by the
		// raw create_date string if parsing failed.
		tv_gallery_detail.setText(photos.size() + " photos，" + (dt == null ? convertDay : displayFormat.format(dt)));
	}

	// Groups photos in rows of 7: one single image followed by up to 6 table images
	public void initRowImage(){
		// Rebuilt from scratch on each call, so repeated onStart calls never stack duplicate rows.
		gallerys = new ArrayList<GalleryListModel>();
		// Trace with 9 photos: i=0 gives single photo 0 and table photos 1 to 6. i=7 gives single
		// photo 7, table photo 8 and then five nulls, so each non-null table list holds exactly 6
		// entries.
		for(int i=0; i<  photos.size(); i=i+7) {
			GalleryListModel row = new GalleryListModel();
			ArrayList<TableGalleryModel> tablesImage = new ArrayList<TableGalleryModel>();
			for (int count=0; count<7; count++){
				if(count == 0){
					row.setSingelRowImage(photos.get(i+count).getImage_path());
					row.setImageId(photos.get(i+count).getModule_image_id());
				}else{
					if(i+count>= photos.size()){
						// If the photo right after the single image is already past the end, the
						// row gets a null table list instead of padding. For example, 8 photos
						// give a last row holding only photo 7.
						if (count != 1){
							tablesImage.add(null);
						}else{
							tablesImage = null;
							break;
						}
					}else{

						tablesImage.add(new TableGalleryModel(photos.get(i+count).getModule_image_id(),photos.get(i+count).getImage_path()));

					}
				}
				
			}
			row.setTablesImages(tablesImage);
			
			gallerys.add(row);
		}	
		
		
	}

	@Override
	public void actionImageClick(GalleryListModel glm, Boolean isTableRow, int position) {
        // The row's position in gallerys gives a base offset of 7 photos per row.
        int rowIndex = gallerys.indexOf(glm);
        int clickPosition = 0;

        //If click image is single row image
        if (!isTableRow && rowIndex == 0){
            clickPosition = 0;
        }else if (!isTableRow && rowIndex != 0){
            // For example, the single image of row 2 maps to photo index 14.
            clickPosition = rowIndex * 7;
        }else if (isTableRow){
            // Table images follow their row's single image. For example, row 1 with table position
            // 2 gives 1*7+2+1 = 10.
            clickPosition = rowIndex * 7 + position +1;
        }

        Bundle bundle = new Bundle();

        // The whole photo list goes along with the tapped index, not only the tapped photo.
        bundle.putSerializable("photoList",photos);
        bundle.putSerializable("gallary_id", galleryDetail.getActivity_id());
        bundle.putSerializable("clickPosition",clickPosition);
        Intent i = new Intent(mainActivity, GalleryActivity.class);
        i.putExtras(bundle);
        startActivity(i);
	}

	@Override
	public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
		// Closes the dialog and takes no action on the flag or result.
		ProjectUtil.closeAPIDialog(progressDialog);
		
		SharedPrefUtil.getSP(mContext);
	}

	@Override
	public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

	}

	@Override
	public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
		ProjectUtil.closeAPIDialog(progressDialog);
		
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

	
}

/*
 * Shows one album's photos or, when the intent carries no album, the user's photo wall, in a grid
 * with an upload header. onCreate reads the intent, builds the adapter over the shared list and
 * selectList, then fetches from the server. A null info picks the photo-wall variant of every
 * fetch, upload and delete call. Deleting sends one request per selected photo and reloads once
 * the last ends. Uploading collects paths in drr in onActivityResult, uploads the files, then
 * registers each returned picture, the last of which reloads the grid.
 */
package com.cy666.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.PhotoGridviewAdapter;
import com.cy666.gridview.GridViewWithHeaderAndFooter;
import com.cy666.model.AlbumsInfo;
import com.cy666.model.UserData;
import com.cy666.net.NewWebAPI;
import com.cy666.net.Web;
import com.cy666.net.WebRequestCallBack;
import com.cy666.util.AnimeUtil;
import com.cy666.util.DialogUtil;
import com.cy666.util.JsonUtil;
import com.cy666.util.UpLoadPicUtil;
import com.cy666.util.Util;
import com.cy666.widget.PhotoManagePopupwindow;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.f_details_community_find_gridview)
public class SetPhotoDetailActivity extends Cy666Activity {
	/**
	 * Photos shown in the grid; cleared and refilled in place after each fetch, and this same
	 * reference is handed to the adapter when it is created.
	 */
	private List list;
	/**
	 * Photos chosen in selection mode; passed to the adapter alongside list and read by
	 * deletePhoto to know what to remove.
	 */
	private List selectList;
	/** 删除中、还没有回答的照片数；都回答了才刷新 */
	private int deleting;
	@ViewInject(R.id.gridview)
	private GridViewWithHeaderAndFooter gridview;
	private PhotoGridviewAdapter adapter;
	@ViewInject(R.id.top_screen)
	private TextView top_right;
	@ViewInject(R.id.top_rl_back)
	private View top_left;
	@ViewInject(R.id.top_center)
	private TextView top_center;
	/**
	 * Album being shown; null means the user's photo wall, and that null check decides which
	 * server calls are used throughout.
	 */
	private AlbumsInfo info;
	@ViewInject(R.id.ll_bottom)
	private View ll_bottom;
	/**
	 * Read from the intent with true as default; false hides the manage button, and in album mode
	 * the header cover image.
	 */
	private boolean isMyself=true;//是否是自己的
	private PhotoManagePopupwindow popupwindow;
	private View view;
	private ImageView iv_head;	
	@ViewInject(R.id.top_center_iv)
	private ImageView iv_center;
	/**
	 * Views are injected before setView touches them, and getIntentData runs before setView and
	 * the fetch so both see the right info and isMyself. list and selectList exist before
	 * setAdapter so the adapter gets non-null collections.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		getIntentData();
		setView();
		list=new ArrayList();
		selectList=new ArrayList();
		setAdapter();
		AnimeUtil.setAnimationEmptyView(this,gridview,true);
		if(info==null){
			getMyPhotoWall();
		}else{
			getAlbumsPhoto();
		}
	};
	/**
	 * 设置adatper
	 */
	public void setAdapter(){
		// Guard so the header view is added and the adapter created just once, even though every
		// successful fetch calls this again.
		if(adapter==null){
			addHeaderView();
			adapter=new PhotoGridviewAdapter(this,list,selectList);
			gridview.setAdapter(adapter);
		}
		
	}
	/**
	 * 对控件进行初始化
	 */
	private void setView(){
		top_right.setVisibility(View.VISIBLE);
		top_left.setVisibility(View.VISIBLE);
		top_right.setText("管理");
		// Hides the manage button when viewing someone else's photos.
		if(!isMyself){
			top_right.setVisibility(View.GONE);
		}
		if(info!=null){
			top_center.setText(info.getAlbumsName());
		}else{
			top_center.setText("我的照片墙");
		}
	}
	@OnClick({R.id.tv_cacel,R.id.tv_delete,
		R.id.top_screen,R.id.top_rl_back})
	public void click(View v){
		switch(v.getId()){
	
		// With nothing selected, shows a toast and stops; otherwise deletion starts and control
		// falls through to the cancel case, which leaves selection mode.
		case R.id.tv_delete:
			if(selectList.size()==0){
				Util.show("暂未选择图片！");
				break;
			}
			deletePhoto();
			
		case R.id.tv_cacel:
			ll_bottom.setVisibility(View.GONE);
			adapter.setDisplay(false);
			adapter.notifyDataSetChanged();
			break;
		// On the photo wall the manage button goes straight into selection mode; for an album it
		// opens or closes the management popup instead.
		case R.id.top_screen:
			if(info==null){
				ll_bottom.setVisibility(View.VISIBLE);
				adapter.setDisplay(true);
				adapter.notifyDataSetChanged();
				break;
			}
			openMenu();
			break;
		case R.id.top_rl_back:
			finish();
			break;
		}
	}
	private void addHeaderView(){
		// Header holds the cover image and the upload button; it stays hidden until setIVHead runs
		// after a successful load.
		view=LayoutInflater.from(this).inflate(R.layout.f_community_set_photo_detail_head,null);
		iv_head=(ImageView) view.findViewById(R.id.iv_head);
		TextView tv_upload=(TextView) view.findViewById(R.id.tv_upload);
		tv_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Paths from an earlier upload are dropped so onActivityResult only sends the new
				// picks.
				drr.clear();
				DialogUtil.ShowPictrueDialog(SetPhotoDetailActivity.this,1);
				
			}
		});
		gridview.addHeaderView(view);
		view.setVisibility(View.GONE);
	}
	/**
	 * Uses the first loaded photo as the header cover; with an empty list the image is hidden but
	 * the header, with its upload button, is still shown.
	 */
	private void setIVHead(){
		if(list.size()>0){
			AlbumsInfo ainfo=(AlbumsInfo) list.get(0);
			AnimeUtil.getImageLoad().displayImage("http://"+Web.imgServer+ainfo.getPicture(), iv_head,AnimeUtil.getImageOption());
			iv_head.setVisibility(View.VISIBLE);
		}else{
			iv_head.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * 打开Menu
	 */ 
	private void openMenu(){
			if(isMyself){
				if(popupwindow==null){
					popupwindow=new PhotoManagePopupwindow(this,top_right,info,adapter,ll_bottom);
				}
				// The listener clears the field on dismiss, so the next tap builds a fresh popup.
				popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupwindow=null;
					}
				});
				if(popupwindow.isShowing()){
					popupwindow.dismiss();
				}else{
					popupwindow.show();
				}
			}
			
		}
	private void getIntentData(){
		Intent intent=getIntent();
		if(intent.hasExtra("info")){
			info=(AlbumsInfo) intent.getSerializableExtra("info");
		}
		isMyself=intent.getBooleanExtra("isMyself", true);
	}
	public static final int TAKE_PICTURE=0;
	public String path="";
	/**
	 * Local paths waiting to be uploaded, filled from the picker result and the camera path.
	 */
	private ArrayList<String> drr=new ArrayList<String>();
	/**
	 * Opens the camera with a timestamp-named jpg under a fixed folder and keeps its path in path,
	 * so onActivityResult can add it after RESULT_OK.
	 */
	public void photo() {
		Intent openCameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cfile=new File("/sdcard/yuanda/YdaCommunity/");
		cfile.mkdirs();
		File file=new File(cfile,String.valueOf(System.currentTimeMillis())+".jpg");
		path=file.getPath();
		Uri imageUri=Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	protected void onActivityResult(int requestCode,int resultCode,android.content.Intent data) {
		// Picker results arrive as a "drr" string list and are appended to the pending paths
		// whatever the request code.
		if(data!=null&&data.hasExtra("drr")){
			 ArrayList<String> drr2 = data.getStringArrayListExtra("drr");
			 drr.addAll(drr2);
		}
		switch(requestCode){
		case TAKE_PICTURE:
			// The camera shot is added only if fewer than 9 paths are pending and the capture
			// succeeded; with 9 already picked, the new shot is left out.
			if(drr.size()<9&&resultCode==RESULT_OK){
				drr.add(path);
			}
			break;
		}
		if(drr.size()>0){
			AnimeUtil.startImageAnimation(iv_center);
			String[] strs=new String[drr.size()];
			drr.toArray(strs);
			String upString="";
			String userNo="";
			String id="";
			// Album uploads pass the user number and album id; photo wall uploads leave both
			// empty.
			if(info==null){
				upString="upPhotoWall ";
			}else{
				upString="upAlbumsPhoto";
				userNo=UserData.getUser().getUserNo();
				id=info.getId();
			}
			// Hides the loading indicator at once when there is no network.
			if(!Util.isNetworkConnected()){
				iv_center.setVisibility(View.GONE);
			}
			// On the photo wall the screen returns RESULT_OK with "wall" set to true and closes
			// before the upload is started; the callbacks below still run on this instance.
			if(info==null&&!isFinishing()){
				Intent intent=new Intent();
				intent.putExtra("wall", true);
				setResult(RESULT_OK, intent);
				finish();
			}
			UpLoadPicUtil.uploadImageFromLocalFiles(upString,userNo,id, strs, new UpLoadPicUtil.UpLoadPicCallBack() {
				@Override
				public void success(String result) {
					// Uploaded picture names come back joined by "|_|"; each piece is registered
					// with its index and the total, so only the call for the last index reloads.
					String[] split = result.split("\\|_\\|");
					for(int i=0;i<split.length;i++){
						if(info==null){
							uploadPhotoWall("",split[i],i,split.length);
						}else{
							uploadPhotoItem(info.getId(),"",split[i],i,split.length);
						}
					}
				}
				
				@Override
				public void fail() {
					Util.show("上传失败");
					iv_center.setVisibility(View.GONE);
				}
			});
		}
	};

	
	
	/****************************************************************
	 * 获取新的数据
	 ****************************************************************/
	/**
	 * 获取相册照片
	 */
	private void getAlbumsPhoto() {
		// On code 200 with a non-empty list, replaces the list contents and refreshes the grid;
		// other codes show the server message. requestEnd installs the no-photos empty view for
		// the grid.
		NewWebAPI.getNewInstance().getAlbumsPhoto(info.getId(), UserData.getUser().getUserId()
				,UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				if (map.get("code").equals("200")) {
					String lists = map.get("list");
					if (!TextUtils.isEmpty(lists)) {
						List<AlbumsInfo> mlist = JsonUtil.getPersons(lists,new TypeToken<List<AlbumsInfo>>(){});
						list.clear();
						list.addAll(mlist);
						setAdapter();
						// The header cover is shown only for the owner's own album.
						if(isMyself){
							setIVHead();
						}
						
						adapter.notifyDataSetChanged();
					}
				} else {
					if (!TextUtils.isEmpty(message))
						Util.show(message);
				}
			}
			@Override
			public void requestEnd() {
				super.requestEnd();
				AnimeUtil.setNoDataEmptyView("暂未有照片...",R.drawable.community_dynamic_empty,SetPhotoDetailActivity.this, gridview,true,null);

			}
		});
	}
	/**
	 * 获取我的照片墙
	 */
	private void getMyPhotoWall() {
		// Same flow as getAlbumsPhoto for the photo wall, except the header is always shown,
		// super.success is not called and no empty view is set on request end.
		NewWebAPI.getNewInstance().getMyPhotoWall(UserData.getUser().getUserId()
				,UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				if (map.get("code").equals("200")) {
					String lists = map.get("list");
					if (!TextUtils.isEmpty(lists)) {
						List<AlbumsInfo> mlist = JsonUtil.getPersons(lists,new TypeToken<List<AlbumsInfo>>(){});
						list.clear();
						list.addAll(mlist);
						setAdapter();
						setIVHead();
						adapter.notifyDataSetChanged();
					}
				} else {
					if (!TextUtils.isEmpty(message))
						Util.show(message);
				}
			}
		});
	}
	/**
	 * 删除照片
	 */
	private void deletePhoto() {
		// The counter is set before any request is sent; each requestEnd decrements it and only
		// the last clears selectList and reloads, e.g. 3 selected photos give 3 requests and one
		// reload.
		deleting=selectList.size();
		for(int i=0;i<selectList.size();i++){
			AlbumsInfo aInfo=(AlbumsInfo) selectList.get(i);
			if(info==null){
				deleteMyPhotoWall(aInfo.getId());
			}else{
				deletePhotoItem(aInfo.getId());
			}
		}
	}
	/**
	 * 删除相册照片
	 */
	private void deletePhotoItem(String id) {
		NewWebAPI.getNewInstance().deletePhotoItem(id, UserData.getUser().getUserId()
				,UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				// A failed delete only shows the server message; the counter still drops in
				// requestEnd, so the reload happens anyway.
				if (!map.get("code").equals("200")) {
					if (!TextUtils.isEmpty(message))
						Util.show(message);
				}
			}

			@Override
			public void requestEnd() {
				if(--deleting==0){
					selectList.clear();
					getAlbumsPhoto();
				}
			}
		});
	}
	/**
	 * 删除照片墙
	 */
	private void deleteMyPhotoWall(String id) {
		NewWebAPI.getNewInstance().deleteMyPhotoWall(id, UserData.getUser().getUserId()
				,UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				if (!map.get("code").equals("200")) {
					if (!TextUtils.isEmpty(message))
						Util.show(message);
				}
			}

			@Override
			public void requestEnd() {
				if(--deleting==0){
					selectList.clear();
					getMyPhotoWall();
				}
			}
		});
	}
	/**
	 * 添加相册照片
	 */
	private void uploadPhotoItem(String appId,String name,String picture,final int i,final int size) {
		NewWebAPI.getNewInstance().uploadPhotoItem(appId,name,picture, UserData.getUser().getUserId()
				,UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				if (map.get("code").equals("200")) {
					// Only the call for the last picture reloads the album, e.g. with 3 pictures
					// only index 2 does.
					if(i==size-1){
						getAlbumsPhoto();
					}
				} else {
					if (!TextUtils.isEmpty(message))
						Util.show(message);
				}
			}
			@Override
			public void requestEnd() {
			super.requestEnd();
			// The loading indicator is hidden when the last index's request ends, whether or not
			// it succeeded.
			if(i==size-1){
				iv_center.setVisibility(View.GONE);
			}
			}
		});
	}
	/**
	 * 添加照片墙
	 */
	private void uploadPhotoWall(String name, String picture,final int i,final int size) {
		NewWebAPI.getNewInstance().uploadPhotoWall(name, picture, UserData.getUser().getUserId()
				,UserData.getUser().getMd5Pwd(), new WebRequestCallBack() {
			@Override
			public void success(Object result) {
				super.success(result);
				Map<String, String> map = JsonUtil.getNewApiJson(result.toString());
				String message = map.get("message");
				if (map.get("code").equals("200")) {
					// The last picture also reloads the wall and sends the
					// com.yda.action.photowall broadcast.
					if(i==size-1){
						getMyPhotoWall();
						sendBroadcast(new Intent("com.yda.action.photowall"));
					}
				} else {
					if (!TextUtils.isEmpty(message))
						Util.show(message);
				}
			}
			@Override
			public void requestEnd() {
			super.requestEnd();
			if(i==size-1){
				iv_center.setVisibility(View.GONE);
			}
			}
		});
	}
}

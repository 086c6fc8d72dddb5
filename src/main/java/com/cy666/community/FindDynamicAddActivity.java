/*
 * Lets the user compose a post from text plus local images held in imgList, which the picker
 * results in onActivityResult fill. The grid shows one cell per image and a trailing add cell;
 * tapping that cell opens the picture dialog. Sending with no images posts at once; otherwise
 * every image is uploaded as one batch and the names that come back are re-delimited and posted
 * with the text, credentials and location.
 */
package com.cy666.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.community.activity.BaseUpPicActivity;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.service.LocationService;
import com.cy666.task.IAsynTask;
import com.cy666.util.AnimeUtil;
import com.cy666.util.DialogUtil;
import com.cy666.util.UpLoadPicUtil;
import com.cy666.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 写动态：文字和最多 9 张图片（拍照或从相册选），图片先上传，再以 "*|-_-|*" 相连随文字发到 /addUserMessageBoard。
 */
public class FindDynamicAddActivity extends BaseUpPicActivity {
	private EditText et_content;
	private GridView gridview;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_community_find_dynamic_add);
		// A fresh list on each create, so a recreated screen starts with no images selected.
		imgList = new ArrayList<String>();
		et_content = (EditText) findViewById(R.id.et_content);
		((TextView) findViewById(R.id.top_center)).setText("写动态");
		findViewById(R.id.top_rl_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView send = (TextView) findViewById(R.id.top_screen);
		send.setVisibility(View.VISIBLE);
		send.setText("发布");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new BaseAdapter() {
			public int getCount() {
				// One extra add cell while under nine images: 3 images give 4 cells, the last
				// being the add cell; at 9 images the add cell is gone and the count stays 9.
				return imgList.size() < 9 ? imgList.size() + 1 : 9;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new view is inflated every call and convertView is ignored; the add cell, past
				// the end of imgList, keeps the layout's default image.
				ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.f_community_uploadpic_item_published_grida, parent, false);
				if (position < imgList.size())
					AnimeUtil.getImageLoad().displayImage("file://" + imgList.get(position), iv, AnimeUtil.getImageViewPagerOption());
				return iv;
			}
		};
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the add cell reacts; with nine images no position equals imgList.size(), so
				// the dialog can no longer be opened.
				if (position == imgList.size())
					DialogUtil.ShowPictrueDialog(context, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot or pick leaves the list unchanged.
		if (resultCode != RESULT_OK)
			return;
		// A camera shot adds the single path the base class recorded; any other request is read as
		// a gallery pick that returns a list under drr.
		if (requestCode == TAKE_PICTURE)
			imgList.add(path);
		else if (data != null && data.hasExtra("drr"))
			imgList.addAll(data.getStringArrayListExtra("drr"));
		// A gallery pick can add several at once: 7 held plus 4 picked gives 11, indices 9 and 10
		// are removed, and the first nine are kept.
		while (imgList.size() > 9)
			imgList.remove(9);
		adapter.notifyDataSetChanged();
	}

	private void send() {
		final String content = et_content.getText().toString().trim();
		// Blocks only when both text and images are missing; images alone may be posted with blank
		// text.
		if (Util.isNull(content) && imgList.isEmpty()) {
			Util.show("请输入动态内容！");
			return;
		}
		// No images means no upload, and files goes out empty.
		if (imgList.isEmpty()) {
			post(content, "");
			return;
		}
		// The whole list is uploaded in one call under mood; on failure nothing is posted and the
		// screen stays open for another try.
		UpLoadPicUtil.uploadImageFromLocalFiles("mood", null, null, imgList.toArray(new String[0]),
				new UpLoadPicUtil.UpLoadPicCallBack() {
					public void success(String result) {
						// The upload result separates file names with |_|; each separator is
						// swapped before the names go out as files.
						post(content, result.replace("|_|", "*|-_-|*"));
					}

					public void fail() {
						Util.show("上传失败");
					}
				});
	}

	private void post(final String content, final String files) {
		final User user = UserData.getUser();
		// Province and city are joined with no separator between them.
		final String city = Util.get(LocationService.getProvince() + LocationService.getCity());
		Util.asynTask(context, "发布中...", new IAsynTask() {
			public Serializable run() {
				// The query string is built by hand with the password hash as credential; message,
				// files and city each pass through Util.get first.
				return new Web("/addUserMessageBoard", "userId=" + user.getUserId() + "&userPaw=" + user.getMd5Pwd()
						+ "&message=" + Util.get(content) + "&files=" + Util.get(files) + "&city=" + city).getPlan();
			}

			public void updateUI(Serializable runData) {
				// Any reply containing success counts as posted and closes the screen; anything
				// else, including null, is shown as text and the screen stays open.
				if ((runData + "").contains("success")) {
					Util.show("发布成功！");
					finish();
				} else {
					Util.show(runData + "");
				}
			}
		});
	}
}

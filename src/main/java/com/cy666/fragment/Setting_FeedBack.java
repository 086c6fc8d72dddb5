/*
 * Collects a feedback report (a category picked from a dialog, free text, an optional phone number
 * and up to three screenshots) and sends it in two stages. onClick opens the category dialog,
 * starts the picture picker with one request code per slot, or starts submission. Each slot's
 * ImageView tag holds its upload bitmap, so a non-null tag is how submitClick, its background task
 * and upload tell which slots are filled. The text fields are posted first, and the screenshots
 * are sent only after a reply containing "success:". upload then sends them as Base64 chunks over
 * SOAP, using the id taken from that reply.
 */
package com.cy666.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.activity.Setting;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.task.IAsynTask;
import com.cy666.util.Util;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Setting_FeedBack extends Cy666Activity implements
		OnClickListener {
	private View TopBack;
	private TextView TopTitle;

	/**
	 * fankui_type0 is the clickable row that opens the category dialog, and fankui_type shows the
	 * chosen category; its text is what gets sent as the type parameter.
	 */
	private View fankui_type0;
	private TextView fankui_type;
	private EditText fankui_content;
	/**
	 * img1 to img3 are the three screenshot slots. sel_img is a generic add button that fills the
	 * next slot given by index.
	 */
	private ImageView img1, img2, img3,sel_img;
	private EditText fankui_phone;
	private Button fankui_submit;
	/**
	 * Hidden once a second image is added through sel_img.
	 */
	private TextView fankui_kexuan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_setting_feedback);
		init();
	}

	/**
	 * findView must run first, because initTop and setListener dereference the fields it assigns.
	 */
	private void init() {
		findView();
		initTop();
		setView();
		setListener();
		initstate();
	}

	private void initstate() {
	}

	private void setView() {

	}

	private void setListener() {
		TopBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fankui_submit.setOnClickListener(this);
		fankui_type0.setOnClickListener(this);
		sel_img.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
	}

	private void findView() {
		TopBack = findViewById(R.id.top_rl_back);
		TopTitle = (TextView) findViewById(R.id.top_center);

		fankui_type0 = findViewById(R.id.feedback_ll_type);
		fankui_type = (TextView) findViewById(R.id.fankui_type);
		fankui_content = (EditText) findViewById(R.id.fankui_content);
		img1 = (ImageView) findViewById(R.id.fankui_img1);
		img2 = (ImageView) findViewById(R.id.fankui_img2);
		img3 = (ImageView) findViewById(R.id.fankui_img3);
		sel_img = (ImageView) findViewById(R.id.sel_img);
		fankui_phone = (EditText) findViewById(R.id.fankui_phone);
		fankui_kexuan=(TextView) findViewById(R.id.fankui_kexuan);
		fankui_submit = (Button) findViewById(R.id.fankui_submit);
	}

	private void initTop() {
		TopTitle.setText(R.string.set_idea);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The one Intent is reused by whichever picker case runs.
		switch (v.getId()) {
		case R.id.feedback_ll_type:
			final AlertDialog dialog = new AlertDialog.Builder(Setting_FeedBack.this).create();
			View view = LayoutInflater.from(this).inflate(R.layout.item_feedback_type, null);
			final FeedbackTypeHolder holder = new FeedbackTypeHolder();
			holder.app = (TextView) view.findViewById(R.id.feedback_item_app);
			holder.reg = (TextView) view.findViewById(R.id.feedback_item_reg);
			holder.login = (TextView) view.findViewById(R.id.feedback_item_login);
			holder.order = (TextView) view.findViewById(R.id.feedback_item_order);
			holder.other = (TextView) view.findViewById(R.id.feedback_item_other);
			holder.community = (TextView) view.findViewById(R.id.feedback_item_community);
			// Compares the current label with each option's text so the chosen option starts out
			// red; if the label matches none of them, nothing is highlighted.
			if (fankui_type.getText().equals(holder.app.getText())) holder.app.setTextColor(Color.parseColor("#cf0000"));
			if (fankui_type.getText().equals(holder.reg.getText())) holder.reg.setTextColor(Color.parseColor("#cf0000"));
			if (fankui_type.getText().equals(holder.login.getText())) holder.login.setTextColor(Color.parseColor("#cf0000"));
			if (fankui_type.getText().equals(holder.order.getText())) holder.order.setTextColor(Color.parseColor("#cf0000"));
			if (fankui_type.getText().equals(holder.other.getText())) holder.other.setTextColor(Color.parseColor("#cf0000"));
			if (fankui_type.getText().equals(holder.community.getText())) holder.community.setTextColor(Color.parseColor("#cf0000"));
			// Shared by all six options: it resets every option to grey, marks the tapped one red,
			// copies its text into fankui_type and closes the dialog.
			OnClickListener click = new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView type = (TextView) v;
			    	holder.app.setTextColor(Color.parseColor("#535353"));
					holder.reg.setTextColor(Color.parseColor("#535353"));
					holder.login.setTextColor(Color.parseColor("#535353"));
					holder.order.setTextColor(Color.parseColor("#535353"));
					holder.other.setTextColor(Color.parseColor("#535353"));
					holder.community.setTextColor(Color.parseColor("#535353"));
					type.setTextColor(Color.parseColor("#cf0000"));
			    	fankui_type.setText(type.getText());
					dialog.cancel();
					dialog.dismiss();
				}
			};
			holder.app.setOnClickListener(click);
			holder.reg.setOnClickListener(click);
			holder.login.setOnClickListener(click);
			holder.order.setOnClickListener(click);
			holder.other.setOnClickListener(click);
			holder.community.setOnClickListener(click);
			// Zero spacing lets the inflated layout fill the dialog.
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			break;
		case R.id.fankui_img1:
			intent.setClass(this, Setting_FeedBack_SelectPic.class);
			// Each slot has its own request code so onActivityResult knows which slot to replace.
			startActivityForResult(intent, img1Code);
			break;
		case R.id.fankui_img2:
			intent.setClass(this, Setting_FeedBack_SelectPic.class);
			startActivityForResult(intent, img2Code);
			break;
		case R.id.fankui_img3:
			intent.setClass(this, Setting_FeedBack_SelectPic.class);
			startActivityForResult(intent, img3Code);
			break;
		case R.id.sel_img:
			intent.setClass(this, Setting_FeedBack_SelectPic.class);
			// sel_img uses its own code, and its result goes to the slot numbered by index.
			startActivityForResult(intent, selImgCode);
			break;
		case R.id.fankui_submit:
			//判断如果没有输入反馈内容
			submitClick();
			break;
		default:
			break;
		}
	}

	public void submitClick() {
		fankui_submit.setEnabled(false);
		// Submission is refused only when the trimmed text is empty and no slot has a tag. For
		// example, content of "   " with img2 set still passes.
		if (fankui_content.getText().toString().trim().length()==0&&img1.getTag()==null&&img2.getTag()==null&&img3.getTag()==null) {
			Util.show("请输入您的反馈内容或截图", this);
		} else {
			Util.asynTask(this, "正在提交您的反馈...", new IAsynTask() {
				@Override
				public void updateUI(Serializable runData) {
					if (Util.isNull(runData)) {
						Util.show("网络错误，请重试！", Setting_FeedBack.this);
					} else {
						// For a reply of "success:42", the split gives ["success","42"] and "42"
						// becomes the feedback id for upload. With no screenshots, the app goes
						// straight to the Setting screen.
						if ((runData + "").contains("success:")) {
							String[] arr = (runData + "").split(":");
							if (img1.getTag()!=null||img2.getTag()!=null||img3.getTag()!=null) {
								upload(arr[1]);
							} else {
								Util.showIntent("反馈成功！", Setting_FeedBack.this, Setting.class);
							}
						} else {
							// Any other non-empty reply is shown to the user verbatim.
							Util.show(runData + "", Setting_FeedBack.this);
						}
					}
				}

				@Override
				public Serializable run() {
					User user = UserData.getUser();
					String userId = "";
					int imgCount = 0;
					// With no logged-in user, userid is sent empty.
					if (user != null) {
						userId = user.getUserId();
					}
					// imgCount is the number of filled slots, from 0 to 3, and is sent as the
					// images parameter.
					if(img1.getTag()!=null) ++imgCount;
					if(img2.getTag()!=null) ++imgCount;
					if(img3.getTag()!=null) ++imgCount;
					// The type, message and phone values pass through Util.get before being joined
					// into the query string; userId and the count are appended as they are.
					Web web = new Web(
							"/fankuiMessage",
							"type=" + Util.get(fankui_type.getText().toString()) + "&message="
									+ Util.get(fankui_content.getText().toString()) + "&phone="
									+ Util.get(fankui_phone.getText().toString()) + "&userid=" + userId + "&images=" + imgCount + "&source=android");
					return web.getPlan();
				}
			});
		}
		fankui_submit.setEnabled(true);
	}
	@SuppressLint("NewApi")
	private void upload(final String id){
		final ProgressDialog pd=ProgressDialog.show(this, null, "正在上传你的截图...");
		// The progress dialog can be dismissed with back, but the upload task keeps running.
		pd.setCancelable(true);
		Util.asynTask(new IAsynTask(){
			@Override
			public void updateUI(Serializable runData) {
				pd.cancel();
				pd.dismiss();
				// runData is the number of SOAP calls that succeeded. Two images of 40,000 and
				// 10,000 bytes take 2 + 1 = 3 calls, giving 3 and the success path. Any failed
				// call makes run return 0, which shows the failure message.
				if(Integer.parseInt(runData+"")!=0){
					Util.showIntent("上传成功！", Setting_FeedBack.this, Setting.class);
				}else{
					Util.show("上传失败！",Setting_FeedBack.this);
				}
				return;
			}
			@Override
			public Serializable run() {
				String NAMESCROPE = "http://feedback-service.example/";
				String METHOD_NAME = "uoloadFeedbackImage";
				// The endpoint host comes from Web.webImage.
				String URL = "http://"+Web.webImage+"/GetUserInfo.asmx";
				String SOAP_ACTION = NAMESCROPE + METHOD_NAME;
				int resultVlaue=0;
				/*
				 * 根据获取byte[]数据，此处数据是InputStream，通过ByteArrayOutputStream转换到byte[]
				 * 接着使用Base64对获得byte[]进行编码成String字符串 调用webservice，发送String字符串
				 */
				List<Bitmap> imgList=new ArrayList<Bitmap>();
				// Slots are uploaded in order 1, 2, 3, skipping empty ones.
				if(img1.getTag()!=null) imgList.add((Bitmap)img1.getTag());
				if(img2.getTag()!=null) imgList.add((Bitmap)img2.getTag());
				if(img3.getTag()!=null) imgList.add((Bitmap)img3.getTag());
				
				for (Bitmap bm :imgList) {
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// Every screenshot is re-encoded as JPEG at quality 80, whatever its
						// source format.
						bm.compress(CompressFormat.JPEG, 80, out);
						InputStream imageStream = new ByteArrayInputStream(out.toByteArray());
						// Chunks are 30 * 1024 = 30720 bytes. A 70,000-byte JPEG goes out as
						// 30720, 30720 and 8560 bytes with tags 0, 1 and 2, and the next read
						// returns -1, which ends the loop.
						byte[] buffer = new byte[30 * 1024];
						int count;
						int tag = 0;
						// All chunks of one image share this name and differ by tag. The UUID
						// keeps two images of the same feedback id apart.
						String fileName = "fb_" + id + "_" + UUID.randomUUID().toString() + ".jpg";
						while ((count = imageStream.read(buffer)) >= 0) {
							// Only the first count bytes are encoded, so the last, shorter chunk
							// carries none of the stale bytes left from the previous read.
							String str = new String((Base64.encode(buffer, 0, count, Base64.DEFAULT)));
							SoapObject request = new SoapObject(NAMESCROPE, METHOD_NAME);
							request.addProperty("userKey", Web.USER_KEY);
							request.addProperty("userKeyPwd", Web.USER_KEYPWD);
							request.addProperty("image", str);
							LogUtils.e(str);
							request.addProperty("fileName", fileName);
							request.addProperty("tag", tag);	//当前文件的分块序号
							
							// A new envelope and transport are built for each chunk. dotNet is set
							// for the .asmx service's .NET-style SOAP encoding.
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							envelope.bodyOut = request;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);
							HttpTransportSE ht = new HttpTransportSE(URL);
							ht.debug = true;
							try {
								ht.call(SOAP_ACTION, envelope);
								++resultVlaue;
								LogUtils.v(""+envelope.bodyIn);
							} catch (Exception e) {
								e.printStackTrace();
								// The first failing call abandons all remaining chunks and images
								// and returns 0, even if earlier chunks were accepted.
								return 0;
							}
							++tag;
						}
						out.close();
						imageStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return resultVlaue;
			}
		});
	}

	/**
	 * index is the slot that sel_img fills next, from 1 to 3. Only selImgCode results move it;
	 * direct picks on img1 to img3 do not.
	 */
	private int index=1;
	private static final int selImgCode=720;
	private static final int img1Code=707;
	private static final int img2Code=709;
	private static final int img3Code=711;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes are ignored. A successful result is expected to
		// carry "photo_path".
		if (resultCode==Activity.RESULT_OK&&(requestCode==img1Code||requestCode==img2Code||requestCode==img3Code||requestCode==selImgCode)) {
			String picPath=data.getStringExtra("photo_path");
			// The slot shows a bitmap of size by size, while its tag gets one requested at three
			// times that. If size comes out as 180, the stored bitmap is requested at 540 by 540.
			int size=Util.dpToPx(this, 90);
			final Bitmap bm=Util.getLocalBitmap(picPath, size, size);
			if (img1Code==requestCode) {
				img1.setImageBitmap(bm);
				// The default tag holds the bitmap that upload sends; key -7 holds the picked
				// file's path.
				img1.setTag(Util.getLocationThmub(picPath, size*3, size*3));
				img1.setTag(-7,picPath);
			}else if (img2Code==requestCode) {
				img2.setImageBitmap(bm);
				img2.setTag(Util.getLocationThmub(picPath, size*3, size*3));
				img2.setTag(-7,picPath);
			}else if (img3Code==requestCode) {
				img3.setImageBitmap(bm);
				img3.setTag(Util.getLocationThmub(picPath, size*3, size*3));
				img3.setTag(-7,picPath);
			}else {
				// Because direct picks don't move index, sel_img fills slots strictly in order 1,
				// 2, 3 whatever they already show.
				if(1==index){
					img1.setImageBitmap(bm);
					img1.setTag(Util.getLocationThmub(picPath, size*3, size*3));
					img1.setTag(-7,picPath);
				}else if (2==index) {
					img2.setImageBitmap(bm);
					img2.setTag(Util.getLocationThmub(picPath, size*3, size*3));
					img2.setTag(-7,picPath);
					fankui_kexuan.setVisibility(View.GONE);
				}else if(3==index){
					img3.setImageBitmap(bm);
					img3.setTag(Util.getLocationThmub(picPath, size*3, size*3));
					img3.setTag(-7,picPath);
					// After the third image, the add button is hidden, so sel_img stops producing
					// results and index stays at 4.
					sel_img.setVisibility(View.GONE);
					fankui_kexuan.setVisibility(View.GONE);
				}
				++index;
			}
		}
	}

	/**
	 * Groups the six option views of the category dialog; a new holder is made each time the
	 * dialog opens.
	 */
	public class FeedbackTypeHolder {
		private TextView app;
		private TextView reg;
		private TextView login;
		private TextView order;
		private TextView other;
		private TextView community;
	}
}

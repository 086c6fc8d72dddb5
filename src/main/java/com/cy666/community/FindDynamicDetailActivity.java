/*
 * Shows one community post passed in as the "info" extra, with the comments or praises on it
 * listed below, and lets the user post a comment or reply. onCreate must read info before anything
 * else, because every builder dereferences it. The post itself becomes a list header, and a pinned
 * header carries the comment and praise counts that act as tabs. One shared list backs the
 * adapter, and buildCommentList or buildPraiseList refill it in the background. queryByTag
 * switches between the two tabs. The tags on et_comment decide whether doComment posts a top-level
 * comment or a reply.
 */
package com.cy666.community;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.cy666.activity.Cy666Activity;
import com.cy666.activity.R;
import com.cy666.adapter.FindDynamicCommentAdapter;
import com.cy666.adapter.FindDynamicImagesAdapter;
import com.cy666.gridview.NoScrollGridView;
import com.cy666.model.User;
import com.cy666.model.UserData;
import com.cy666.model.UserMessageBoard;
import com.cy666.net.Web;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.smilies.SmiliesUtilities;
import com.cy666.smilies.SmiliesWindowBuilder;
import com.cy666.task.IAsynTask;
import com.cy666.util.AnimeUtil;
import com.cy666.util.BitmapUtils;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.f_details_find_dynam)
public class FindDynamicDetailActivity extends Cy666Activity implements ShowCallBack {
	@ViewInject(R.id.top_rl_back)
	private View top_left;

	@ViewInject(R.id.top_center)
	private TextView top_center;

	@ViewInject(R.id.top_screen)
	private TextView top_right;

	@ViewInject(R.id.iv_voice)
	private ImageView iv_voice;

	@ViewInject(R.id.et_comment)
	private EditText et_comment;

	@ViewInject(R.id.iv_comment_smilies)
	private ImageView iv_comment_smilies;
	
	@ViewInject(R.id.tv_comment_send)
	private TextView tv_comment_send;

	@ViewInject(R.id.rg_smilies)
	private RadioGroup rg_smilies;

	@ViewInject(R.id.smilies_window)
	private View smilies_window;

	@ViewInject(R.id.vp_smilies)
	private ViewPager vp_smilies;

	@ViewInject(R.id.listview)
	private PinnedHeaderListView listview;
	private TextView tv_comment;
	private TextView tv_praise;
    private ImageView iv_center;
	/**
	 * The post being shown; its comment and praise counts are overwritten whenever a tab reloads.
	 */
	private UserMessageBoard info;
	/**
	 * Raw list shared by reference with the adapter; it holds comment models or praise models
	 * depending on the current tab.
	 */
	private List list;
	private FindDynamicCommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run first; the annotated view fields are null until it does.
		ViewUtils.inject(this);

		setView();
		// This view has no ViewInject annotation, so it is looked up by hand; doComment hides it
		// once a post returns.
		iv_center = (ImageView) findViewById(R.id.top_center_iv);
		// Must precede initEditText, buildHeader and buildPinnedHeaderView, which all read info.
		getIntentData();
		initEditText();
		
		setListener();

		// Created before the adapter so the adapter and both loaders share this one instance.
		list = new ArrayList();
		buildHeader();
		buildPinnedHeaderView();

		adapter = new FindDynamicCommentAdapter(this, list, info,this);
		listview.setOnScrollListener(adapter);
		listview.setAdapter(adapter);
		listview.setShowCallBack(this);
		
		// The comment tab is the starting state; its arrow drawable is not set here, only after a
		// later tab switch or post.
		buildCommentList();

		SmiliesWindowBuilder.buidSmiliesWindow(this, rg_smilies, vp_smilies, et_comment);

	}

	private void setView() {
		top_left.setVisibility(View.VISIBLE);
		top_center.setText("动态详情");
	}

	private void getIntentData() {
		info = (UserMessageBoard) getIntent().getSerializableExtra("info");
	}

	private void initEditText() {
		// Clearing the text hides the send button through the watcher, and the tags reset the
		// target to a top-level comment on the post's author.
		et_comment.setText("");
		et_comment.setHint("请输入您的评论...");
		// tag -7: parent comment id, tag -8: id of the user being replied to
		et_comment.setTag(-7, "-1");
		et_comment.setTag(-8, info.getUserId());
	}

	private void setListener() {

		et_comment.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button shows only while the box has text, so an empty comment cannot be
				// sent from it.
				if (Util.isNull(s.toString())) {
					tv_comment_send.setVisibility(View.GONE);
				} else {
					tv_comment_send.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the post header, so tapping it drops any reply target.
				if (position == 0) {
					initEditText();
				}
				if (list.size() > 0 && position > 0) {

					// In praise mode the rows are praise entries, so a tap there must not be read
					// as choosing a reply target.
					boolean praise = adapter.isPraise();
					if (!praise) {
						// The header shifts adapter rows by one: tapping position 3 reads
						// list.get(2).
						MessageBoardCommentModel data = (MessageBoardCommentModel) list.get(position - 1);
						et_comment.setTag(-7, data.getId());
						et_comment.setTag(-8, data.getUserId());
						et_comment.setHint("回复" + data.getExp2() + "：");
					}

				}
			}
		});
	}

	/**
	 * Fills the post layout from info and attaches it as the list's first row.
	 */
	private void buildHeader() {

		View view = LayoutInflater.from(this).inflate(R.layout.item_details_finddyn_2, null);

		View bottom = view.findViewById(R.id.message_board_frame_item_bottom);
		final TextView message_board_comment = (TextView) view.findViewById(R.id.message_board_comment);
		ImageView message_board_face = (ImageView) view.findViewById(R.id.message_board_face);
		ImageView message_board_forward = (ImageView) view.findViewById(R.id.message_board_forward);
		LinearLayout message_board_item = (LinearLayout) view.findViewById(R.id.message_board_item);
		final TextView message_board_message = (TextView) view.findViewById(R.id.message_board_message);
		final TextView message_board_praise = (TextView) view.findViewById(R.id.message_board_praise);
		LinearLayout message_board_priase_user = (LinearLayout) view.findViewById(R.id.message_board_priase_user);
		TextView message_board_time = (TextView) view.findViewById(R.id.message_board_time);
		TextView message_board_userId = (TextView) view.findViewById(R.id.message_board_userId);
		TextView message_board_city = (TextView) view.findViewById(R.id.message_board_city);
		NoScrollGridView csg_images = (NoScrollGridView) view.findViewById(R.id.csg_images);

		// The action bar at the bottom of the item is hidden, and the item's margins and padding
		// are flattened to fit this page.
		bottom.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		message_board_item.setPadding(0, 0, 0, 10);
		message_board_item.setLayoutParams(params);

		BitmapUtils.loadBitmap(info.getUserFace(), message_board_face);

		message_board_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimeUtil.startAnimation(FindDynamicDetailActivity.this, v, R.anim.small_2_big, new AnimeUtil.OnAnimEnd() {
					public void end() {
						Util.showIntent(FindDynamicDetailActivity.this, FindDynamicUserActivity.class, new String[] { "info" }, new Serializable[] { info });
					}

					public void start() {
					}

					public void repeat() {
					}
				});
			}
		});

		// Falls back to the user id when the nickname is empty.
		String name = info.getNickName();
		if (TextUtils.isEmpty(name)) {
			name = info.getUserId();
		}
		message_board_userId.setText(Util.getNo_pUserId(name));

		String come = "来自";
		// Also rejects the literal text "null" as a city and shows the community label instead.
		if (!Util.isNull(info.getCity()) && !info.getCity().equals("null")) {
			come += info.getCity();
		} else {
			come += "互动社区";
		}
		message_board_city.setText(come);
		message_board_time.setText(Util.friendly_time(info.getCreateTime()));
		message_board_message.setText(SmiliesUtilities.getInstance().replace("\t\t" + info.getContent()));

		if (!Util.isNull(info.getFiles())) {
			// Image names are joined by "|,|": "a.jpg|,|mood_b.jpg" gives "a.jpg" and "b.jpg" in
			// the grid.
			String[] files = info.getFiles().split("\\|,\\|");
			List<String> urls = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
			    String newUrl = files[i];
                if (files[i].contains("mood_")) {
                    newUrl = files[i].replace("mood_", "");
                }
				urls.add(newUrl);
			}
			if (urls.size() >= 1) {
				FindDynamicImagesAdapter adapter = new FindDynamicImagesAdapter(
						FindDynamicDetailActivity.this, urls);
				csg_images.setAdapter(adapter);
				csg_images.setVisibility(View.VISIBLE);
				csg_images
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {
								// The popup splits the raw string again, so it gets the names
								// without "mood_" removed.
								String[] pics = info.getFiles().split(
										"\\|,\\|");
								ArrayList<String> arrayList = new ArrayList<String>();
								for (int i = 0; i < pics.length; i++) {
									arrayList.add(pics[i]);
								}
								new PicViewpagerPopup(
										FindDynamicDetailActivity.this,
										arrayList, position, true, null);
							}
						});
			}
		} else {
			csg_images.setVisibility(View.GONE);
		}
		message_board_praise.setText(info.getPraise());
		message_board_comment.setText(info.getComments());

		// Added before listview.setAdapter in onCreate, which older ListView versions require for
		// header views.
		listview.addHeaderView(view);
	}

	private void buildPinnedHeaderView() {
		// Inflated against the list for layout parameters but not attached; the list draws it
		// itself as a pinned header.
		View view = LayoutInflater.from(this).inflate(R.layout.f_details_find_dynam_head, listview, false);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		tv_praise = (TextView) view.findViewById(R.id.tv_praise);
		tv_comment.setText(info.getComments() + "评论");
		tv_praise.setText(info.getPraise() + "赞");

		listview.setPinnedHeaderView(view);
	}

	/**
	 * Bound by xUtils to the four views listed; any other id falls through to the default case.
	 */
	@OnClick({ R.id.iv_voice, R.id.iv_comment_smilies, R.id.tv_comment_send, R.id.top_rl_back })
	public void click(final View v) {
		switch (v.getId()) {
		case R.id.iv_voice:
			AnimeUtil.startAnimation(this, v, R.anim.small_2_big, new AnimeUtil.OnAnimEnd() {
				public void end() {
					Util.startVoiceRecognition(FindDynamicDetailActivity.this, new DialogRecognitionListener() {
						public void onResults(Bundle results) {
							// Takes only the first recognition candidate and replaces, rather than
							// appends to, any typed text.
							ArrayList<String> rs = results != null ? results
									.getStringArrayList("results_recognition")
									: null;
							if (rs != null && rs.size() > 0) {
								et_comment.setText(rs.get(0));
							}
						}
					});
				}

				public void start() {
				}

				public void repeat() {
				}
			});

			break;
		case R.id.iv_comment_smilies:
			AnimeUtil.startAnimation(this, v, R.anim.small_2_big, new AnimeUtil.OnAnimEnd() {
				public void start() {
				}

				public void end() {
					// Toggles the smilies panel after the press animation ends; onKeyDown also
					// closes it.
					if (smilies_window.getVisibility() == View.VISIBLE) {
						smilies_window.setVisibility(View.GONE);
					} else {
						smilies_window.setVisibility(View.VISIBLE);
					}
				}

				public void repeat() {
				}
			});
			break;
		case R.id.tv_comment_send:
			doComment();
			break;
		case R.id.top_rl_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads comments in the background and, on the UI thread, swaps them into the shared list in
	 * comment mode.
	 */
	public void buildCommentList() {
		final User user = UserData.getUser();
		Util.asynTask(new IAsynTask() {
			public void updateUI(Serializable runData) {
				@SuppressWarnings("unchecked")
				List<MessageBoardCommentModel> resultList = (List<MessageBoardCommentModel>) ((HashMap<String, List<MessageBoardCommentModel>>) runData).get("list");

				// Clear plus addAll keeps the same list object the adapter holds, so
				// notifyDataSetChanged sees the new rows.
				list.clear();
				list.addAll(resultList);
				// The count shown is the size of the loaded page: 3 comments gives "3评论" and also
				// resets info's comment count to "3".
				tv_comment.setText(list.size() + "评论");
				info.setComments(String.valueOf(list.size()));
				// The mode flag is set before notifyDataSetChanged so rows are drawn as comments.
				adapter.setPraise(false);
				adapter.setLoad(false);
				adapter.notifyDataSetChanged();
			}

			public Serializable run() {
				// Only page 1 with size 100 is requested, and the logged-in user id is sent along.
				Web web = new Web("/getUserMessageBoardCommentByID", "id=" + info.getId() + "&size=100&page=1&loginUser="
						+ user.getUserId());
				List<MessageBoardCommentModel> result = web.getList(MessageBoardCommentModel.class);
				HashMap<String, List<MessageBoardCommentModel>> map = new HashMap<>();
				map.put("list", result);
				return map;
			}
		});
	}

	/**
	 * Same flow as buildCommentList, but it fills the list with praise entries and puts the
	 * adapter in praise mode.
	 */
	public void buildPraiseList() {
		Util.asynTask(new IAsynTask() {
			public void updateUI(Serializable runData) {
				@SuppressWarnings("unchecked")
				List<MessageBoardCommentModel> resultList = (List<MessageBoardCommentModel>) ((HashMap<String, List<MessageBoardCommentModel>>) runData).get("list");

				list.clear();
				list.addAll(resultList);
				tv_praise.setText(list.size() + "赞");
				info.setPraise(String.valueOf(list.size()));
				adapter.setPraise(true);
				adapter.setLoad(false);
				adapter.notifyDataSetChanged();
			}

			public Serializable run() {
				Web web = new Web("/getUserMessageBoardPraise", "id=" + info.getId() + "&page=1&size=100");
				// This local list shadows the field; the field is only filled later in updateUI.
				List<UserMessageBoardPraise> list = web.getList(UserMessageBoardPraise.class);
				HashMap<String, List<UserMessageBoardPraise>> map = new HashMap<>();
				map.put("list", list);
				return map;
			}
		});
	}

	@Override
	public void queryByTag(int tag) {
		switch (tag) {
		case TAG_ZAN:
			buildPraiseList();
			setPraiseDrawables();
			break;
		case TAG_PINGLUN:
			buildCommentList();
			setCommentDrawables();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the typed text as a comment or reply, then refreshes the comment tab if the server
	 * answers with "success".
	 */
	private void doComment() {

		Util.asynTask(new IAsynTask() {
			public void updateUI(Serializable runData) {
				iv_center.setVisibility(View.GONE);
				String result = (String) runData;
				// Any result without "success", including null, leaves the text and reply target
				// in place so the user can retry.
				if (!Util.isNull(result) && result.contains("success")) {
					buildCommentList();
					setCommentDrawables();
					initEditText();
				}
			}

			public Serializable run() {
				// The reply target and parent id come from the tags set by initEditText or a row
				// tap; the text and both tags are URL-encoded, but the other values go in as they
				// are.
				Web web = new Web("/addUserMessageBoardComment", "mid=" + info.getId() +
						"&userId=" + UserData.getUser().getUserId() +
						"&toUserId=" + encodeParam(String.valueOf(et_comment.getTag(-8))) +
						"&message=" + encodeParam(et_comment.getText().toString()) +
						"&userPaw=" + UserData.getUser().getMd5Pwd() +
						"&parentId=" + encodeParam(String.valueOf(et_comment.getTag(-7))));
				return web.getPlan();
			}
		});
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the exception is rethrown unchecked
	 * and is not expected to occur.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The arrow under a label marks the active tab; the other label's drawable is cleared.
	 */
	public void setCommentDrawables() {
		tv_comment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.community_detail_comment_arrow);
		tv_praise.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void setPraiseDrawables() {
		tv_praise.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.community_detail_comment_arrow);
		tv_comment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	/**
	 * While the smilies panel is open, Back only closes it and super is skipped, so the default
	 * back handling does not run for that press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && smilies_window.getVisibility() == View.VISIBLE) {
			smilies_window.setVisibility(View.GONE);
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}

/*
 * Lists the device's photo albums in a grid and carries a list of selected image paths (drr)
 * between the caller, the per-album picker and a preview popup. The list starts from the launching
 * intent and is replaced by whatever PicturesAcy returns. It is previewed in a popup, after which
 * the count label is refreshed. The top-right button returns it to the caller. In onCreate, views
 * are injected before setView and getIntentData touch them, and the album list is loaded before
 * the adapter is built.
 */
package com.cy666.view.uploadpics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.community.activity.BaseActivity;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.f_community_uploadpic_image_bucket)
public class AlbumAcy extends BaseActivity {
    @ViewInject(R.id.gridview_show)
    private GridView gridView;
    /**
     * One entry per album in the order AlbumUtil returns them; a grid position is used directly as
     * the album index.
     */
    List<PhotoAibum> albumList = null;
    @ViewInject(R.id.top)
    private View top;
    @ViewInject(R.id.top_rl_back)
    private View top_left;
    @ViewInject(R.id.top_center)
    private TextView top_center;
    @ViewInject(R.id.top_screen)
    private TextView top_right;
    @ViewInject(R.id.tv_display)
    private TextView tv_display;
    private ArrayList<String> drr = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setView and getIntentData, because the ViewInject fields are null until
        // injection binds them.
        ViewUtils.inject(this);
        setView();
        getIntentData();
        albumList = AlbumUtil.getPhotoAlbum(this);
        AlbumAdapt adapt = new AlbumAdapt(this, albumList);
        gridView.setAdapter(adapt);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(AlbumAcy.this, PicturesAcy.class);
                // Sends the grid position as the album index, together with the current selection.
                intent.putExtra("NumberAlbum", position);
                intent.putStringArrayListExtra("drr", drr);
                // Request code 10 is not checked on return; any result carrying drr replaces the
                // selection.
                startActivityForResult(intent, 10);
            }
        });
    }

    private void setView() {
        top_center.setText("相册");
        top_left.setVisibility(View.VISIBLE);
        top_right.setVisibility(View.VISIBLE);
        top_right.setText("确定");

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Copies in any selection the caller passed. A type extra of 1 relabels the confirm button
        // from 确定 (confirm) to 上传 (upload); other values keep the label.
        if (intent.hasExtra("drr")) {
            ArrayList<String> drr2 = intent.getStringArrayListExtra("drr");
            drr.addAll(drr2);
        }
        if (intent.hasExtra("type")) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                top_right.setText("上传");
            }
        }

    }

    @OnClick(R.id.top_screen)
    public void confirm(View v) {
        switch (v.getId()) {
            case R.id.top_screen:
                // Reuses the launching intent as the result, so the caller's own extras come back
                // alongside the updated drr, which overwrites the old one.
                Intent intent = getIntent();
                intent.putStringArrayListExtra("drr", drr);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @OnClick({R.id.tv_display})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_display:
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < drr.size(); i++) {
                    arrayList.add("file://" + drr.get(i));
                }
                if (arrayList.size() > 0) {
                    PicViewpagerPopup pop = new PicViewpagerPopup(
                            context, arrayList, 0, false, drr);
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Re-reads the size when the popup closes, since drr was handed to it
                            // and the label is not updated anywhere else in between.
                            tv_display.setText("预览（" + drr.size() + "）");
                        }
                    });
                } else {
                    // An empty selection shows 未选择图片 (no image selected) instead of opening a
                    // popup.
                    Util.show("未选择图片");
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: even a canceled result replaces drr if it carries the extra.
        // Clearing and refilling keeps the same list object rather than reassigning the field.
        if (data != null && data.hasExtra("drr")) {
            ArrayList<String> drr2 = data.getStringArrayListExtra("drr");
            drr.clear();
            drr.addAll(drr2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so on return from PicturesAcy the label
        // already shows the updated count.
        tv_display.setText("预览（" + drr.size() + "）");
    }

    /**
     * Binds each album to a grid cell: the cover comes from the album's first photo, the name is
     * cut to 10 characters, and the photo count is shown.
     */
    class AlbumAdapt extends BaseAdapter {
        Context context;
        List<PhotoAibum> list;

        public AlbumAdapt(Context context, List<PhotoAibum> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the album object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Views are inflated and looked up only for new cells; recycled cells reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.f_community_uploadpic_item_image_bucket, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.image);
                viewHolder.txt = (TextView) convertView.findViewById(R.id.name);

                viewHolder.count = (TextView) convertView
                        .findViewById(R.id.count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Requires every album to hold at least one photo, since the first photo's path is
            // taken as the cover.
            String path = list.get(position).getBitList().get(0).getPath();

            // Names longer than 10 characters are cut to their first 10 with no ellipsis, e.g. a
            // 14-character name shows 10.
            if (list.get(position).getName().length() > 10) {
                viewHolder.txt.setText(list.get(position).getName()
                        .substring(0, 10));
            } else {
                viewHolder.txt.setText(list.get(position).getName());
            }
            AnimeUtil.getImageLoad().displayImage("file://" + path,
                    viewHolder.img, AnimeUtil.getImageViewPagerOption());

            // Concatenating with "" makes the count a string, so setText takes it as text rather
            // than as a resource id.
            viewHolder.count.setText(list.get(position).getBitList().size() + "");

            return convertView;
        }

    }

    /**
     * Holds one cell's child views so getView can skip findViewById on recycled cells.
     */
    private class ViewHolder {
        private ImageView img;
        private TextView txt;
        private TextView count;
    }
}

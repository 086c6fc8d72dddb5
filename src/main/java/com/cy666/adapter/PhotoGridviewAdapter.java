/*
 * Shows album photos as square cells four to a row, with an optional selection mode. While
 * isDisplay is true, every cell shows a checkbox, and tapping a cell toggles it, which adds or
 * removes that AlbumsInfo in the caller's selectList. Otherwise a tap opens a full-screen pager
 * over all the photos. setDisplay does not refresh the list, so visible rows pick up the change
 * only when getView runs again.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cy666.activity.R;
import com.cy666.model.AlbumsInfo;
import com.cy666.net.Web;
import com.cy666.picviewpager.PicViewpagerPopup;
import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridviewAdapter extends NewBaseAdapter {

    public boolean isDisplay = false;
    /**
     * Shared with the caller, which reads the chosen photos from it; matching relies on AlbumsInfo
     * equality through contains and remove.
     */
    private List selectList;
    private FrameLayout.LayoutParams params;
    /**
     * Full-size URLs for the pager, rebuilt on each getView call. The click handler reads this
     * field at tap time, so it uses the latest build.
     */
    private List strings;

    public PhotoGridviewAdapter(Context context, List list, List selectList) {
        super(context, list);
        this.selectList = selectList;
        int width = (Util.getScreenWidth() - Util.dpToPx(30.0F)) / 4;
        params = new FrameLayout.LayoutParams(width, width);
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        strings =listToStringArray(list);
        // convertView is not reused. Every call inflates a new row, whose checkbox is set from
        // selectList.
        View view = inflater.inflate(R.layout.f_community_find_imagview_item, null);
        ImageView iv_image = (ImageView) view
                .findViewById(R.id.iv_image);
        final CheckBox cb_select = (CheckBox) view
                .findViewById(R.id.cb_select);
        final AlbumsInfo info = (AlbumsInfo) list.get(position);
        // The checked state is restored before the listener is attached, so restoring it does not
        // add the entry to selectList again.
        cb_select.setChecked(selectList.contains(info));

        AnimeUtil.getImageLoad().displayImage(
				"http://" +Web.imgServer
						+ info.getPicture().replace("s_", ""), iv_image,
				AnimeUtil.getImageOption());

        if (isDisplay)
            cb_select.setVisibility(View.VISIBLE);
        else
            cb_select.setVisibility(View.GONE);

        iv_image.setLayoutParams(params);

        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking adds the entry; unchecking removes one occurrence of it.
                if (isChecked) {
                    selectList.add(info);
                } else
                    selectList.remove(info);
            }
        });

        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In selection mode a tap toggles the checkbox, which runs the listener above;
                // outside selection mode the tap opens the pager at this position.
                if (cb_select.getVisibility() == View.VISIBLE) {
                    boolean checked = cb_select.isChecked();
                    cb_select.setChecked(checked ? false : true);
                } else
                    new PicViewpagerPopup(context, strings, position, true, null);
            }
        };
        view.setOnClickListener(click);
        return view;
    }

    private ArrayList<String> listToStringArray(List list) {
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            AlbumsInfo info = (AlbumsInfo) list.get(i);
            String picture = info.getPicture();
            String img = "http://" + Web.imgServer + picture;
            strings.add(img);
        }
        return (ArrayList<String>) strings;
    }
}

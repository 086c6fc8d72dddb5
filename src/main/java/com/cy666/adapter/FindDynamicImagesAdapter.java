/*
 * Shows a dynamic's images, given as URL strings, as square cells three to a row. Each cell is
 * loaded asynchronously through the shared Universal Image Loader instance.
 */
package com.cy666.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cy666.util.AnimeUtil;
import com.cy666.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindDynamicImagesAdapter extends NewBaseAdapter {
    private ImageLoader imageLoader = AnimeUtil.getImageLoad();
    private AbsListView.LayoutParams params;
    public FindDynamicImagesAdapter(Context context, List list) {
        super(context, list);
        // Each cell side is a third of the screen width after subtracting 30 dp. For example, a
        // 1080 px screen where 30 dp is 90 px gives (1080 - 90) / 3 = 330 px.
        int width = (Util.getScreenWidth() - Util.dpToPx(30.0F)) / 3;
        params = new AbsListView.LayoutParams(width, width);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call; convertView is not reused.
        ImageView iv = new ImageView(context);
        String url=(String) list.get(position);
        // Several images are cropped to fill their square cells, while a lone image keeps
        // ImageView's default fit-center scaling.
        if (list.size() > 1){
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        iv.setLayoutParams(params);
             imageLoader.displayImage(url, iv,
                     AnimeUtil.getImageOption());

        return iv;
    }
}

/*
 * Builds and shows two kinds of dialog. The first is a two-item picture-source chooser: its first
 * item calls the activity's photo method, and its second opens the album through AlbumUtil with
 * the given type. The second is a confirm dialog asking the user to complete their profile. The
 * chooser has two overloads that differ only in the activity type they accept; both pass a null
 * second argument to gotoAlbum.
 */
package com.cy666.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cy666.activity.account.CustomDialog;
import com.cy666.community.SetPhotoDetailActivity;
import com.cy666.community.activity.BaseUpPicActivity;
import com.cy666.widget.CustomListDialog;

public class DialogUtil {

    public static void ShowPictrueDialog(final BaseUpPicActivity context, final int type) {
        new CustomListDialog(context, "请选择图片", new String[]{"拍照", "从相册中选取"}, new CustomListDialog.OnItemClick() {
            @Override
            public void itemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position follows the item array order: 0 is the first entry (take photo), 1 the
                // second (choose from album); any other position does nothing.
                switch (position) {
                    case 0:
                        context.photo();
                        break;
                    case 1:
                        AlbumUtil.gotoAlbum(context, null, type);
                        break;
                }
            }
        }).show();

    }

    public static void ShowPictrueDialog(final SetPhotoDetailActivity context, final int type) {
        new CustomListDialog(context, "请选择图片", new String[]{"拍照", "从相册中选取"}, new CustomListDialog.OnItemClick() {
            @Override
            public void itemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as the other overload: 0 calls photo, 1 opens the album with the
                // caller's type.
                switch (position) {
                    case 0:
                        context.photo();
                        break;
                    case 1:
                        AlbumUtil.gotoAlbum(context, null, type);
                        break;
                }
            }
        }).show();

    }

    public static void showSetInforDialog(Context context) {
        // Cancel gets a null listener and confirm an empty one, so neither button runs code of its
        // own here.
        new CustomDialog("尚不可用", "完善资料后可用，是否马上去完善资料？", context, "取消", "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}

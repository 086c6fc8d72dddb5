/*
 * Fills a LinearLayout with one icon per tag parsed from a delimited string. Tapping an icon plays
 * a grow animation on it, and once that ends, Details opens with the tag's title. Each tag is
 * matched to an index into the parallel Configs.tagTitle and Configs.tag arrays, and that one
 * index picks both the image and the title sent onward.
 */
package com.cy666.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cy666.activity.Details;
import com.cy666.activity.R;
import com.cy666.model.Configs;

public class TagUtil {

    public static void initTag(final Context context, LinearLayout ll_tags, String tags) {
        // Cleared first so repeated calls replace the icons rather than append; a null or empty
        // tags string leaves the layout empty.
        ll_tags.removeAllViews();
        if (TextUtils.isEmpty(tags))
            return;
        // Commas are stripped, then the string is split on the literal "|_|" separator, e.g.
        // "a|_|b,c" gives "a" and "bc".
        String[] tagList = tags.replace(",", "").split("\\|_\\|");
        for (int i = 0; i < tagList.length; i++) {
            // Falls back to index 0 when no title is contained in the tag; otherwise the first
            // matching title in array order wins.
            int tagNum = 0;
            for (int j = 0; j < Configs.tagTitle.length; j++) {
                if (tagList[i].contains(Configs.tagTitle[j])) {
                    tagNum = j;
                    break;
                }
            }
            ImageView tag = new ImageView(context);
            tag.setImageResource(Configs.tag[tagNum]);
            // Copied into a final local so the anonymous listener can capture this iteration's
            // index.
            final int tagIndex = tagNum;
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Navigation is deferred to onComplete, so Details opens only after the
                    // animation ends.
                    AnimUtils.runAnim(context, v, 2, R.anim.small_2_big, new Callback<Animation>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFial(Animation model, Throwable throwable) {

                        }

                        @Override
                        public void onComplete(Animation model) {
                            Util.showIntent(context, Details.class, new String[]{"tag"}, new String[]{Configs.tagTitle[tagIndex]});
                        }
                    });
                }
            });
            ll_tags.addView(tag);
        }
    }
}

/*
 * Holds one process-wide CommunityUserInfo, replaced by each setUserInfo call.
 */
package com.cy666.util;

import com.cy666.model.CommunityUserInfo;

public class WebUtil {
    private static CommunityUserInfo userInfo;

    public static void setUserInfo(CommunityUserInfo userInfo) {
        WebUtil.userInfo = userInfo;
    }
}

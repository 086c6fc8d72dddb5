package com.cy666.util;

/**
 * Connection kinds, with NET_NO for no network and NET_UNKNOWN as the catch-all.
 */
public enum NetState {

    NET_NO, // 没有网络

    NET_2G, // 2g网络

    NET_3G, // 3g网络

    NET_4G, // 4g网络


    NET_WIFI, // wifi

    NET_UNKNOWN // 未知网络

}

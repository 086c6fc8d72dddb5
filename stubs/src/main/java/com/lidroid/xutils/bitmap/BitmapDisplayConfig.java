// Replacement of xUtils 2 BitmapDisplayConfig: the display settings handed to a load callback (BitmapUtils uses its defaults).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}

// Replacement of xUtils 2 BitmapLoadFrom: where BitmapUtils found a picture.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}

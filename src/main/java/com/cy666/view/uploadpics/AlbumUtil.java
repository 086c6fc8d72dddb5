/*
 * Walks external storage depth-first, making each folder that directly holds jpg, jpeg or png
 * files into one album of those pictures. Extensions are matched case-insensitively.
 */
package com.cy666.view.uploadpics;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备上的相册：外部存储里每个含图片（jpg、jpeg、png）的文件夹是一个相册，按路径排序，每次顺序相同。
 */
public class AlbumUtil {

	public static List<PhotoAibum> getPhotoAlbum(Context context) {
		List<PhotoAibum> albums = new ArrayList<PhotoAibum>();
		collect(Environment.getExternalStorageDirectory(), albums);
		return albums;
	}

	private static void collect(File dir, List<PhotoAibum> albums) {
		// listFiles() gives null for an unreadable folder, which is then skipped.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		// Sorting by path fixes the order of subfolders and pictures alike. Subfolder albums are
		// added before their parent's, since the parent joins only after its loop.
		Arrays.sort(files);
		PhotoAibum album = new PhotoAibum(dir.getName());
		for (File f : files) {
			if (f.isDirectory())
				collect(f, albums);
			else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)"))
				album.getBitList().add(new PhotoItem(f.getPath()));
		}
		if (!album.getBitList().isEmpty())
			albums.add(album);
	}
}

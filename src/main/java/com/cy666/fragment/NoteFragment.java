package com.cy666.fragment;

import android.support.v4.app.Fragment;

/**
 * 记事页：主界面只创建它，记事由 NoteMainFrame 打开。
 */
public class NoteFragment extends Fragment {
}

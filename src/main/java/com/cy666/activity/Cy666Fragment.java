/*
 * Empty common base for the app's fragments, adding nothing to Fragment.
 */
package com.cy666.activity;

import android.app.Fragment;

public class Cy666Fragment extends Fragment {
}

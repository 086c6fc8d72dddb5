/*
 * Fills a ViewPager with 7-column grids of emoji and a RadioGroup with one non-clickable dot per
 * page, kept in step by a page listener. Pages are slices of SmiliesUtilities.names built on
 * demand, and tapping a cell edits the target EditText.
 */
package com.cy666.smilies;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 表情窗：每页 21 个表情（7 列），RadioGroup 标出当前页；点一个表情把它的代码插到输入框的光标处。
 */
public class SmiliesWindowBuilder {
	private static final int PAGE = 21;

	public static void buidSmiliesWindow(final Context context, final RadioGroup rg_smilies, ViewPager vp_smilies,
			final EditText target) {
		final SmiliesUtilities smilies = SmiliesUtilities.getInstance();
		// Ceiling division: 50 names give (50 + 20) / 21 = 3 pages holding 21, 21 and 8.
		final int pages = (smilies.names.size() + PAGE - 1) / PAGE;
		rg_smilies.removeAllViews();
		for (int i = 0; i < pages; i++) {
			RadioButton dot = new RadioButton(context);
			// Ids start at 1, so page p maps to dot id p + 1 both here and in onPageSelected.
			dot.setId(i + 1);
			dot.setClickable(false);
			rg_smilies.addView(dot);
		}
		rg_smilies.check(1);
		vp_smilies.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pages;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int page) {
				// The last page's slice stops at the list size, and subList is a view of the
				// shared list, not a copy.
				final List<String> names = smilies.names.subList(page * PAGE, Math.min(smilies.names.size(), (page + 1) * PAGE));
				GridView grid = new GridView(context);
				grid.setNumColumns(7);
				// Resource 0 is never inflated because getView is overridden to build each
				// ImageView directly.
				grid.setAdapter(new ArrayAdapter<String>(context, 0, names) {
					public View getView(int position, View convertView, ViewGroup parent) {
						ImageView iv = new ImageView(context);
						iv.setImageResource(smilies.getResId(names.get(position)));
						return iv;
					}
				});
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// getSelectionStart is -1 when the field has no cursor, so the code then
						// goes in at the start. The whole text is then re-rendered with images,
						// and the cursor moves to the end.
						target.getText().insert(Math.max(0, target.getSelectionStart()), "[" + names.get(position) + "]");
						target.setText(smilies.replace(target.getText().toString()));
						target.setSelection(target.length());
					}
				});
				container.addView(grid);
				return grid;
			}

			public void destroyItem(ViewGroup container, int page, Object object) {
				container.removeView((View) object);
			}
		});
		vp_smilies.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int page) {
				rg_smilies.check(page + 1);
			}
		});
	}
}

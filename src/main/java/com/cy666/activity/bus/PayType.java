package com.cy666.activity.bus;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cy666.activity.R;

/**
 * The pay lines of a payment screen: one is picked at a time; balance and 商币 need the trade password.
 */
public class PayType {
	/** Each pay line with its check mark and its code for the server: 2 balance, 3 UnionPay, 5 商币, 6 WeChat. */
	private static final int[][] LINES = { { R.id.pay_item_rec_line, R.id.pay_item_rec_radio, 2 },
			{ R.id.pay_item_uppay_line, R.id.pay_item_uppay_radio, 3 }, { R.id.pay_item_sb_line, R.id.pay_item_sb_radio, 5 },
			{ R.id.pay_item_weixin_line, R.id.pay_item_weixin_radio, 6 } };

	public static void addPayTypeListener(Activity activity, int selectedId, View twoPwdLine, View... lines) {
		addPayTypeListener(null, activity, selectedId, twoPwdLine, lines);
	}

	public static void addPayTypeListener(final PayTypeClickCallback callback, final Activity activity, int selectedId,
			final View twoPwdLine, final View... lines) {
		View.OnClickListener select = new View.OnClickListener() {
			public void onClick(View v) {
				for (View line : lines) {
					line.setSelected(line == v);
					((ImageView) line.findViewById(radio(line.getId()))).setImageResource(line == v ? R.drawable.pay_item_checked
							: R.drawable.pay_item_no_checked);
				}
				if (twoPwdLine != null) {
					boolean balance = v.getId() == R.id.pay_item_rec_line || v.getId() == R.id.pay_item_sb_line;
					twoPwdLine.setVisibility(balance ? View.VISIBLE : View.GONE);
				}
				if (callback != null) {
					callback.click(v);
				}
			}
		};
		for (View line : lines) {
			line.setOnClickListener(select);
		}
		select.onClick(activity.findViewById(selectedId));
	}

	/** The code of the picked line, "" when none is picked. */
	public static String getPayType(Activity activity) {
		for (int[] line : LINES) {
			View v = activity.findViewById(line[0]);
			if (v != null && v.isSelected()) {
				return String.valueOf(line[2]);
			}
		}
		return "";
	}

	private static int radio(int lineId) {
		for (int[] line : LINES) {
			if (line[0] == lineId) {
				return line[1];
			}
		}
		return 0;
	}
}

/*
 * Shows the icon and label for one entry of Constants.mirror and keeps a state of 0, 1 or 2 for it
 * in an XmlUtil store named mirro_int, keyed by the entry's id string. The state picks which of
 * the entry's first three columns serves as the drawable name. Entries in state 2 are added to the
 * shared Constants.MirrorList. Building the view settles the state from whether the entry's
 * package is installed. Each click then flips the state between 1 and 2 through inco_type and
 * updates the icon and MirrorList.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.api.AppInfoItem;
import com.neusoft.ssp.api.SSP_ASSISTANT_CHERY_API;
import com.neusoft.ssp.faw.cv.assistant.R;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;

public class MirrorItem extends LinearLayout {
	private TextView itemtxt;
	private ImageView itemicon;
	private View view;
	private int inco_type;
	private XmlUtil xmlUtil;
	SSP_ASSISTANT_CHERY_API assisApi = SSP_ASSISTANT_CHERY_API.getInstance();

	public MirrorItem(final Context context) {
		super(context);
		initView(context);
	}

	public MirrorItem(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {

		xmlUtil = new XmlUtil(context, "mirro_int");// 存储桌面图标当前的状态
		view = LayoutInflater.from(context).inflate(R.layout.mirroritem, null);
		itemtxt = (TextView) view.findViewById(R.id.mirrotxt);
		itemicon = (ImageView) view.findViewById(R.id.mirroicon);
		int j, x;
		for (String[] strings : Constants.mirror) {
			// An entry matches when column 5 equals this view's id as text; column 4 is the
			// package checked with checkApkExist and used as appId, and column 3 is the label.
			if (strings[5].equals(getId() + "")) {
				j = Constants.mirror.indexOf(strings);

				// A missing stored state counts as 1.
				if (xmlUtil.get(Constants.mirror.get(j)[5]) == "") {
					x = 1;
				} else
					x = Integer.valueOf(xmlUtil
							.get(Constants.mirror.get(j)[5]));

				// A package that is not installed forces state 0 and stores it; an installed
				// package in state 0 is raised to 1, so after this step 0 means not installed.
				// Example: stored "0" with the package now present gives x = 1 and stores "1".
				if (!Constants.checkApkExist(context,
						Constants.mirror.get(j)[4])) {
					x = 0;
					xmlUtil.set(Constants.mirror.get(j)[5], 0 + "");
				}
				if (x == 0) {
					if (Constants.checkApkExist(context,
							Constants.mirror.get(j)[4])) {
						x = 1;

						xmlUtil.set(Constants.mirror.get(j)[5], 1 + "");
					}
				}

				// State 2 entries join MirrorList when the view is built, so the list follows the
				// stored choices.
				if (x == 2) {
					AppInfoItem info = assisApi.appInfoItemNew();
					info.appId = Constants.mirror.get(j)[4];
					info.appName = Constants.mirror.get(j)[3];
					Constants.MirrorList.add(info);
				}
				// onclick -1 is not 0, so the icon is always set here.
				setIcon(Constants.mirror.get(j)[x], context, -1);
				setTxt(Constants.mirror.get(j)[3]);

			}
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// inco_type flips and saves the state before the icon is chosen; a state of 0
				// stays 0, and setIcon then leaves the image as it was.
				inco_type = inco_type(getId() + "");
				Log.e("mirrorlog", "inco_type" + inco_type);
				int i;
				for (String[] strings : Constants.mirror) {
					if (strings[5].equals(getId() + "")) {
						i = Constants.mirror.indexOf(strings);
						setIcon(Constants.mirror.get(i)[inco_type], context,
								inco_type);

						if (inco_type == 2) {
							AppInfoItem info = assisApi.appInfoItemNew();
							info.appId = Constants.mirror.get(i)[4];
							info.appName = Constants.mirror.get(i)[3];
							Constants.MirrorList.add(info);
						} else if (inco_type == 1) {
							// Going back to state 1 removes entries with this appId from
							// MirrorList.
							for (int j = 0; j < Constants.MirrorList.size(); j++) {
								if (Constants.MirrorList.get(j).appId
										.equals(Constants.mirror.get(i)[4])) {
									Constants.MirrorList.remove(Constants.MirrorList
											.get(j));
								}
							}
						}

					}
				}

			}
		});
		this.addView(view);
	}

	public void setIcon(int drawableId) {
		itemicon.setImageResource(drawableId);
	}

	public void setIcon(String drawableId, Context context, int onclick) {
		// 0 means no image change; any other value looks up drawableId as a drawable resource name
		// in the app package.
		if (onclick != 0) {
			int resid2 = getResources().getIdentifier(drawableId, "drawable",
					context.getPackageName());
			itemicon.setImageResource(resid2);
		}

	}

	public void setTxt(String text) {
		itemtxt.setText(text);
	}

	public void setOnClick(OnClickListener listener) {
		// Replaces the toggle listener set in initView.
		view.setOnClickListener(listener);

	}

	public int inco_type(String ids) {
		int type_no;
		// A missing value is read as 1, so the first click yields 2. Example: stored "2" is saved
		// and returned as 1; other values, such as 0, are saved and returned unchanged.
		if (xmlUtil.get(ids) == "") {
			type_no = 1;
		} else
			type_no = Integer.valueOf(xmlUtil.get(ids));
		if (type_no == 1) {
			type_no = 2;
		} else if (type_no == 2) {
			type_no = 1;
		}
		xmlUtil.set(ids, type_no + "");
		return type_no;
	}

}

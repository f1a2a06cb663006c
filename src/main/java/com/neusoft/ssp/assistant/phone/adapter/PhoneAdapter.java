/*
 * Feeds a sticky-header contact list: each row shows a SortModel's name and number, rows are
 * grouped under headers taken from their sort key, and the SectionIndexer methods map between row
 * positions and the distinct sort keys. setData must run before rows are requested, because it
 * stores the list and rebuilds the section table that getSections, getPositionForSection and
 * getSectionForPosition all read. Rows and headers reuse recycled views through holder objects
 * stored in each view's tag.
 */
package com.neusoft.ssp.assistant.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.phone.Entity.SortModel;
import com.neusoft.ssp.assistant.phone.widget.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhoneAdapter extends BaseAdapter implements StickyListHeadersAdapter,
		SectionIndexer {
	private List<SortModel> datas;
	private Context context;
	/**
	 * Distinct sort keys as text, in the order they first appear in datas; setData rebuilds it on
	 * every call.
	 */
	private ArrayList<String> sections;

	public PhoneAdapter(Context context) {
		this.context = context;
		sections = new ArrayList<String>();
	}

	/**
	 * Rebuilds sections with a contains check per row, so rows keyed A, A, B, D give sections [A,
	 * B, D]. A null list leaves sections empty and makes getCount return 0.
	 */
	public void setData(List<SortModel> data) {
		datas = data;
		sections = new ArrayList<String>();
		if (datas == null) {
			return;
		}
		for (SortModel model : datas) {
			if (!sections.contains("" + model.getSortKey())) {
				sections.add("" + model.getSortKey());
			}
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View
					.inflate(this.context, R.layout.qd_phone_list_item, null);
			viewHolder.phone_list_name = (TextView) convertView
					.findViewById(R.id.qd_phone_list_item_nametv);
			viewHolder.phone_list_number = (TextView) convertView
					.findViewById(R.id.qd_phone_list_item_numtv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.phone_list_name.setText(datas.get(position).getName());
		viewHolder.phone_list_number.setText(datas.get(position).getNumber());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qd_contact_list_header, parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.qd_contact_list_header_headtv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// The header shows the row's whole sort key, while getHeaderId groups rows only by the
		// first character of that key.
		String sectionKey = "" + datas.get(position).getSortKey();
		holder.text.setText(sectionKey);
		return convertView;
	}

	/**
	 * Remember that these have to be static, postion=1 should always return the
	 * same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {
		// return the first character of the sort key as ID because this is what
		// headers are based upon
		return datas.get(position).getSortKey().charAt(0);
	}

	/**
	 * Keeps one row's name and number TextViews so getView can skip findViewById when a row view
	 * is recycled.
	 */
	static final class ViewHolder {
		public TextView phone_list_name;
		public TextView phone_list_number;
	}

	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray(new String[sections.size()]);
	}

	/**
	 * Clamps the index into the section list, then returns the first row whose sort key equals
	 * that section's text, or 0 when no row matches. With sections [A, B, D] and rows A, A, B, D,
	 * index 5 clamps to 2 ("D") and yields row 3.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex >= sections.size()) {
			sectionIndex = sections.size() - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		String s = sections.get(sectionIndex);
		for (int i = 0; i < datas.size(); i++) {
			if (s.equals(datas.get(i).getSortKey())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Clamps the position into the row range and returns that row key's index in sections, or -1
	 * if the key is absent. In the example above, position 1 ("A") gives section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position >= datas.size()) {
			position = datas.size() - 1;
		} else if (position < 0) {
			position = 0;
		}
		return sections.indexOf("" + datas.get(position).getSortKey());
	}
}

/*
 * Builds a two-level list: each group row shows the province name of one mData entry, and its
 * children are cities found with the first five characters of that entry's city code. Child lists
 * are cached in the children SparseArray, keyed by group position. Each time a child row is drawn,
 * the CityCardDataEdit store is asked whether that city has a card; matching codes are added to
 * cardCodeArr, and those rows are drawn in the title color. Observer registration does nothing, so
 * this adapter never sends change notices to the list.
 */
package com.cn.dormeza.ssp.weather.activity.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;
import com.cn.dormeza.ssp.weather.sql.CityCardDataEdit;
import com.cn.dormeza.ssp.weather.sql.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups come from mData (province names). Each group's children are its province's cities from
 * the city database, read when first needed.
 */
public class MyExpandableListAdapter implements ExpandableListAdapter {

	private Context context;
	/**
	 * Only the two-argument constructor sets this. Every group method dereferences it, so it must
	 * be set before the adapter is attached.
	 */
	private CityCardData mData[];

	/**
	 * Filled while child rows are drawn and never cleared after construction. Redrawing the same
	 * child adds its code again, so the list can hold duplicates.
	 */
	private List<String> cardCodeArr = new ArrayList<String>();
	/**
	 * The cache is keyed by group position and is never cleared, which holds only as long as mData
	 * keeps its order.
	 */
	private SparseArray<List<CityCardData>> children = new SparseArray<List<CityCardData>>();

	public MyExpandableListAdapter(Context context) {
		this.context = context;
		if (cardCodeArr != null) {
			cardCodeArr.clear();
		}
	}

	public MyExpandableListAdapter(Context context, CityCardData data[]) {
		this.context = context;
		this.mData = data;
		if (cardCodeArr != null) {
			cardCodeArr.clear();
		}
	}

	/**
	 * Observers are dropped, so changes to the data never reach the view.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getGroupCount() {
		return mData.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData[groupPosition].getmProvincename();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition).getmCityname();
	}

	/**
	 * On a cache miss, opens DBHelper, queries with the five-character prefix, closes the helper
	 * and stores the result. Later calls for the same group skip the database. A code shorter than
	 * five characters makes substring throw.
	 */
	private List<CityCardData> children(int groupPosition) {
		List<CityCardData> list = children.get(groupPosition);
		if (list == null) {
			DBHelper db = new DBHelper(context);
			list = db.QueryChildCity(mData[groupPosition].getmCitycode().substring(0, 5));
			db.close();
			children.put(groupPosition, list);
		}
		return list;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, so getCombinedChildId adds the group to make them
		// unique.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A fresh view is inflated on every call and convertView is ignored.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.list_item, null);

		TextView textView = (TextView) layout.findViewById(R.id.txt_item);
		textView.setTypeface(Typeface.MONOSPACE);

		textView.setText(getGroup(groupPosition).toString());
		return layout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout layout = null;

		// Inflated anew each time, which is why no else branch is needed to set the text color
		// back.
		layout = (RelativeLayout) inflater.inflate(R.layout.list_item_secondary, null);
		TextView textView = (TextView) layout.findViewById(R.id.txt_item_secondary);
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setText(children(groupPosition).get(childPosition).getmCityname().toString());

		// Opens and closes the card store once for each child drawn.
		getCardCodeList(context, groupPosition, childPosition);
		if (cardCodeArr.contains(children(groupPosition).get(childPosition).getmCitycode())) {
			textView.setTextColor(context.getResources().getColor(R.color.title_txt_color));
		}
		return layout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reports false even when mData is empty.
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Sets the top bit, puts the group in bits 32–62 and the child in the low 32 bits. For
		// example, group 2 and child 3 give 0x8000000200000003.
		return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Keeps the top bit clear, so group 2 gives 0x0000000200000000 and can never equal a child
		// id.
		return (groupId & 0x7FFFFFFFL) << 32;
	}

	/**
	 * Asks the store about one child, appends its code if a card exists, and returns the whole
	 * list built so far.
	 */
	public List<String> getCardCodeList(Context context, int groupPosition, int childPosition) {
		CityCardDataEdit fde = new CityCardDataEdit(context);
		String iStr = fde.isExistCard(children(groupPosition).get(childPosition).getmCitycode());
		if (iStr != null) {
			cardCodeArr.add(iStr);
		}
		fde.closeFiveDataTable();
		return cardCodeArr;
	}
}

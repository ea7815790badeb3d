/*
 * Backs a two-level expandable list from parallel lists: group holds the group labels, and child
 * holds, at the same index, the labels listed under that group.
 */
package com.tordemex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/** Car brands with their series beneath. */
public class MyCarAdapter extends BaseExpandableListAdapter {
	private final Activity activity;
	private final List<String> group;
	/**
	 * child must have one list per entry of group; getChildrenCount, getChild and getChildView
	 * index it by group position.
	 */
	private final List<List<String>> child;

	public MyCarAdapter(Activity activity, List<String> group, List<List<String>> child) {
		this.activity = activity;
		this.group = group;
		this.child = child;
	}

	public int getGroupCount() {
		return group.size();
	}

	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, and child ids repeat across groups, matching hasStableIds returning
	 * false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, group.get(groupPosition));
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, convertView, parent, child.get(groupPosition).get(childPosition));
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses convertView when given, otherwise inflates the layout. Both platform layouts passed
	 * in have a TextView as their root, so the cast holds.
	 */
	private View text(int layout, View convertView, ViewGroup parent, String s) {
		TextView v = (TextView) (convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false));
		v.setText(s);
		return v;
	}
}

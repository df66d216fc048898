/*
 * Feeds an expandable list with two levels of categories: groups holds the parent rows, and
 * children holds, at the same index, the child rows of each group. Rows show only each category's
 * name, and parent rows also show an up arrow when expanded and a down arrow when collapsed.
 * Recycled row views keep their layout and are only filled again.
 */
package com.melrinix.freereader.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tbook.online.data.DuShuCategory;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    private List<DuShuCategory> groups = new ArrayList<>();
    private List<List<DuShuCategory>> children = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's lists by reference, replacing the empty initial lists; children must have
     * an entry for every group index or getChildrenCount and getChild throw.
     */
    public CategoryExpandableAdapter(Context context, List<DuShuCategory> groups, List<List<DuShuCategory>> children) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so only its text and arrow are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.book_detail_parent_view_row, null);
        }
        TextView parentTV = (TextView) convertView.findViewById(R.id.parentText);
        ImageView parentIV = (ImageView) convertView.findViewById(R.id.parentIV);
        parentTV.setText(groups.get(groupPosition).getName());
        if (isExpanded){
            parentIV.setImageResource(R.drawable.icon_up);
        }else{
            parentIV.setImageResource(R.drawable.icon_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.book_detail_child_view_row, null);
        }
        TextView childText = (TextView) convertView.findViewById(R.id.childText);
        childText.setText( children.get(groupPosition).get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

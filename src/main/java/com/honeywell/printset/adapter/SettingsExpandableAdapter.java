/*
 * Feeds an ExpandableListView with one header per group name and, under each header, rows for the
 * DeviceInfo entries stored in the map under that name. Child rows show a device's model and
 * serial number, and headers show the name with an arrow chosen by the expanded flag. Lookups go
 * from position to group name in groups, then from name to list in children, so the two must stay
 * in step.
 */
package com.honeywell.printset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.honeywell.printset.R;
import com.honeywell.printset.data.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class SettingsExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<String> groups;

    /**
     * Keyed by the strings in groups; a group name with no key here gives a null list.
     */
    private LinkedHashMap<String, List<DeviceInfo>> children;

    /**
     * Reassigned on every getGroupView call, so it holds only the indicator of the most recently
     * drawn header.
     */
    private ImageView indicatorView;


    public SettingsExpandableAdapter(Context context, List<String> groups, LinkedHashMap<String, List<DeviceInfo>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupName = groups.get(groupPosition);
        List<DeviceInfo> list = children.get(groupName);
        // Throws NullPointerException if the group name has no list in children, and
        // IndexOutOfBoundsException if childPosition is past the end of that list.
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        DeviceInfo device = (DeviceInfo) getChild(groupPosition, childPosition);

        // A recycled view is reused as is, and the row is inflated only when none is given. With a
        // null parent, the layout_ attributes on the layout's root are ignored.
        if (view == null) {
            // 获取布局加载器
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.listview_setting, null);
        }

        // txt_value receives the model and txt_variable the serial number, and both are set on
        // every call so that a reused row shows no stale text.
        TextView model = view.findViewById(R.id.txt_value);
        model.setText(device.getModel());
        TextView SN = view.findViewById(R.id.txt_variable);
        SN.setText(device.getSerialNumber());

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupName = groups.get(groupPosition);
        List<DeviceInfo> list = children.get(groupName);
        if (list == null) {
            return -1;
        }
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions and do not follow an entry when the lists
        // change; hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String headerTitle = (String) getGroup(groupPosition);
        if (view == null) {
            // 获取布局加载器
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 加载并替换布局文件
            view = layoutInflater.inflate(R.layout.listview_expand_header,null);
        }

        TextView textHeader = view.findViewById(R.id.txt_header);
        textHeader.setText(headerTitle);
        indicatorView = view.findViewById(R.id.iv_indicator_list);

        // isExpanded is the group's expanded flag. A collapsed group shows the expand arrow and an expanded
        // one shows the collapse arrow.
        if(!isExpanded){
            indicatorView.setBackgroundResource(R.drawable.ic_arrow_expand);
        }else {
            indicatorView.setBackgroundResource(R.drawable.ic_arrow_collapse);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}

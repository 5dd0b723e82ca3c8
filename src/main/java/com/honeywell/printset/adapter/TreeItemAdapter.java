/*
 * Supplies the row view for each TreeNode; the node's TreeItem gives the row's text and its left
 * indent.
 */
package com.honeywell.printset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.honeywell.printset.R;

public class TreeItemAdapter extends com.unnamed.b.atv.model.TreeNode.BaseNodeViewHolder<TreeItemAdapter.TreeItem> {
    public TreeItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(com.unnamed.b.atv.model.TreeNode node, TreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tree, null, false);
        TextView textView = view.findViewById(R.id.tv_item_tree);
        textView.setText(value.text);
        textView.setPadding(value.padding,0,0,0);
        return view;
    }

    /**
     * Holds a row's text and its left indent in pixels; createNodeView reads them when it builds
     * the node view.
     */
    public static class TreeItem {
        public int padding;
        public String text;

        public TreeItem(String text, int padding) {
            this.padding = padding;
            this.text = text;
        }
    }
}

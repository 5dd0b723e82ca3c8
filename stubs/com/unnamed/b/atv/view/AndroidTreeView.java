// Stand-in for AndroidTreeView's AndroidTreeView (a library not served by any registry), with only
// the members this app calls. getView() returns a scrolling column with the root's children; each
// node shows the view its holder builds, above a column of its children that is built on first
// expand. Tapping a node shows or hides its children.
package com.unnamed.b.atv.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.IdentityHashMap;
import java.util.Map;

public class AndroidTreeView {
    private final Context context;
    private final TreeNode root;
    private boolean animated;
    /** The column holding each built node's children. */
    private final Map<TreeNode, LinearLayout> childColumns = new IdentityHashMap<>();

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    /** When true, children fade and slide in and out as they are shown and hidden. */
    public void setDefaultAnimation(boolean defaultAnimation) {
        this.animated = defaultAnimation;
    }

    public View getView() {
        childColumns.clear();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout column = newColumn();
        scrollView.addView(column, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode child : root.getChildren()) {
            column.addView(buildNode(child));
        }
        return scrollView;
    }

    private LinearLayout newColumn() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (animated) {
            column.setLayoutTransition(new LayoutTransition());
        }
        return column;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View buildNode(final TreeNode node) {
        LinearLayout wrapper = newColumn();
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        View nodeView;
        if (holder != null) {
            nodeView = holder.createNodeView(node, node.getValue());
        } else {
            TextView text = new TextView(context);
            text.setText(String.valueOf(node.getValue()));
            nodeView = text;
        }
        nodeView.setOnClickListener(v -> toggle(node));
        wrapper.addView(nodeView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout children = newColumn();
        children.setVisibility(View.GONE);
        wrapper.addView(children, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        childColumns.put(node, children);
        if (node.isExpanded()) {
            showChildren(node);
        }
        return wrapper;
    }

    private void toggle(TreeNode node) {
        if (node.getChildren().isEmpty()) {
            return;
        }
        if (node.isExpanded()) {
            node.setExpanded(false);
            LinearLayout children = childColumns.get(node);
            if (children != null) {
                children.setVisibility(View.GONE);
            }
        } else {
            node.setExpanded(true);
            showChildren(node);
        }
    }

    private void showChildren(TreeNode node) {
        LinearLayout children = childColumns.get(node);
        if (children == null) {
            return;
        }
        if (children.getChildCount() == 0) {
            for (TreeNode child : node.getChildren()) {
                children.addView(buildNode(child));
            }
        }
        children.setVisibility(View.VISIBLE);
    }
}

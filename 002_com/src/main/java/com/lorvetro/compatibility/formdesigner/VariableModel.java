package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.TreeTableModel;

import pnuts.lang.Context;

/**
 * Tree table of the variables visible where a script stopped: the root is the script context,
 * whose local symbols are its children; objects, lists, maps and arrays open into their fields and
 * elements (see VariableNode). Columns: name and value.
 */
class VariableModel extends AbstractTreeTableModel
{
    VariableModel(Context context, boolean showExtra)
    {
        super(new VariableNode(context, "Context", showExtra));
    }

    public Object getChild(Object parent, int index)
    {
        // The node's children array is indexed directly, so an index past its end throws.
        return ((VariableNode) parent).getChildren()[index];
    }

    public int getChildCount(Object parent)
    {
        return ((VariableNode) parent).getChildren().length;
    }

    public boolean isLeaf(Object node)
    {
        return ((VariableNode) node).isLeaf();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName(int column)
    {
        // The leading space is part of each shown header.
        return column == 0 ? " Name" : " Value";
    }

    public Class getColumnClass(int column)
    {
        // Giving column 0 the class TreeTableModel makes the tree table draw the tree in that
        // column.
        return column == 0 ? TreeTableModel.class : String.class;
    }

    public Object getValueAt(Object node, int column)
    {
        return column == 0 ? node.toString() : ((VariableNode) node).getValue();
    }
}

package com.lorvetro.shopflow.swing;

import javax.swing.tree.TreeModel;

/**
 * The model of a JTreeTable: a tree whose nodes also have a value per column. The column whose
 * class is TreeTableModel.class shows the tree itself.
 */
public interface TreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    /** The value of the node in the column. */
    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}

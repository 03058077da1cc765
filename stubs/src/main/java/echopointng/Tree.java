/*
 * Stand-in for echopointng.Tree of EchoPointNG 2.1, which is not served by Maven Central. Only the
 * members the project calls, built on Echo2's own Grid, Button and Label: the nodes under a root
 * are laid out one a row, indented by depth, each with an expand/collapse button when it has
 * children, and shown by the cell renderer (the component it returns, else its text label). The
 * rendered components are children of the tree itself. Action listeners are told what
 * fireActionPerformed is given.
 */
package echopointng;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreeNode;

import echopointng.tree.DefaultTreeCellRenderer;
import nextapp.echo2.app.Button;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Grid;
import nextapp.echo2.app.Insets;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.layout.GridLayoutData;

public class Tree extends Grid {

    private static final long serialVersionUID = 1L;

    private static final int INDENT_PX = 16;

    private TreeNode root;
    private DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer();
    private boolean rootVisible = true;
    private final Set expandedNodes = new HashSet();

    public Tree() {
        this(null);
    }

    public Tree(TreeNode root) {
        super(2);
        this.root = root;
        if (root != null) {
            expandedNodes.add(root);
        }
        refresh();
    }

    public TreeNode getRoot() {
        return root;
    }

    public void setRoot(TreeNode root) {
        this.root = root;
        expandedNodes.clear();
        if (root != null) {
            expandedNodes.add(root);
        }
        refresh();
    }

    public DefaultTreeCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(DefaultTreeCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
        refresh();
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = rootVisible;
        refresh();
    }

    public boolean isExpanded(TreeNode node) {
        return expandedNodes.contains(node);
    }

    public void setExpanded(TreeNode node, boolean expanded) {
        if (expanded) {
            expandedNodes.add(node);
        } else {
            expandedNodes.remove(node);
        }
        refresh();
    }

    /**
     * Expands every node under the root.
     */
    public void expandAll() {
        if (root != null) {
            addAll(root);
        }
        refresh();
    }

    private void addAll(TreeNode node) {
        expandedNodes.add(node);
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            addAll((TreeNode) e.nextElement());
        }
    }

    public void addActionListener(ActionListener l) {
        getEventListenerList().addListener(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        getEventListenerList().removeListener(ActionListener.class, l);
    }

    /**
     * Tells every action listener of the tree of the event.
     */
    public void fireActionPerformed(ActionEvent e) {
        if (!hasEventListenerList()) {
            return;
        }
        java.util.EventListener[] listeners = getEventListenerList().getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ActionListener) listeners[i]).actionPerformed(e);
        }
    }

    /**
     * Lays the visible nodes out again.
     */
    public void refresh() {
        removeAll();
        if (root != null) {
            if (rootVisible) {
                addNode(root, 0);
            } else {
                addChildren(root, 0);
            }
        }
    }

    private void addChildren(TreeNode node, int depth) {
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            addNode((TreeNode) e.nextElement(), depth);
        }
    }

    private void addNode(final TreeNode node, int depth) {
        boolean leaf = node.isLeaf();
        boolean expanded = !leaf && isExpanded(node);
        Extent indent = new Extent(depth * INDENT_PX);

        Component toggle;
        if (leaf) {
            toggle = new Label();
        } else {
            Button button = new Button(expanded ? "-" : "+");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setExpanded(node, !isExpanded(node));
                }
            });
            toggle = button;
        }
        toggle.setLayoutData(cellLayout(indent));
        add(toggle);

        Component cell = cellRenderer.getTreeCellRendererComponent(this, node, false, expanded, leaf);
        if (cell == null) {
            cell = cellRenderer.getTreeCellRendererText(this, node, false, expanded, leaf);
        }
        if (cell == null) {
            cell = new Label();
        }
        if (cell.getParent() != null) {
            cell.getParent().remove(cell);
        }
        cell.setLayoutData(cellLayout(indent));
        add(cell);

        if (expanded) {
            addChildren(node, depth + 1);
        }
    }

    private static GridLayoutData cellLayout(Extent indent) {
        GridLayoutData layoutData = new GridLayoutData();
        layoutData.setInsets(new Insets(indent, new Extent(1), new Extent(2), new Extent(1)));
        return layoutData;
    }
}

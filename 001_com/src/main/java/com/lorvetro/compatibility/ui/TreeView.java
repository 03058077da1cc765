package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Treeview object displays a hierarchical collection of TreeNode objects.
 * Each item consists of a label and an optional bitmap.
 */
@SuppressWarnings({"serial"})
public class TreeView extends TextBase implements TreeExpansionListener, TreeSelectionListener, CellEditorListener {
  public static final String CHECKED = "checked";
  public static final String CLICK = "click";
  public static final String COLLAPSED = "collapsed";
  public static final String DOUBLE_CLICK = "doubleClick";
  public static final String EXPANDED = "expanded";
  public static final String LABEL_EDITED = "labelEdited";
  public static final String SELECTED = "selected";
  public static final Comparator NODE_SORTER = new Comparator() {
    public int compare(Object a, Object b) {
      return a.toString().compareToIgnoreCase(b.toString());
    }
  };
  private static final String[] events = {CHECKED, CLICK, COLLAPSED, DOUBLE_CLICK, EXPANDED, "formPropertyChanged", "globalPropertyChanged", LABEL_EDITED, SELECTED};

  /**
   * @directed
   * @link aggregation
   */
  private JScrollPane mScrollPane;
  /**
   * @directed
   * @link aggregation
   */
  private JTree mTree;
  private transient int mDefaultRowHeight;
  /**
   * @directed
   * @link aggregation
   */
  private TreeNode mHiddenRoot;
  /**
   * @directed
   * @link aggregation
   */
  private DsTreeCellRenderer mRenderer;
  /**
   * @directed
   * @link aggregation
   */
  private DefaultTreeCellEditor mEditor;
  private static String mPathSeparator = java.io.File.separator;
  private boolean mEnableCheckboxes = false;
  private boolean mShowLines = true;
  private boolean mShowRootLines = true;
  private boolean mSorted = false;
  private boolean mScrollable = true;
  private boolean enabled = true;
  private boolean mShowPlusMinus = true;
  private TreeNode hiddenRoot;
  private int delta = 0;
  private int rowHeight;
  private int roundBorderSize = 0;
  private java.awt.Color roundBorderColor = java.awt.Color.black;
  private int borderStyle;

  class NodeSelectionListener extends MouseAdapter {
    JTree tree;

    NodeSelectionListener(JTree tree) {
      this.tree = tree;
    }

    public void mouseClicked(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      int row = tree.getRowForLocation(x, y);
      TreePath path = tree.getPathForRow(row);
      // A click below the last row gives row -1 and a null path, so this return also covers empty
      // space.
      if ((path == null) || !(path.getLastPathComponent() instanceof TreeNode)) {
        return;
      }
      TreeNode node = (TreeNode) path.getLastPathComponent();
      TreeCellRenderer tcr = tree.getCellRenderer();
      if ((tcr instanceof DsTreeCellRenderer)) {
        DsTreeCellRenderer cr = (DsTreeCellRenderer) tcr;

        // hit 1 toggles the check state, hit 2 is a click on the label
        int hit = cr.hitTest(x - tree.getRowBounds(row).x, y);
        // Only left-button clicks count; right and middle clicks never toggle checks or fire
        // scripts.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
          boolean changed = false;
          // A double click also arrives first as a click count of 1, so a double click on the
          // check area toggles it on the first click only, and a double click on the label fires
          // CLICK and then DOUBLE_CLICK.
          switch (e.getClickCount()) {
            case 1:
              switch (hit) {
                case 1: {
                  node.setChecked(!node.getChecked());
                  changed = true;
                  TreeViewEvent tve = new TreeViewEvent(node);
                  ScriptArgument[] sa = new ScriptArgument[1];
                  sa[0] = new ScriptArgument("TreeViewEvent", tve);
                  // In web mode the check state still flips and repaints, but no script runs.
                  if (!isWeb()) {
                    fireEvaluateScript(CHECKED, sa);
                  }
                  break;
                }
                case 2:
                  changed = true;
                  if (!isWeb()) {
                    fireEvaluateScript(CLICK, null);
                  }
                  break;
              }
              break;
            case 2:
              if (hit == 2) {
                changed = true;
                if (!isWeb()) {
                  fireEvaluateScript(DOUBLE_CLICK, null);
                }
              }
              break;
          }
          DefaultTreeModel model = ((DefaultTreeModel) tree.getModel());
          // The model is told the node changed after any left click, even one that hit nothing, so
          // the renderer repaints the new check state; the node is not re-sorted or moved.
          model.nodeChanged(node);
        }
      }
    }
  }

  public TreeView() {
    mHiddenRoot = new TreeNode(this);

    mTree = new JTree(mHiddenRoot);
    mScrollPane = new TreeScrollPane(mTree);
    //Focus will be on the tree so don't have the scrollpane grab focus.
    mScrollPane.setFocusable(false);
    // The tree is already the scroll pane's view; adding it again to the viewport makes it the
    // single view child.
    JViewport vp = mScrollPane.getViewport();
    vp.add(mTree);
    // Single selection is assumed by getSelectedNode and the selection listener, which read only
    // one path.
    mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    mTree.setShowsRootHandles(true);
    // The hidden root holds the top-level nodes and is never shown; root handles let those nodes
    // still expand.
    mTree.setRootVisible(false);
    mTree.setEditable(false);

    // The height taken before any font change is the floor that setFont_ measures against; it must
    // be read before a font or renderer is set.
    mDefaultRowHeight = mTree.getRowHeight();
    mRenderer = new DsTreeCellRenderer(this);
    mTree.setCellRenderer(mRenderer);
    mEditor = new DefaultTreeCellEditor(mTree, new DefaultTreeCellRenderer());
    mTree.setCellEditor(mEditor);
    mEditor.addCellEditorListener(this);
    mTree.addMouseListener(new NodeSelectionListener(mTree));

    mTree.addTreeExpansionListener(this);
    mTree.addTreeSelectionListener(this);
    mScrollPane.setBackground(Color.WHITE);
    mScrollPane.setFocusable(false);
    mScrollPane.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
    mTree.addFocusListener(
            new FocusListener() {
              public void focusGained(FocusEvent e) {
                // Selecting row 0 on focus gives keyboard users a starting point; it fires
                // SELECTED and does nothing when the tree has no rows.
                if (mTree.getSelectionPath() == null) {
                  mTree.setSelectionRow(0);
                }
              }

              public void focusLost(FocusEvent e) {
              }
            }
    );
    Dimension d = new Dimension(50, 50);
    setPreferredSize(d);
  }

  class TreeScrollPane extends JScrollPane {
    public TreeScrollPane(Component view) {
      super(view);
    }

    private boolean doClip() {
      // Clipping is needed only when an opaque background would otherwise paint past the rounded
      // corners.
      if (isOpaque() && getBorder() instanceof RoundBorder && ((RoundBorder) getBorder()).getRadius() > 0) {
        return true;
      }
      return false;
    }

    private Shape getClip() {
      return ((RoundBorder) getBorder()).getClip(this);
    }

    protected void paintComponent(Graphics g) {
      if (doClip()) {
        // A copy of the graphics is clipped so the clip never leaks to the caller's context, and
        // it is disposed after painting.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.clip(getClip());
        super.paintComponent(g2d);
        g2d.dispose();
      } else {
        super.paintComponent(g);
      }
      setGraphics(g);
    }
  }

  /**
   * @see javax.swing.event.TreeExpansionListener#treeCollapsed(TreeExpansionEvent)
   */
  public void treeCollapsed(TreeExpansionEvent e) {
    TreePath path = e.getPath();
    TreeNode tn = null;
    if (path != null) {
      tn = (TreeNode) path.getLastPathComponent();
    }
    TreeViewEvent tve = new TreeViewEvent(tn);
    ScriptArgument[] sa = new ScriptArgument[1];
    sa[0] = new ScriptArgument("TreeViewEvent", tve);
    fireEvaluateScript(COLLAPSED, sa);
  }

  /**
   * @see javax.swing.event.TreeExpansionListener#treeExpanded(TreeExpansionEvent)
   */
  public void treeExpanded(TreeExpansionEvent e) {
    TreePath path = e.getPath();
    TreeNode tn = null;
    if (path != null) {
      tn = (TreeNode) path.getLastPathComponent();
    }
    TreeViewEvent tve = new TreeViewEvent(tn);
    ScriptArgument[] sa = new ScriptArgument[1];
    sa[0] = new ScriptArgument("TreeViewEvent", tve);
    fireEvaluateScript(EXPANDED, sa);
  }

  /**
   * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
   */
  public void valueChanged(TreeSelectionEvent e) {
    // Assumes a selection path exists; it is also fired when the selection is cleared, because the
    // event still carries the old path.
    TreeNode tn = (TreeNode) e.getPath().getLastPathComponent();
    TreeViewEvent tve = new TreeViewEvent(tn);
    ScriptArgument[] sa = new ScriptArgument[1];
    sa[0] = new ScriptArgument("TreeViewEvent", tve);
    fireEvaluateScript(SELECTED, sa);
  }

  public void editingCanceled(ChangeEvent e) {
    // Get a reference to the edited node.
    if (getSelectedNode() == null) {
      return;
    }
    if (mEditor.getCellEditorValue() == null) {
      return;
    }

    TreeNode tn = getSelectedNode();

    // The editor value is compared as a string with the user object; a user object that is not a
    // String never matches, so the label is always written back.
    if (!mEditor.getCellEditorValue().toString().equals(tn.getUserObject())) {
      tn.setUserObject(mEditor.getCellEditorValue());
      String text = tn.getText();
      NodeLabelEditEvent nlee = new NodeLabelEditEvent(tn, text);
      ScriptArgument[] sa = new ScriptArgument[1];
      sa[0] = new ScriptArgument("NodeLabelEditEvent", nlee);
      if (!isWeb()) {
        fireEvaluateScript(LABEL_EDITED, sa);
      }
    }

  }

  public void editingStopped(ChangeEvent e) {
    // Get a reference to the edited node.
    String text = null;
    // The event is fired even with no selection, with a null node and null text.
    TreeNode tn = getSelectedNode();
    if (tn != null) {
      text = tn.getText();
    }
    NodeLabelEditEvent nlee = new NodeLabelEditEvent(tn, text);
    ScriptArgument[] sa = new ScriptArgument[1];
    sa[0] = new ScriptArgument("NodeLabelEditEvent", nlee);
    if (!isWeb()) {
      fireEvaluateScript(LABEL_EDITED, sa);
    }
  }

  protected boolean getEnabled_() {
    return enabled;
  }

  protected void start_(boolean lean) {
    setWeb(lean);
  }

  protected void stop_() {
  }


  public void addKeyListener(KeyListener l) {
    super.addKeyListener(l);
    mTree.addKeyListener(l);
  }

  public void removeKeyListener(KeyListener l) {
    super.removeKeyListener(l);
    mTree.removeKeyListener(l);
  }

  public String getBaseName() {
    return "treeview";
  }


  public String[] getEvents() {
    return events;
  }

  public String getCheckedScript() {
    return retrieve(CHECKED);
  }

  public void setCheckedScript(String value) {
    put(CHECKED, value);
  }

  public String getClickScript() {
    return retrieve(CLICK);
  }

  public void setClickScript(String value) {
    put(CLICK, value);
  }

  public String getCollapsedScript() {
    return retrieve(COLLAPSED);
  }

  public void setCollapsedScript(String value) {
    put(COLLAPSED, value);
  }

  public String getDoubleClickScript() {
    return retrieve(DOUBLE_CLICK);
  }

  public void setDoubleClickScript(String value) {
    put(DOUBLE_CLICK, value);
  }

  public String getExpandedScript() {
    return retrieve(EXPANDED);
  }

  public void setExpandedScript(String value) {
    put(EXPANDED, value);
  }

  public String getLabelEditedScript() {
    return retrieve(LABEL_EDITED);
  }

  public void setLabelEditedScript(String value) {
    put(LABEL_EDITED, value);
  }

  public String getSelectedScript() {
    return retrieve(SELECTED);
  }

  public void setSelectedScript(String value) {
    put(SELECTED, value);
  }


  //boolean
  protected boolean getFocused_() {
    return mTree.hasFocus();
  }

  protected String getText_() {
    return null;
  }

  //action
  protected boolean focus_() {
    mTree.requestFocus();
    return mTree.hasFocus();
  }

  //void
  protected void repaint_() {
    mTree.repaint();
  }

  //action
  protected void select_() {
    mTree.requestFocus();
  }

  protected void setBackColor_(java.awt.Color value) {
    mScrollPane.setBackground(value);
    mTree.setBackground(value);
    if (mRenderer != null) {
      mRenderer.setBackground(value);
    }
    mTree.repaint();
  }

  protected void setEnabled_(boolean value) {
    enabled = value;
    // The requested state is stored even when the parent is disabled, so it can be applied once
    // the parent is enabled again.
    if (isParentEnabled()) {
      mScrollPane.setEnabled(value);
      mTree.setEnabled(value);
    } else {
      mScrollPane.setEnabled(false);
      mTree.setEnabled(false);
    }
  }

  protected void enable() {
    mScrollPane.setEnabled(true);
    mTree.setEnabled(true);
  }

  protected void disable() {
    mScrollPane.setEnabled(false);
    mTree.setEnabled(false);
  }


  protected void setFont_(java.awt.Font value) {
    mScrollPane.setFont(value);
    if (mRenderer != null) {
      mRenderer.setFont(value);
    }
    // Row height is the larger of the font height and the default JTree row height, plus delta,
    // the part of a requested row height that exceeds that base. With a default of 16, a font
    // height of 20 and a requested height of 24, delta is 4 and the row is 24. With a font height
    // of 12, a default of 16 and a requested height of 20, delta is 4 and the row is 20. A
    // requested height at or below the base gives delta 0.
    int fontHeight = mTree.getFontMetrics(value).getHeight();
    if (rowHeight > fontHeight && fontHeight >= mDefaultRowHeight) {
      delta = rowHeight - fontHeight;
    } else if (rowHeight > mDefaultRowHeight && mDefaultRowHeight > fontHeight) {
      delta = rowHeight - mDefaultRowHeight;
    } else {
      delta = 0;
    }
    if (fontHeight > mDefaultRowHeight) {
      mTree.setRowHeight(fontHeight + delta);
    } else {
      mTree.setRowHeight(mDefaultRowHeight + delta);
    }
    mTree.setFont(value);
  }

  protected void setForeColor_(java.awt.Color value) {
    mScrollPane.setForeground(value);
    mTree.setForeground(value);
    mRenderer.setForeground(value);
  }

  protected void setText_(String value) {
  }

  protected void setToolTipText_(String value) {
    mScrollPane.setToolTipText(value);
    mTree.setToolTipText(value);
  }

  protected void setVisible_(boolean value) {
    mScrollPane.setVisible(value);
    mTree.setVisible(value);
  }


  /**
   * Returns the native component.
   */
  public Object getNativeComponent() {
    return mScrollPane;
  }

  public void setRowHeight(int rowHeight) {
    this.rowHeight = rowHeight;
    // The font is set again only to rerun the row-height calculation in setFont_ with the new
    // requested height.
    setFont(getFont());
  }

  public int getRowHeight() {
    return mTree.getRowHeight();
  }

  protected int getDelta() {
    return delta;
  }


  /**
   * <P>
   * Adds a node to the end of the root node.
   * </P>
   *
   * @param text The text associated with the new node.
   * @return Returns the new TreeNode added to the collection of
   * child nodes of the root node.
   */
  public TreeNode addNode(String text) {
    TreeNode tn = new TreeNode(text);
    tn.setTreeView(this);
    addNode(tn);
    return tn;
  }

  /**
   * <P>
   * Adds a node with the specified icon to the end of the root node.
   * </P>
   *
   * @param text The text associated with the new node.
   * @param icon The icon to display.
   * @return Returns the new TreeNode added to the collection of
   * child nodes of the root node.
   */
  public TreeNode addNode(String text, ImageIcon icon) {
    TreeNode tn = new TreeNode(text, icon);
    tn.setTreeView(this);
    addNode(tn);
    return tn;

  }

  /**
   * <P>
   * Adds a node to the end of the root node,  Use a new instance of TreeNode
   * and its properties to set the text displayed in node.
   * </P>
   *
   * @param node A reference to a TreeNode to add to the root node. The
   * TreeNode can contain other TreeNode objects, which display as expandable
   * nodes.
   */
  public void addNode(TreeNode node) {
    checkNode(node);
    // The node is added at the end even when sorting is on; this method does not sort it.
    mHiddenRoot.insert(node, mHiddenRoot.getChildCount());
    forceCorrectRedraw();
  }

  /**
   * Checks if node (or duplicate of node) already exists among the root nodes
   */
  private void checkNode(TreeNode node) {
    // Only top-level children are compared, so the same node may still sit deeper in the tree;
    // equality follows TreeNode.equals.
    TreeNode[] nodes = getNodes();
    if (nodes != null && nodes.length > 0) {
      for (int i = 0; i < nodes.length; i++) {
        TreeNode treeNode = nodes[i];
        if (treeNode.equals(node)) {
          throw new IllegalArgumentException("Cannot add same root node to a tree");
        }
      }
    }

  }


  /**
   * <P>
   * Collapses all nodes.
   * </P>
   */
  public void collapseAll() {
    // getRowCount is read again on every pass; collapsing hides rows, so later indices move to the
    // nodes that now occupy them and only visible rows are touched.
    for (int row = 0; row < mTree.getRowCount(); row++) {
      mTree.collapseRow(row);
    }
  }

  /**
   * <P>
   * This method is a no-op.
   * </P>
   */
  public synchronized void dispose() {
  }

  /**
   * <P>
   * Expands all nodes.
   * </P>
   */
  public void expandAll() {
    // Expanding adds rows below the current one and the bound is read again on every pass, so the
    // loop also reaches newly shown descendants and ends with the whole tree open.
    for (int i = 0; i < mTree.getRowCount(); i++) {
      mTree.expandRow(i);
    }
  }


  /**
   * <P>
   * Returns an integer value that specifies the border style that the TreeView
   * uses to display itself.
   * </P>
   *
   * @return Returns an integer value that specifies the border style that the
   * TreeView uses to display itself. See {@link BorderStyle}.
   */
  public int getBorderStyle() {
    // The style is read back from the border's type rather than the stored field, so a border set
    // directly on the scroll pane is still reported; an unknown border type reports 0.
    Border b = mScrollPane.getBorder();
    int type = 0;
    if (b instanceof EmptyBorder) {
      type = 0;
    } else if (b instanceof LineBorder) {
      type = 1;
    } else if (b instanceof BevelBorder) {
      BevelBorder bb = (BevelBorder) b;
      if (bb.getBevelType() == BevelBorder.LOWERED) {
        type = 2;
      } else if (bb.getBevelType() == BevelBorder.RAISED) {
        type = 3;
      }
    } else if (b instanceof RoundBorder) {
      type = 4;
    }
    return type;
  }

  /**
   * <P>
   * Returns the number of nodes contained in the TreeView.
   * </P>
   *
   * @return Returns an integer value corresponding to the number of items in the
   * TreeView.
   */
  public int getNodeCount() {
    return getNodeCount(false);
  }

  /**
   * <P>
   * Returns the number of nodes contained in the TreeView.
   * </P>
   *
   * @param includeSubTrees When <code>true</code>, return the count of all nodes, includes children's children nodes; when <code>false</code> (default),
   *                        return count of only the current level.
   * @return Returns an integer value corresponding to the number of items in the
   * TreeView.
   */
  public int getNodeCount(boolean includeSubTrees) {
    return mHiddenRoot.getNodeCount(includeSubTrees);
  }

  /**
   * <P>
   * Returns a boolean value indicating whether the tree view control should
   * highlight the selected node.
   * </P>
   *
   * @return Always returns a fixed value of False.
   */
  public boolean getHideSelection() {
    return false; //TODO no javax version
  }


  /**
   * <P>
   * Returns the distance between the child node and the parent node as a
   * number of pixels.
   * </P>
   *
   * @return Always returns a fixed value of 0 (zero).
   */
  public int getIndent() {
    return 0;  //TODO no javax version
  }

  /**
   * <P>
   * Returns the index-th TreeNode object of the collection.
   * </P>
   *
   * @param index An integer corresponding to the position of the TreeNode
   * object within the collection.
   * @return If the index-th TreeNode object exists, returns it; otherwise,
   * an exception is thrown if the index value is not between 0 and the
   * node count.
   */
  public TreeNode getNode(int index) {
    // getChildAt throws for an index outside 0 to count-1. A child that is not this TreeNode type
    // is wrapped in a new TreeNode on each call, so two calls give distinct objects.
    javax.swing.tree.TreeNode tn = mHiddenRoot.getChildAt(index);
    TreeNode result;

    if (tn instanceof TreeNode) {
      result = (TreeNode) tn;
    } else {
      result = new TreeNode(tn);
    }

    return result;
  }

  /**
   * Returns an array of all the nodes.
   * An array of 0 (zero) length is returned if there are no nodes
   * in the tree.
   *
   * @return array of TreeNodes
   */
  public TreeNode[] getNodes() {
    // The count is read again on each pass; if the tree changes meanwhile the array and the loop
    // can disagree.
    TreeNode[] tn = new TreeNode[getNodeCount()];
    for (int i = 0; i < getNodeCount(); i++) {
      tn[i] = getNode(i);
    }
    return tn;
  }

  /**
   * <P>
   * Returns the string delimiter used to separate a tree hierarchy.
   * </P>
   *
   * @return Returns a String value specifying a string delimiter used to
   * separate tree hierarchy components. The default is the platform
   * file separator.
   */
  public String getPathSeparator() {
    return mPathSeparator;
  }

  /**
   * <P>
   * Returns a Boolean value that specifies whether the tree view control
   * displays plus-sign (+) buttons for any parent node in the tree.
   * </P>
   *
   * @return Returns a Boolean value specifying whether the tree view control
   * displays plus-sign (+) buttons for any parent node in the tree. If
   * True (default), plus-sign buttons are displayed; if False, plus-sign
   * buttons are not displayed.
   */
  public boolean getShowPlusMinus() {
    return mShowPlusMinus;
  }

  /**
   * <P>
   * Returns a Boolean value that specifies whether item state and iconic stateimages display for nodes in the tree view control.  Item state images display
   * as checkboxes next to items; iconic state images display immediately to
   * the left of non-state icons.
   * </P>
   *
   * @return Returns a Boolean value specifying whether item state and iconic
   * state images display for nodes in the tree view control. If True,
   * item state icons display as checkboxes next to items, and iconic
   * state images display immediately to the left of non-state icons. If
   * False (default), images do not display.
   */
  public boolean getCheckBoxes() {
    return mEnableCheckboxes;
  }


  public void setRoundBorderSize(int value) {
    // Negative sizes are ignored and no property change is fired.
    if (ErrorHandling.isNegative(value)) return;
    int old = getRoundBorderSize();
    roundBorderSize = value;
    if (mScrollPane.getBorder() instanceof RoundBorder) {
      ((RoundBorder) mScrollPane.getBorder()).setRadius(value);
      mScrollPane.revalidate();
    }
    repaint(mScrollPane);
    firePropertyChange("roundBorderSize", old, value);
  }

  public void setRoundBorderColor(java.awt.Color value) {
    java.awt.Color old = getRoundBorderColor();
    roundBorderColor = value;
    if (mScrollPane.getBorder() instanceof RoundBorder) {
      ((RoundBorder) mScrollPane.getBorder()).setPaint(value);
    }
    repaint(mScrollPane);
    firePropertyChange("roundBorderColor", old, value);
  }

  public int getRoundBorderSize() {
    return roundBorderSize;
  }

  public java.awt.Color getRoundBorderColor() {
    return roundBorderColor;
  }


  /**
   * <P>
   * Returns a Boolean value that specifies whether the tree view control
   * displays lines that link child and root index nodes in the tree view.
   * </P>
   *
   * @return Returns a Boolean value specifying whether the tree view control
   * displays lines linking child and root nodes. If True (default),
   * lines are displayed; if False, lines are not displayed.
   */
  public boolean getShowLines() {
    return mShowLines;
  }


  /**
   * <P>
   * Returns a Boolean value that specifies whether the tree view control
   * displays lines that link root nodes in the tree view.
   * </P>
   *
   * @return Returns a Boolean value specifying whether the tree view control
   * displays lines linking root nodes. If True (default), lines are
   * displayed; if False, lines are not displayed.
   */
  public boolean getShowRootLines() {
    return mShowRootLines;
  }

  /**
   * <P>
   * Returns a Boolean value that specifies whether items should be sorted.
   * </P>
   *
   * @return Returns a Boolean value specifying whether items should be sorted.
   * If set to False (default), items are not sorted. If set to True,
   * each parent node in the tree view sorts its child nodes.
   */
  public boolean getSorted() {
    return mSorted;
  }

  /**
   * <P>
   * Returns a Boolean value that specifies whether users can edit text for nodes
   * in the tree view control.
   * </P>
   *
   * @return Returns a Boolean value specifying whether users can edit text for
   * nodes in the tree view control. If True, users can edit node text.
   * If False (default), text cannot be edited.
   */
  public boolean getLabelEdit() {
    return mTree.isEditable();
  }

  /**
   * <P>
   * Returns a Boolean value that specifies whether the tree view control
   * provides scrolling for nodes outside the viewable area of the treeview.
   * </P>
   *
   * @return Returns a Boolean value indicating whether the tree view control
   * provides scrolling for nodes outside the viewable area of the tree view.
   * If True (default), scrolling is enabled; if False, scrolling is disabled.
   */
  public boolean getScrollable() {
    return mScrollable;
  }

  /**
   * <P>
   * Returns the selected node.
   * </P>
   *
   * @return Returns a reference to the TreeNode object that contains the
   * selected node, if any. If no node is selected, returns Nothing
   * (null).
   */
  public TreeNode getSelectedNode() {
    TreeNode selected = null;
    TreePath sp = mTree.getSelectionPath();
    if (sp != null) {
      selected = (TreeNode) sp.getLastPathComponent();
    }
    return selected;
  }

  /**
   * <P>
   * Returns the child node of the root node of the TreeView (defines topmost
   * node).
   * </P>
   *
   * @return Returns a reference to a TreeNode object that represents the topmost
   * node in the view.
   */
  public TreeNode getTopNode() {
    return (TreeNode) mHiddenRoot.getFirstNode();
  }

  /**
   * <P>
   * Returns a Boolean value that specifies whether nodes in the tree view
   * control change appearance as the mouse passes over them.
   * </P>
   *
   * @return Always returns a fixed value of False.
   */
  public boolean getHotTracking() {
    return false;  //TODO no javax version
  }

  /**
   * <P>
   * Returns the number of nodes visible in the expanded tree view.
   * </P>
   *
   * @return Always returns a fixed value of 0 (zero).
   */
  public int getVisibleCount() {
    return 0; //TODO no javax version
  }

  /**
   * <P>
   * Inserts the specified TreeNode object at the given position among the
   * child nodes of the root node.
   * </P>
   *
   * @param index An integer specifying the position where the node will be
   * placed.
   * @param node A reference to a TreeNode to add to the root node. The
   * TreeNode can contain other TreeNode objects, which display as expandable
   * nodes.
   */
  public void insertNode(int index, TreeNode node) {
    checkNode(node);
    mHiddenRoot.insert(node, index);
    forceCorrectRedraw();
  }

  /**
   * <P>
   * Removes all nodes.
   * </P>
   */
  public void removeAll() {
    mHiddenRoot.removeAll();
    forceCorrectRedraw();
  }

  /**
   * <P>
   * This method is a no-op.
   * </P>
   */
  public void resetIndent() {
  }


  /**
   * <P>
   * Sets a integer value that specifies the border style that the TreeView
   * uses to display itself.
   * </P>
   *
   * @param value An integer value that specifies the border style that the
   * TreeView uses to display itself. See {@link BorderStyle}.
   */
  public void setBorderStyle(int value) {
    BorderStyle.checkValid(value);
    int old = getBorderStyle();
    // Values 0 to 4 map to empty, line, lowered bevel, raised bevel and round, in the same order
    // getBorderStyle reads them back.
    switch (value) {
      case 1:
        mScrollPane.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
        break;
      case 3:
        mScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        break;
      case 2:
        mScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        break;
      case 0:
        mScrollPane.setBorder(BorderFactory.createEmptyBorder());
        break;
      case 4:
        // The round border takes the radius and color stored earlier, so setRoundBorderSize and
        // setRoundBorderColor may be called before this style is chosen.
        mScrollPane.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
        break;

    }
    borderStyle = value;
    mScrollPane.revalidate();
    repaint(mScrollPane);
    firePropertyChange("borderStyle", old, value);
  }

  public boolean canRound() {
    if (getBorderStyle() == 4) {
      return true;
    }
    return false;
  }

  /**
   * <P>
   * Sets a Boolean value specifying whether the tree view control highlights
   * the selected node. The value is not stored; only a property change is fired.
   * </P>
   *
   * @param value A Boolean value specifying whether the tree view control
   * highlights the selected node.
   */
  public void setHideSelection(boolean value) {
    boolean old = getHideSelection();
    firePropertyChange("hideSelectioni", old, value);
  }

  /**
   * <P>
   * Sets the distance between the child node and the parent node as a number
   * of pixels. The value is not stored; only a property change is fired.
   * </P>
   *
   * @param value An integer value specifying the distance between the child node
   * and the parent node as a number of pixels.
   */
  public void setIndent(int value) {
    int old = getIndent();
    firePropertyChange("indent", old, value);
  }


  /**
   * <P>
   * Sets the TreeNode object at the given position.
   * </P>
   *
   * @param index An integer corresponding to the position of the TreeNode
   * object for which new values are assigned.
   * @param node A reference to a TreeNode to place in the position specified
   * by index.
   */
  public void setNode(int index, TreeNode node) {
    mHiddenRoot.setNode(index, node);
  }

  /**
   * Sets the child nodes of the root node.
   *
   * @param nodes the new child nodes
   */
  public void setNodes(TreeNode[] nodes) {
    mHiddenRoot.setNodes(nodes);
  }


  /**
   * <P>
   * Sets the hierarchy separator string.
   * </P>
   *
   * @param value A String value that specifies a hierarchy separator.
   * The default is the platform file separator.
   */
  public void setPathSeparator(String value) {
    String old = getPathSeparator();
    // The separator is static, so changing it changes it for every TreeView.
    mPathSeparator = value;
    firePropertyChange("pathSeparator", old, value);
  }

  /**
   * <P>
   * When set to True, specifies that the tree view control displays plus-sign
   * (+) buttons for nodes that are not at the topmost level. The nodes can
   * then be expanded or collapsed.
   * </P>
   *
   * @param value A Boolean value that specifies that the tree view control
   * displays plus-sign (+) buttons for nodes that are not at the topmost
   * level. If True (default), plus-sign buttons are displayed; if
   * False, plus-sign buttons are not displayed.
   */
  public void setShowPlusMinus(boolean value) {
    boolean old = getShowPlusMinus();
    mShowPlusMinus = value;
    firePropertyChange("showPlusMinus", old, value);
  }

  /**
   * <P>
   * When set to True, specifies that the tree view control displays item-state
   * and iconic-state bitmaps for nodes in the tree view control. These bitmaps
   * display as checkboxes next to items.
   * </P>
   *
   * @param value A Boolean value that specifies whether item state and iconic-
   * state images display for nodes in the tree view control. If True,
   * item-state images display as checkboxes next to items, and iconic
   * state images display immediately to the left of non-state icons. If
   * False (default), images do not display.
   */
  public void setCheckBoxes(boolean value) {
    boolean old = getCheckBoxes();
    mEnableCheckboxes = value;
    mTree.repaint();
    firePropertyChange("checkBoxes", old, value);
  }

  /**
   * <P>
   * When set to True, specifies that the tree view control displays lines that
   * link child and root nodes.
   * </P>
   *
   * @param value A Boolean value that specifies whether the tree view control
   * displays lines linking child and root nodes. If set to True
   * (default), lines are displayed; if False, lines are not displayed.
   */
  public void setShowLines(boolean value) {
    boolean old = mShowLines;
    mShowLines = value;
    // This client property is read by the Metal look and feel; other looks may ignore it.
    mTree.putClientProperty("JTree.lineStyle", (value ? "Angled" : "None"));
    forceCorrectRedraw();
    firePropertyChange("showLines", old, value);
  }

  /**
   * <P>
   * When set to True, specifies that the tree view control displays lines that
   * link root nodes.
   * </P>
   *
   * @param value A Boolean value that specifies whether the tree view control
   * displays lines linking root nodes. If set to True (default), lines
   * are displayed; if False, lines are not displayed.
   */
  public void setShowRootLines(boolean value) {
    boolean old = mShowRootLines;
    mShowRootLines = value;
    firePropertyChange("showRootLines", old, value);
  }

  /**
   * <P>
   * When set to True, items are sorted in alphabetical order.
   * </P>
   *
   * @param value The value must be set to True to sort new tree nodes on insertion.
   */
  public void setSorted(boolean value) {
    boolean old = getSorted();
    mSorted = value;
    firePropertyChange("sorted", old, value);
  }

  /**
   * <P>
   * Sets a Boolean value that specifies whether users can edit text for nodes
   * in the tree view control.
   * </P>
   *
   * @param value A Boolean value that specifies whether users can edit text for
   * nodes in the tree view control. If True, users can edit node text.
   * If False (default), text cannot be edited.
   */
  public void setLabelEdit(boolean value) {
    boolean old = getLabelEdit();
    mTree.setEditable(value);
    // Turning editing off keeps the editor attached; only the editable flag is cleared.
    if (value) {
      mTree.setCellEditor(mEditor);
    }
    firePropertyChange("labelEdit", old, value);
  }

  /**
   * <P>
   * Sets a Boolean value that specifies whether the tree view control provides
   * scrolling for nodes outside the viewable area of the treeview.
   * </P>
   *
   * @param value A Boolean value specifying whether the tree view control provides
   * scrolling for nodes outside the viewable area of the tree view. If
   * set to True (default), scrolling is enabled; if False, scrolling is
   * disabled.
   */
  public void setScrollable(boolean value) {
    boolean old = getScrollable();
    mScrollable = value;
    if (value) {
      // Turning scrolling off hides both scroll bars but keeps the scroll pane, so content past
      // the edge is clipped.
      mScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      mScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    } else {
      mScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      mScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    firePropertyChange("scrollable", old, value);
  }

  /**
   * <P>
   * Selects the given tree node, or clears the selection when it is null.
   * </P>
   *
   * @param value The node to select, or null to clear the selection.
   */
  public void setSelectedNode(TreeNode value) {
    if (value == null) {
      mTree.clearSelection();
    } else {
      DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();
      // The path is built from the node's parents in the model; a node outside this tree gives a
      // path the tree cannot select.
      TreePath treePath = new TreePath(model.getPathToRoot(value));
      mTree.setSelectionPath(treePath);
    }
  }

  /**
   * <P>
   * This method is a no-op.
   * </P>
   *
   * @param value ignored
   */
  public void setHotTracking(boolean value) {  //TODO no javax version
  }


  /**
   * Returns reference to internal JTree.
   */
  public JTree getJTree() {
    return mTree;
  }


  /**
   * <P>
   * Prevent the tree view control from redrawing the tree.
   * </P>
   * <p/>
   * This method is a no-op.
   */
  public void beginUpdate() {
  }

  /**
   * <P>
   * Mirror method of the BeginUpdate method.  Enables the tree view
   * control to redraw the tree after a call to the BeginUpdate method has
   * prevented redrawing.
   * </P>
   * <p/>
   * This method is a no-op.
   */
  public void endUpdate() {
  }

  /**
   * <P>
   * Return the TreeNode object found at the specified coordinates.
   * </P>
   *
   * @param x The x coordinate of the TreeNode.
   * @param y The y coordinate of the TreeNode.
   * @return the TreeNode object at the x and y position or null
   */
  public TreeNode getNodeAt(int x, int y) {
    int rowNum = mTree.getRowForLocation(x, y);
    // Clicks outside any row's bounds return null, even beside a row.
    if (rowNum >= 0) {
      TreePath path = mTree.getPathForRow(rowNum);
      return (TreeNode) path.getLastPathComponent();
    } else {
      return null;
    }
  }

  /**
   * <P>
   * Return the TreeNode object found at the specified coordinates.
   * </P>
   *
   * @param pt The point coordinates of the TreeNode.
   * @return the TreeNode object at the Point pt position or null
   */
  public TreeNode getNodeAt(Point pt) {
    return getNodeAt(pt.x, pt.y);
  }

  /**
   * method that forces a correct redraw
   */
  private void forceCorrectRedraw() {
    DefaultTreeModel model = ((DefaultTreeModel) mTree.getModel());
    // reload rebuilds the whole view from the root, which collapses expanded nodes and fires
    // expansion events, so callers lose the user's expansion state.
    model.reload();
  }

  public void setOpaque(boolean value) {
    super.setOpaque(value);

    // The wrapper's own opacity is set first; the inner parts change only when opacity is
    // supported.
    if (opaqueNotSupported()) {
      return;
    }

    if (mScrollPane != null) mScrollPane.getViewport().setOpaque(value);
    if (mTree != null) mTree.setOpaque(value);
    if (mRenderer != null) mRenderer.setOpaque(value);
  }

}

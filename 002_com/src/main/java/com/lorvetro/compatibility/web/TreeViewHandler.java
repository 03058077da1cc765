package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.TreeNode;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.TreeViewEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.UL;

/**
 * <code>TreeViewHandler</code> renders a <code>com.lorvetro.compatibility.ui.TreeView</code>.
 */
public class TreeViewHandler extends ControlHandler {

  /**
   * The width of the icon images in pixels.
   */
  public static final int ICON_WIDTH = 21;

  /**
   * The height of the icon images in pixels.
   */
  public static final int ICON_HEIGHT = 19;

  /**
   * Renders the various properties of the tree view component.
   */
  public void applyProperties(TreeView tree, Div div, StyleAttribute styles) {
    super.applyProperties(tree, div, styles);
    setBorderStyle(tree.getBorderStyle(), styles);
    styles.addElement("overflow", "auto");
  }

  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#createEventArguments(CComponent, String, String[])
   */
  public ScriptArgument[] createEventArguments(CComponent c, String event, String[] args) {
    // For node events the argument will be the treeview node.
    ScriptArgument[] sa = null;
    // Only these four node events get a TreeViewEvent argument; every other event returns null.
    if ("checked".equals(event) ||
        "collapsed".equals(event) ||
        "expanded".equals(event) ||
        "selected".equals(event)) {
      TreeView tree = (TreeView)c;
      TreeNode tn = getTreeNode(tree, args);
      TreeViewEvent tve = new TreeViewEvent(tn);
      sa = new ScriptArgument[1];
      sa[0] = new ScriptArgument("TreeViewEvent", tve);
    }
    return sa;
  }

  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#getInset(CComponent)
   */
  protected int getInset(CComponent comp) {
    if (comp instanceof TreeView) {
      switch(((TreeView)comp).getBorderStyle()) {
        // Border styles 1 to 3 draw a one-pixel border, so the inset is 1; any other style falls
        // back to the superclass inset.
        case 1:
        case 2:
        case 3:
          return 1;
      }
    }
    return super.getInset(comp);
  }

  /**
   * Returns the <code>TreeNode</code> specified by an array of indexes that
   * are relative to their parent nodes.
   * @param tree the tree view that the indexes are relative to
   * @param args the array of indices
   * @return The node specified by the array of indices.
   */
  private TreeNode getTreeNode(TreeView tree, String[] args) {
    // No arguments means the event names no node, so the TreeViewEvent is built with a null node.
    if (args == null || args.length == 0) {
      return null;
    }
    // Each index picks a child of the node found by the previous index, so "2","0" selects the
    // first child of the third top-level node.
    int[] indexes = getIndexes(args);
    TreeNode tn = tree.getNode(indexes[0]);
    for (int i = 1; i < indexes.length; i++) {
      // An index that is out of range for its parent is not checked here and fails in getNode.
      tn = (TreeNode)tn.getNode(indexes[i]);
    }
    return tn;
  }

  /**
   * Returns an integer array for an array of strings.
   * @param args the array of strings
   * @return An integer array for an array of strings.
   */
  private int[] getIndexes(String[] args) {
    int[] indexes = new int[args.length];
    for (int i = 0; i < args.length; i++) {
      try {
        indexes[i] = Integer.parseInt(args[i]);
      } catch (Exception e) {
        // Text that does not parse as an integer becomes index 0, so a bad path selects the first
        // node at that level instead of failing.
        indexes[i] = 0;
      }
    }
    return indexes;
  }
  
  /**
   * Creates a <code>P</code> element that represents a tree view node.
   * @param node the node
   * @return A Web element that represents a tree view node.
   */
  private P createNode(TreeNode node, String parentName, Input hiddenField, int index, boolean enabled, boolean checked, boolean prettyPrint) {
    TreeView tree = node.getTreeView();
    P p = new P();
    p.setPrettyPrint(prettyPrint);
    p.setNeedClosingTag(true);
    
    // Node names are <parent name> + : + <index of node in tree>
    String nodeId = parentName + ":" + index;
    
    p.setID(nodeId);
    p.setClass("tnode");
    
    StyleAttribute styles = new StyleAttribute();
    
    Color c = tree.getForeColor();
    if (c != null) {
      styles.addElement("color", this.color2RGB(c));
    }

    c = tree.getBackColor();
    if (c != null) {
      styles.addElement("background-color", this.color2RGB(c));
    }
    
    Font f = this.getFont(tree);
    this.setFontStyles(f, styles);
    
    p.setStyle(styles.getValue());
    
    // The expanded state will be shown by the images and some
    // JavaScript but the value used to determine the state when
    // updating is one of these hidden inputs
    String expId = nodeId + ":exp";
    Input expanded = new Input("hidden");
    expanded.setPrettyPrint(prettyPrint);
    expanded.setNeedClosingTag(true);
    expanded.setID(expId);
    expanded.setName(expId);
    expanded.setPrettyPrint(prettyPrint);
    expanded.setNeedClosingTag(true);
    
    String imageId = nodeId + ":img";
    IMG img = new IMG();
    img.setPrettyPrint(prettyPrint);
    img.setNeedClosingTag(true);
    img.setID(imageId);
    img.setClass("vmid");
    
    // A leaf gets no expanded field, so update never reads an expanded state for it.
    if (node.isLeaf()) {
      img.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_LEAF));
    } else if (!node.isExpanded()) {
      img.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_CLOSED));
      // The browser script flips this value when the image is clicked; update treats "1" as
      // expanded and anything else, or a missing field, as collapsed.
      expanded.setValue("0"); // collapsed
      p.addElement(expanded);
    } else {
      img.setSrc(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_OPEN));
      expanded.setValue("1"); // expanded
      p.addElement(expanded);
    }
    p.addElement(img);
    
    if (checked) {
      // Create a checkbox for this node.
      String checkId = nodeId + ":check";
      Input check = new Input("checkbox", checkId);
      check.setPrettyPrint(prettyPrint);
      check.setNeedClosingTag(true);
      check.setID(checkId);
      check.setName(checkId);
      // An unchecked box is not submitted by the browser, so update reads a missing value as
      // false.
      if (node.getChecked()) {
        check.setChecked(true);
      }
      if (hasEvent(tree, "checked") && enabled) {
        check.setOnClick("submitTrigger('" + nodeId + "', '" + "checked" + "');");
      }
      p.addElement(check);
    }
      
    ImageIcon icon = node.getIcon();
    if (icon != null) {
      // The icon representing the node
      Image image = icon.getImage();
      MemoryImage meImg = null;
      if (image != null) {
        meImg = new MemoryImage(image);
      }
      // The icon's string form is the key that later serves the image, so icons with equal strings
      // share one entry.
      String name = icon.toString();
      ImageManager.getManager().put(name, meImg);
      
      String imgId = nodeId + ":icon";
      IMG imge = new IMG();
      imge.setPrettyPrint(prettyPrint);
      imge.setNeedClosingTag(true);
      imge.setID(imgId);
      imge.setClass("vmid1");
      imge.setWidth(ICON_WIDTH);
      imge.setHeight(ICON_HEIGHT);
      imge.setSrc(ImageManager.getManager().getHtmlImageSrc(name));
      p.addElement(imge);
    }
    
    Span sp = new Span();
    sp.setPrettyPrint(prettyPrint);
    sp.setNeedClosingTag(true);
    sp.addElement(node.getText());
    String spId = nodeId + ":txt";
    
    TreeView treeView = node.getTreeView();
    // Updating the selection of the tree depends on the ID
    // format of the text node so with both of these items
    // the ID of the text span is placed in the hidden
    // selected node field and the selected style is applied.
    if (node.isSelected()) {
      // The span id carries the full node path, so update can find the selected node by comparing
      // ids. If several nodes report selected, the last one rendered wins.
      hiddenField.setValue(spId);
      sp.setStyle("background-color: lightblue;");
    }
    
    sp.setID(spId);
    p.addElement(sp);
    
    if (enabled) {
      // When clicking the text both a selection event and click event
      // can be fired off.
      String treeName = this.createName(node.getTreeView());
      String selColor = color2RGB(node.getTreeView().getBackColor());
      // The node is selected on the client before any submit; the two flags tell the script
      // whether to fire the selected and click events.
      String script = "setTreeSelection('" + treeName + "', '" + spId + "', '" + selColor + "', " + hasEvent(tree, "selected") + ", " + hasEvent(tree, "click") + ");";
      sp.setOnClick(script);
  
      if (hasEvent(tree, "doubleClick")) {
        sp.setOnDblClick("submitTrigger('" + this.createName(tree) + "', '" + "doubleClick" + "');");
      }
      
      // Only nodes with children get a toggle on their image, matching the nodes that have an
      // expanded field.
      if (!node.isLeaf()) {
        String script2 = "showLevel('" + nodeId + "', '" + imageId + "', " + hasEvent(tree, "expanded") + ", " + hasEvent(tree, "collapsed") + ");";
        img.setOnClick(script2);
      }
    }
    return p;
  }

  /**
   * Creates a list of <code>TreeNode</code>s represented by <code>Element</code>s.
   * @param node the parent node to create the children under
   * @param hiddenField the hidden selected node field
   * @param parentName the parent node name
   * @return A list of <code>TreeNode</code>s represented by <code>Element</code>s.
   */
  private UL createNodeList(TreeNode node, Input hiddenField, String parentName, boolean enabled, boolean checked, boolean prettyPrint) {
    String id = parentName + ":nodes";
    UL ul = new UL();
    ul.setPrettyPrint(prettyPrint);
    ul.setNeedClosingTag(true);
    ul.setID(id);
    ul.setClass("tlist");
    StyleAttribute styles = new StyleAttribute();
    // Collapsed lists are rendered hidden rather than left out, so expanding in the browser needs
    // no round trip.
    if (!node.isExpanded()) {
      styles.addElement("display", "none");
    }
    ul.setStyle(styles.getValue());

    LI[] children = new LI[node.getChildCount()];
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = (TreeNode)node.getNode(i);
      children[i] = new LI();
      children[i].setPrettyPrint(prettyPrint);
      children[i].setNeedClosingTag(true);

      // To select the full row the node area is a paragraph element.
      // Nodes without children are also in an unordered list to
      // get the position right.
      P nodeEl = this.createNode(child, parentName, hiddenField, i, enabled, checked, prettyPrint);
      children[i].addElement(nodeEl);

      // This tests the parent, which is never a leaf while it has children, so every child gets a
      // list, even an empty one for a leaf.
      if (!node.isLeaf()) {
        UL childUL = this.createNodeList(child, hiddenField, parentName + ":" + i, enabled, checked, prettyPrint);
        children[i].addElement(childUL);
      }
    }
    ul.addElement(children);
    return ul;
  }

  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#render(CComponent, boolean, boolean)
   */
  public ElementAttributes render(CComponent c, boolean forIE, boolean prettyPrint) {
    TreeView tree = (TreeView)c;
    boolean enabled = isEnabled(tree);
    boolean checked = tree.getCheckBoxes();
    String id = this.createName(tree);
    Div div = new Div();
    div.setPrettyPrint(prettyPrint);
    div.setNeedClosingTag(true);
    div.setID(id);
    
    StyleAttribute styles = new StyleAttribute();
    applyProperties(tree, div, styles);
    if (styles.hasStyles()) {
      div.setStyle(styles.getValue());
    }
    
    String selectedId = id + ":selected";
    Input selected = new Input("hidden");
    selected.setPrettyPrint(prettyPrint);
    selected.setNeedClosingTag(true);
    selected.setID(selectedId);
    selected.setName(selectedId);
    selected.setNeedClosingTag(true);
    div.addElement(selected);

    Table treeTable = new Table();
    treeTable.setPrettyPrint(prettyPrint);
    treeTable.setNeedClosingTag(true);
    // The table is three times the tree width so deep, indented levels scroll inside the div
    // instead of wrapping; the div's overflow is set to auto.
    treeTable.setWidth(tree.getWidth() * 3);
    TR tr = new TR();
    tr.setPrettyPrint(prettyPrint);
    tr.setNeedClosingTag(true);
    treeTable.addElement(tr);
    
    TD td = new TD();
    td.setPrettyPrint(prettyPrint);
    td.setNeedClosingTag(true);
    tr.addElement(td);

    for (int i = 0; i < tree.getNodeCount(); i++) {
      TreeNode node = tree.getNode(i);

      // To select the full row the node area is a paragraph element.
      // If the top level node has children a nested unordered list is used.
      P nodeEl = this.createNode(node, id, selected, i, enabled, checked, prettyPrint);
      td.addElement(nodeEl);
      // Top-level nodes use the tree id as parent name, so their children are named "<tree
      // id>:<i>".
      if (!node.isLeaf()) {
        UL childUL = this.createNodeList(node, selected, id + ":" + i, enabled, checked, prettyPrint);
        td.addElement(childUL);
      }
    }
    
    div.addElement(treeTable);
    
    return div;
  }

  /**
   * @see com.lorvetro.compatibility.web.ComponentHandler#update(CComponent, MultipartParameterParser, boolean)
   */
  public void update(CComponent c, MultipartParameterParser mpp, boolean forIE) {
    c.beginUpdating();
    TreeView tree = (TreeView)c;
    // A disabled tree renders no client handlers, so submitted values are ignored and the model is
    // left as it was.
    if (isEnabled(tree)) {
      String id = this.createName(tree);
      String selectedId = id + ":selected";
      String selected = mpp.getStringParameter(selectedId, "");
      boolean checked = tree.getCheckBoxes();
      for (int i = 0; i < tree.getNodeCount(); i++) {
        TreeNode node = tree.getNode(i);
        // Descendants are updated before the node itself, and every node uses the same id scheme
        // as render.
        if (!node.isLeaf()) {
          this.updateNodeList(mpp, node, id + ":" + i, selected, checked);
        }
        this.updateNode(mpp, node, id, selected, i, checked);
      }
    }
    c.endUpdating();
  }

  /**
   * Updates a list of nodes based on the current values submitted from the browser.
   */
  private void updateNodeList(MultipartParameterParser mpp, TreeNode node, String parentName, String selected, boolean checked) {
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode child = (TreeNode)node.getNode(i);
      if (!node.isLeaf()) {
        updateNodeList(mpp, child, parentName + ":" + i, selected, checked);
      }

      // Unlike the top level, a leaf child still calls updateNodeList and gets an empty list,
      // mirroring render.
      this.updateNode(mpp, child, parentName, selected, i, checked);
    }
   }

  /**
   * Updates the specified node based on the current values
   * submitted from the browser.
   */
  private void updateNode(MultipartParameterParser mpp, TreeNode node, String parentName, String selected, int index, boolean checked) {
    TreeView tree = node.getTreeView();
    String nodeId = parentName + ":" + index;

    if (!node.isLeaf()) {
      String expId = nodeId + ":exp";
      // A missing expanded field counts as collapsed.
      boolean expanded = mpp.getBooleanParameter(expId, false);
      if (expanded) {
        node.expand();
      } else {
        node.collapse();
      }
    }

    if (checked) {
      String checkId = nodeId + ":check";
      boolean check = mpp.getBooleanParameter(checkId, false);
      node.setChecked(check);
    }
    
    String spId = nodeId + ":txt";
    // At most the node whose span id matches is selected; if none matches, the selection is left
    // unchanged.
    if (spId.equals(selected)) {
      tree.setSelectedNode(node);
    }
  }
}

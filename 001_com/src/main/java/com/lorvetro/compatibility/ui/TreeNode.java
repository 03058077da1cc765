/*
 * A Swing tree node that keeps its children in a Vector with a parent link, and pushes structural
 * and display changes into a JTree. The JTree is found by climbing parent links to the root and
 * asking that root's TreeView for it. Most mutators then call nodeStructureChanged on the model,
 * so the model must be a DefaultTreeModel. Setting the user object also sets the display text,
 * which toString, getFullPath and the path comparisons rely on. add and insert re-sort the
 * children by user-object text when this node's TreeView reports sorting; the other adders keep
 * insertion order.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeNode
  implements MutableTreeNode
{
  /**
   * Child accessors, sibling navigation and getIndex all index straight into this vector, so its
   * order is the displayed order.
   */
  private Vector mChildren = new Vector();
  /**
   * Set by the parent's add, insert, addNode, setNode and setNodes, cleared by remove and
   * removeFromParent, and null for a root.
   */
  private javax.swing.tree.TreeNode mParent = null;
  private Object mUserObject = null;
  private Object mNodeObject = null;
  private String mNodeText = "";
  /**
   * Only the root's value is used to reach the JTree (see getTreeView). This node's own value
   * decides whether add and insert sort, and addNode passes it on to the children it creates.
   */
  private TreeView mTreeView = null;
  public static final int SINGLE_SELECTION = 1;
  public static final int DIG_IN_SELECTION = 4;
  private boolean mChecked = false;
  private boolean mSelected = false;
  private int mSelectionMode = SINGLE_SELECTION;
  private ImageIcon mNodeIcon = null;

  public TreeNode()
  {
  }

  public TreeNode( TreeView treeView )
  {
    this();
    mTreeView = treeView;
  }

  /**
   * The String constructors reach this one through this(nodeText), so their display text is
   * nodeText.
   */
  public TreeNode( Object userObject )
  {
    setUserObject( userObject );
  }

  /**
   * Children go in through setNodes, so they are neither sorted nor checked for duplicates.
   */
  public TreeNode( String nodeText, TreeNode[] nodes )
  {
    this( nodeText );
    setNodes( nodes );
  }

  public TreeNode( Object userObject, ImageIcon nodeIcon )
  {
    setUserObject( userObject );
    setIcon(nodeIcon);
  }

  public TreeNode( String nodeText, ImageIcon nodeIcon, TreeNode[] nodes )
  {
    this( nodeText, nodeIcon );
    setNodes( nodes );
  }

  /**
   * The image indexes are ignored; only the text is kept.
   */
  public TreeNode( String nodeText, int imageIndex, int selectedImageIndex )
  {
    this( nodeText );
  }

  public TreeNode( String nodeText, int imageIndex, int selectedImageIndex, TreeNode[] nodes )
  {
    this( nodeText, nodes );
  }

  /**
   * A child already present, by equals through contains, is ignored silently. A new child is
   * parented to this node, then the whole list is re-sorted if this node's TreeView is sorted, so
   * the child need not end up last.
   */
  public void add( MutableTreeNode newChild )
  {
    if( newChild == null )
    {
      String s = "Cannot add null child to a tree";
      throw new IllegalArgumentException( s );
    }

    // if this node is not allowed to have children, throw an exception
    if( !getAllowsChildren() )
    {
      throw new IllegalStateException( "Cannot add any child to this node - the node does not accept children" );
    }

    if( mChildren.contains( newChild ) )
    {
      // nothing for us to do
    }
    else
    {
      mChildren.addElement( newChild );
      newChild.setParent( this );
      if( mTreeView != null && mTreeView.getSorted() )
      {
        compareList( mChildren );
      }

      forceRepaint();
    }
  }

  /**
   * This method will sort the contents of the list in ascending order.
   * @param v List of tree nodes to be sorted.
   */
  private void compareList( List v )
  {
    // Sort the list using the anonymous inner class
    Collections.sort( v, new Comparator()
    {
      public int compare( Object obj1, Object obj2 )
      {
        obj1 = ( (TreeNode)obj1 ).getUserObject();
        obj2 = ( (TreeNode)obj2 ).getUserObject();
        // Keys are String.valueOf of each user object compared ignoring case, so a null user
        // object sorts as "null". For example, "beta", "Alpha", "gamma" become Alpha, beta, gamma.
        // Every child must be a TreeNode for the casts to succeed.
        return String.CASE_INSENSITIVE_ORDER.compare( String.valueOf( obj1 ), String.valueOf( obj2 ) );
      }
    } );
    return;
  }

  /**
   * Returns the selection mode of this node.
   * @return The selection mode held by this node.
   */
  public int getSelectionMode()
  {
    return mSelectionMode;
  }

  public String toString()
  {
    return getText();
  }

  public java.util.Enumeration children()
  {
    return mChildren.elements();
  }

  public boolean getAllowsChildren()
  {
    return true;
  }

  public javax.swing.tree.TreeNode getChildAt( int i )
  {
    return (javax.swing.tree.TreeNode)mChildren.elementAt( i );
  }

  public int getChildCount()
  {
    return mChildren.size();
  }

  public int getIndex( javax.swing.tree.TreeNode treeNode )
  {
    if( mChildren.contains( treeNode ) )
    {
      return mChildren.indexOf( treeNode );
    }
    else
    {
      return -1;
    }
  }

  public javax.swing.tree.TreeNode getParent()
  {
    return mParent;
  }

  public boolean isLeaf()
  {
    if( mChildren.size() == 0 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * There is no null or duplicate check here. index must lie from 0 to the child count, and when
   * sorting is on, the re-sort may move the child away from index.
   */
  public void insert( MutableTreeNode child, int index )
  {
    mChildren.insertElementAt( child, index );
    child.setParent( (MutableTreeNode)this );
    if( mTreeView!= null && mTreeView.getSorted() )
    {
      compareList( mChildren );
    }

    forceRepaint();
  }

  /**
   * The child's parent link is cleared before it leaves the vector; an index out of range throws
   * from elementAt before anything changes.
   */
  public void remove( int index )
  {
    MutableTreeNode child = (MutableTreeNode)mChildren.elementAt( index );
    child.setParent( null );
    mChildren.remove( index );
    forceRepaint();
  }

  public void remove( MutableTreeNode child )
  {
    if( mChildren.contains( child ) )
    {
      mChildren.remove( child );
      child.setParent( (MutableTreeNode)null );
      forceRepaint();
    }
  }

  /**
   * mParent is cleared even when there was no parent; with a parent, its remove(this) also clears
   * it through setParent(null).
   */
  public void removeFromParent()
  {
    MutableTreeNode parent = (MutableTreeNode)getParent();
    if( parent != null )
    {
      parent.remove( this );
    }
    mParent = null;
  }

  public void setParent( MutableTreeNode parent )
  {
    mParent = parent;
  }

  /**
   * A null value yields the text "null", the same key compareList uses.
   */
  public void setUserObject( Object value )
  {
    mUserObject = value;
    setText( value != null ? value.toString() : "null" );
  }

  /**
   * Gets the "user object" held within this tree node.
   * */
  public Object getUserObject()
  {
    return mUserObject;
  }

  /**
   * Gets the "node object" held within this tree node.
   * */
  public Object getNodeObject()
  {
    return mNodeObject;
  }

  /**
   * Sets the "node object" held within this tree node.
   * */
  public void setNodeObject( Object value )
  {
    mNodeObject = value;
  }

  public TreeNode addNode( String nodeText )
  {
    return addNode( nodeText, null );
  }

  public TreeNode addNode( String nodeText, ImageIcon nodeIcon )
  {
    TreeNode tn = new TreeNode( nodeText );
    tn.setIcon( nodeIcon );
    tn.setTreeView( mTreeView );
    add( tn );
    return tn;
  }

  /**
   * A TreeNode equal to an existing child is rejected with IllegalArgumentException through
   * checkNode, unlike add, which ignores it. The node is appended without sorting, and its parent
   * is set only if it is mutable.
   */
  public void addNode( javax.swing.tree.TreeNode node )
  {
    if( node instanceof TreeNode )
    {
      checkNode( (TreeNode)node );
    }
    mChildren.add( node );
    if( node instanceof MutableTreeNode )
    {
      ((MutableTreeNode)node).setParent( this );
    }
    forceRepaint();
  }

  /**
   * This and the other JTree operations need a tree view reachable from the root; otherwise
   * getJTree returns null and the call throws NullPointerException.
   */
  public void beginEdit()
  {
    JTree jt = getJTree();
    jt.startEditingAtPath( getPath() );
  }

  /**
   * The clone gets its own children vector but shares the child nodes, whose parent links still
   * point at this node. The tree view and checked flag are not copied.
   */
  public Object clone()
  {
    TreeNode aClone = new TreeNode();
    aClone.mChildren = (Vector)this.mChildren.clone();
    aClone.mParent = this.mParent;
    aClone.mUserObject = this.mUserObject;
    aClone.mNodeObject = this.mNodeObject;
    aClone.mNodeText = this.mNodeText;
    aClone.mNodeIcon = this.mNodeIcon;
    return aClone;
  }

  public void collapse()
  {
    JTree jt = getJTree();
    jt.collapsePath( getPath() );
  }

  public void endEdit( boolean discard )
  {
    JTree jt = getJTree();
    if( discard )
    {
      jt.cancelEditing();
    }
    else
    {
      jt.stopEditing();
    }
  }

  public void ensureVisible()
  {
    JTree jt = getJTree();
    jt.scrollPathToVisible( getPath() );
  }

  public void expand()
  {
    JTree jt = getJTree();
    jt.expandPath( getPath() );
  }

  public Rectangle getBounds()
  {
    return null;
  }

  public boolean getChecked()
  {
    return mChecked;
  }

  public int getHandle()
  {
    return 0;
  }

  public javax.swing.tree.TreeNode getFirstNode()
  {
    return (javax.swing.tree.TreeNode)mChildren.firstElement();
  }

  /**
   * Walks up the parents, prepending each ancestor's text and the platform separator. With root
   * "A", parent "B" and this node "C", the result is "A/B/C" where the separator is "/".
   */
  public String getFullPath()
  {
    StringBuffer sb = new StringBuffer( this.getText() );
    javax.swing.tree.TreeNode atNode = this.getParent();
    while( atNode != null )
    {
      sb.insert( 0, java.io.File.separator );
      sb.insert( 0, atNode.toString() );
      atNode = atNode.getParent();
    }
    return sb.toString();
  }

  public int getImageIndex()
  {
    return 0;
  }

  /**
   * Returns 0 both for a first child and for a node without a TreeNode parent.
   */
  public int getIndex()
  {
    if( this.mParent != null && this.mParent instanceof TreeNode )
    {
      return ((TreeNode)mParent).mChildren.indexOf( this );
    }

    return 0;
  }

  public javax.swing.tree.TreeNode getLastNode()
  {
    return (javax.swing.tree.TreeNode)mChildren.lastElement();
  }

  /**
   * Finds this node among the parent's children and returns the following one, or null for the
   * last child.
   */
  public TreeNode getNextNode()
  {
    TreeNode node = null;

    if( this.mParent != null && this.mParent instanceof TreeNode )
    {
      Vector siblings = ((TreeNode)mParent).mChildren;

      int index = siblings.indexOf( this );
      int next = index + 1;
      if( next < siblings.size() )
      {
        node = (TreeNode)siblings.elementAt( next );
      }
    }

    return node;
  }

  public TreeNode getNextVisibleNode()
  {
    return null;
  }

  public javax.swing.tree.TreeNode getNode( int index )
  {
    return (javax.swing.tree.TreeNode)mChildren.elementAt( index );
  }

  public int getNodeCount()
  {
    return mChildren.size();
  }

  /**
   * Adds each TreeNode child's recursive count to the direct child count. Two children, one
   * holding three leaves, give 2 + 3 = 5.
   */
  public int getNodeCount( boolean recurse )
  {
    int result = this.getNodeCount();
    if( recurse )
    {
      for( java.util.Enumeration children = mChildren.elements(); children.hasMoreElements(); )
      {
        Object child = children.nextElement();
        if( child != null && child instanceof TreeNode )
        {
          result += ((TreeNode)child).getNodeCount( recurse );
        }
      }
      return result;
    }
    else
    {
      return result;
    }
  }

  public javax.swing.tree.TreeNode[] getNodes()
  {
    javax.swing.tree.TreeNode[] nodes = new javax.swing.tree.TreeNode[mChildren.size()];
    for( int i = 0; i < mChildren.size(); i++ )
    {
      nodes[i] = (javax.swing.tree.TreeNode)mChildren.elementAt( i );
    }
    return nodes;
  }

  public TreeNode getPrevNode()
  {
    TreeNode node = null;

    if( this.mParent != null && this.mParent instanceof TreeNode )
    {
      Vector siblings = ((TreeNode)mParent).mChildren;

      int index = siblings.indexOf( this );
      int next = index - 1;
      if( next >= 0 )
      {
        node = (TreeNode)siblings.elementAt( next );
      }
    }

    return node;
  }

  public TreeNode getPrevVisibleNode()
  {
    return null;
  }

  public int getSelectedImageIndex()
  {
    return 0;
  }

  public String getText()
  {
    return mNodeText;
  }

  /**
   * Uses the root's tree view, and falls back to this node's own only when the top of the parent
   * chain is not a TreeNode.
   */
  public TreeView getTreeView()
  {
    TreeNode root = getRoot();
    if(root!=null)
      return root.mTreeView;
    else
      return mTreeView;
  }

  public void setTreeView(TreeView tv)
  {
    mTreeView = tv;
  }

  public void insertNode( int index, TreeNode node )
  {
    checkNode( node );
    // No re-sort happens here, unlike insert.
    mChildren.insertElementAt( node, index );
    node.setParent( this );
    forceRepaint();
  }

  /**
   * Throws on the first existing child that equals node; with no children, nothing is checked.
   */
  private void checkNode( TreeNode node )
  {
    javax.swing.tree.TreeNode[] nodes = getNodes();
    if( nodes != null && nodes.length > 0 )
    {
      for( int i = 0; i < nodes.length; i++ )
      {
        javax.swing.tree.TreeNode treeNode = nodes[i];
        if( treeNode.equals( node ) )
        {
          String s = "Cannot add same child to this node";
          throw new IllegalArgumentException( s );
        }
      }
    }
  }

  /**
   * Paths are compared by their string form, built from each node's text, so a node counts as
   * editing when the editing path shows the same texts from the root down.
   */
  public boolean isEditing()
  {
    JTree jt = getJTree();
    TreePath tp = jt.getEditingPath();
    if( tp == null )
    {
      return false;
    }

    return tp.toString().equals( getPath().toString() );
  }

  public boolean isExpanded()
  {
    JTree jt = getJTree();
    return jt.isExpanded( getPath() );
  }

  public boolean isSelected()
  {
    JTree jt = getJTree();
    if( jt.getSelectionPath() == null )
    {
      return false;
    }

    return jt.getSelectionPath().toString().equals( getPath().toString() );
  }

  /**
   * The root counts as visible only when the JTree shows its root.
   */
  public boolean isVisible()
  {
    JTree jt = getJTree();
    return jt.isVisible( getPath() ) && ( getParent() != null || jt.isRootVisible() );
  }

  public void remove()
  {
    removeFromParent();
  }

  /**
   * Children are dropped without clearing their parent links.
   */
  public void removeAll()
  {
    mChildren.clear();
    forceRepaint();
  }

  public void removeNode( int index )
  {
    remove( index );
  }

  public void setChecked( boolean checked )
  {
    mChecked = checked;
    forceRepaint();
  }

  public void setImageIndex( int value )
  {
  }

  /**
   * Bounds are checked first so the message can give the valid range; with three children it reads
   * "(0,2)". The replaced child's parent link is left as it was.
   */
  public void setNode( int index, TreeNode node )
  {
    if( index < 0 || index >= mChildren.size() )
    {
      String s = "index out of bounds in setNode( int, DsTreeNode ): ";
      s += " index must be in the range (0,";
      s += mChildren.size() - 1;
      s += ") inclusive";
      throw new IllegalArgumentException( s );
    }
    mChildren.setElementAt( node, index );
    node.setParent( this );
    forceRepaint();
  }

  /**
   * Replaces all children in array order with no sorting or duplicate check. A null array throws
   * NullPointerException after the old children have already been cleared.
   */
  public void setNodes( TreeNode[] nodes )
  {
    mChildren.clear();
    for( int i = 0; i < nodes.length; i++ )
    {
      TreeNode node = nodes[i];
      mChildren.add( node );
      node.setParent( this );
    }
    forceRepaint();
  }

  public void setSelectedImageIndex( int value )
  {
  }

  public void setText( String nodeText )
  {
    mNodeText = nodeText;
    forceRepaint();
  }

  /**
   * Only a node with children is expanded or collapsed.
   */
  public void toggle()
  {
    if( getChildCount() > 0 )
    {
      if( isExpanded() )
      {
        collapse();
      }
      else
      {
        expand();
      }
    }
  }

  /**
   * Gets the root node (the top node of the tree).
   *
   * */
  private TreeNode getRoot()
  {
    javax.swing.tree.TreeNode root = this;
    // Climbs while the current node is mutable and has a parent. The result is null only when the
    // top node is a different TreeNode type, a case getTreeView handles.
    for( ; root instanceof MutableTreeNode && root.getParent() != null; root = ( (MutableTreeNode)root ).getParent() )
    {
    }
    return root instanceof TreeNode ? ( (TreeNode)root ) : null;
  }

  private JTree getJTree()
  {
    TreeView tv = getTreeView();
    if(tv!=null)
    {
      return tv.getJTree();
    }
    return null;
  }

  private TreePath getPath()
  {
    JTree jt = getJTree();
    DefaultTreeModel dtm = (DefaultTreeModel)jt.getModel();
    // getPathToRoot gives the nodes from the root down to this one, which the JTree calls need as
    // a TreePath.
    return new TreePath( dtm.getPathToRoot( this ));
  }

  private void forceRepaint()
  {
    // Nothing happens when no JTree is reachable, so nodes can be built before they are attached.
    // nodeStructureChanged makes the model reload this node's subtree.
    JTree tree = getJTree();
    if(tree!=null)
    {
      DefaultTreeModel dtm = (DefaultTreeModel)tree.getModel();
      dtm.nodeStructureChanged(this);
    }
  }

  public void setIcon(ImageIcon icon)
  {
    mNodeIcon = icon;
    forceRepaint();
  }

  public ImageIcon getIcon()
  {
    return mNodeIcon;
  }
}

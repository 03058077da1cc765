/*
 * Abstract side-by-side chooser for picking two objects to compare: two trees share one model
 * whose hidden root holds an Active branch of stored objects and one branch per chosen export
 * file. Branches load lazily, calling the subclass's getObjects, read or getRevisions only when a
 * tree first asks for their children. The File button adds file branches, and the Database button
 * clears the Active branch so it reloads. getLeft and getRight turn each tree's selection into an
 * object or a list, resolving name strings through the manager.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.dsx.DSXFileChooser;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

abstract class ChooserControl extends JPanel 
{
  /**
   * Shared by all instances; used here only to format audit dates in revision labels.
   */
  static DateFormat FORMATTER = DateFormat.getDateInstance();

	ObjectManager       manager;
  Filter              filter;
  RootNodeAdapter     root = new RootNodeAdapter();
  /**
   * Both trees use this one model, so a branch loaded or reset in one view changes in the other
   * too.
   */
  DefaultTreeModel    model = new DefaultTreeModel(root); 

	ChooserControl(ObjectManager factory, Filter filter) {
    this();
    this.manager = factory;
    this.filter = filter;
    // Seeds the Active branch from the manager's cache so it needs no load; setChildren only fills
    // a branch that has not loaded, which the new root's branch has not.
    if (factory.getCachedObjects().size() != 0){
      ((ActiveTreeNodeAdapter)root.getChildAt(0)).setChildren(factory.getCachedObjects());
    }
  }
    
  /**
   * Field initializers have already run, so the trees, buttons, root and model exist before
   * initForm lays them out; manager and filter are still null at this point.
   */
  protected ChooserControl() {
    initForm();
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnFile, btnDatabase});
  } 
  
  protected Object getObject(JTree tree) {    
    Object node = tree.getLastSelectedPathComponent();
    Object result = null;
    
    // A branch node (the Active list or a file) yields a list of its children's user objects;
    // asking for its children triggers the lazy load if it has not run.
    if (node instanceof ActiveTreeNodeAdapter) {
      int cnt = ((DefaultMutableTreeNode)node).getChildCount();
      List l = new Vector(cnt);
      for ( int i=0; i < cnt; i++ ) {
        Object o = ((DefaultMutableTreeNode)((DefaultMutableTreeNode)node).getChildAt(i)).getUserObject();
        l.add(o);
      }

      result = l;
    } else if (node instanceof DsxTreeNodeAdapter) {
      int cnt = ((DefaultMutableTreeNode)node).getChildCount();
      List l = new Vector(cnt);
      for ( int i=0; i < cnt; i++ ) {
        Object o = ((DefaultMutableTreeNode)((DefaultMutableTreeNode)node).getChildAt(i)).getUserObject();
        l.add(o);
      }

      result = l;
    } else if (node instanceof DefaultMutableTreeNode) {
      result = ((DefaultMutableTreeNode)node).getUserObject();
    }
    
    // A name is swapped for the manager's object; if the lookup throws, the error is logged and
    // the name itself is returned.
    if (result instanceof String)
    {
      try 
      {
        result = manager.getObject((String) result);
      } 
	    catch (Exception x) 
      {
		    EventLog.dispatchException(x, this, "getObject(" + result + ")");
	    }
    }
    else if ( result instanceof List ) {
      List l = (List)result;
      for ( int i=0; i < l.size(); i++ ) {
        Object o = l.get(i);
        // Entries are replaced in place; an entry whose lookup fails is logged and stays a string,
        // so the list can mix objects and names.
        if ( o instanceof String ) {
          try {
            l.set(i, manager.getObject((String)o));
          } catch (Exception x) {
		        EventLog.dispatchException(x, this, "getObject(" + o + ")");
	        }
        }
      }
      result = l;
    }

    return result;
  }
  
  protected Object getLeft() {
    return getObject(left);
  }
  
  protected Object getRight() {
    return getObject(right);
  }
  
  protected abstract List getObjects();
  protected abstract List getRevisions(Object target);
  protected abstract List read(File file);
  
  private void doFile() {
    DSXFileChooser dlg = new DSXFileChooser();
    dlg.setMultiSelectionEnabled(true);
    int rc = dlg.showOpenDialog(this);
    // Files are added only when the dialog is approved; files already shown are filtered out by
    // RootNodeAdapter.add.
    if (rc == JFileChooser.APPROVE_OPTION)
      root.add(dlg.getSelectedFiles());
  }
  
  /**
   * Discards the Active branch's children so the next expansion calls getObjects again.
   */
  private void doDatabase() {
    ((ActiveTreeNodeAdapter)root.getChildAt(0)).reset();
  }
  
  JTree   left = new JTree();
  JTree   right = new JTree();
  JButton btnFile = new JButton();
  JButton btnDatabase = new JButton();

  private void initForm() {
    //
    // allow only one node to be selected at a time
    //
    left.setModel(model);
    left.setRootVisible(false);
    left.setShowsRootHandles(true);
    left.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    right.setModel(model);
    right.setRootVisible(false);
    right.setShowsRootHandles(true);
    right.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    
    btnFile.setText("File...");
    btnFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doFile();
      }
    });
    btnDatabase.setText("Database");
    btnDatabase.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDatabase();
      }
    });

    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
    buttonPane.add(btnFile);
    buttonPane.add(Box.createRigidArea(new Dimension(0, 8)));
    buttonPane.add(btnDatabase);

    setPreferredSize(new Dimension(485,300));    
    setLayout( new BoxLayout(this, BoxLayout.X_AXIS));
    add(new JScrollPane(left));
    add(Box.createRigidArea(new Dimension(11, 0)));
    add(buttonPane);
    add(Box.createRigidArea(new Dimension(11, 0)));
    add(new JScrollPane(right));    
  }
  
  class RootNodeAdapter extends DefaultMutableTreeNode {
    List dsxFiles = new Vector();

    RootNodeAdapter() {
      super("Root");
      // Creates the children vector directly so the Active branch is always child 0, which the
      // constructor and doDatabase rely on.
      children = new Vector(1);
      children.add(new ActiveTreeNodeAdapter());
    }
    
    void add(File[] files) {
      if (files != null) {
        int count = children.size();

        for ( int i=0; i < files.length; i++ ) {
          /* Only add a file to the tree if it isn't there */
          if (!dsxFiles.contains(files[i])) {
            dsxFiles.add(files[i]);
            children.addElement(new DsxTreeNodeAdapter(files[i]));
          }
        }
        // Tells the model about the appended children only; e.g. with 2 existing children and 3
        // new files the indices are 2, 3 and 4. No event fires when every file was already
        // present.
        if (children.size() > count) {
          int[] childIndices = new int[children.size() - count];
          for ( int i=0; i < childIndices.length; i++ ) {
            childIndices[i] = i + count;
          }
          model.nodesWereInserted(RootNodeAdapter.this, childIndices);
        }
      }
    }
  }
  
  abstract class TreeNodeAdapter extends DefaultMutableTreeNode {
    TreeNodeAdapter(Object object) {
      super(object);
    }
    
    // each derived class initializes node so that it only does db or file io
    // when the branch actually is selected for display
    protected abstract void init();
    
    protected DefaultMutableTreeNode createNode(Object o) {
      return new DefaultMutableTreeNode(o);
    }
    
    /**
     * Loads at most once: a branch that has children is left alone until reset sets them back to
     * null. The list is sorted with Utility.sort before the nodes are built.
     */
    protected void setChildren(List objects) {
      if (children == null) {
        Utility.sort(objects);
        children = new Vector(objects.size());
        for ( ListIterator e = objects.listIterator(); e.hasNext(); ) {
          children.addElement(createNode(e.next()));
        }
      }
    }
    
    /**
     * Reports a branch even before loading, so the tree shows an expand handle without triggering
     * init.
     */
    public boolean isLeaf() {
      return false;
    }
    
    /**
     * Both child accessors call init on first use, which is where the subclass's database or file
     * read happens.
     */
    public int getChildCount() {
      if (children == null)
        init();
      return super.getChildCount();
    }
    
    public TreeNode getChildAt(int index) {
      if (children == null)
        init();
      return super.getChildAt(index);
    }
    
    public String toString() {
      return getUserObject().toString();
    }
  }
  
  class ActiveTreeNodeAdapter extends TreeNodeAdapter {
    ActiveTreeNodeAdapter() {
      super("Active");
    }
    
    protected void reset() {
      children = null;
      // Notifies the model so both trees rebuild the branch and fetch fresh children on the next
      // access.
      model.nodeStructureChanged(ActiveTreeNodeAdapter.this);
    }
    
    protected void init() {
      setChildren(getObjects());
    }
  }
  
  class DsxTreeNodeAdapter extends TreeNodeAdapter {
    DsxTreeNodeAdapter(File file) {
      super(file);
    }
    
    protected void init() {
      setChildren(read((File)getUserObject()));
    }
  }

  class ActiveObjectNodeAdapter extends TreeNodeAdapter {
    ActiveObjectNodeAdapter(Object object) {
      super(object);
    }
    
    /**
     * Children are the target's revisions, each wrapped by createNode below as a revision node.
     */
    protected void init() {
      setChildren(getRevisions(getUserObject()));
    }
    
    protected DefaultMutableTreeNode createNode(Object o) {
      return new RevisionObjectNodeAdapter(o);
    }
  }

  class RevisionObjectNodeAdapter extends DefaultMutableTreeNode {
    RevisionObjectNodeAdapter(Object object) {
      super(object);
    }

    public String toString() {
      String suffix = "";
      Object o = getUserObject();
      
      // Audited objects get their audit date appended in brackets, or N/A when the audit time has
      // no calendar.
      if (o instanceof Categorical && ((Categorical)o).isAudit()) {
        Calendar c = ((Categorical)o).getAuditTime().getCalendar();
        
        suffix = " [" + ((c != null) ? FORMATTER.format(c.getTime()) : "N/A") + "]";
      }
      
      // A null user object gives a null label.
      return (o != null ? o.toString() + suffix : null);
    }
  }  
}

/*
 * Shows one data dictionary class and its elements as a tree table with Name, Editable and Hidden
 * columns, under a toolbar that adds and removes elements and opens the class's message pack.
 * setObject detaches from the previous class, rebuilds the whole table and reattaches. Any change,
 * save or refresh reported by the class calls setObject again with the same object, and deletion
 * clears it. Row selection and removal reach outside code as select events, and opening the
 * message pack goes out as an edit event. Tree nodes build their children lazily from the element
 * list and repaint the table when a shown property changes.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryElement;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.shopflow.swing.AbstractTreeTableModel;
import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Holds at most one class at a time and listens to it for object events and keyed status events,
 * so the view follows the class's changes.
 */
class DataDictionaryClassControl extends JPanel implements IEditor,IEditEvent, ISelectEvent, ClientObjectListener,KeyedStatusListener 
{
  /**
   * Null means nothing is shown and the toolbar is hidden.
   */
  private DataDictionaryClass m_object=null;
  /**
   * One list holds both edit and select listeners, kept apart by the listener interface class used
   * as the key.
   */
  private EventListenerList m_listeners=new EventListenerList();

  public DataDictionaryClassControl()
  {
    initForm();
  }

  public Object getObject()
  {
    return m_object;
  }

  /**
   * An argument that is not a DataDictionaryClass fails the cast with ClassCastException, while
   * null passes it and leaves the panel empty.
   */
  public void setObject(Object object)
  {
    // Detaching first stops the old class from calling back into this panel; instanceof is also
    // false for null, so the first call skips this block.
    if(m_object instanceof DataDictionaryClass)
    {
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);

      pane.setViewportView(null);
      toolBar.setVisible(false);

      tbMessages.setToolTipText("Open");
      tbMessages.setEnabled(false);
    }
    m_object=(DataDictionaryClass)object;
    if(m_object instanceof DataDictionaryClass)
    {
      // A new model and root node are made on every call, so the lazy child lists are rebuilt from
      // the current elements and the old table is dropped.
      treeTable=new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(m_object)));

      treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          // Only the settled selection is reported, not each intermediate step while the user is
          // still changing it.
          if(!e.getValueIsAdjusting())
          {
            rowSelected(treeTable.getSelectedRow());
          }
        }
      });

      pane.setViewportView(treeTable);
      toolBar.setVisible(true);

      // The messages button is enabled only when a message pack exists; otherwise it keeps the
      // disabled state set above or in initForm.
      if(m_object.getMessagePack()!=null)
      {
        tbMessages.setToolTipText("Open "+m_object.getMessagePack().getName());
        tbMessages.setEnabled(true);
      }

      // Listeners go on last, and since every call removes them before adding them, repeated
      // refreshes do not stack duplicates.
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
    }
  }

  /**
   * Each change notice rebuilds the view from scratch through setObject rather than updating
   * single rows.
   */
  public void dispatch(ClientObjectEvent e){setObject(getObject());}
  public void objectSaved(KeyedStatusEvent event){setObject(getObject());}
  public void objectRefreshed(KeyedStatusEvent event){setObject(getObject());}
  public void objectDeleted(KeyedStatusEvent event){setObject(null);}
  
  public void addEventListener(IEditEventListener listener)
  {
    m_listeners.add(IEditEventListener.class, listener);
  }

  public void removeEventListener(IEditEventListener listener)
  {
    m_listeners.remove(IEditEventListener.class, listener);
  }

  /**
   * Listeners are called from the last registered to the first.
   */
  private void invoke(EditEvent e)
  {
    EventListener[] listeners=m_listeners.getListeners(IEditEventListener.class);
    for(int i=listeners.length-1;i>=0;i--)
    {
      ((IEditEventListener)listeners[i]).onEditEvent(e);
    }
  }

  public void addEventListener(ISelectEventListener listener)
  {
    m_listeners.add(ISelectEventListener.class, listener);
  }

  public void removeEventListener(ISelectEventListener listener)
  {
    m_listeners.remove(ISelectEventListener.class, listener);
  }

  private void invoke(SelectEvent e)
  {
    EventListener[] listeners=m_listeners.getListeners(ISelectEventListener.class);
    for(int i=listeners.length-1;i>=0;i--)
    {
      ((ISelectEventListener)listeners[i]).onSelectEvent(e);
    }
  }
  
  private void doAddElement()
  {
    // Cancel gives null and an empty name is ignored, so neither adds an element.
    String name=JOptionPane.showInputDialog(this,"Name:");
    if(name!=null && name.length()>0)
    {
      DataDictionaryElement dde=m_object.addDataDictionaryElement(name);

      // Selects the new element's row only if a visible row holds that exact object; otherwise the
      // selection stays as it was.
      setSelection(dde);
    }
  }

  private void doRemove()
  {
    int row=treeTable.getSelectedRow();
    if(row!=-1 && m_object!=null)
    {
      // Column -1 asks for the row's object itself; in TreeTableModelAdapter.getValueAt any index
      // at or below 0 yields the node's user object.
      Object o=treeTable.getModel().getValueAt(row,-1);
      // Only element rows are removed; with the class row selected the button does nothing.
      if(o instanceof DataDictionaryElement)
      {
        DataDictionaryElement dde=(DataDictionaryElement)o;

        m_object.removeDataDictionaryElement(dde);

        // After removal the selection reported outward falls back to the class itself.
        invoke(new SelectEvent(m_object));
      }
    }
  }

  private void doOpen(Keyed target)
  {
    // Edit listeners decide how to open the target; the message pack is passed as returned, even
    // if null.
    invoke(new EditEvent(target,0));
  }

  private void rowSelected(int row)
  {
    // Row -1 means no selection, and then the class itself is reported, if there is one.
    if(row!=-1)
    {
      Object o=treeTable.getModel().getValueAt(row,-1);
      invoke(new SelectEvent(o));
    }
    else if(m_object!=null)
    {
      invoke(new SelectEvent(m_object));
    }
  }
  
  private void setSelection(Object target)
  {
    // Linear scan comparing by identity; the first matching row is selected and scrolled into
    // view.
    for(int i=0;i<treeTable.getModel().getRowCount();i++)
    {
      if(treeTable.getModel().getValueAt(i,-1)==target)
      {
        treeTable.setRowSelectionInterval(i,i);

        treeTable.scrollRectToVisible(treeTable.getCellRect(i,0,true));

        break;
      }
    }
  }

  JToolBar toolBar=new JToolBar();
  JButton tbAddElement=new ToolBarButton(DataDictionaryElement.class);
  JButton tbRemove=new ToolBarButton("images/delete.gif");
  JButton tbMessages=new ToolBarButton(DsMessages.class);

  /**
   * Stays null until setObject receives a class.
   */
  TreeTable treeTable;
  JScrollPane pane=new JScrollPane();

  private void initForm()
  {
    tbAddElement.setToolTipText("Add element");
    tbAddElement.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doAddElement();
      }
    });

    tbRemove.setToolTipText("Remove");
    tbRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doRemove();
      }
    });

    tbMessages.setEnabled(false);
    tbMessages.setToolTipText("Open");
    tbMessages.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Guard for a click when no class is shown.
        if(m_object!=null)
        {
          doOpen(m_object.getMessagePack());
        }
      }
    });

    toolBar.setFloatable(false);
    // Hidden until setObject shows a class.
    toolBar.setVisible(false);

    toolBar.add(tbAddElement);
    toolBar.addSeparator();
    toolBar.add(tbRemove);
    toolBar.addSeparator();
    toolBar.add(tbMessages);

    setLayout(new BorderLayout());

    add(toolBar,BorderLayout.NORTH);
    add(pane,BorderLayout.CENTER);
  }

  /**
   * Keeps its own reference to the tree model so nodes can reach the column names in
   * propertyChange.
   */
  class TreeTable extends JTreeTable
  {
    TreeTableModel model;

    TreeTable(TreeTableModel model)
    {
      super(model);

      this.model=model;

      setIntercellSpacing(new Dimension(1,1));
      setShowGrid(true);
      setRowHeight(22);

      JTree tree=getTree();

      if(tree!=null)
      {
        tree.setRowHeight(22);
        tree.setCellRenderer(new TreeCellRenderer());
      }
    }

    public TreeTableModel getTreeTableModel(){return model;}

    /**
     * Boolean cells hold null for false, so a null cell is drawn with the String renderer, leaving
     * it blank instead of an unchecked box; for example, a non-hidden element shows nothing under
     * Hidden, and a true value gets the default Boolean renderer.
     */
    public TableCellRenderer getCellRenderer(int row,int column)
    {
      if(getColumnClass(column)==Boolean.class)
      {
        Object value=getModel().getValueAt(row,column);
        if(value==null)
        {
          return getDefaultRenderer(String.class);
        }
      }
      return super.getCellRenderer(row,column);
    }
  }

  class TreeTableModelAdapter extends AbstractTreeTableModel
  {
    /**
     * Column names also serve as property names matched, ignoring case, in
     * TreeNodeAdapter.propertyChange.
     */
    String[] columns=new String[]{"Name","Editable","Hidden"};
    Class[] types=new Class[]{TreeTableModel.class,Boolean.class,Boolean.class};

    TreeTableModelAdapter(Object root)
    {
      super(root);
    }

    public Object getChild(Object parent,int index)
    {
      if(parent instanceof TreeNodeAdapter)
      {
        return((TreeNodeAdapter)parent).getChildAt(index);
      }
      return null;
    }

    public int getChildCount(Object parent)
    {
      if(parent instanceof TreeNodeAdapter)
      {
        return((TreeNodeAdapter)parent).getChildCount();
      }
      return 0;
    }

    public Class getColumnClass(int columnIndex)
    {
      return types[columnIndex];
    }

    public int getColumnCount(){return columns.length;}

    public String getColumnName(int columnIndex){return columns[columnIndex];}

    /**
     * A class row has only an Editable value, so its Hidden cell is null; false flags also return
     * null rather than Boolean.FALSE.
     */
    public Object getValueAt(Object node,int columnIndex)
    {
      Object o=(node instanceof TreeNodeAdapter)?
        ((TreeNodeAdapter)node).getUserObject():null;

      if(columnIndex<=0)
      {
        return o;
      }
      if(o instanceof DataDictionaryClass)
      {
        switch(columnIndex)
        {
          case 1:
            
            return ((DataDictionaryClass)o).getEditable()?
              Boolean.TRUE:null;
        }
      }
      else if(o instanceof DataDictionaryElement)
      {
        switch(columnIndex)
        {
          case 1:

            return ((DataDictionaryElement)o).getEditable()?
              Boolean.TRUE:null;

          case 2:

            return ((DataDictionaryElement)o).getHidden()?
              Boolean.TRUE:null;
        }
      }
      return null;
    }

    void nodeChanged(Object source,DefaultMutableTreeNode target)
    {
      nodeChanged(source,(DefaultMutableTreeNode)target.
        getParent(),new DefaultMutableTreeNode[]{target});
    }

    /**
     * Each child's position comes from getIndexOfChild; for the root, whose parent is null, no
     * event is fired.
     */
    void nodeChanged(Object source,DefaultMutableTreeNode parent,
      DefaultMutableTreeNode[] children)
    {
      int[] indexes=new int[children!=null?children.length:0];
      for(int i=0;i<indexes.length;i++)
      {
        indexes[i]=getIndexOfChild(parent,children[i]);
      }
      if(parent!=null)
      {
        super.fireTreeNodesChanged(source,parent.getPath(),indexes,children);
      }
    }
  }

  /**
   * Wraps one client object as a tree node and listens to its property changes while it is the
   * node's user object.
   */
  class TreeNodeAdapter extends DefaultMutableTreeNode implements PropertyChangeListener
  {
    TreeNodeAdapter(Object object)
    {
      setUserObject(object);
    }

    /**
     * Unhooks from the old object before replacing it, so a node only listens to its current
     * object.
     */
    public void setUserObject(Object userObject)
    {
      Object o=getUserObject();
      if(o instanceof AbstractClient)
      {
        ((AbstractClient)o).removePropertyChangeListener(this);
      }
      super.setUserObject(userObject);

      o=getUserObject();
      if(o instanceof AbstractClient)
      {
        ((AbstractClient)o).addPropertyChangeListener(this);
      }
    }

    /**
     * A property whose name matches a column, such as "hidden" against "Hidden", repaints the
     * whole table through the panel's current tree table; other names are ignored.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      TreeTableModelAdapter model=(TreeTableModelAdapter)treeTable.getTreeTableModel();
      if(model!=null)
      {
        String[] columns=model.columns;
        for(int i=0;i<columns.length;i++)
        {
          if(columns[i].compareToIgnoreCase(e.getPropertyName())==0)
          {
            treeTable.repaint();
            break;
          }
        }
      }
    }

    /**
     * Runs once per node, while children is still null; only a class yields elements, so element
     * nodes get an empty list and become leaves.
     */
    private void init(Object object)
    {
      if(children==null)
      {
        ListIterator e;
        List objects=new Vector();

        if(object instanceof DataDictionaryClass)
        {
          objects=((DataDictionaryClass)object).getDataDictionaryElements();
        }
        children=new Vector(objects.size());
        for(e=objects.listIterator();e.hasNext();)
        {
          TreeNodeAdapter child=new TreeNodeAdapter(e.next());
          // Parent and child list are set directly, so each child links back to this node.
          child.setParent(this);

          children.addElement(child);
        }
      }
    }

    /**
     * Both child accessors trigger the lazy build, so whichever is called first fills the list.
     */
    public int getChildCount()
    {
      if(children==null)
      {
        init(getUserObject());
      }
      return super.getChildCount();
    }

    public TreeNode getChildAt(int index)
    {
      if(children==null)
      {
        init(getUserObject());
      }
      return super.getChildAt(index);
    }

    /**
     * The class row shows its bean name; element rows use the default text of their user object.
     */
    public String toString()
    {
      if(getUserObject() instanceof DataDictionaryClass)
      {
        return((DataDictionaryClass)getUserObject()).getBeanName();
      }
      return super.toString();
    }
  }

  class TreeCellRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree,Object value,
      boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus)
    {
      Component result=super.getTreeCellRendererComponent(tree,value,sel,
        expanded,leaf,row,hasFocus);

      // The icon is chosen from the unwrapped object's class; when the factory has none, the icon
      // set by the default renderer stays.
      if(value instanceof TreeNodeAdapter)
      {
        value=((TreeNodeAdapter)value).getUserObject();
      }

      Icon icon=null;
      if(value instanceof AbstractClient)
      {
        icon=IconFactory.getDefaultImage(value.getClass());
      }
      if(icon!=null)
      {
        setIcon(icon);
      }
      return result;
    }
  }
}

/*
 * A Swing panel that implements java.beans.Customizer and is built around a tab pane with its tabs
 * at the bottom. setObject accepts only Keyed beans; when the bean supports parameters it adds one
 * "Parameters" tab and passes the bean on to it. getAvailable lists the candidate objects of a
 * type from the bean's server object manager and drops new, unsaved clients. The inner editor
 * classes each expose init, getComponent, getValue and setValue, wrapping either a combo box or a
 * label with a "..." button that opens a selection dialog. The object field must be set through
 * setObject before a ReferenceObjectSelector is built, because its constructor reads the server
 * from that field.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Customizer;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;

public class AbstractCustomizer extends JPanel implements Customizer
{
  public AbstractCustomizer()
  {
    initForm();
  }

//=====================================================================================================================
// java.beans.Customizer interface implementation
//=====================================================================================================================

  public void setObject(Object bean)
  {
    // Beans that are not Keyed are ignored, and the previous object stays in place.
    if( bean instanceof Keyed )
    {
      this.object = (Keyed)bean;
      if( this.object.isParameterSupported() )
      {
        // The tab is created only on the first parameter-supporting bean, so later setObject calls
        // reuse it instead of adding duplicate tabs.
        if( parameterControl == null )
        {
          parameterControl = new ParameterControl();
          parameterControl.setName("Parameters");
          tabPane.add(parameterControl);
        }
        parameterControl.setObject(bean);
      }
    }
  }

//=====================================================================================================================

  private List fetch(Class type)
  {
    try
    {
      // The manager's cached objects are the starting point, and the server is queried only when
      // the cache looks incomplete.
      ObjectManager factory = object.getServerImpl().getObjectManager(type);
      List          result = factory.getCachedObjects();
      // For user groups, the cache size is compared with the server count under a UserGroupFilter.
      // For example, with 3 cached groups and a count of 5, the full filtered list is fetched
      // instead.
      if( type == UserGroup.class )
      {
        UserGroupFilter filter = new UserGroupFilter(object.getServerImpl());
        if( result.size() != object.getServerImpl().getObjectManager(type).getCount(filter) )
        {
          result = object.getServerImpl().getObjectManager(type).getObjects(filter);
        }
      }
      else if( result.isEmpty() )
      {
        // For other types the cache is trusted unless it is empty, and the fallback query is
        // capped at 100 rows.
        Filter filter = FilterSupport.createFilter(type, object.getServerImpl());
        filter.setMaxRows(100);
        result = factory.getObjects(filter);
      }
      return result;
    }
    catch( Exception x )
    {
      // Any failure is logged, and the caller gets an empty Vector rather than an exception.
      EventLog.logException(x, AbstractCustomizer.this, "fetch(" + type.getName() + ")");
    }
    return new Vector();
  }

  private List filter(List list)
  {
    // A new list is built, so the list returned by the manager is not modified.
    List result = new Vector();
    if( list != null )
    {
      ListIterator e = list.listIterator();
      while( e.hasNext() )
      {
        Object o = e.next();
        if( isValid(o) )
        {
          result.add(o);
        }
      }
    }
    return result;
  }

  /**
   * This is the default rule used by filter, and subclasses may override it. New clients are
   * excluded because they have not been saved.
   */
  protected boolean isValid(Object target)
  {
    if( target instanceof AbstractClient && ((AbstractClient)target).isNew() )
    {
      return false;
    }
    return true;
  }

  protected List getAvailable(Class type)
  {
    return filter(fetch(type));
  }

  Keyed object; // this need to be set before any components are initialized

  JTabbedPane   tabPane          = new JTabbedPane();
  ParameterControl parameterControl;

  private void initForm()
  {
    tabPane.setTabPlacement(JTabbedPane.BOTTOM);
    setLayout(new BorderLayout());
    add(tabPane, BorderLayout.CENTER);
    setPreferredSize(new Dimension(792, 432));
  }

//=====================================================================================================================
// Editor Support
//=====================================================================================================================

  interface EditorSupport
  {
    /**
     * Receives the candidate values; the label-and-button editors ignore it or only store it for
     * their dialog.
     */
    void init(Object value);
    Component getComponent();
    Object getValue();
    void setValue(Object value);
  }

//=====================================================================================================================

  class ReferenceObjectEditor implements EditorSupport
  {
    /**
     * Its model is replaced on each init call that is given a list or an array.
     */
    private JComboBox cbAvailable = new JComboBox();

    /**
     * The one-argument form always offers an empty (null) choice.
     */
    public void init(Object value)
    {
      init(value, true);
    }

    public void init(Object value, boolean nullable)
    {
      // Lists are turned into arrays. Any other non-array value leaves the current model
      // untouched.
      if( value instanceof List )
      {
        value = Utility.toArray((List)value);
      }
      if( value instanceof Object[] )
      {
        // Choices are sorted, and nullable adds a leading null so the selection can be cleared.
        // For example, [B, A] becomes [null, A, B].
        Object[] objects = nullable? Utility.add(new Object[]{ null }, Utility.sort((Object[])value)) : Utility.sort((Object[])value);
        cbAvailable.setModel(new DefaultComboBoxModel(objects));
      }
    }

    public Component getComponent()
    {
      return cbAvailable;
    }

    public Object getValue()
    {
      // This may be the null entry when the combo box was built nullable.
      return cbAvailable.getSelectedItem();
    }

    public void setValue(Object value)
    {
      cbAvailable.setSelectedItem(value);
    }
  }

//=====================================================================================================================

  class ReferenceObjectSelector implements EditorSupport, ActionListener
  {
    private JPanel        panel    = new JPanel();
    private JLabel        label    = new JLabel();
    private JButton       button   = new JButton();
    private JComponent    selector;
    private Class         type;
    private Object        selected;

    /**
     * Builds the label-and-button panel, then loads the selector panel by class name and passes it
     * the outer object's server. A failed load propagates out of the constructor.
     */
    ReferenceObjectSelector() throws Exception
    {
      // The narrow preferred width keeps long label text from widening the panel; the button keeps
      // its own size at the east edge.
      label.setPreferredSize(new Dimension(20,0));
      button.setMargin(new Insets(0,0,0,0));
      button.setText("...");
      button.addActionListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);

      selector = (JComponent)Class.forName("com.lorvetro.compatibility.buildtime.SelectorPanel").getConstructor(ServerImpl.class).newInstance(AbstractCustomizer.this.object.getServerImpl());
      // When the selector is placed into the option-pane dialog, the dialog is made resizable.
      // invokeLater defers this until the dialog ancestor can be found.
      selector.addAncestorListener(new AncestorListener()
      {
        public void ancestorAdded(AncestorEvent event)
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, selector);
              if( dlg != null )
              {
                dlg.setResizable(true);
              }
            }
          });
        }
        public void ancestorMoved(AncestorEvent event) {}
        public void ancestorRemoved(AncestorEvent event) {}
      });

      MouseListener listener = new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent e)
        {
          // A double click in any list of the selector presses the dialog's default button, which
          // confirms the choice as OK would.
          if( e.getClickCount() > 1 )
          {
            JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, selector);
            JButton b = dlg != null? dlg.getRootPane().getDefaultButton() : null;
            if( b != null )
            {
              b.doClick();
            }
          }
        }
      };
      // Lists are searched for only once, here, so lists added to the selector later get no
      // double-click handling.
      JList[] l = (JList[])findChildrenOfClass(JList.class, selector);
      for( int i=0; i< l.length; i++ )
      {
        l[i].addMouseListener(listener);
      }
    }

    /**
     * Returns an array typed to the given class, which is why the cast to JList[] above succeeds.
     */
    private Object[] findChildrenOfClass(Class type, Container target)
    {
      List values = new Vector();
      findChildrenOfClass(type, target, values);
      return Utility.toArray(type, values);
    }

    /**
     * Walks the tree depth-first and collects matches at every level. A null type or target adds
     * nothing.
     */
    private void findChildrenOfClass(Class type, Container target, List result)
    {
      if( type == null )
      {
        return;
      }
      if( target == null )
      {
        return;
      }
      Component[] children = target.getComponents();
      if( children != null )
      {
        for( int i=0; i<children.length; i++ )
        {
          if( type.isInstance(children[i]) )
          {
            result.add(children[i]);
          }
          // Every Swing component is a Container, so the recursion visits the whole subtree.
          if( children[i] instanceof Container )
          {
            findChildrenOfClass(type, (Container)children[i], result);
          }
        }
      }
    }

    /**
     * The type is stored for the dialog title and forwarded to the selector by reflection. If that
     * call fails it is logged, and the type stays stored.
     */
    protected void setType(Class type)
    {
      this.type = type;
      try
      {
        selector.getClass().getMethod("setType", new Class[]{ Class.class}).invoke(selector, new Object[]{ type });
      }
      catch( Throwable x )
      {
        EventLog.logException(x, this, Utility.stripClassName(selector.getClass().getName()) + ".setType(...)");
      }
    }

    /**
     * Does nothing, because the choices come from the selector panel itself.
     */
    public void init(Object value) {}

    public Component getComponent()
    {
      return panel;
    }

    public Object getValue()
    {
      return selected;
    }

    /**
     * The value is also pushed into the selector, so the dialog opens with the current value
     * preselected.
     */
    public void setValue(Object value)
    {
      selected = value;
      label.setText(value != null? value.toString() : "");
      try
      {
        selector.getClass().getMethod("setResult", new Class[]{ Object.class}).invoke(selector, new Object[]{ selected });
      }
      catch( Throwable x )
      {
        EventLog.logException(x, this, Utility.stripClassName(selector.getClass().getName()) + ".setResult(...)");
      }
    }

    /**
     * Shows the selector in a modal OK/Cancel dialog. The result is read back by reflection only
     * on OK, so Cancel keeps the current value.
     */
    public void actionPerformed(ActionEvent evt)
    {
      Object obj = evt.getSource();
      if( obj instanceof JButton )
      {
        int rc = JOptionPane.showOptionDialog(AbstractCustomizer.this, selector, "Select " + ClassUtility.getDisplayName(type), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
        if( rc == JOptionPane.OK_OPTION )
        {
          try
          {
            setValue(selector.getClass().getMethod("getResult", null).invoke(selector));
          }
          catch( Throwable x )
          {
            EventLog.logException(x, this, Utility.stripClassName(selector.getClass().getName()) + ".getResult()");
          }
        }
      }
    }
  }

//=====================================================================================================================

  class ReferenceStepEditor implements EditorSupport, ActionListener
  {
    private JPanel   panel    = new JPanel();
    private JLabel   label    = new JLabel();
    private JButton  button   = new JButton();
    private Step     selected;

    ReferenceStepEditor()
    {
      label.setPreferredSize(new Dimension(20,0));
      button.setMargin(new Insets(0,0,0,0));
      button.setText("...");
      button.addActionListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }

    public void init(Object value) {}

    public Component getComponent()
    {
      return panel;
    }

    public Object getValue()
    {
      return selected;
    }

    public void setValue(Object value)
    {
      // A non-null value that is not a Step throws ClassCastException here.
      selected = (Step)value;
      label.setText(value != null? value.toString() : "");
    }

    public void actionPerformed(ActionEvent evt)
    {
      Object obj = evt.getSource();
      if( obj instanceof JButton )
      {
        // The dialog starts from the current step. A true result from showDialog means it was
        // accepted, and the dialog is disposed either way.
        DlgStepSelector dlg = new DlgStepSelector(button, selected);
        if( dlg.showDialog() )
        {
          setValue(dlg.getResult());
        }
        dlg.dispose();
      }
    }
  }

  class ReferenceListEditor implements EditorSupport, ActionListener
  {
    private JPanel   panel    = new JPanel();
    private JLabel   label    = new JLabel();
    private JButton  button   = new JButton();
    private Object   available;
    private Object   selected;

    ReferenceListEditor()
    {
      label.setPreferredSize(new Dimension(20,0));
      button.setMargin(new Insets(0,0,0,0));
      button.setText("...");
      button.addActionListener(this);
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
    }

    /**
     * Stores the choices, which are handed to the dialog each time it opens.
     */
    public void init(Object value)
    {
      available = value;
    }

    public Component getComponent()
    {
      return panel;
    }

    public Object getValue()
    {
      return selected;
    }

    public void setValue(Object value)
    {
      selected = value;
      label.setText(value != null? value.toString() : "");
    }

    public void actionPerformed(ActionEvent evt)
    {
      Object obj = evt.getSource();
      if( obj instanceof JButton )
      {
        // Passes the current selection, the stored choices and the outer customizer's object to
        // the dialog.
        DlgListSelector dlg = new DlgListSelector(button, selected, available, AbstractCustomizer.this.object);
        if( dlg.showDialog() )
        {
          setValue(dlg.getResult());
        }
        dlg.dispose();
      }
    }
  }

//=====================================================================================================================

  abstract class ReferenceTableModel extends AbstractTableModel
  {
    /**
     * One key per row, shown in column 0; the number of keys fixes the row count.
     */
    String[] keys;

    ReferenceTableModel(String[] keys)
    {
      this.keys = keys;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      // Only the key column is read-only.
      return columnIndex != 0;
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int columnIndex)
    {
      return columnIndex == 0? "Key" : "Value";
    }

    public int getRowCount()
    {
      return keys.length;
    }

    /**
     * Subclasses supply the key column and the value column for each row.
     */
    abstract public Object getValueAt(int rowIndex, int columnIndex);

    abstract public void setValueAt(Object value, int rowIndex, int columnIndex);
  }
}

/*
 * Shows a modal list of all objects of one class, read from the server through a filter, and
 * returns the one the user picks. The list can start with a null entry, and it preselects the
 * entry whose key matches the value passed in. When the class has display columns, fetch turns
 * each row into a lightweight ListItem holding name, description and key. Otherwise the filter's
 * objects are listed as they are. getResult later loads the full object for a ListItem through the
 * ObjectManager stored by the constructor. The caller constructs the dialog, calls showDialog,
 * which blocks because the dialog is modal, and reads getResult only when it returned true.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterUtility;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

class DlgFoundationSelector extends JBaseDialog
  {
  DlgFoundationSelector(Component parent,String title,ServerImpl server,Class type,boolean allowNull,Object value)
    {
    // The private constructor builds the form, sizes the buttons and positions the dialog before
    // the list is filled here.
    this(parent,title,true);

    this.type = type;
    // Kept for getResult, which turns a selected ListItem key back into a full object.
    manager = server.getObjectManager( type );

    try
      {
        {
        Filter filter = FilterFactory.createFilter(server,type,Integer.MAX_VALUE);
        List l = fetch(filter);
        // The null entry goes at index 0 so it is listed first, and ListCellRenderer draws it as
        // "<null>".
        if ( allowNull )
          l.add(0,null);
        Object[] objects = Utility.toArray(l);
        lAvailable.setListData(objects);

        // -1 means no row matches, so nothing is preselected.
        int index = -1;
        // Matching compares keys against both entry kinds, Keyed objects from filter.exec() and
        // ListItems from display columns, and the first match wins. For example, with a value of
        // key 42 and entries [null, key 7, key 42], index becomes 2.
        if ( value instanceof Keyed )
          {
          long key = ((Keyed)value).getKey();
          for ( int i=0 ; i < objects.length ; i++ )
            {
            if ( objects[i] instanceof Keyed )
              {
              if ( ((Keyed)objects[i]).getKey() == key )
                {
                index = i;
                break;
                }
              }
            else if ( objects[i] instanceof ListItem )
              {
              if ( ((ListItem)objects[i]).getKey() == key )
                {
                index = i;
                break;
                }
              }
            }
          }
        else if ( allowNull )
          {
          index = 0;
          }
        if ( index != -1 )
          {
          lAvailable.setSelectedIndex(index);
          lAvailable.ensureIndexIsVisible(index);
          }
        }
      }
    catch ( Exception x )
      {
      // Any failure while fetching, including a non-numeric key in fetch, is reported here and the
      // dialog still opens, with an empty list if setListData was never reached.
      EventLog.dispatchException( x , this , "DlgFoundationSelector("+type+")" );
      }
    }
  private DlgFoundationSelector(Component parent, String title, boolean modal)
    {
    // JBaseDialog needs a Frame owner, so a non-Frame parent is replaced by its nearest Frame
    // ancestor. That ancestor is null when there is none.
    super(parent instanceof Frame ? (Frame)parent : ( Frame ) SwingUtilities.getAncestorOfClass( Frame.class , parent )
      ,title,modal);
    initForm();
    // Gives OK and Cancel the same width.
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]
                                                         {btnOK,btnCancel});
    setLocationRelativeTo(parent);
    }

  /**
   * Returns null when nothing is selected or the null entry is chosen. Keyed entries are returned
   * as they are, while a ListItem is reloaded by key. A load failure is logged and also yields
   * null, so the caller cannot tell it apart from choosing the null entry.
   */
  public Object getResult()
    {
    Object result = lAvailable.getSelectedValue();
    if ( result instanceof ListItem )
      try { result = manager.getObject( ((ListItem)result).getKey() ); }
      catch ( Exception x )
        {
        EventLog.logException( x , this , "getResult(" + ((ListItem)result).toString() + ")" );
        result = null;
        }
    return result;
    }

  /**
   * show() blocks for this modal dialog until close hides it, so rc already holds the outcome. It
   * is true only after OK or a double-click.
   */
  public boolean showDialog()
    {
    show();
    return rc;
    }

  /**
   * rc must be stored before hiding, because hiding releases showDialog, which then returns rc.
   */
  private void close(boolean rc)
    {
    this.rc = rc;
    DlgFoundationSelector_windowClosing();
    }
  private void DlgFoundationSelector_windowClosing()
    {
    setVisible(false);
    }
  /**
   * Closes as a cancel, so showDialog returns false.
   */
  protected void closeDialog()
    {
    close(false);
    }
  ObjectManager manager = null;
  boolean rc = false;

  /**
   * Each row from getArrayData is a String array, and its length decides the mapping. Length 2 is
   * used as name and description plus key. Length 4 builds "name.revision" through format:
   * {"PUMP","B","Pump housing","17"} becomes name "PUMP.B", description "Pump housing", key 17.
   * Rows of any other length are skipped, and Long.valueOf throws on a non-numeric key.
   */
  private List fetch( Filter filter ) throws Exception
    {
    String[] columns = FilterUtility.getDisplayColumns(type);
    if ( columns != null )
      {
      List l = filter.getArrayData( columns );
      List result = new Vector( l.size() );
      for ( int i=0; i < l.size() ; i++ )
        {
        String[] values = (String[])l.get(i);
        if ( values.length == 2 )
          /* list item(name, description, key) */
          result.add( new ListItem( values[0] , values[0] , Long.valueOf( values[1] ) ));

        if ( values.length == 3 )
          /* list item(name, description, key) */
          result.add( new ListItem( values[0] , values[1] , Long.valueOf( values[2] ) ));
        else if ( values.length == 4 )
          /* list item(name, description, key) */
          result.add( new ListItem( format( values[0] , values[1] ) , values[2] , Long.valueOf( values[3] ) ));
        }
      return result;
      }
    else return filter.exec();
    }
  private boolean isVersioned()
    {
    String[] columns = FilterUtility.getDisplayColumns(type);
    if ( columns == null || columns.length <= 3 ) return false;
    else return true;
    }
  /**
   * The revision is left off when it is null, empty or "NOT_VERSIONED": ("PUMP","") gives "PUMP"
   * and ("PUMP","B") gives "PUMP.B". A null name with no revision gives "".
   */
  private String format( String name , String revision )
    {
    return revision == null || revision.length() == 0 || "NOT_VERSIONED".equals( revision )
      ? name == null ? "" : name
      : name + "." + revision;
    }
  /**
   * The JList shows the name, because toString returns it. The key is what getResult and the
   * constructor's preselection use.
   */
  class ListItem
    {
    ListItem( String name , String description , Number key )
      {
      this.name = name;
      this.description = description;
      this.key = key.longValue();
      }
    String name;

    public String getName()
      {
      return name;
      }

    public String getDescription()
      {
      return description;
      }

    public long getKey()
      {
      return key;
      }

    String description;
    long key;
    public String toString()
      {
      return name;
      }
    }

  Class type = null;

  /**
   * DefaultListCellRenderer would draw a null value as an empty row, so the text "<null>" is
   * passed instead to make the null entry visible.
   */
  class ListCellRenderer extends DefaultListCellRenderer
    {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
      return super.getListCellRendererComponent( list , value != null ? value : "<null>", index, isSelected, cellHasFocus);
      }
    }

  JList   lAvailable = new JList();
  JButton btnOK      = new JButton();
  JButton btnCancel  = new JButton();

  private void initForm()
    {
    lAvailable.setCellRenderer(new ListCellRenderer());
    lAvailable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A double-click accepts like OK, even when nothing is selected, and getResult then returns
    // null.
    lAvailable.addMouseListener(new MouseAdapter()
      {
      public void mouseClicked(MouseEvent e)
        {
        if ( e.getClickCount() > 1 )
         close(true);
        }
      });
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(true);
        }
      });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(false);
        }
      });
    JPanel pBottom = new JPanel();
    pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pBottom.add(btnOK);
    pBottom.add(btnCancel);
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(new JScrollPane(lAvailable), BorderLayout.CENTER);
    panel.add(pBottom, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Pressing Enter triggers OK.
    getRootPane().setDefaultButton(btnOK);
    setVisible(false);
    setSize(250,405);
    // The window's close box only hides the dialog and leaves rc as it was, which is false unless
    // set earlier.
    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent e)
        {
        DlgFoundationSelector_windowClosing();
        }
      });
    }
  }

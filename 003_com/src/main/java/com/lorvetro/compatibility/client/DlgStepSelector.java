/*
 * Lets the user pick one route Step in a modal dialog. The left table lists route names and
 * revisions, queried from the default server's route manager through a RouteFilter that the Search
 * button can edit. Selecting a row loads that route into a RouteControl on the right, and a step
 * chosen there arrives through dispatch. The shared result field holds the chosen step. It feeds
 * the table's second column, which shows 1 for the route that contains the step, and it decides
 * which row is selected after a refresh. OK closes the dialog only when a step is chosen, and
 * callers then use showDialog and getResult.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.controls.RouteControl;
import com.lorvetro.compatibility.ui.controls.SelectEvent;
import com.lorvetro.compatibility.ui.controls.SelectEventHandler;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class represents a step selection dialog.
 * @see JBaseDialog
 */

public class DlgStepSelector extends JBaseDialog implements SelectEventHandler
{
  /**
   * Route query used by getRouteNames; doSearch lets the user edit it.
   */
  Filter         filter;
  /**
   * The current choice: it starts as the step passed in, and only doSelect replaces it, when a
   * Step value arrives.
   */
  Step           result;
  boolean        rc       = false;

  public DlgStepSelector(Component parent, Step selected)
  {
    // Uses the parent as owner if it is a Frame, otherwise its nearest Frame ancestor; initForm
    // has already run by the time the code below executes.
    this((parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);

    setObject(selected);

    // Rows are capped at 100, and the ordering arguments are passed to the filter as given.
    this.filter = new RouteFilter(ServerImpl.getDefaultServer());
    this.filter.setMaxRows(100);
    this.filter.addOrderBy((short) 3, (short) 1);

    // With a preset step only that step's route is listed; with null the table gets all routes
    // matching the filter.
    if (result instanceof Step)
      doShow();
    else
      refresh(getRouteNames(filter));

    setLocationRelativeTo(parent);
  }

  private DlgStepSelector(Frame parent, boolean modal)
  {
    super(parent, modal);

    initForm();
  }

  public void dispose()
  {
    // Clears the route shown in the control before the window is disposed.
    routeControl.setObject(null);
    super.dispose();
  }

  private void setObject(Step object)
  {
    result = object;
  }

  protected String[] getRouteNames(Filter filter)
  {
    ArrayList result = new ArrayList();
    List list = null;

    try
    {
      // Each element is expected to be a String[] holding the route name at index 0 and the
      // revision at index 1.
      list = ServerImpl.getDefaultServer().getRouteManager().getObjectAttributes(new String[] {"ROUTE.route_name", "ROUTE.route_revision"}, filter);

      if (list != null && list.size() > 0)
      {
        ListIterator e = list.listIterator();

        while(e.hasNext())
        {
          String[] arr      = (String[]) e.next();
          String   routeName    = arr[0],
                   revision = arr[1];

          // A revision containing "NOT_VERSIONED" is passed to concat as null.
          if (revision.indexOf("NOT_VERSIONED") > -1)
            revision = null;

          result.add(AbstractClient.Utility.concat(routeName, revision));
        }
      }
    }
    catch(Exception x)
    {
      // Any failure is logged, and the names collected so far, possibly none, are still sorted and
      // returned.
      EventLog.dispatchException(x, this, "getRouteNames()");
    }

    return Utility.toArray(String.class, Utility.sort(result));
  }

  public Step getResult()
  {
    // After Cancel this can still be the step passed in, or one the user clicked before
    // cancelling.
    return result;
  }

  public boolean showDialog()
  {
    show();
    return(rc);
  }

  private void close(boolean rc)
  {
    this.rc = rc;
    DlgStepSelector_windowClosing();
  }

  private void DlgStepSelector_windowClosing()
  {
    setVisible(false);
  }

  private boolean hasSelection(String routeName)
  {
    // True only for the row whose name equals the concatenated name of the result's parent route;
    // this assumes the step's parent is a Route.
    return(result != null && routeName.equals(AbstractClient.Utility.concat((Route) result.getParent())));
  }

  private void refresh(Keyed object)
  {
    if (object instanceof Route)
    {
      // Finds the route's row by its concatenated name and repaints only column 1, so the step
      // count moves to the right row; routes not in the table are ignored.
      RoutesTableModel model = (RoutesTableModel) tRoutes.getModel();
      int            row   = -1;

      for (int i = 0; i < model.objects.length; i++)
      {
        if (model.objects[i].equals(AbstractClient.Utility.concat((Route) object)))
        {
          row = i;
          break;
        }
      }

      if (row != -1)
        model.fireTableCellUpdated(row, 1);
    }
  }

  private void refresh(String[] routeNames)
  {
        ((RoutesTableModel) tRoutes.getModel()).setObjects(routeNames);

    // An empty or null list clears the route control; otherwise the row of the result's route is
    // selected, or row 0 if it is absent.
    if (routeNames == null || routeNames.length == 0)
    {
      routeControl.setObject(null);
    }
        else
        {
      int row = 0;

      if (result != null)
            {
              for(int i = 0; i < routeNames.length; i++)
              {
                if (routeNames[i].equals(AbstractClient.Utility.concat((Route) result.getParent())))
            {
              row = i;
              break;
            }
              }
      }

      // The selection listener then calls doSelect with that row's name, which loads the Route
      // into the control.
      tRoutes.setRowSelectionInterval(row, row);
        }
  }

  private void refresh(Step step)
  {
    // The handler is detached during setSelection, so a select event raised there does not reach
    // dispatch and re-enter doSelect.
    routeControl.removeOnRouteStepSelected(this);
    routeControl.setSelection(step);
    routeControl.addOnRouteStepSelected(this);
  }

  private void doShow()
  {
    // Reduces the table to the single route that contains the current step; it does nothing when
    // no step is chosen.
    if (result != null)
      refresh(new String[] {AbstractClient.Utility.concat((Route) result.getParent())});
  }

  private void doSearch()
  {
    DlgFilterEditor dlg = new DlgFilterEditor(this, filter);

    // The table is queried again only when the filter editor returns true; the editor is disposed
    // in both cases.
    if (dlg.showDialog())
      refresh(getRouteNames(filter));

    dlg.dispose();
  }

  private void doSelect(Object value)
  {
    // Dispatches on the value's type: a route name is resolved to a Route, a Route is shown and
    // the current step is re-marked in it, and a Step becomes the new result.
    if (value instanceof Route)
    {
      routeControl.setObject((Route) value);
      refresh(result);
    }
    else if (value instanceof EmbeddedStep ||
             value instanceof Arc          ||
             value instanceof Queue          )
    {
      // Embedded steps, arcs and queues leave result unchanged and only reapply the current step
      // as the control's selection.
      refresh(result);
    }
    else if (value instanceof Step)
    {
      Step previous = result;

      result = (Step) value;

      // Repainting both the old and the new parent route rows moves the "1" in column 1 from one
      // row to the other.
      if (previous != null)
        refresh(previous.getParent());

      refresh(result.getParent());
    }
    else if (value instanceof String)
    {
      try
      {
        // Looks up the route by its table name and recurses, which takes the Route branch.
        doSelect(ServerImpl.getDefaultServer().getRouteManager().getObject((String) value));
      }
      catch(Exception x)
      {
        EventLog.dispatchException(x, this, "doSelect(" + value + ")");
      }
    }
  }

  // SelectEventHandler Implementation
  public void dispatch(SelectEvent e)
  {
    // Acts only when the source is a List of exactly one element; multiple or non-list selections
    // are ignored.
    if (e.getSource() instanceof List && ((List) e.getSource()).size() == 1)
      doSelect(((List) e.getSource()).get(0));
  }
  // End SelectEventHandler Implementation

  JButton       btnOK         = new JButton();
  JButton       btnCancel     = new JButton();
  JButton       btnShow       = new JButton();
  JButton       btnSearch     = new JButton();
  JTable        tRoutes       = new JTable(new RoutesTableModel());
  RouteControl  routeControl  = new RouteControl();

  private void initForm()
  {
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // OK does nothing until a step is chosen, so a true return always comes with a non-null
        // result.
        if (result != null)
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

    btnShow.setText("Show Selection");
    btnShow.setToolTipText("Show Selection");
    btnShow.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doShow();
      }
    });

    btnSearch.setText("Search...");
    btnSearch.setToolTipText("Search...");
    btnSearch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doSearch();
      }
    });

    tRoutes.setColumnSelectionAllowed(false);
    tRoutes.setRowHeight(22);
    tRoutes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    tRoutes.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Skips intermediate events while the selection is still adjusting, so a mouse drag loads
        // only the final row.
        if (e.getValueIsAdjusting())
          return;

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (!lsm.isSelectionEmpty())
        {
          int row = lsm.getMinSelectionIndex();

          // Column -1 falls through to the model's default branch, which returns the route name
          // string.
          doSelect(tRoutes.getModel().getValueAt(row, -1));
        }
      }
    });

    routeControl.setBackground(Color.white);
    routeControl.addOnRouteStepSelected(this);

    JPanel pLeftBottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
    pLeftBottom.add(btnShow);
    pLeftBottom.add(btnSearch);

    JPanel pLeft = new JPanel(new BorderLayout());
    pLeft.add(new JScrollPane(tRoutes), BorderLayout.CENTER);
    pLeft.add(pLeftBottom, BorderLayout.SOUTH);

    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    hSplitPane.setLeftComponent(pLeft);
    hSplitPane.setRightComponent(new JScrollPane(routeControl));
    // The left pane takes 38.2% of any extra width when the split pane is resized.
    hSplitPane.setResizeWeight(0.382);
    hSplitPane.setOneTouchExpandable(true);
    hSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener()
    {
      // A proportional divider location only takes effect once the pane has a size, so it is
      // applied on the first divider change; the listener removes itself first so the set call
      // does not fire it again.
      public void propertyChange(PropertyChangeEvent e)
      {
        ((JSplitPane) e.getSource()).removePropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
        ((JSplitPane) e.getSource()).setDividerLocation(0.382);
      }
    });

    JPanel pBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pBottom.add(btnOK);
    pBottom.add(btnCancel);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(hSplitPane, BorderLayout.CENTER);
    panel.add(pBottom, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);

    setTitle("Step Selector");
    setVisible(false);
    setSize(800, 495);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgStepSelector_windowClosing();
      }
    });
  }

  /**
   * Table rows are route name strings; column 1 shows 1 for the route containing result and 0
   * otherwise.
   */
  class RoutesTableModel extends AbstractTableModel
  {
    String[] columns = { "Route", "# of Steps Selected" };

    /**
     * While null, the table shows zero rows.
     */
    String[] objects = null;

    void setObjects(String[] objects)
    {
      this.objects = objects;
      fireTableDataChanged();
    }

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int columnIndex)
    {
      return columns[columnIndex];
    }

    public int getRowCount()
    {
      return(objects != null ? objects.length : 0);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object object = objects[rowIndex];

      switch(columnIndex)
      {
        case 0:
          return object;
        case 1:
          return new Integer(hasSelection((String) object) ? 1 : 0);
        default:
          // Any other column index, including -1 from the selection listener, returns the raw
          // route name.
          return object;
      }
    }
  }

	/**
	 * Treated as Cancel: rc becomes false before the dialog is hidden.
	 */
	protected void closeDialog()
	{
    close(false);
	}
}

/*
 * Shows a modal table of the audit revisions of one form, subroutine, event-sheet holder, add-on
 * or library holder, fetched from the matching server manager, and lets the user compare or
 * restore them. The public constructor loads the revisions into a TableModelAdapter and works out
 * whether restoring is allowed. Selection changes in the table then drive _valueChanged, which
 * enables Diff and Make Current from the number of selected rows and the flags canShowDiff and
 * canMakeCurrent. Diff hands two revisions, or one revision and the current object, to a DlgDiff.
 * Make Current copies a revision's inner data into the current object, then saves it and checks it
 * in. Rows are read back from the model through the special column -1, which returns the row's
 * object itself.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.IAccessControl;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.diff.EventSheetDiff;
import com.lorvetro.compatibility.diff.FormDiff;
import com.lorvetro.compatibility.diff.SubroutineDiff;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * showDialog returns rc, which is true after Close or Make Current and false after the superclass
 * cancel path; closing the window leaves it unchanged.
 */
class DlgShowVersions extends JBaseDialog
{
    /**
     * Shared by all instances and used by the table model to format the audit date column in the
     * default locale's date style.
     */
    static DateFormat FORMATTER = DateFormat.getDateInstance();

    /**
     * The object whose revisions are listed; Make Current writes into it and single-row diffs
     * compare against it.
     */
    Keyed object = null;
    /**
     * Set once in the constructor; together with the selection check in _valueChanged it gates the
     * Make Current button.
     */
    boolean canMakeCurrent = false;
    boolean rc = false;
    /**
     * Cleared for add-ons and library holders, which showDiff has no diff class for, so the Diff
     * button stays disabled for them.
     */
    boolean canShowDiff = true;

    /** <i><b>Pattern:</b></i>  Constructor. */
    
    DlgShowVersions(Component parent, Keyed object)
    {
        // Delegates to the private constructor with modal set to true, using the parent as owner
        // when it is a Frame, else its nearest Frame ancestor.
        this((parent instanceof Frame) ? (Frame)parent :
            (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);
        // Runs after initForm has set the dialog size, so centring over the parent uses the final
        // size.
        setLocationRelativeTo(parent);

        this.object = object;

        try
        {
            List objects = null;
            // The server is taken only from a Buildtime parent; for any other parent it is null.
            ServerImpl server = (parent instanceof Buildtime) ? ((Buildtime)parent).getObjectFactory() : null;
            // Each branch asks the manager for the object's type for its audit revisions, passing
            // the object's key and Integer.MAX_VALUE.
            if (object instanceof DeAnzaForm)
            {
                objects = server.getFormManager().getAuditRevisions(((DeAnzaForm)object).getKey(), Integer.MAX_VALUE);
            }
            else if (object instanceof Subroutine)
            {
                objects = server.getSubroutineManager().getAuditRevisions(((Subroutine)object).getKey(), Integer.MAX_VALUE);
            }
            else if (object instanceof EventSheetHolder)
            {
                objects = server.getEventSheetManager().getAuditRevisions(((EventSheetHolder)object).getKey(), Integer.MAX_VALUE);
            }
            else if (object instanceof AddOn)
            {
                // Add-ons keep Diff disabled but are still listed and can still be made current.
                canShowDiff = false;

                objects = server.getAddOnManager().getAuditRevisions(((AddOn)object).getKey(), Integer.MAX_VALUE);
            }
            else if (object instanceof LibraryHolder)
            {
                canShowDiff = false;

                objects = server.getLibraryHolderManager().getAuditRevisions(((LibraryHolder)object).getKey(), Integer.MAX_VALUE);
            }

            // For an object of none of the listed types objects stays null and the table keeps its
            // empty default model.
            if (objects != null)
            {
                table.setModel(new TableModelAdapter(objects));
            }

            User checkOutBy = ((IAccessControl)object).getCheckedOutBy();
            // Restoring needs a revisioning level above zero, an access level other than 1, and
            // either no checkout or a checkout by the current user; the user comparison is by
            // reference.
            canMakeCurrent = (server.getDBInfo().getObjectRevisioningLevel() > 0)
                && (((IAccessControl)object).getAccessLevel() != 1)
                && ((checkOutBy == null) || (checkOutBy == server.getUserManager().getCurrentUser()));
        }
        catch (Exception x)
        {
            // A failure while loading is reported through EventLog with the object's key, and the
            // dialog keeps whatever model and flags were set before the failure.
            EventLog.dispatchException(x, this, new StringBuilder("DlgShowVersions(").append(object.getKey()).append(")").toString());
        }
    }

    /** <i><b>Pattern:</b></i>  Constructor. */
    
    private DlgShowVersions(Frame parent, boolean modal)
    {
        // Super constructor
        super(parent, modal);

        // Create form
        initForm();
        
        // Deal with button sizes
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnClose, btnDiff, btnMakeCurrent });
    }

    /** <i><b>Pattern:</b></i>  Display dialog modally. */
    
    public boolean showDialog()
    {
        // Show dialog model
        show();

        // Return true if okay; false if canceled
        return rc;
    }

    /**
     * Called by the Diff button, which _valueChanged enables only for one or two selected rows.
     */
    private void doDiff()
    {
        List selected = getSelection();
        // Two rows are compared in ascending row order, so the upper row becomes the first side of
        // the diff.
        if (selected.size() == 2)
        {
            showDiff(selected.get(0), selected.get(1));
        }
        else if (selected.size() == 1)
        {
            // A single selection is compared against the current object
            showDiff(selected.get(0), object);
        }
    }
    
    /**
     * Replaces the current object's data with that of the single selected audit revision through a
     * full check-out, save and check-in cycle; the button's listener closes the dialog after this
     * returns.
     */
    private void doMakeCurrent()
    {
        int rc = JOptionPane.showConfirmDialog(this, "Are you sure you want to make the selected version the current version?", "Continue?", JOptionPane.YES_NO_OPTION);
        // Declining the confirmation returns before anything is changed.
        if (rc != JOptionPane.YES_OPTION) return;
        
        // The button is enabled only when exactly one audit row is selected, so index 0 is that
        // revision.
        Keyed selected = (Keyed)getSelection().get(0);
        
        try
        {
            // Check out object if necessary
            if (!((IAccessControl)object).isCheckedOut())
            {
                ((IAccessControl)object).checkOut(true);
            }
            
            // Take the audited data as the new current data
            DKeyed data = (DKeyed)ClientUtility.getInnerData(selected);
            // The access-control info is copied from the object's current inner data, so it has to
            // be read before setInnerData replaces that data with the revision's.
            data.setObjectSource((short)1);

            // Copy (runtime) access-control information
            ((IAccessControlled)data).setAccessControlInfo(
                ((IAccessControlled)ClientUtility.getInnerData(object)).getAccessControlInfo());
            
            // Put back
            ClientUtility.setInnerData(object, data);
            
            // Only forms and event-sheet holders are marked saveable before the save; objects of
            // other types are saved as they are.
            if (object instanceof DeAnzaForm)
            {
                // Mark the form saveable so that the inner form will be saved
                ManagerSupport.setSaveable((DeAnzaForm)object, null);
            }
            else if (object instanceof EventSheetHolder)
            {
                // Mark the holder saveable so that the root event-sheet will be saved
                ManagerSupport.setSaveable((EventSheetHolder)object, null);
            }
            else
            {
                // nothing to do
            }

            // Save object
            Response response = ((Categorical)object).save(null, null, object.getUpdatePrivilegeWithCUDSupport());
            // On a failed save the checkout is undone and the first error message is thrown, so
            // check-in is skipped and the message reaches the catch below.
            if (response.isError())
            {
                ((IAccessControl)object).undoCheckOut();
                throw new Exception(response.getFirstErrorMessage());
            }

            // Check in
            ((IAccessControl)object).checkIn(true);
        }
        catch (Exception x)
        {
            // A failure at any step, check-out included, is reported through EventLog with the
            // object's key.
            EventLog.dispatchException(x, this, new StringBuilder("doMakeCurrent(").append(object.getKey()).append(")").toString());
        }
    }

    /**
     * Opens a DlgDiff only when both sides are the same one of the three diffable types; any other
     * pair does nothing.
     */
    private void showDiff(Object first, Object second)
    {
        if ((first instanceof DeAnzaForm) && (second instanceof DeAnzaForm))
        {
            new DlgDiff(this, new FormDiff((DeAnzaForm)first, (DeAnzaForm)second)).show();
        }
        else if ((first instanceof Subroutine) && (second instanceof Subroutine))
        {
            new DlgDiff(this, new SubroutineDiff((Subroutine)first, (Subroutine)second)).show();
        }
        else if ((first instanceof EventSheetHolder) && (second instanceof EventSheetHolder))
        {
            new DlgDiff(this, new EventSheetDiff((EventSheetHolder)first, (EventSheetHolder)second)).show();
        }
    }

    /**
     * Collects the selected rows' objects in ascending order by scanning from the lowest to the
     * highest selected index and skipping gaps that multiple-interval selection allows; e.g. rows
     * 1 and 4 selected give two objects, with rows 2 and 3 skipped. An empty selection gives an
     * empty list.
     */
    private List getSelection()
    {
        ListSelectionModel lsm = table.getSelectionModel();
        Vector selected = new Vector();
        if (!lsm.isSelectionEmpty())
        {
            for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++)
            {
                if (lsm.isSelectedIndex(i))
                {
                    // Column -1 makes the model return the row's object rather than a display
                    // value.
                    selected.add(table.getModel().getValueAt(i, -1));
                }
            }
            return selected;
        }
        else
        {
            // List is empty; return
            return selected;
        }
    }
    
    /**
     * Recomputes both button states once per settled selection change.
     */
    private void _valueChanged(ListSelectionEvent e)
    {
        // Check for multiple calls
        if (e.getValueIsAdjusting()) return;

        // Get selection
        List selected = getSelection();
        int cnt = selected.size();
        
        // Set enable/disable flags
        btnDiff.setEnabled((cnt == 1 || cnt == 2) && canShowDiff);
        // Because of the && order, selected.get(0) is evaluated only when exactly one row is
        // selected, so an empty selection never indexes the list.
        btnMakeCurrent.setEnabled((cnt == 1) && ((Keyed)selected.get(0)).isAudit() && canMakeCurrent);
    }
    
    //---------------------------------------------------------------------------------------------------//
    // Dialog self-management                                                                            //
    //---------------------------------------------------------------------------------------------------//

    /** <i><b>Pattern:</b></i>  Set return code and close. */

    private void close(boolean rc)
    {
        // Set return code
        this.rc = rc;

        // Close dialog using same logic as trapping window closing event
        DlgShowVersions_windowClosing();
    }

    /** <i><b>Pattern:</b></i>  Closes dialog. */

    private void DlgShowVersions_windowClosing()
    {
        // Hide dialog
        setVisible(false);
    }
    
    //---------------------------------------------------------------------------------------------------//
    // Inner-class table model                                                                           //
    //---------------------------------------------------------------------------------------------------//

    /** <i><b>Pattern:</b></i> Inner-class table model. */
    
    class TableModelAdapter extends AbstractTableModel implements TableModel
    {
        /**
         * The order matches cases 0 to 2 in getValueAt.
         */
        String[] columns = new String[] { "Version", "User", "Date" };
        /**
         * The revisions as returned by the manager; row i shows objects.get(i).
         */
        List objects;
        
        /** <i><b>Pattern:</b></i> Constructor. */
        
        TableModelAdapter(List objects)
        {
            this.objects = objects;
        }
        
        /** <i><b>Pattern:</b></i> Returns the number of columns. */
        
        public int getColumnCount() { return columns.length; }
        
        /** <i><b>Pattern:</b></i> Returns column names. */
        
        public String getColumnName(int columnIndex) { return columns[columnIndex]; }
        
        /** <i><b>Pattern:</b></i> Returns the number of rows. */
        
        public int getRowCount() { return objects.size(); }
        
        /** <i><b>Pattern:</b></i> Returns values for cells. */
        
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // A row whose object is not an IAccessControl gives null for every column, -1
            // included.
            Object object = objects.get(rowIndex);
            if (object instanceof IAccessControl)
            {   
                switch (columnIndex)
                {
                    // Not a visible column; getSelection uses it to fetch the row's object.
                    case -1:
                        return object;
                    case 0:
                        return new Integer(((IAccessControl)object).getVersion());
                    case 1:
                        try
                        {
                            return ((Categorical)object).getLastModifier();
                        }
                        catch (Exception x)
                        {
                            // A failing modifier lookup is only logged, with the row and column in
                            // the message.
                            EventLog.logException(x, this, new StringBuilder("getValueAt(").append(rowIndex).append(",").append(columnIndex).append(")").toString());
                        }
                    case 2:
                        // The date is shown only for audit revisions; other rows get null, and an
                        // audit row without a calendar shows N/A.
                        if (((Categorical)object).isAudit())
                        {
                            Calendar c = ((Categorical)object).getAuditTime().getCalendar();
                            return (c != null) ? FORMATTER.format(c.getTime()) : "N/A";
                        }
                        else return null;
                    default:
                        return null;
                }
            }
            else return null;
        }
    }

    //---------------------------------------------------------------------------------------------------//
    // Superclass Interface                                                                              //
    //---------------------------------------------------------------------------------------------------//

    /** <i><b>Pattern:</b></i>  Cancel dialog */

    protected void closeDialog()
    {
        // The superclass cancel path closes with false, so showDialog reports a cancel.
        close(false);
    }

    //---------------------------------------------------------------------------------------------------//
    // Form generated code                                                                               //
    //---------------------------------------------------------------------------------------------------//

    // Generated component declarations
    JTable table = new JTable();
    JButton btnClose = new JButton();
    JButton btnDiff = new JButton();
    JButton btnMakeCurrent = new JButton();

    /** <i><b>Pattern:</b></i>  Init. */

    private void initForm()
    {
        // Component intializations
        table.setRowHeight(22);
        table.setColumnSelectionAllowed(false);
        // Multiple-interval selection lets two non-adjacent revisions be picked for a diff.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                DlgShowVersions.this._valueChanged(e);
            }
        });

        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close counts as success, so showDialog returns true.
                DlgShowVersions.this.close(true);
            }
        });

        // Diff and Make Current start disabled until a selection enables them.
        btnDiff.setEnabled(false);
        btnDiff.setText("Diff");
        btnDiff.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DlgShowVersions.this.doDiff();
            }
        });

        btnMakeCurrent.setEnabled(false);
        btnMakeCurrent.setText("Make Current");
        btnMakeCurrent.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DlgShowVersions.this.doMakeCurrent();
                // Closes with true once doMakeCurrent returns, whatever its outcome.
                DlgShowVersions.this.close(true);
            }
        });

        JPanel pButton = new JPanel();
        pButton.setLayout(new BoxLayout(pButton, BoxLayout.Y_AXIS));
        pButton.add(btnClose);
        pButton.add(Box.createRigidArea(new Dimension(0, 8)));
        pButton.add(btnDiff);
        pButton.add(Box.createRigidArea(new Dimension(0, 8)));
        pButton.add(btnMakeCurrent);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(11, 0));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(pButton, BorderLayout.EAST);
        panel.setBorder(UIConstants.dialogBorder);

        // Dialog
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        // Pressing Enter triggers Close.
        getRootPane().setDefaultButton(btnClose);
        setTitle("Show Versions");
        setVisible(false);
        setSize(436, 270);

        // Listeners
        addWindowListener(new WindowAdapter()
        {
            // Closing the window only hides the dialog and leaves rc as it was.
            public void windowClosing(WindowEvent e)
            {
                DlgShowVersions.this.DlgShowVersions_windowClosing();
            }
        });
    }

}

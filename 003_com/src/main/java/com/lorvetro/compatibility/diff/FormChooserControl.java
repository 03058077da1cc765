/*
 * Supplies a chooser with forms from three sources: the manager's list of form names under the
 * form filter, a form's audit revisions, and the forms found in an export file. Each method shows
 * the wait cursor while it works and restores the default cursor in finally. Exceptions are
 * reported in an error dialog instead of being thrown. On failure an empty Vector is returned,
 * except that a file read returns the forms collected before the failure.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.dsx.DSExport;
import com.lorvetro.compatibility.dsx.DSXUtilities;
import com.lorvetro.compatibility.manager.FormManager;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

class FormChooserControl extends ChooserControl {

    FormChooserControl(ObjectManager manager) {
        super(manager, new FormFilter(manager.getServer()));
    }

    /**
     * Fetches the FORM.form_name attribute of each object the filter passes.
     */
    protected List getObjects() {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            return manager.getObjectAttributes(new String[] { "FORM.form_name" }, filter);
        }
        catch(Exception x) {
            JOptionPane.showMessageDialog(this, x.toString(), "Error fetching objects", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return new Vector();
    }

    /**
     * A String target is first resolved through manager.getObject. Only a Keyed result gets
     * revisions, fetched by its key with Integer.MAX_VALUE as the second argument; anything else
     * gives an empty list. The manager must be a FormManager for the cast to succeed.
     */
    protected List getRevisions(Object target) {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(target instanceof String) {
                target = manager.getObject((String)target);
            }
            if(target instanceof Keyed) {
                return ((FormManager)manager).getAuditRevisions(((Keyed)target).getKey(), Integer.MAX_VALUE);
            }
        }
        catch(Exception x) {
            JOptionPane.showMessageDialog(this, x.toString(), "Error fetching revisions", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return new Vector();
    }

    /**
     * Keeps only DForm objects whose getType() returns 1, each turned into a form through
     * ManagerSupport.createDeAnzaForm with the manager's server.
     */
    protected List read(File file) {
        List result = new Vector();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DSExport export = DSXUtilities.readObjectsFromFile(file);
            DKeyed[] objects = export.getObjects();
            if(objects != null) {
                for(int i = 0; i < objects.length; i++) {
                    if(objects[i] instanceof DForm && ((DForm)objects[i]).getType() == 1) {
                        result.add(ManagerSupport.createDeAnzaForm((DForm)objects[i], manager.getServer()));
                    }
                }
            }
            return result;
        }
        catch(Exception x) {
            JOptionPane.showMessageDialog(this, x.toString(), "Error reading " + file.getPath(), JOptionPane.ERROR_MESSAGE);
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return result;
    }

}

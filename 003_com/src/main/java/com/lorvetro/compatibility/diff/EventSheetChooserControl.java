/*
 * Specializes the chooser for event sheets: the Active branch lists stored event sheets through
 * the manager and a holder filter, file branches list the event sheet forms found in an export
 * file, and revision branches list audit revisions. Each loader shows a wait cursor, reports
 * failures in an error dialog and then returns an empty or partial list.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.EventSheetHolderFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.dsx.DSExport;
import com.lorvetro.compatibility.dsx.DSXUtilities;
import com.lorvetro.compatibility.manager.EventSheetManager;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EventSheetChooserControl extends ChooserControl {
	
	EventSheetChooserControl(ObjectManager manager) {
		super(manager, new EventSheetHolderFilter(manager.getServer()));
	}
	
	protected List getObjects() {
		
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Fetches only the form name attribute for objects passing the filter; if the entries
			// are names, getObject in the base class resolves them once they are chosen.
			return manager.getObjectAttributes(new String[] { "FORM.form_name" }, filter);
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.toString(), "Error fetching objects", JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return new Vector();
	}
	
	protected List getRevisions(Object target) {
		
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A name is first resolved to its object, and anything not Keyed yields an empty list.
			// The manager must be an EventSheetManager, otherwise the cast failure is shown as an
			// error.
			if (target instanceof String)
				target = manager.getObject((String) target);
			if (target instanceof Keyed)
				return ((EventSheetManager) manager).getAuditRevisions(((Keyed) target).getKey(),
						Integer.MAX_VALUE);
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.toString(), "Error fetching revisions", JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return new Vector();
	}
	
	protected List read(File file) {
		final List result = new Vector();
		
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// If a failure occurs partway through the loop, the holders already added are still
			// returned.
			final DSExport export = DSXUtilities.readObjectsFromFile(file);
			final DKeyed[] objects = export.getObjects();
			if (objects != null) {
				for (int i = 0; i < objects.length; i++) {
					// form type 3 marks an event sheet
					if ((objects[i] instanceof DForm) && (((DForm) objects[i]).getType() == 3)) {
						result.add(ManagerSupport.createEventSheetHolder((DForm) objects[i], manager.getServer()));
					}
				}
			}
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.toString(), "Error reading "
					+ file.getPath(), JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return result;
	}
}

package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.SubroutineFilter;
import com.lorvetro.compatibility.dsx.DSExport;
import com.lorvetro.compatibility.dsx.DSXUtilities;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.SubroutineManager;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

class SubroutineChooserControl extends ChooserControl {

	/**
	 * Trivial constructor.
	 *
	 * @param manager
	 *            the subroutine manager to use
	 */
	SubroutineChooserControl(ObjectManager manager) {
		// The filter is built from the same server as the manager so names and revisions come from
		// one source.
		super(manager, new SubroutineFilter(manager.getServer()) );
	}

	/**
	 * Gets all the subroutines and puts the names in the list.
	 *
	 */
	protected List/*names*/getObjects() {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The wait cursor is reset in the finally block on both success and failure.
			return manager.getObjectAttributes(new String[] {"SUBROUTINE.subr_name"}, filter);
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.toString(), "Error fetching objects", JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return new Vector();
	}

	/**
	 * Gets all the revisions for the subroutine specified by name or object.
	 *
	 */
	protected List getRevisions(Object target) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A name is resolved to its object first; a target that is neither a name nor Keyed
			// yields an empty list.
			if(target instanceof String) {
				target = manager.getObject((String) target);
			}
			if(target instanceof Keyed) {
				// Integer.MAX_VALUE asks for every audit revision with no limit.
				return ((SubroutineManager) manager ).getAuditRevisions(((Keyed) target).getKey(), Integer.MAX_VALUE);
			}
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.toString(), "Error fetching revisions", JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return new Vector();
	}

	/**
	 * Reads in the specified file for any libraries and puts them into the list as instances of
	 * Subroutine.
	 *
	 *
	 * @param file the file to read
	 * @return a list of Subroutine instances
	 */
	protected List read(File file) {
		List result = new Vector();
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DSExport export = DSXUtilities.readObjectsFromFile(file);
			DKeyed[] objects = export.getObjects();
			if(objects != null) {
				for (int i = 0; i < objects.length; i++) {
					if(objects[i] instanceof DLibrary) {
						result.add(ManagerSupport.createSubroutine((DLibrary) objects[i], manager.getServer()));
					}
				}
				return result;
			}
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, x.toString(), "Error reading " + file.getPath(), JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return result;
	}

}

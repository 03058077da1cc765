package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.grid.GridCustomizer;

import java.awt.Component;

import javax.swing.JOptionPane;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getColumnDefinitionsFromDialog(DsGrid grid); lets the user edit the grid's
 * column definitions in the grid customizer and returns the edited ColumnDefinition array, or null
 * when the dialog is cancelled. The grid itself is left unchanged; the script applies the result
 * with setColumnDefinitions.
 */
public class getColumnDefinitionsFromDialog extends PnutsFunctionEx {
	public getColumnDefinitionsFromDialog() {
		super("getColumnDefinitionsFromDialog", new int[] { 1 }, "getColumnDefinitionsFromDialog(DsGrid grid)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// An argument that is not a DsGrid fails here and reaches the script as a
			// PnutsException.
			DsGrid grid = (DsGrid) args[0];

			// The customizer writes every change straight into the grid it edits, so it is given
			// a copy; the caller's grid only changes if the script applies the result.
			DsGrid copy = new DsGrid();
			copy.setBoundClassType(grid.getBoundClassType());
			copy.setMessages(grid.getMessages());
			// The copy gets only the bound class type, the messages and the column definitions;
			// the customizer sees nothing else of the grid.
			copy.setColumnDefinitions(grid.getColumnDefinitions());

			GridCustomizer customizer = new GridCustomizer();
			customizer.setObject(copy);

			// The host form is the parent, so the dialog is centred on it and blocks it.
			Component host = ((FormEnvironment) getEnvironment(context)).getHostEx();
			int result = JOptionPane.showConfirmDialog(host, customizer, "Column Definitions",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

			// Only OK returns definitions. Cancel and closing the dialog both give null, and the
			// caller's grid keeps its definitions.
			return (result == JOptionPane.OK_OPTION) ? copy.getColumnDefinitions() : null;
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}

package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.pnuts.DsDebugContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of watch expressions with columns 0 expression, 1 enabled, 2 value.
 */
public class ExpressionModel extends AbstractTableModel {

	// columns: 0 expression, 1 enabled, 2 value
	ArrayList data = new ArrayList();

	public ExpressionModel() {
		
		super();

		return;
	}

	/**
	 * Add expression to table model
	 * 
	 * @param ex com.lorvetro.compatibility.formdesigner.Expression
	 */
	
	public void addExpression(Expression ex) {
		int row = data.size();
		data.add(ex);
		fireTableRowsInserted(row,row);

		return;
	}

	/**
	 * Remove an expression from table model
	 * 
	 * @param ex com.lorvetro.compatibility.formdesigner.Expression
	 */
	
	public void removeExpression(Expression ex) {
		// The expression must be in the list; indexOf returns -1 otherwise and remove(-1) throws.
		int row = data.indexOf(ex);
		data.remove(row);
		fireTableRowsDeleted(row,row);

		return;
	}

	/**
	 * Get an expression from the row of the table model
	 * 
	 * @param row int
	 */

	public Expression getRowExpression(int row) {
		Expression ex = null;
		if (row >= 0 && row < data.size()) {
			ex = (Expression)data.get(row);
		}
		return ex;
	}

	/**
	 * The debugger has evaluated a script.  Check to see if there are any expressions that need
	 * to be evaluated for this script.
	 * @param dc DsDebugContext created by the debugger
	 */

	protected boolean compute(DsDebugContext dc) {
		if (data.size() == 0) {
			return false;
		}
		Object source = dc.getScriptSource();
		boolean doBreak = false;
		// Only scripts loaded from a URL can be matched to an owner; other sources evaluate
		// nothing.
		if (source == null || ! (source instanceof URL)) {
		}
		else {
			String urlFile = ((URL)source).getFile();
			short type = 0;
			String ownerName = null;
			String componentName = null;
			String eventName = null;
			// Strips the ".pnut" suffix and anything after it. Example:
			// "/form/Main/okButton/actionPerformed.pnut" gives parts form, Main, okButton,
			// actionPerformed.
			int pnutIndex = urlFile.indexOf(".pnut");
			if (pnutIndex >= 0) {
				urlFile = urlFile.substring(0, pnutIndex);
			}
			if (urlFile.startsWith("/eventsheet") || urlFile.startsWith("/form") || urlFile.startsWith("/subroutine")){

				StringTokenizer st =
					new StringTokenizer(urlFile.substring(1), "/");
				String[] parts = new String[st.countTokens()];
				int index = 0;
				while (st.hasMoreTokens()) {
					parts[index++] = st.nextToken();
				}
				// Form paths need at least four segments; event sheet paths take component and
				// event from the third and second last segments, so extra nesting in between is
				// skipped.
				if (parts[0].equals("form")) {
					type = 13;
					ownerName = parts[1];
					componentName = parts[2];
					eventName = parts[3];
				} else if (parts[0].equals("eventsheet")) {
					type = 87;
					ownerName = parts[1];
					componentName = parts[parts.length-3];
					eventName = parts[parts.length-2];
				}
				else {
					type = 16;
					ownerName = parts[1];
				}

				// check all expressions
				for (int i = 0; i < data.size(); i++) {
					Expression ex = (Expression)data.get(i);
					if (ex.shouldCompute(type, ownerName, componentName, eventName)) {
						// Every matching expression is evaluated even after one asks to break, so
						// all value cells stay current.
						if (ex.evaluate(dc) && doBreak == false) {   
							doBreak = true;
						}
						fireTableCellUpdated(i, 2);
					}
				}

			}
		}
		return doBreak;
	}

	/**
	 * Return the number of columns needed to represent the expressions.
	 *
	 * @return int
	 */
	
	public int getColumnCount() {
		return 3;
	}

	/**
	 * Return the number of expressions.
	 *
	 * @return int
	 */
	public int getRowCount() {
		return data.size();
	}

	/**
	 * Get the value for a row and column of the table model
	 * 
	 * @param row int
	 * @param column int
	 */

	public Object getValueAt(int row, int column) {
		Object value = null;
		if (row >= 0 && row < data.size()) {
			Expression ex = (Expression)data.get(row);
			switch (column) {
				case 1: {
					value = ex.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
					break;
				}
				case 0: {
					value = ex.getExpression();
					break;
				}
				case 2: {
					value = ex.getValue();
					break;
				}
			}
		}
		return value;
	}

	/**
	 * Get the name of a column
	 *
	 * @return java.lang.String
	 * @param column int
	 */

	public String getColumnName(int column) {
		switch (column) {
			case 1: {
				return "Enabled";
			}
			case 0: {
				return "Expression";
			}
			case 2: {
				return "Value";
			}
		}
		return null;
	}

}

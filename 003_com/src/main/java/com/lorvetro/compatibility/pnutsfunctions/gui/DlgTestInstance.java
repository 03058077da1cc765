/*
 * Shows a test instance in a modal dialog built on DlgTransactionBase: read-only info rows, check
 * boxes, count and text fields, and a results table whose model keeps codes and comments in
 * vectors parallel to a copy of the instance's results. On OK, apply first ends any open cell
 * edit, parses the two counts, writes the fields onto the instance, lets the model create and fill
 * test results, then saves and keeps the response for showDialog to return.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestResult;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Description: This dialog shows a test instance: what was tested where, whether the test passed
 * and is valid, its counts and comment, and a table of its test results (code and comment). When
 * editable, results can be added and edited, and OK writes the entries back into the test
 * instance and saves it.
 */
public class DlgTestInstance extends DlgTransactionBase {

	private TestInstance testInstance;
	private Response result = null;

	JCheckBox chkPassed = new JCheckBox("Passed");
	JCheckBox chkValid = new JCheckBox("Valid");
	JTextField editPassCount;
	JTextField editCompleteCount;
	JTextField editLocation;
	JTextField editComment;
	ResultTableModel model;
	JTable table;

	public DlgTestInstance(Component parent, ServerImpl server, Object data, TestInstance testInstance, boolean editable) {
		// editable picks the title and also tells the base class whether OK runs apply or only
		// closes the dialog.
		super(parent, server, (editable ? "Edit Test Instance" : "View Test Instance"), editable);
		this.testInstance = testInstance;

		addInfoRow("Test:", testInstance.getTestDefinitionName());
		// A non-null data argument replaces the instance's object name in the For row.
		addInfoRow("For:", data != null ? data : testInstance.getObjectName());
		addInfoRow("Route Step:", testInstance.getRouteStepName());
		addInfoRow("Start:", testInstance.getTestStartTime());
		addInfoRow("End:", testInstance.getTestEndTime());

		chkPassed.setSelected(testInstance.getTestPassed());
		// The check boxes are disabled here because addEditRow only handles the read-only state of
		// text fields.
		chkPassed.setEnabled(editable);
		chkValid.setSelected(testInstance.getTestValid());
		chkValid.setEnabled(editable);
		JPanel pChecks = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pChecks.add(chkPassed);
		pChecks.add(chkValid);
		addRow("Result:", pChecks);
		// The counts are passed as Integer so addEditRow shows them through toString.
		editPassCount = addEditRow("Pass Count:", Integer.valueOf(testInstance.getPassCount()));
		editCompleteCount = addEditRow("Complete Count:", Integer.valueOf(testInstance.getCompleteCount()));
		editLocation = addEditRow("Location:", testInstance.getLocation());
		editComment = addEditRow("Comment:", testInstance.getComment());

		model = new ResultTableModel(loadResults());
		table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(420, 120));
		JPanel pResults = new JPanel(new BorderLayout(0, 4));
		pResults.add(new JScrollPane(table), BorderLayout.CENTER);
		// Only an editable dialog gets the Add button; each click appends a blank row that becomes
		// a test result only when store runs.
		if (editable) {
			JButton btnAdd = new JButton(UIConstants.addButtonText);
			btnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					model.addRow();
				}
			});
			JPanel pAdd = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			pAdd.add(btnAdd);
			pResults.add(pAdd, BorderLayout.SOUTH);
		}
		setContent(pResults);
		setLocationRelativeTo(parent);
	}

	/**
	 * The stored results are read from the server; an instance not saved yet has only the results
	 * created on it locally.
	 */
	private Vector loadResults() {
		try {
			return testInstance.getAllTestResults();
		} catch (Exception e) {
			// The exception is logged and the locally held results are used instead, so the dialog
			// still opens.
			EventLog.logException(e, this, "DlgTestInstance::getAllTestResults()");
			return testInstance.getTestResults();
		}
	}

	/**
	 * Returns the response of saving the test instance, or null when the dialog was cancelled or
	 * is read-only.
	 */
	public Response showDialog() {
		// In a read-only dialog the Close button closes with false, so this returns null there.
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		// Text still in an open cell editor is not yet in the model; stopping the edit passes it
		// through setValueAt before store reads the vectors.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		// A blank field gives 0; text such as "3x" is reported and gives null, which keeps the
		// dialog open.
		Integer passCount = intValue(editPassCount, "Pass Count", 0);
		if (passCount == null) {
			return false;
		}
		Integer completeCount = intValue(editCompleteCount, "Complete Count", 0);
		if (completeCount == null) {
			return false;
		}
		// These setters run before store and save, so the instance already holds the new values if
		// either of them fails.
		testInstance.setTestPassed(chkPassed.isSelected());
		testInstance.setTestValid(chkValid.isSelected());
		testInstance.setPassCount(passCount.intValue());
		testInstance.setCompleteCount(completeCount.intValue());
		testInstance.setLocation(text(editLocation));
		testInstance.setComment(text(editComment));
		if (!model.store()) {
			return false;
		}
		Response r = testInstance.save();
		result = r;
		return checkResponse(r);
	}

	/**
	 * Rows are copied from the results and written back on OK; rows added in the dialog become
	 * new test results only then.
	 */
	class ResultTableModel extends AbstractTableModel {
		/**
		 * results, codes and comments are parallel by row index; results holds null for each row
		 * added in the dialog.
		 */
		Vector results;
		Vector codes = new Vector();
		Vector comments = new Vector();

		ResultTableModel(Vector results) {
			// The copy keeps added rows and newly created results out of the vector that
			// loadResults returned.
			this.results = new Vector(results);
			for (int i = 0; i < this.results.size(); i++) {
				TestResult tr = (TestResult) this.results.elementAt(i);
				codes.addElement(tr.getTestResultCode());
				comments.addElement(tr.getTestResultComment());
			}
		}

		void addRow() {
			results.addElement(null);
			codes.addElement(null);
			comments.addElement(null);
			// With three existing rows the new row has index 3, the range given here.
			fireTableRowsInserted(results.size() - 1, results.size() - 1);
		}

		boolean store() {
			for (int i = 0; i < results.size(); i++) {
				TestResult tr = (TestResult) results.elementAt(i);
				if (tr == null) {
					// A new row left blank in both columns is skipped, so no empty test result is
					// created.
					if (codes.elementAt(i) == null && comments.elementAt(i) == null) {
						continue;
					}
					tr = testInstance.createTestResult();
					if (tr == null) {
						showError("No test result can be added at this collection level.");
						return false;
					}
					// The created result replaces the null, so a retry after a failed save fills
					// it again instead of creating another.
					results.setElementAt(tr, i);
				}
				// Every row's code and comment are written, including rows that were not edited.
				tr.setTestResultCode((String) codes.elementAt(i));
				tr.setTestResultComment((String) comments.elementAt(i));
			}
			return true;
		}

		public int getRowCount() {
			return results.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			return col == 0 ? "Result Code" : "Comment";
		}

		public boolean isCellEditable(int row, int col) {
			return isEditable();
		}

		public Object getValueAt(int row, int col) {
			return (col == 0 ? codes : comments).elementAt(row);
		}

		public void setValueAt(Object value, int row, int col) {
			// An emptied cell is stored as null, so a cleared new row counts as blank in store.
			String s = (value == null || value.toString().length() == 0) ? null : value.toString();
			(col == 0 ? codes : comments).setElementAt(s, row);
		}
	}
}

package com.lorvetro.operationalreporting;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The data of a report: global variables (the report's parameters, one value each) and rows of
 * dynamic variables (the report's fields; each row fills the detail section once).
 * <p>
 * Dynamic values are set into the current row, the one last added by addRow; setting one while
 * there is no row yet adds the first row.
 */
public class ReportDataSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Global variable name to value. */
	HashMap globalVariableValues = new HashMap();

	/** The rows, each a Map from dynamic variable name to value. */
	Vector dynamicVariableValues = new Vector();

	public ReportDataSet() {
	}

	public void setGlobalVariable(String name, Object value) {
		globalVariableValues.put(name, value);
	}

	public Object getGlobalVariable(String name) {
		return globalVariableValues.get(name);
	}

	/** A copy of the global variables and their values. */
	public HashMap getGlobalVariableValues() {
		// Callers can change the copy without touching the data set, but the values in it are
		// shared.
		return new HashMap(globalVariableValues);
	}

	public Object[] getGlobalVariableNames() {
		// The names come in HashMap order, not in the order they were set.
		return globalVariableValues.keySet().toArray();
	}

	/** Adds an empty row, which becomes the current row; returns its index. */
	public int addRow() {
		dynamicVariableValues.add(new HashMap());
		return dynamicVariableValues.size() - 1;
	}

	/** Sets a value in the current row. */
	public void setDynamicVariable(String name, Object value) {
		// With no row yet, the first value creates row 0, so a report with a single row needs no
		// addRow.
		if (dynamicVariableValues.isEmpty()) {
			addRow();
		}
		// The current row is always the last row. Earlier rows change only through the index form.
		setDynamicVariable(dynamicVariableValues.size() - 1, name, value);
	}

	/**
	 * row must lie between 0 and getRowCount() - 1; otherwise Vector.get throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setDynamicVariable(int row, String name, Object value) {
		((Map) dynamicVariableValues.get(row)).put(name, value);
	}

	public Object getDynamicVariable(int row, String name) {
		return ((Map) dynamicVariableValues.get(row)).get(name);
	}

	public int getRowCount() {
		return dynamicVariableValues.size();
	}

	/** The rows themselves (Maps from name to value), in order. */
	public List getRowList() {
		// This is the live list, not a copy, so changes through it change the data set.
		return dynamicVariableValues;
	}

	/** The names of the dynamic variables set in any row. */
	public Object[] getDynamicVariableNames() {
		// Keeps each name once, with names from earlier rows first. For example, rows {a} and {b,
		// a} give a, b.
		Set names = new LinkedHashSet();
		for (Iterator rows = dynamicVariableValues.iterator(); rows.hasNext();) {
			names.addAll(((Map) rows.next()).keySet());
		}
		return names.toArray();
	}
}

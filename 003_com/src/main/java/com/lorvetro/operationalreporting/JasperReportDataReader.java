package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Data source that hands the rows of a report data set to JasperReports: one record a row,
 * each field taking the row's value of the dynamic variable of the same name. A field the row
 * does not set takes the default value of its variable description, if any. (The server is
 * not needed to read the rows.)
 */
public class JasperReportDataReader implements JRRewindableDataSource {

	private final List rows;
	private final ReportVariablesDescription rptVarsDesc;
	/**
	 * Before the first row. next moves to row 0, and moveFirst returns here so the rows can be
	 * read again.
	 */
	private int index = -1;

	public JasperReportDataReader(ReportDataSet rptDataSet, ReportVariablesDescription rptVarsDesc,
			ServerImpl serverImpl) {
		// A missing data set gives no rows, so the report gets no detail records.
		this.rows = (rptDataSet == null) ? Collections.EMPTY_LIST : rptDataSet.getRowList();
		this.rptVarsDesc = rptVarsDesc;
	}

	public boolean next() throws JRException {
		if (index + 1 >= rows.size()) {
			return false;
		}
		index++;
		return true;
	}

	public Object getFieldValue(JRField field) throws JRException {
		// Before the first next, or after the last row, there is no record to read.
		if (index < 0 || index >= rows.size()) {
			throw new JRException("No current row for field " + field.getName());
		}
		Map row = (Map) rows.get(index);
		String name = field.getName();
		// containsKey rather than get, so a value set to null in the row stays null instead of
		// taking the default.
		if (row.containsKey(name)) {
			return row.get(name);
		}
		ReportVariableDescriptor desc = (rptVarsDesc == null) ? null : rptVarsDesc.getDynamicVariable(name);
		return (desc == null) ? null : desc.getDefaultValue();
	}

	public void moveFirst() throws JRException {
		index = -1;
	}
}

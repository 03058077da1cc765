/*
 * Builds a chainable query filter for report data definitions: each public method appends one
 * search condition or one sort key to the underlying Filter and returns this, so calls can be
 * strung together. Each attribute has a private helper that fixes its attribute code: category 6,
 * description 5, name 9 and revision 10. The public variants supply only the comparison code. The
 * same attribute codes are used for searching and for ordering.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IReportDataDefinitionFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ReportDataDefinitionFilter extends Filter
        implements IReportDataDefinitionFilterAttributes, Serializable {

    public ReportDataDefinitionFilter(Server server) {
        super((short) 115, server);
    }

    /**
     * Only the default fields are restored on read; no further setup follows.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData is called before default serialization and its result is discarded; only
        // the call itself happens here.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected Object getInnerData() {
        // The cast throws ClassCastException if the superclass holds anything other than a
        // DFilter.
        DFilter result = (DFilter)super.getInnerData();

        return result;
    }

    protected void setInnerData(DFilter innerData) {
        super.setInnerData(innerData);
    }

    // searchBy
    private void forCategory(short op, String value) {
        // Every category condition uses attribute code 6, and callers choose only the operator and
        // the value.
        addSearchBy((short) 6, op, value);
    }

    public ReportDataDefinitionFilter forCategoryStartingWith(String value) {
        // Across this class the StartingWith variants pass operator 8, the Containing variants
        // pass 10 and the EqualTo variants pass 1.
        forCategory((short) 8, value);
        return this;
    }

    public ReportDataDefinitionFilter forCategoryContaining(String value) {
        forCategory((short) 10, value);
        return this;
    }

    private void forDescription(short op, String value) {
        addSearchBy((short) 5, op, value);
    }

    public ReportDataDefinitionFilter forDescriptionContaining(String value) {
        forDescription((short) 10, value);
        return this;
    }

    public ReportDataDefinitionFilter forDescriptionStartingWith(String value) {
        forDescription((short) 8, value);
        return this;
    }

    private void forName(short op, String value) {
        addSearchBy((short) 9, op, value);
    }

    public ReportDataDefinitionFilter forReportDataDefinitionNameContaining(String value) {
        forName((short) 10, value);
        return this;
    }

    public ReportDataDefinitionFilter forReportDataDefinitionNameStartingWith(String value) {
        forName((short) 8, value);
        return this;
    }

    public ReportDataDefinitionFilter forReportDataDefinitionNameEqualTo(String value) {
        forName((short) 1, value);
        return this;
    }

    private void forRevision(short op, String value) {
        addSearchBy((short) 10, op, value);
    }

    public ReportDataDefinitionFilter forReportDataDefinitionRevisionContaining(String value) {
        forRevision((short) 10, value);
        return this;
    }

    public ReportDataDefinitionFilter forReportDataDefinitionRevisionStartingWith(String value) {
        forRevision((short) 8, value);
        return this;
    }

    public ReportDataDefinitionFilter forReportDataDefinitionRevisionEqualTo(String value) {
        forRevision((short) 1, value);
        return this;
    }

    // orderBy
    private ReportDataDefinitionFilter orderBy(short column, boolean ascending) {
        // Ascending maps to order code 1 and descending to 2; for example,
        // orderByDescription(false) adds column 5 with code 2.
        addOrderBy(column, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ReportDataDefinitionFilter orderByCategory(boolean ascending) {
        return orderBy((short) 6, ascending);
    }

    public ReportDataDefinitionFilter orderByDescription(boolean ascending) {
        return orderBy((short) 5, ascending);
    }

    public ReportDataDefinitionFilter orderByReportDataDefinitionName(boolean ascending) {
        return orderBy((short) 9, ascending);
    }

    public ReportDataDefinitionFilter orderByReportDataDefinitionRevision(boolean ascending) {
        return orderBy((short) 10, ascending);
    }
}

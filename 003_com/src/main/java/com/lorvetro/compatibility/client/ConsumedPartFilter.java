/*
 * Builds search criteria for consumed parts through chained calls. Each forX method passes
 * addSearchBy a field code, a comparison code and the value. Each orderBy method passes addOrderBy
 * a field code and a direction code. Every method returns this, so calls can be chained into one
 * filter. The filter is created with type code 7 and the given server, and reports itself as
 * sub-filter only.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IConsumedPartFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConsumedPartFilter extends Filter implements IConsumedPartFilterAttributes {

    public ConsumedPartFilter(final Server server) {
        super((short) 7, server);
    }

    @Override
    protected boolean isSubFilterOnly() {
        // Returns true for every instance; no state is consulted.
        return true;
    }

    private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // Restores only the default serialized fields; nothing is rebuilt after reading.
        aInputStream.defaultReadObject();
    }

    private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData is called before the default fields are written, and its return value is
        // discarded, so only its effect on the object's state matters here.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    //******************************************************************************
    // IConsumedPartFilterAttributes
    //******************************************************************************
    public ConsumedPartFilter forBatchContaining(final String value) {
        // Search methods on one attribute share the first code. The invoice methods all pass 12
        // and differ only in the second code (1, 8 or 10), so this batch search pairs 11 with the
        // same 10 that forInvoiceContaining uses.
        addSearchBy((short) 11, (short) 10, value);
        return this;
    }
    public ConsumedPartFilter forInvoiceEqualTo(final String value) {
        addSearchBy((short) 12, (short) 1, value);
        return this;
    }
    public ConsumedPartFilter forInvoiceStartingWith(final String value) {
        addSearchBy((short) 12, (short) 8, value);
        return this;
    }
    public ConsumedPartFilter forInvoiceContaining(final String value) {
        addSearchBy((short) 12, (short) 10, value);
        return this;
    }
    public ConsumedPartFilter forPartNumberEqualTo(final String value) {
        addSearchBy((short) 13, (short) 1, value);
        return this;
    }
    public ConsumedPartFilter forPartNumberStartingWith(final String value) {
        addSearchBy((short) 13, (short) 8, value);
        return this;
    }
    public ConsumedPartFilter forPartNumberContaining(final String value) {
        addSearchBy((short) 13, (short) 10, value);
        return this;
    }
    public ConsumedPartFilter forPartRevisionEqualTo(final String value) {
        addSearchBy((short) 14, (short) 1, value);
        return this;
    }
    public ConsumedPartFilter forQuantityGreaterThanOrEqualTo(final double value) {
        // Unlike the string searches, the quantity bounds take a double. Calling both methods adds
        // two criteria on code 15, one with 6 and one with 5.
        addSearchBy((short) 15, (short) 6, value);
        return this;
    }
    public ConsumedPartFilter forQuantityLessThan(final double value) {
        addSearchBy((short) 15, (short) 5, value);
        return this;
    }
    public ConsumedPartFilter forPlacementEqualTo(final String value) {
        addSearchBy((short) 16, (short) 1, value);
        return this;
    }
    /*package*/ ConsumedPartFilter forStatusEqualTo(final String value) {
        // This is the only search method that is package-private, so only code in this package can
        // add the status criterion.
        addSearchBy((short) 17, (short) 1, value);
        return this;
    }
    public ConsumedPartFilter orderByPartSerial(final boolean ascending) {
        // Each orderBy method maps ascending true to direction 1 and false to 2. Field codes 11 to
        // 16 match those of the search methods on the same attribute, while 10 is used only for
        // ordering and 17 only for searching.
        addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public ConsumedPartFilter orderByPartBatch(final boolean ascending) {
        addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public ConsumedPartFilter orderByPartInvoice(final boolean ascending) {
        addOrderBy((short) 12, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public ConsumedPartFilter orderByPartNumber(final boolean ascending) {
        addOrderBy((short) 13, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public ConsumedPartFilter orderByPartRevision(final boolean ascending) {
        addOrderBy((short) 14, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public ConsumedPartFilter orderByQuantity(final boolean ascending) {
        addOrderBy((short) 15, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public ConsumedPartFilter orderByPartPlacement(final boolean ascending) {
        addOrderBy((short) 16, ascending ? (short) 1 : (short) 2);
        return this;
    }
}

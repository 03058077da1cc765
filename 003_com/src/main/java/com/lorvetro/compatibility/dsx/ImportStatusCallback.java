/*
 * Pairs abstract beforeImporting and afterImporting hooks for one object with total and imported
 * counters that only their setters change; both counters start at zero.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

public abstract class ImportStatusCallback {
    private int totalCount;
    private int importedCount;
    public abstract void beforeImporting(DKeyed target);
    public abstract void afterImporting(DKeyed target);
    public int getImportedCount() {
        return importedCount;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public void setImportedCount(int value) {
        this.importedCount = value;
    }
    public void setTotalCount(int value) {
        this.totalCount = value;
    }
}

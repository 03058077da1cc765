/*
 * Takes keyed objects plus export metadata and returns a DKeyed array.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

public interface ImportSelectionCallback {
    DKeyed[] select(DKeyed[] source, DSExportMetaData metaData);
}

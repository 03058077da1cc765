package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

/**
 *   The callback object for overwriting objects when importing data
**/
public interface ImportOverWriteCallback {
    /** Answers returned by <code>overWrite</code>. */
    final short OVERWRITE_YES = 1;
    final short OVERWRITE_NO = 2;
    final short OVERWRITE_CANCEL = 3;
    /**
     * Returns OVERWRITE_YES, OVERWRITE_NO or OVERWRITE_CANCEL for an existing object.
     */
    short overWrite(DKeyed target);
}

package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

/**
 * Callback deciding whether read-only access control problems at import time are reported verbosely.
**/
public interface ImportAccessControlCallback {
    /**
     * True means read-only problems for this object are reported verbosely.
     */
    boolean verboseReadOnly(DKeyed target);
}

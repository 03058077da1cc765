package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

public interface ImportSecurityCallback {
    // Tells whether the given object may be saved
    boolean canSave(DKeyed target);
    /**
     * Reports that the object cannot be saved.
     */
    void displayError(DKeyed target);
}

package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

public interface ImportExceptionHandlerCallback {
    /**
     * Handles an exception raised while importing the given object.
     */
    boolean handleException(DKeyed target, Exception e);
}

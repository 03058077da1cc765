/*
 * Receives a keyed object together with an action code, ACTION_ADD or ACTION_UPDATE.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

public interface ImportLogCallback {
    /** Action codes passed to <code>log</code>. */
    short ACTION_ADD = 1;
    short ACTION_UPDATE = 2;
    void log(DKeyed target, short action);
}

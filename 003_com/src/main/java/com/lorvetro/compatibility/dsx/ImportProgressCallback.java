/*
 * Single hook taking a title string and a keyed object.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

interface ImportProgressCallback {
    void show(String title, DKeyed target);
}

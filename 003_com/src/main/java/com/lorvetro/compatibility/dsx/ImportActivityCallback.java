/*
 * Two hooks, add and update, each receiving one DAddOn object.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DAddOn;

interface ImportActivityCallback {
    void add(DAddOn target);
    void update(DAddOn target);
}

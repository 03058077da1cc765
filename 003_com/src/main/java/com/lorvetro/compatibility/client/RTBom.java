package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;

/**
 * The runtime bill of materials of a tracked object (object type 35), as opposed to the
 * template BillOfMaterials it was copied from. The class stands for that object type where
 * types are mapped to classes: its filter is RuntimeBomFilter and its manager the server's
 * TBomManager.
 */
public class RTBom extends BillOfMaterials {

  /**
   * Only a DRuntimeBom is accepted, so the data object of this class is always a runtime bill.
   */
  protected RTBom(DRuntimeBom dRuntimeBom, Server server) {
    super(dRuntimeBom, server);
  }
}

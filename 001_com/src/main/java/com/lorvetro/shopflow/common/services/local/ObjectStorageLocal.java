/*
 * Declares ObjectStorage as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ObjectStorage;

import javax.ejb.Local;

@Local
public interface ObjectStorageLocal extends ObjectStorage {
	
}

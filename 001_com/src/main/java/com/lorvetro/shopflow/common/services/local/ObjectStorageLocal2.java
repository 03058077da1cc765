/*
 * Declares ObjectStorage2 as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ObjectStorage2;

import javax.ejb.Local;

@Local
public interface ObjectStorageLocal2 extends ObjectStorage2 {
	
}

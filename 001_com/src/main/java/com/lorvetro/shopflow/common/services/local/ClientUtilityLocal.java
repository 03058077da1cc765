package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ClientUtility;

import javax.ejb.Local;

/**
 * Client Utility Interface annotated with @Local
 *
 */
@Local
public interface ClientUtilityLocal extends ClientUtility {

}

/*
 * Declares AccessControl as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.AccessControl;

import javax.ejb.Local;

@Local
public interface AccessControlLocal extends AccessControl {

}

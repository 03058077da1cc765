/*
 * Declares ActivitySetHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ActivitySetHandling;

import javax.ejb.Local;

@Local
public interface ActivitySetHandlingLocal extends ActivitySetHandling {

}

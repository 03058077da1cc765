/*
 * Declares BatchHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.BatchHandling;

import javax.ejb.Local;

@Local
public interface BatchHandlingLocal extends BatchHandling {

}

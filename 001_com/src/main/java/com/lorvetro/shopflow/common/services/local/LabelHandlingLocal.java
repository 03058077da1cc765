/*
 * Declares LabelHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.LabelHandling;

import javax.ejb.Local;

@Local
public interface LabelHandlingLocal extends LabelHandling {

}

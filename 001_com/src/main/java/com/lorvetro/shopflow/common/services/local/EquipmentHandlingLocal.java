/*
 * Declares EquipmentHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.EquipmentHandling;

import javax.ejb.Local;

@Local
public interface EquipmentHandlingLocal extends EquipmentHandling {

}

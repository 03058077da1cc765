/*
 * Declares FlexibleStateModel as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.FlexibleStateModel;

import javax.ejb.Local;

@Local
public interface FlexibleStateModelLocal extends FlexibleStateModel {

}

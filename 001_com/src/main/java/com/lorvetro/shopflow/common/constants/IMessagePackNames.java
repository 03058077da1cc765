/*
 * Names of the three plant operations message packs: error, UI and Trx messages.
 */
package com.lorvetro.shopflow.common.constants;

public interface IMessagePackNames
{
   public static final String PLANT_OPERATIONS_ERROR_MSG = "PlantOperationsErrorMessage";
   public static final String PLANT_OPERATIONS_UI_MSG = "PlantOperationsUIMessage";
   public static final String PLANT_OPERATIONS_TRX_MSG = "PlantOperationsTrxMessage";   
}

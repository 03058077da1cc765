/*
 * Uses 2 to 5 after UDA at 1; the own key comes first in the source but takes the last value, 5.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface ICarrierClassCarrierFilterAttributes extends IBaseFilterAttributes {
    public static final short CARRIER_CLASS_CARRIER_KEY = 5;
    public static final short SITE_NUM                  = 2;
    public static final short CARRIER_CLASS_KEY         = 3;
    public static final short CARRIER_KEY               = 4;
}

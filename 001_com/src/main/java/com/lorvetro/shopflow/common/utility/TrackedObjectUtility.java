/*
 * Turns lot quantities into a scaling factor and maps numeric box, container, lot, state and
 * status codes to display names or localization keys. The methods are independent static helpers
 * with no shared state. Each name lookup is a switch that returns null for any code it does not
 * list.
 */
package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.constants.IContainerTypes;
import com.lorvetro.shopflow.common.constants.ITrackedObjectConstants;

import java.math.BigDecimal;

/**
 * Helper methods for tracked objects: quantity scaling and display names
 * for box, container and lot types, states and statuses.
 */

public class TrackedObjectUtility implements ITrackedObjectConstants, IContainerTypes {
    /**
     * Computes the factor that scales the current lot quantity to the new one.
     * A null or zero quantity is treated as 1.0.
     *
     * @param currentQty
     * @param newQty
     *
     * @return newQty / currentQty with 10 fraction digits
     *
     */
    public static BigDecimal computeScalingFactorForNewLotQuantity (BigDecimal currentQty, BigDecimal newQty)
    {

        // compareTo ignores scale, so 0, 0.00 and 0.0 all count as zero in the checks below.
        BigDecimal zero = new BigDecimal ("0.0");

        if ((currentQty == null) || (currentQty.compareTo (zero) == 0))
        {
            // Replacing a null or zero current quantity with one keeps the division below from
            // failing on a zero divisor.
            currentQty = DataConverter.toDecimal ("1.0");
        }

        if ((newQty == null) || (newQty.compareTo (zero) == 0))
        {
            // A null or zero target also becomes one, so a new quantity of zero gives 1/currentQty
            // rather than zero: current 4, new 0 gives 0.2500000000.
            newQty = DataConverter.toDecimal ("1.0");
        }

        // Divides to 10 fraction digits using rounding mode 4 (BigDecimal.ROUND_HALF_UP): current
        // 3, new 1 gives 0.3333333333, and current 3, new 2 gives 0.6666666667.
        BigDecimal ret = newQty.divide (currentQty, 10, 4);

        ret.setScale (10, 4);

        return ret;
    }

    /**
     * Codes 0 to 3 have names; any other box type returns null, so callers must handle null.
     */
    public static String getBoxTypeString(short boxType){
        String boxTypeStr = null;
        switch (boxType ) {
            case 0:
                boxTypeStr = "Normal";
                break;
            case 1:
                boxTypeStr = "Group";
                break;
            case 2:
                boxTypeStr = "Reusable";
                break;
            case 3:
                boxTypeStr = "TrackedReusable";
                break;

            default:
                break;
        }
        return boxTypeStr;

    }

    /**
     * Only the carrier and box constants from IContainerTypes have names; every other container
     * type returns null.
     */
    public static String getContainerTypeString(short containerType){
        String containerTypeStr = null;
        switch (containerType){
            case CONTAINER_TYPE_CARRIER:
                containerTypeStr = "Carrier";
                break;
            case CONTAINER_TYPE_BOX:
                containerTypeStr = "Box";
                break;

           default:
                break;
        }

        return containerTypeStr;

    }


    public static String getLotTypeString(short lotType){
        String lotTypeStr = null;
        switch (lotType){
            case 0:
                lotTypeStr = "Normal";
                break;
            case 1:
                lotTypeStr = "Unserialized";
                break;
            case 2:
                lotTypeStr = "Serialized";
                break;
            case 3:
                lotTypeStr = "Bulk";
                break;

            default:
                break;
        }

        return lotTypeStr;

    }

    /**
     * Code 6 has no case, so it returns null like any other unlisted code; these cases match
     * getLocalizedStateString code for code.
     */
    public static String getStateString(short state){
        String stateStr = null;
        switch (state){
            case 0:
                stateStr = "Consume";
                break;
            case 1:
                stateStr = "DestructiveSample";
                break;
            case 2:
                stateStr = "Hold";
                break;
            case 3:
                stateStr = "Normal";
                break;
            case 4:
                stateStr = "Quarantine";
                break;
            case 5:
                stateStr = "Pause";
                break;
            case 7:
                stateStr = "Scrap";
                break;

            default:
                break;
        }

        return stateStr;

    }

    /**
     * Returns localization keys for the same codes as getStateString, so a new state must be added
     * to both switches.
     */
    public static String getLocalizedStateString(short state){
        String stateStr = null;
        switch (state){
            case 0:
                stateStr = "TRX_STATE_CONSUME";
                break;
            case 1:
                stateStr = "TRX_STATE_DESTRUCTIVESAMPLE";
                break;
            case 2:
                stateStr = "TRX_STATE_HOLD";
                break;
            case 3:
                stateStr = "TRX_STATE_NORMAL";
                break;
            case 4:
                stateStr = "TRX_STATE_QUARANTINE";
                break;
            case 5:
                stateStr = "TRX_STATE_PAUSE";
                break;
            case 7:
                stateStr = "TRX_STATE_SCRAP";
                break;

            default:
                break;
        }

        return stateStr;

    }

    /**
     * Codes 0 to 6 have names and any other status returns null; these cases match
     * getLocalizedStatusString code for code.
     */
    public static String getStatusString(short status){
        String statusStr = null;
        switch(status){
            case 0:
                statusStr = "Closed";
                break;
            case 1:
                statusStr = "Completed";
                break;
            case 2:
                statusStr = "Created";
                break;
            case 3:
                statusStr = "Finished";
                break;
            case 4:
                statusStr = "Received";
                break;
            case 5:
                statusStr = "Shipped";
                break;
            case 6:
                statusStr = "Started";
                break;

            default:
                break;
        }

        return statusStr;

    }

    /**
     * Returns localization keys for the same codes as getStatusString, so the two switches must
     * change together.
     */
    public static String getLocalizedStatusString(short status){
        String statusStr = null;
        switch(status){
            case 0:
                statusStr = "TRX_STATUS_CLOSED";
                break;
            case 1:
                statusStr = "TRX_STATUS_COMPLETED";
                break;
            case 2:
                statusStr = "TRX_STATUS_CREATED";
                break;
            case 3:
                statusStr = "TRX_STATUS_FINISHED";
                break;
            case 4:
                statusStr = "TRX_STATUS_RECEIVED";
                break;
            case 5:
                statusStr = "TRX_STATUS_SHIPPED";
                break;
            case 6:
                statusStr = "TRX_STATUS_STARTED";
                break;

            default:
                break;
        }

        return statusStr;

    }




}

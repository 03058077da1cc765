package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DCrewTicket;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;

/**
 * TrxInfo holds the current transaction information. It contains information that
 * is set initially at the session level and in some cases can be modified
 * during later transactions.
 *
 * 
 */

public class TrxInfo {

    /**
     * Created once and never replaced, so a reference from getCurrentTrxInfo sees every later
     * setter change.
     */
    private DTrxInfo currentInfo;

    public TrxInfo () {
        currentInfo = new DTrxInfo();
    }

    /**
     * Resets crew, approving user and role, and signature. The shift key is left as it was.
     */
    public void clear () {
        setCrew (null);
        setApprovingUser (null, null);
        setSignature (null);
    }


    public DTrxInfo getCurrentTrxInfo () {
        return this.currentInfo;
    }

    /**
     * Set the current crew ticket
     * 
     * @param ticket
     */
    public void setCrew (DCrewTicket ticket) {
        this.currentInfo.setCrewTicket (ticket);
    }

    /**
     * sets the current approving user ticket and role
     *
     * @param ticket
     * @param role
     */
    public void setApprovingUser (DUserTicket ticket, String role) {
        this.currentInfo.setApprovingUserTicket (ticket);
        this.currentInfo.setApprovingUserRole (role);
    }

    /**
     * set the current shift key, or -1 if shift is null
     *
     * @param shift
     */
    public void setShift (DShift shift) {
        // -1 marks that no shift is set.
        long shiftKey = -1L;
        if (shift != null) {
            shiftKey = shift.getKey();
        }
        this.currentInfo.setShiftKey (shiftKey);
    }

    /**
     * set the current signature ticket
     *
     * @param ticket
     */
    public void setSignature (DUserTicket ticket) {
        this.currentInfo.setSignatureUserTicket (ticket);
    }
}

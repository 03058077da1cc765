/*
 * Declares the remote and SOAP operations for labels. save takes a DLabel with operation time,
 * remote user and a short and returns a DLabel, while doLabelHistory takes a DLabel with several
 * strings and raw label bytes; both end with DTrxInfo.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService
        (
                name = "LabelHandling",
                targetNamespace = "labelhandling.services.common.shopflow.lorvetro.com"
        )
public interface LabelHandling
{
    @WebMethod
    DLabel save(DLabel in_label, DTimestamp in_opTime, String in_remoteUser, short in_recTypeLock, DTrxInfo in_trxInfo)
            throws MESServerException;

    // All six extra values are Strings, so quantities and times arrive as text.
    @WebMethod
    DLabel doLabelHistory(DLabel in_label, String macroAction, String variableString, String systemQuantity, String rtdFlag, String rtdActualTime, String wctLabel, DTimestamp in_opTime, byte[] in_labelData, DTrxInfo in_trxInfo)
            throws MESServerException;
}

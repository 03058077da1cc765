/*
 * Declares the contract for filling and emptying pallets with sublots and with other pallets, plus
 * saving, deleting and reading pallets. Each content change comes in a plain form and a
 * WithTransition form. The WithTransition form also takes a transition name, a state-model version
 * string and a DSTAInstance, which follow the DTrxInfo. Every content change takes the parent
 * pallet key first and returns a DPallet. The reads take a DReadInfo and no version or transaction
 * arguments.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name = "PalletHandling", targetNamespace = "pallethandling.services.common.shopflow.lorvetro.com")
public interface PalletHandling { 

    /**
     * The sublot keys are passed as an array, so one call can add several sublots. Every content
     * operation also takes a short dOpt after dOrigin.
     */
    @WebMethod
    public DPallet addSublotsToPallet(long dPalletKey, long[] dSubLotKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, DTrxInfo dTransactionInfo)
                throws MESServerException;

    /**
     * The extra transition arguments come after dTransactionInfo, not before it as in most other
     * signatures. A call copied from the plain form needs its argument order rebuilt.
     */
    @WebMethod
    public DPallet addSublotsToPalletWithTransition(long dPalletKey, long[] dSubLotKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, 
    DTrxInfo dTransactionInfo, java.lang.String dTransitionName, java.lang.String dStateModelVersion, DSTAInstance dSTAInstance)
                throws MESServerException;

    @WebMethod
    public DPallet removeSublotsFromPallet(long dPalletKey, long[] dSubLotKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, DTrxInfo dTransactionInfo)
                throws MESServerException;
    
    @WebMethod
    public DPallet removeSublotsFromPalletWithTransition(long dPalletKey, long[] dSubLotKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, 
    DTrxInfo dTransactionInfo, java.lang.String dTransitionName, java.lang.String dStateModelVersion, DSTAInstance dSTAInstance)
                throws MESServerException;

    /**
     * addPalletsToPallet takes child pallet keys rather than sublot keys, but otherwise matches
     * addSublotsToPallet.
     */
    @WebMethod
    public DPallet addPalletsToPallet(long dPalletKey, long[] dChildPalletKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, DTrxInfo dTransactionInfo)
                throws MESServerException;

    @WebMethod
    public DPallet addPalletsToPalletWithTransition(long dPalletKey, long[] dChildPalletKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, 
    DTrxInfo dTransactionInfo, java.lang.String dTransitionName, java.lang.String dStateModelVersion, DSTAInstance dSTAInstance)
                throws MESServerException;

    @WebMethod
    public DPallet removePalletsFromPallet(long dPalletKey, long[] dChildPalletKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, DTrxInfo dTransactionInfo)
                throws MESServerException;
    
    @WebMethod
    public DPallet removePalletsFromPalletWithTransition(long dPalletKey, long[] dChildPalletKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, 
    DTrxInfo dTransactionInfo, java.lang.String dTransitionName, java.lang.String dStateModelVersion, DSTAInstance dSTAInstance)
                throws MESServerException;

    /**
     * removePalletFromPallet takes one child key rather than an array. No single-key form exists
     * for sublots or for adding.
     */
    @WebMethod
    public DPallet removePalletFromPallet(long dPalletKey, long dChildPalletKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, DTrxInfo dTransactionInfo)
                throws MESServerException;

    @WebMethod
    public DPallet removePalletFromPalletWithTransition(long dPalletKey, long dChildPalletKey, DTimestamp dVersion, java.lang.String dOrigin, short dOpt, 
    DTrxInfo dTransactionInfo, java.lang.String dTransitionName, java.lang.String dStateModelVersion, DSTAInstance dSTAInstance)
                throws MESServerException;

    /**
     * removePallet returns nothing, while savePallet below returns a DPallet.
     */
    @WebMethod
    public void removePallet(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
                throws MESServerException;

    @WebMethod
    public DPallet savePallet(DPallet dPallet, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
                throws MESServerException;

    /**
     * getPalletByKey and getPalletByName each return one pallet. getPallets takes a DFilter and
     * returns an array.
     */
    @WebMethod
    public DPallet getPalletByKey(long dPalletKey, DReadInfo dReadInfo)
            throws MESServerException;

    @WebMethod
    public DPallet getPalletByName(java.lang.String dName, DReadInfo dReadInfo)
            throws MESServerException;

    @WebMethod
    public DPallet[] getPallets(DFilter dFilter, DReadInfo dReadInfo)
            throws MESServerException;
   
}

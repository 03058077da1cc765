/*
 * Carries one printed report as a JAXB-bound bean: the printed bytes, who printed it and where,
 * counters, links by key to a report design and a super report, and user-defined attributes. All
 * accessors read or write one field with no checks, and checkMaster is the only method with logic,
 * classifying the entry by reportKind. Instances start with zero counters and keys, null strings
 * and a null byte array.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A printed report.
 */
@XmlRootElement
@XmlType(name = "DReport", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DReport extends DCategorical implements IExtendable {

    private String guid;
    private int nrOfPrintouts;
    private String printedByUser;
    private String printedOnStation;
    /**
     * The getter returns this very array and the setter keeps the caller's array, so edits made
     * through either reference show up in this report.
     */
    private byte[] printedReport;
    private long reportDesignKey;
    private int reportKind;
    private long reportSuperKey;
    private long reprintCounter;
    private DUDAInstance userDefinedAttributes;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getNrOfPrintouts() {
        return nrOfPrintouts;
    }

    public void setNrOfPrintouts(int nrOfPrintouts) {
        this.nrOfPrintouts = nrOfPrintouts;
    }

    public String getPrintedByUser() {
        return printedByUser;
    }

    public void setPrintedByUser(String printedByUser) {
        this.printedByUser = printedByUser;
    }

    public String getPrintedOnStation() {
        return printedOnStation;
    }

    public void setPrintedOnStation(String printedOnStation) {
        this.printedOnStation = printedOnStation;
    }

    public byte[] getPrintedReport() {
        return printedReport;
    }

    public void setPrintedReport(byte[] printedReport) {
        this.printedReport = printedReport;
    }

    public long getReportDesignKey() {
        return reportDesignKey;
    }

    public void setReportDesignKey(long reportDesignKey) {
        this.reportDesignKey = reportDesignKey;
    }

    public int getReportKind() {
        return reportKind;
    }

    public void setReportKind(int reportKind) {
        this.reportKind = reportKind;
    }

    public long getReportSuperKey() {
        return reportSuperKey;
    }

    public void setReportSuperKey(long reportSuperKey) {
        this.reportSuperKey = reportSuperKey;
    }

    public long getReprintCounter() {
        return reprintCounter;
    }

    public void setReprintCounter(long reprintCounter) {
        this.reprintCounter = reprintCounter;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    /**
     * Tells whether this report is a master entry: kind 0 marks a master, kinds 1 to 4 are
     * history entries.
     */
    public boolean checkMaster() {
        // Only an exact 0 yields true; 1 to 4 yield false, and so do negative or larger values,
        // since nothing limits reportKind. A report never given a kind keeps the default 0 and so
        // reports true.
        return reportKind == 0;
    }
}

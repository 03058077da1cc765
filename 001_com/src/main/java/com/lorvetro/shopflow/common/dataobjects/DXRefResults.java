/*
 * Holds the outcome of a cross reference search for JAXB binding. It carries an array of
 * DXRefResult entries plus one int count per kind of object, each with a plain getter and setter.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The results of a cross reference search and their counts.
 */
@XmlRootElement
@XmlType(name = "DXRefResults", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DXRefResults extends DDataObject {

    /**
     * The counts are stored as given and read as 0 until set. Nothing derives them from results,
     * so an array of three entries can sit beside counts that are all 0.
     */
    private int atRowCount;
    private int boxCount;
    private int controlRecipeCount;
    private int lotCount;
    private int orderStepCount;
    /**
     * The array is neither copied on set nor on get, so the getter returns the stored array
     * itself, or null if it was never set.
     */
    private DXRefResult[] results;
    private int STAInstanceCount;
    private int sublotCount;
    private int tbomCount;
    private int unitCount;

    public int getAtRowCount() {
        return atRowCount;
    }

    public void setAtRowCount(int atRowCount) {
        this.atRowCount = atRowCount;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public int getControlRecipeCount() {
        return controlRecipeCount;
    }

    public void setControlRecipeCount(int controlRecipeCount) {
        this.controlRecipeCount = controlRecipeCount;
    }

    public int getLotCount() {
        return lotCount;
    }

    public void setLotCount(int lotCount) {
        this.lotCount = lotCount;
    }

    public int getOrderStepCount() {
        return orderStepCount;
    }

    public void setOrderStepCount(int orderStepCount) {
        this.orderStepCount = orderStepCount;
    }

    public DXRefResult[] getResults() {
        return results;
    }

    public void setResults(DXRefResult[] results) {
        this.results = results;
    }

    public int getSTAInstanceCount() {
        return STAInstanceCount;
    }

    public void setSTAInstanceCount(int STAInstanceCount) {
        this.STAInstanceCount = STAInstanceCount;
    }

    public int getSublotCount() {
        return sublotCount;
    }

    public void setSublotCount(int sublotCount) {
        this.sublotCount = sublotCount;
    }

    public int getTbomCount() {
        return tbomCount;
    }

    public void setTbomCount(int tbomCount) {
        this.tbomCount = tbomCount;
    }

    public int getUnitCount() {
        return unitCount;
    }

    /**
     * Accepts any int, including negative values, since no count setter checks its argument.
     */
    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }
}

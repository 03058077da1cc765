package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds one material line for a process step, which is either a consumption or a production,
 * together with planned and actual quantities and the sublots involved.
 */
public class ProcessStepMaterialInfo implements Serializable {
    public static final String TYPE_CONSUMPTION = "Consumption";
    public static final String TYPE_PRODUCTION = "Production";

    /**
     * Merges entries into aMaterialMap by part number and unit symbol. Two entries for the same
     * part with planned quantities of 2 kg and 3 kg become one entry of 5 kg. If the symbols
     * differ, for example kg and g, the entries stay separate.
     */
    protected static ProcessStepMaterialInfo buildMaterialInfoMap(HashMap<String, ProcessStepMaterialInfo> aMaterialMap, ProcessStep aProcessStep,
                                                                  Keyed aConsumptionOrProduction, Part aPart, MeasuredValue aPlannedQuantity,
                                                                  MeasuredValue anActualQuantity, String aType) throws Exception {
        MeasuredValue totalActualQuantity;
        MeasuredValue totalPlannedQuantity;

        // Without a part or a planned quantity there is no merge key, so nothing is stored and
        // null is returned.
        if (aPart == null || aPlannedQuantity == null) {
            return null;
        }
        // The key includes the unit symbol, so quantities are only added together when they share
        // a unit.
        String key = aPart.getPartNumber() + "_" + aPlannedQuantity.getSymbol();
        ProcessStepMaterialInfo materialInfo = aMaterialMap.get(key);

        // The first entry for a key is stored as it is; later entries for that key only add to its
        // quantities, and their step, type and planned object are dropped.
        if (materialInfo == null) {
            materialInfo = new ProcessStepMaterialInfo(aProcessStep, aConsumptionOrProduction, aPart, aPlannedQuantity, anActualQuantity, aType);
            aMaterialMap.put(key, materialInfo);

        } else {
            // The total is wrapped again as a MeasuredValue tied to the part's server, because add
            // returns only an IMeasuredValue.
            IMeasuredValue iTotalPlannedQuantity = materialInfo.getPlannedQuantity()
                .add(aPlannedQuantity);
            totalPlannedQuantity = ManagerSupport.createMeasuredValue(iTotalPlannedQuantity.getValue(), iTotalPlannedQuantity.getSymbol(),
                iTotalPlannedQuantity.getScale(), aPart.getServer());
            materialInfo.setPlannedQuantity(totalPlannedQuantity);

            MeasuredValue tempActualQuantity = materialInfo.getActualQuantity();
            IMeasuredValue iTotalActualQuantity = tempActualQuantity;
            // A null actual quantity counts as missing rather than zero: null plus x gives x, and
            // the total stays null only when both values are null.
            if (tempActualQuantity == null) {
                iTotalActualQuantity = anActualQuantity;

            } else if (anActualQuantity != null) {
                iTotalActualQuantity = tempActualQuantity.add(anActualQuantity);
            }

            totalActualQuantity = iTotalActualQuantity == null ? null
                : ManagerSupport.createMeasuredValue(iTotalActualQuantity.getValue(), iTotalActualQuantity.getSymbol(), iTotalActualQuantity.getScale(),
                    aPart.getServer());
            materialInfo.setActualQuantity(totalActualQuantity);
        }

        return materialInfo;
    }

    /**
     * The allocation level is "None" until setMaterialAllocationLevel is called.
     */
    private String materialAllocationLevel = "None";
    private Part part;
    private Vector<Sublot> sublots;
    private Keyed plannedConsumptionOrProduction;
    private ProcessStep processStep;
    private MeasuredValue actualQuantity;
    private MeasuredValue plannedQuantity;
    private String type;

    private String description;

    // --- CONSTRUCTORS ---

    protected ProcessStepMaterialInfo(ProcessStep aProcessStep, Keyed aPlannedConsumptionOrProduction, Part aPart, MeasuredValue aPlannedQuantity,
                                      MeasuredValue anActualQuantity, String aType) {
        this.processStep = aProcessStep;
        this.plannedConsumptionOrProduction = aPlannedConsumptionOrProduction;
        this.part = aPart;
        this.plannedQuantity = aPlannedQuantity;
        this.actualQuantity = anActualQuantity;
        this.type = aType;
        sublots = new Vector<>();
    }

    // --- SERIALIZATION ---

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.defaultWriteObject();
    }

    // --- PUBLIC ACCESS METHODS ---

    /**
     * Returns the quantity actually consumed or produced for this order step material entry.
     * 
     * @return com.lorvetro.compatibility.client.MeasuredValue - returns null if there is no actual quantity.
     */
    public MeasuredValue getActualQuantity() {
        return actualQuantity;
    }

    /**
     * Builds a comma-separated list of distinct batch names in sublot order, and returns an empty
     * string when there are no sublots.
     */
    public String getBatchName() {
        String batchName = "";
        Vector<String> batchNames = new Vector<>();

        for (Sublot sublot : sublots) {
            String name = sublot.getBatch().getName();
            if (batchNames.contains(name)) {
                continue;
            }
            batchNames.add(name);

            if (batchName.length() == 0) {
                batchName = name;
            } else {
                batchName = batchName + ", " + name;
            }
        }

        return batchName;
    }

    /**
     * Returns the description of this entry.
     * 
     * @return java.lang.String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the materialAllocationLevel.
     * 
     * @return String
     */
    public String getMaterialAllocationLevel() {
        return materialAllocationLevel;
    }

    /**
     * Returns the part for this order step material entry.
     * 
     * @return com.lorvetro.compatibility.client.Part
     */
    public Part getPart() {
        return part;
    }

    /**
     * Gets the partDescription from the part associated with this entry.
     * 
     * @return java.lang.String
     */
    public String getPartDescription() {
        if (part != null) {
            return part.getDescription();
        } else {
            return "";
        }
    }

    /**
     * Gets the partName from the part associated with this entry.
     * 
     * @return java.lang.String
     */
    public String getPartName() {
        if (part != null) {
            return part.getName();
        } else {
            return "";
        }
    }

    /**
     * Gets the partNumber from the part associated with this entry.
     * 
     * @return java.lang.String
     */
    public String getPartNumber() {
        if (part != null) {
            return part.getPartNumber();
        } else {
            return "";
        }
    }

    /**
     * Gets the partRevision from the part associated with this entry.
     * 
     * @return java.lang.String
     */
    public String getPartRevision() {
        if (part != null) {
            return part.getPartRevision();
        } else {
            return "";
        }
    }

    /**
     * Returns the underlying PlannedConsumption object
     * 
     * @return PlannedConsumption - the underlying PlannedConsumption, or NULL if it does not exist or is a PlannedProduction
     */
    public PlannedConsumption getPlannedConsumption() {
        if (this.plannedConsumptionOrProduction instanceof PlannedConsumption) {
            return (PlannedConsumption) this.plannedConsumptionOrProduction;

        } else {
            return null;
        }
    }

    /**
     * Returns the underlying PlannedProduction object
     * 
     * @return PlannedProduction - the underlying PlannedProduction, or NULL if it does not exist or is a PlannedConsumption
     */
    public PlannedProduction getPlannedProduction() {
        if (this.plannedConsumptionOrProduction instanceof PlannedProduction) {
            return (PlannedProduction) this.plannedConsumptionOrProduction;

        } else {
            return null;
        }
    }

    /**
     * Returns the plannedQuantity.
     * 
     * @return com.lorvetro.compatibility.client.MeasuredValue
     */
    public MeasuredValue getPlannedQuantity() {
        return plannedQuantity;
    }

    /**
     * Returns the processStep.
     * 
     * @return com.lorvetro.compatibility.client.ProcessStep
     */
    public ProcessStep getProcessStep() {
        return this.processStep;
    }

    /**
     * Returns the sequenceNumber for the Step.
     * 
     * @return int
     */
    public int getSequenceNumber() {
        // This throws if the entry was built without a process step.
        return processStep.getSequenceNumber();
    }

    /**
     * Returns the type of entry: Consumption or Production.
     * 
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * Returns true if this is a consumption entry
     * 
     * @return boolean
     */
    public boolean isConsumption() {
        // This throws a NullPointerException when type is null; the same applies to isProduction.
        if (type.equals(TYPE_CONSUMPTION)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true this entry represents a Planned Consumption or Production object
     * 
     * @return boolean - returns true if this object is a PlannedConsumption or PlannedProduction Instance
     */
    public boolean isPlanned() {
        // A planned entry has a PlannedConsumption or PlannedProduction behind it; any other Keyed
        // value, or null, counts as unplanned.
        if (this.plannedConsumptionOrProduction instanceof PlannedConsumption || this.plannedConsumptionOrProduction instanceof PlannedProduction) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if this is a plannedConsumption entry
     * 
     * @return boolean
     */
    public boolean isPlannedConsumption() {
        if (this.isConsumption() && this.isPlanned()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if this is a plannedProduction entry
     * 
     * @return boolean
     */
    public boolean isPlannedProduction() {
        if (this.isProduction() && this.isPlanned()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if this is a production entry
     * 
     * @return boolean
     */
    public boolean isProduction() {
        if (type.equals(TYPE_PRODUCTION)) {
            return true;
        }
        return false;
    }

    public void setActualQuantity(MeasuredValue newActualQuantity) {
        this.actualQuantity = newActualQuantity;
    }

    /**
     * Sets the description of this entry.
     * 
     * @param newDescription The new description value
     */
    public void setDescription(String newDescription) {
        this.description = newDescription;
    }

    public void setMaterialAllocationLevel(String newMaterialAllocationLevel) {
        materialAllocationLevel = newMaterialAllocationLevel;
    }

    public void setPart(Part newPart) {
        part = newPart;
    }

    public void setPlannedQuantity(MeasuredValue newPlannedQuantity) {
        plannedQuantity = newPlannedQuantity;
    }

    /**
     * Null is ignored and duplicates, as judged by equals, are skipped, so each sublot appears at
     * most once.
     */
    public void setSublot(Sublot value) {
        if (value == null) {
            return;
        }

        if (sublots.isEmpty()) {
            sublots.add(value);

        } else if (!(sublots.contains(value))) {
            sublots.add(value);
        }
        return;
    }

    public void setType(String aType) {
        this.type = aType;
    }
}

package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Material consumed or produced by a ProcessStep
 */

public class ProcessStepMaterialInfo implements Serializable {

	// Constants
	public static final String TYPE_CONSUMPTION = "Consumption";
	public static final String TYPE_PRODUCTION = "Production";

	// Private attributes
	private MeasuredValue actualQuantity;
	private String description;

	protected static ProcessStepMaterialInfo buildMaterialInfoMap(
			HashMap<String, ProcessStepMaterialInfo> materialInfoMap, ProcessStep processStep,
			Keyed plannedConsumptionOrProduction, Part part, MeasuredValue plannedQuantity, MeasuredValue actualQuantity,
			String type) throws Exception {
		// Returns null without touching the map when the part or the planned quantity is missing,
		// so such entries are never merged.
		if (part == null || plannedQuantity == null) return null;
		// Entries merge only when both part number and unit symbol match. For example part "P1"
		// planned in "kg" and in "g" gives two keys, "P1_kg" and "P1_g", and these are never
		// summed together.
		String partUniqueName = part.getPartNumber() + "_" + plannedQuantity.getSymbol();
		ProcessStepMaterialInfo materialInfo = (ProcessStepMaterialInfo) materialInfoMap.get(partUniqueName);
		if (materialInfo == null) {
			// The first occurrence keeps its own process step, planned record and type; later
			// matches only add to its quantities.
			materialInfo = new ProcessStepMaterialInfo(processStep, plannedConsumptionOrProduction, part, plannedQuantity,
					actualQuantity, type);
			materialInfoMap.put(partUniqueName, materialInfo);
		} else {
			// Later entries with the same key add their planned quantity onto the stored one. For
			// example 2 kg followed by 3 kg leaves 5 kg.
			IMeasuredValue iTotalPlannedQuantity = materialInfo.getPlannedQuantity().add(plannedQuantity);
			// The sum is rebuilt as a MeasuredValue on the part's server, because the setter takes
			// MeasuredValue and not the IMeasuredValue that add() returns.
			MeasuredValue totalPlannedQuantity = ManagerSupport.createMeasuredValue(iTotalPlannedQuantity.getValue(),
					iTotalPlannedQuantity.getSymbol(), iTotalPlannedQuantity.getScale(), part.getServer());
			materialInfo.setPlannedQuantity(totalPlannedQuantity);

			MeasuredValue tempActualQuantity = materialInfo.getActualQuantity();
			IMeasuredValue iTotalActualQuantity = tempActualQuantity;
			// A null actual quantity counts as nothing recorded. Null plus 4 kg gives 4 kg, 4 kg
			// plus null stays 4 kg, and null plus null stays null.
			if (iTotalActualQuantity == null)
				iTotalActualQuantity = actualQuantity;
			else {
				if (actualQuantity != null) iTotalActualQuantity = tempActualQuantity.add(actualQuantity);
			}

			// A null total is stored as null rather than being wrapped into a measured value.
			MeasuredValue totalActualQuantity = (MeasuredValue) (iTotalActualQuantity == null ? iTotalActualQuantity
					: ManagerSupport.createMeasuredValue(iTotalActualQuantity.getValue(), iTotalActualQuantity.getSymbol(),
							iTotalActualQuantity.getScale(), part.getServer()));
			materialInfo.setActualQuantity(totalActualQuantity);
		}
		return materialInfo;
	}

	/**
	 * Allocation level defaults to "None" until a setter changes it.
	 */
	private String materialAllocationLevel = "None";
	private Part part;
	private Keyed plannedConsumptionOrProduction;
	private MeasuredValue plannedQuantity;
	private ProcessStep processStep;
	private Vector<Sublot> sublots;

	private String type;

	protected ProcessStepMaterialInfo(ProcessStep processStep, Keyed plannedConsumptionOrProduction, Part part,
			MeasuredValue plannedQuantity, MeasuredValue actualQuantity, String type) {
		this.processStep = processStep;
		this.plannedConsumptionOrProduction = plannedConsumptionOrProduction;
		this.part = part;
		this.plannedQuantity = plannedQuantity;
		this.actualQuantity = actualQuantity;
		this.type = type;
		// The sublot list always starts empty and non-null, so getBatchName can iterate it without
		// a null check.
		sublots = new Vector<Sublot>();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// Default deserialization 
		aInputStream.defaultReadObject();

	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Default serialization
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Actual quantity consumed or produced
	 * 
	 * @return quantity
	 */
	public MeasuredValue getActualQuantity() {
		return actualQuantity;
	}

	/**
	 * Concatenated batch names
	 * 
	 * @return string containing the batch names separated by commas
	 */
	public String getBatchName() {
		// Returns an empty string when no sublot has been added.
		String batchName = "";
		Vector<String> batchNames = new Vector<String>();
		for (Enumeration<Sublot> _enum = sublots.elements(); _enum.hasMoreElements();) {
			String name = (_enum.nextElement()).getBatch().getName();
			// Each batch name is listed once, in the order it first appears, even when several
			// sublots share a batch.
			if (batchNames.contains(name)) continue;
			batchNames.add(name);
			if (batchName.length() == 0) {
				batchName = name;
				continue;
			}
			// Names after the first are joined with ", ". For example batches A, B, A give "A, B".
			batchName = batchName + ", " + name;
		}
		return batchName;
	}

	/**
	 * user description
	 * 
	 * @return detailed information
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Material allocation level which represents the level at which the allocation of a given material takes place
	 * 
	 * @return None/Resource/Recipe Element/Operation
	 */
	public String getMaterialAllocationLevel() {
		return materialAllocationLevel;
	}

	/**
	 * Part of the material
	 * 
	 * @return Part instance
	 */
	public Part getPart() {
		return part;
	}

	/**
	 * Part description of the material
	 * 
	 * @return part's description, or empty if no part is set
	 */
	public String getPartDescription() {
		if (part != null) return part.getDescription();
		return "";
	}

	/**
	 * Part name of the material
	 * 
	 * @return part's name, or empty if no part is set
	 */
	public String getPartName() {
		if (part != null) return part.getName();
		return "";
	}

	/**
	 * Part number of the material
	 * 
	 * @return part's number, or empty if no part is set
	 */
	public String getPartNumber() {
		if (part != null) return part.getPartNumber();
		return "";
	}

	/**
	 * Part revision of the material
	 * 
	 * @return part's revision, or empty if no part is set
	 */
	public String getPartRevision() {
		if (part != null) return part.getPartRevision();
		return "";
	}

	/**
	 * Planned consumption.
	 * 
	 * @return null if no planned consumption is set
	 */
	public PlannedConsumption getPlannedConsumption() {
		if (plannedConsumptionOrProduction instanceof PlannedConsumption)
			return (PlannedConsumption) plannedConsumptionOrProduction;
		return null;
	}

	/**
	 * Planned production.
	 * 
	 * @return null if no planned production is set
	 */
	public PlannedProduction getPlannedProduction() {
		if (plannedConsumptionOrProduction instanceof PlannedProduction)
			return (PlannedProduction) plannedConsumptionOrProduction;
		return null;
	}

	/**
	 * Quantity planned to consume or produce (with unit of measure)
	 * 
	 * @return quantity
	 */
	public MeasuredValue getPlannedQuantity() {
		return plannedQuantity;
	}

	/**
	 * Referenced ProcessStep
	 * 
	 * @return ProcessStep instance
	 */
	public ProcessStep getProcessStep() {
		return processStep;
	}

	/**
	 * Sequence number of the referenced process step
	 * 
	 * @return sequence number
	 */
	public int getSequenceNumber() {
		// Throws if no process step was supplied, because the call is made without a null check.
		return processStep.getSequenceNumber();
	}

	/**
	 * Type of material info: Consumption or Production
	 * 
	 * @return "Consumption" or "Production"
	 */
	public String getType() {
		return type;
	}

	/**
	 * Tests if it is a consumption
	 * 
	 * @return is a consumption
	 */
	public boolean isConsumption() {
		// Throws when the type is null. Any value other than the two constants is treated as
		// neither consumption nor production.
		if (type.equals(TYPE_CONSUMPTION)) return true;
		return false;
	}

	/**
	 * Tests if it is planned
	 * 
	 * @return is planned (isPlannedConsumption or isPlannedProduction)
	 */
	public boolean isPlanned() {
		// The answer depends only on the runtime class of the planned record, not on the type
		// string. A record of the other kind still counts as planned here.
		if ((plannedConsumptionOrProduction instanceof PlannedConsumption)
				|| (plannedConsumptionOrProduction instanceof PlannedProduction)) return true;
		return false;
	}

	/**
	 * Tests if it is a planned consumption
	 * 
	 * @return is a planned consumption
	 */
	public boolean isPlannedConsumption() {
		if (isConsumption() && isPlanned()) return true;
		return false;
	}

	/**
	 * Tests if it is a planned production
	 * 
	 * @return is a planned production
	 */
	public boolean isPlannedProduction() {
		if (isProduction() && isPlanned()) return true;
		return false;
	}

	/**
	 * Tests if it is a production
	 * 
	 * @return is a production
	 */
	public boolean isProduction() {
		if (type.equals(TYPE_PRODUCTION)) return true;
		return false;
	}

	/**
	 * Actual quantity consumed or produced
	 * 
	 * @param actualQuantity
	 */
	public void setActualQuantity(MeasuredValue actualQuantity) {
		this.actualQuantity = actualQuantity;
	}

	/**
	 * user description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Material allocation level which represents the level at which the allocation of a given material takes place
	 * 
	 * @param value
	 *            None/Resource/Recipe Element/Operation
	 */
	public void setMaterialAllocationLevel(String value) {
		materialAllocationLevel = value;
	}

	/**
	 * Part of the material
	 * 
	 * @param part
	 *            Part instance
	 */
	public void setPart(Part part) {
		this.part = part;
	}

	/**
	 * Planned quantity to consume or produce (with unit of measure)
	 * 
	 * @param plannedQuantity
	 */
	public void setPlannedQuantity(MeasuredValue plannedQuantity) {
		this.plannedQuantity = plannedQuantity;
	}

	/**
	 * Sublots to add to the sublots attribute
	 * 
	 * @param value
	 *            sublot to be added
	 */
	public void setSublot(Sublot value) {
		if (value == null) return;
		// Null is ignored, and a sublot that is already present, as judged by equals, is not added
		// a second time.
		if (sublots.isEmpty())
			sublots.add(value);
		else if (!sublots.contains(value)) sublots.add(value);
	}

	/**
	 * Type of material info: "Consumption" or "Production"
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Group names as string constants whose values differ from field names: PlantOpsAdmin holds
 * "CMESAdmin".
 */
package com.lorvetro.shopflow.common.constants;

public interface ISystemDefinedUserGroups {
	final String PlantOpsAdmin="CMESAdmin";
	final String PlantOpsDesigner="CMESDesigner";
	final String PlantOpsSupervisor="CMESSupervisor";
	final String PlantOpsOperator="CMESOperator";
	final String PlantOpsGuest="CMESGuest";
}

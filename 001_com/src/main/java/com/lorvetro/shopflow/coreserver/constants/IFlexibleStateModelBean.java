/*
 * Holds string constants whose values equal their identifiers, the first matching the interface
 * name without the leading I.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IFlexibleStateModelBean
{
	public static final String FlexibleStateModelBean = "FlexibleStateModelBean";
	public static final String applyTransition = "applyTransition";
	public static final String applyTransitionOnPath = "applyTransitionOnPath";
	/**
	 * The WithSTA and OnPath names are strings separate from applyTransition and changeState, so
	 * each variant needs its own constant.
	 */
	public static final String applyTransitionWithSTA = "applyTransitionWithSTA";
	public static final String changeState = "changeState";
	public static final String changeStateWithSTA = "changeStateWithSTA";
	public static final String applyVersioningTransition = "applyVersioningTransition";
	public static final String changeFSM = "changeFSM";
	public static final String changeVersioningState = "changeVersioningState";
	public static final String addToVersioningFSM = "addToVersioningFSM";
	public static final String removeFromVersioningFSM = "removeFromVersioningFSM";
	public static final String generateVersioningReport = "generateVersioningReport";
	public static final String splitObjectStateHistory = "splitObjectStateHistory";
	public static final String removeVersioningReport = "removeVersioningReport";
	public static final String fillOutSameNameObjects = "fillOutSameNameObjects";
	public static final String testPropertyExistsInCurrentState = "testPropertyExistsInCurrentState";
	public static final String associateStateProxyMember = "associateStateProxyMember";
	/**
	 * disAssociateStateProxyMember capitalises the A, unlike disassociateStateProxyMembers and
	 * disassociateAllStateProxyMembers below. The value keeps that casing, so a case-sensitive
	 * compare against a lowercase-a spelling fails.
	 */
	public static final String disAssociateStateProxyMember = "disAssociateStateProxyMember";
	public static final String associateStateProxyMembers = "associateStateProxyMembers";
	public static final String disassociateStateProxyMembers = "disassociateStateProxyMembers";
	public static final String disassociateAllStateProxyMembers = "disassociateAllStateProxyMembers";
}

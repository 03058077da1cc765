/*
 * Holds string constants whose values each spell their own identifier, so callers get
 * compile-checked names instead of loose literals. Apart from the first constant and
 * isPrivilegeEffective, each name joins one of four prefixes (changeAccessLevel, checkin, checkout
 * or undoCheckout) to one of 24 object kinds, and every kind carries all four prefixes. That gives
 * 24 times 4 = 96 names, plus the two others, for the 98 constants. They are compile-time
 * constants, so their values are copied into each class that reads them, and a changed value
 * reaches only classes that are compiled again.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * Every field in an interface is implicitly public, static and final, so the modifiers written on
 * each line change nothing. The interface has no methods, so implementing it only brings the names
 * into scope.
 */
public interface IAccessControlBean
{
	/**
	 * Its value matches the interface name without the leading I. Besides isPrivilegeEffective, it
	 * is the only constant that carries none of the four prefixes.
	 */
	public static final String AccessControlBean = "AccessControlBean";
	/**
	 * The changeAccessLevel group runs down to changeAccessLevelTestDefinition. Together with the
	 * block near the end, it covers the same 24 kinds as the checkin, checkout and undoCheckout
	 * groups, and a new kind keeps that symmetry only if it gets all four names.
	 */
	public static final String changeAccessLevelATDefinition = "changeAccessLevelATDefinition";
	public static final String changeAccessLevelApplication = "changeAccessLevelApplication";
	public static final String changeAccessLevelChecklist = "changeAccessLevelChecklist";
	public static final String changeAccessLevelDataDictionaryClass = "changeAccessLevelDataDictionaryClass";
	public static final String changeAccessLevelDCSDefinition = "changeAccessLevelDCSDefinition";
	public static final String changeAccessLevelForm = "changeAccessLevelForm";
	public static final String changeAccessLevelGeneric = "changeAccessLevelGeneric";
	public static final String changeAccessLevelHierarchy = "changeAccessLevelHierarchy";
	public static final String changeAccessLevelLabelDataDefinition = "changeAccessLevelLabelDataDefinition";
	public static final String changeAccessLevelLabelDesign = "changeAccessLevelLabelDesign";
	public static final String changeAccessLevelLibrary = "changeAccessLevelLibrary";
	public static final String changeAccessLevelList = "changeAccessLevelList";
	public static final String changeAccessLevelNamedFilter = "changeAccessLevelNamedFilter";
	public static final String changeAccessLevelMasterRecipe = "changeAccessLevelMasterRecipe";
	public static final String changeAccessLevelTemplateRecipe = "changeAccessLevelTemplateRecipe";
	public static final String changeAccessLevelReportDataDefinition = "changeAccessLevelReportDataDefinition";
	public static final String changeAccessLevelReportDesign = "changeAccessLevelReportDesign";
	public static final String changeAccessLevelResourceCondition = "changeAccessLevelResourceCondition";
	public static final String changeAccessLevelResourceRoute = "changeAccessLevelResourceRoute";
	public static final String changeAccessLevelRoute = "changeAccessLevelRoute";
	public static final String changeAccessLevelRouteOperation = "changeAccessLevelRouteOperation";
	public static final String changeAccessLevelTestDefinition = "changeAccessLevelTestDefinition";
	/**
	 * Within each group the kinds come in nearly but not exactly the same order; here LabelDesign
	 * and LabelDataDefinition trade places against the group above. When comparing groups, match
	 * entries by their suffix, not by their position.
	 */
	public static final String checkinATDefinition = "checkinATDefinition";
	public static final String checkinApplication = "checkinApplication";
	public static final String checkinChecklist = "checkinChecklist";
	public static final String checkinDataDictionaryClass = "checkinDataDictionaryClass";
	public static final String checkinDCSDefinition = "checkinDCSDefinition";
	public static final String checkinForm = "checkinForm";
	public static final String checkinGeneric = "checkinGeneric";
	public static final String checkinHierarchy = "checkinHierarchy";
	public static final String checkinLabelDesign = "checkinLabelDesign";
	public static final String checkinLabelDataDefinition = "checkinLabelDataDefinition";
	public static final String checkinLibrary = "checkinLibrary";
	public static final String checkinList = "checkinList";
	public static final String checkinNamedFilter = "checkinNamedFilter";
	public static final String checkinMasterRecipe = "checkinMasterRecipe";
	public static final String checkinTemplateRecipe = "checkinTemplateRecipe";
	public static final String checkinReportDataDefinition = "checkinReportDataDefinition";
	public static final String checkinReportDesign = "checkinReportDesign";
	public static final String checkinResourceCondition = "checkinResourceCondition";
	public static final String checkinResourceRoute = "checkinResourceRoute";
	public static final String checkinRoute = "checkinRoute";
	public static final String checkinRouteOperation = "checkinRouteOperation";
	public static final String checkinTestDefinition = "checkinTestDefinition";
	/**
	 * The checkout names follow the checkin names entry for entry, with the same suffixes in the
	 * same order. Because each value must repeat its identifier, a spelling slip inside a value
	 * would break that match silently while the identifier still compiles.
	 */
	public static final String checkoutATDefinition = "checkoutATDefinition";
	public static final String checkoutApplication = "checkoutApplication";
	public static final String checkoutChecklist = "checkoutChecklist";
	public static final String checkoutDataDictionaryClass = "checkoutDataDictionaryClass";
	public static final String checkoutDCSDefinition = "checkoutDCSDefinition";
	public static final String checkoutForm = "checkoutForm";
	public static final String checkoutGeneric = "checkoutGeneric";
	public static final String checkoutHierarchy = "checkoutHierarchy";
	public static final String checkoutLabelDesign = "checkoutLabelDesign";
	public static final String checkoutLabelDataDefinition = "checkoutLabelDataDefinition";
	public static final String checkoutLibrary = "checkoutLibrary";
	public static final String checkoutList = "checkoutList";
	public static final String checkoutNamedFilter = "checkoutNamedFilter";
	public static final String checkoutMasterRecipe = "checkoutMasterRecipe";
	public static final String checkoutTemplateRecipe = "checkoutTemplateRecipe";
	public static final String checkoutReportDataDefinition = "checkoutReportDataDefinition";
	public static final String checkoutReportDesign = "checkoutReportDesign";
	public static final String checkoutResourceCondition = "checkoutResourceCondition";
	public static final String checkoutResourceRoute = "checkoutResourceRoute";
	public static final String checkoutRoute = "checkoutRoute";
	public static final String checkoutRouteOperation = "checkoutRouteOperation";
	public static final String checkoutTestDefinition = "checkoutTestDefinition";
	/**
	 * This group lists Application before ATDefinition, the reverse of the three other groups. It
	 * is only a matter of order; the 22 suffixes are the same set.
	 */
	public static final String undoCheckoutApplication = "undoCheckoutApplication";
	public static final String undoCheckoutATDefinition = "undoCheckoutATDefinition";
	public static final String undoCheckoutChecklist = "undoCheckoutChecklist";
	public static final String undoCheckoutDataDictionaryClass = "undoCheckoutDataDictionaryClass";
	public static final String undoCheckoutDCSDefinition = "undoCheckoutDCSDefinition";
	public static final String undoCheckoutForm = "undoCheckoutForm";
	public static final String undoCheckoutGeneric = "undoCheckoutGeneric";
	public static final String undoCheckoutHierarchy = "undoCheckoutHierarchy";
	public static final String undoCheckoutLabelDesign = "undoCheckoutLabelDesign";
	public static final String undoCheckoutLabelDataDefinition = "undoCheckoutLabelDataDefinition";
	public static final String undoCheckoutLibrary = "undoCheckoutLibrary";
	public static final String undoCheckoutList = "undoCheckoutList";
	public static final String undoCheckoutNamedFilter = "undoCheckoutNamedFilter";
	public static final String undoCheckoutMasterRecipe = "undoCheckoutMasterRecipe";
	public static final String undoCheckoutTemplateRecipe = "undoCheckoutTemplateRecipe";
	public static final String undoCheckoutReportDataDefinition = "undoCheckoutReportDataDefinition";
	public static final String undoCheckoutReportDesign = "undoCheckoutReportDesign";
	public static final String undoCheckoutResourceCondition = "undoCheckoutResourceCondition";
	public static final String undoCheckoutResourceRoute = "undoCheckoutResourceRoute";
	public static final String undoCheckoutRoute = "undoCheckoutRoute";
	public static final String undoCheckoutRouteOperation = "undoCheckoutRouteOperation";
	public static final String undoCheckoutTestDefinition = "undoCheckoutTestDefinition";
	/**
	 * isPrivilegeEffective fits none of the four prefixes, so a name built by joining a prefix to
	 * a kind can never equal it.
	 */
	public static final String isPrivilegeEffective = "isPrivilegeEffective";
	/**
	 * The AddOn block sits apart from the grouped lists, yet it supplies all four prefixes for its
	 * kind, which brings the count of kinds from 22 to 23.
	 */
	public static final String changeAccessLevelAddOn = "changeAccessLevelAddOn";
	public static final String checkinAddOn = "checkinAddOn";
	public static final String checkoutAddOn = "checkoutAddOn";
	public static final String undoCheckoutAddOn = "undoCheckoutAddOn";
	/**
	 * ActivitySet follows the AddOn pattern with all four prefixes and is the 24th kind. A kind
	 * added at the end should likewise get a full block of four.
	 */
	public static final String changeAccessLevelActivitySet = "changeAccessLevelActivitySet"; 
	public static final String checkinActivitySet = "checkinActivitySet";
	public static final String checkoutActivitySet = "checkoutActivitySet";
	public static final String undoCheckoutActivitySet = "undoCheckoutActivitySet";

}

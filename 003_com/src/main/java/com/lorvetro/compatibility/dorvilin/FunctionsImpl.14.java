package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FSMConfigurationFilter;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FlexibleStateModelFilter;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.OrderStepInputFilter;
import com.lorvetro.compatibility.client.OrderStepOutputFilter;
import com.lorvetro.compatibility.client.PlannedConsumptionFilter;
import com.lorvetro.compatibility.client.PlannedProductionFilter;
import com.lorvetro.compatibility.client.ProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertyFilter;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.SemanticPropertySetFilter;
import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.pnutsfunctions.activityset.createRuntimeActivitySetFilter;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getActivitySetByName;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getAllRuntimeActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySetCount;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.at.createATDefinition;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createDCSDefinition;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.clearDataDictionaryClassCache;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClass;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getDataDictionary;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getDataDictionaryClass;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getDataDictionaryNameSpace;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getExtendedBeanInfo;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getFilteredDataDictionaryClasses;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.setDataDictionaryNameSpace;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.clearFlexibleStateModelCache;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModel;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModelFilter;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.getFilteredFlexibleStateModels;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.getFlexibleStateModelByName;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.clearFSMConfigurationCache;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.createFSMConfigurationFilter;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.getFSMConfigurationByName;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.getFilteredFSMConfigurations;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelByKey;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelHistoryByKey;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelsByLabelDesign;
import com.lorvetro.compatibility.pnutsfunctions.objectstatehistory.createObjectStateHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.objectstatehistory.getFilteredObjectStateHistories;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.createOrderStepInputFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.createPlannedConsumptionFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.createProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputs;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredPlannedConsumptions;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredProcessStepConsumedSublotInfoCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredProcessStepConsumedSublotInfos;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.createOrderStepOutputFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.createPlannedProductionFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputs;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredPlannedProductions;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.clearSemanticPropertyCache;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.createSemanticProperty;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.createSemanticPropertyFilter;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.getFilteredSemanticProperty;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.getSemanticPropertyByName;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.clearSemanticPropertySetCache;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySet;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySetFilter;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySetByName;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySets;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.createVPVersionConfigFilter;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getActivitySetIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getFilteredVPVersionConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getMasterRecipeIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getPartIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getProcessBOMIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getRouteIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getVPControlConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getVPHZRConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.saveVPEnforcementRuleConfig;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import java.util.Locale;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Delegating implementations of the functions interface for label, data dictionary, semantic
 * property, flexible state model, configuration, activity set, order step and definition
 * creation calls, each forwarding to its dorvilin function with the shared context.
 */
public class FunctionsImpl implements Functions {

    /**
     * The one context handed to every dorvilin function call below, so all calls share whatever state
     * that context holds. No method here checks or replaces it.
     */
    private Context context;

    /**
     * Each method builds a fresh function object per call, so no function instance is reused and
     * no state is kept in this class between calls. The result is cast to the declared type. A
     * null result passes through the cast as null; a result of another type throws
     * ClassCastException here rather than in the caller's later code.
     */
    @Override
    public Label getLabelByKey(long key) {
        // The primitive key is autoboxed to a Long in the argument array, so the function receives
        // an object, never a primitive.
        Object ret = new getLabelByKey().call(new Object[]{key}, context);
        return (Label) ret;
    }

    @Override
    public Vector getLabelsByLabelDesign(LabelDesign design) {
        // The result is cast to a raw Vector, so its element type is not checked here. A wrong
        // element type only fails when the caller reads an element.
        Object ret = new getLabelsByLabelDesign().call(new Object[]{design}, context);
        return (Vector) ret;
    }

    @Override
    public LabelHistory getLabelHistoryByKey(long key) {
        Object ret = new getLabelHistoryByKey().call(new Object[]{key}, context);
        return (LabelHistory) ret;
    }

    @Override
    public Vector getLabelHistoryObjects(Label label) {
        Object ret = new getLabelHistoryObjects().call(new Object[]{label}, context);
        return (Vector) ret;
    }

    @Override
    public void clearDataDictionaryClassCache() {
        // An empty argument array is passed and any return value is discarded.
        new clearDataDictionaryClassCache().call(new Object[]{}, context);
    }

    @Override
    public DataDictionaryClass createDataDictionaryClass(String beanClassName) {
        // This overload and the Class overload below call the same function. Only the runtime type
        // of the single argument tells the function whether it got a class name or a class.
        return (DataDictionaryClass)new createDataDictionaryClass().call(new Object[]{beanClassName}, context);
    }

    @Override
    public DataDictionaryClass createDataDictionaryClass(Class beanClass) {
        return (DataDictionaryClass)new createDataDictionaryClass().call(new Object[]{beanClass}, context);
    }

    @Override
    public DataDictionary getDataDictionary() {
        // The no-argument form calls the same function as the namespace form, with an empty array
        // instead of a one-element one. The function must tell the two apart by argument count.
        return (DataDictionary)new getDataDictionary().call(new Object[]{}, context);
    }

    @Override
    public DataDictionary getDataDictionary(String nameSpace) {
        return (DataDictionary)new getDataDictionary().call(new Object[]{nameSpace}, context);
    }

    @Override
    public DataDictionaryClass getDataDictionaryClass(String beanClassName) {
        // The three getDataDictionaryClass overloads all pass one argument to the same function: a
        // String, a Class, or a boxed Long key. Changing one overload's argument type changes
        // which path the function takes.
        return (DataDictionaryClass)new getDataDictionaryClass().call(new Object[]{beanClassName}, context);
    }

    @Override
    public DataDictionaryClass getDataDictionaryClass(Class beanClass) {
        return (DataDictionaryClass)new getDataDictionaryClass().call(new Object[]{beanClass}, context);
    }

    @Override
    public DataDictionaryClass getDataDictionaryClass(long key) {
        return (DataDictionaryClass)new getDataDictionaryClass().call(new Object[]{key}, context);
    }

    @Override
    public DataDictionaryClassFilter createDataDictionaryClassFilter() {
        return (DataDictionaryClassFilter)new createDataDictionaryClassFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredDataDictionaryClasses(DataDictionaryClassFilter filter) {
        return (Vector)new getFilteredDataDictionaryClasses().call(new Object[]{filter}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(String beanClassName) {
        // The four getExtendedBeanInfo overloads differ in argument count and type. The Locale
        // forms pass two elements, with the locale always second.
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClassName}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass) {
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClass}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(String beanClassName, Locale locale) {
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClassName, locale}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass, Locale locale) {
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClass, locale}, context);
    }

    @Override
    public void setDataDictionaryNameSpace(String nameSpace) {
        // Sets the namespace through the function using this class's context, so later
        // namespace-dependent calls that use the same context may see the change.
        new setDataDictionaryNameSpace().call(new Object[]{nameSpace}, context);
    }

    @Override
    public String getDataDictionaryNameSpace() {
        return (String)new getDataDictionaryNameSpace().call(new Object[]{}, context);
    }

    @Override
    public SemanticProperty createSemanticProperty(String semanticPropertyName) {
        return (SemanticProperty)new createSemanticProperty().call(new Object[]{semanticPropertyName}, context);
    }

    @Override
    public void clearSemanticPropertyCache() {
        new clearSemanticPropertyCache().call(new Object[]{}, context);
    }

    @Override
    public SemanticPropertyFilter createSemanticPropertyFilter() {
        return (SemanticPropertyFilter)new createSemanticPropertyFilter().call(new Object[]{},context);
    }

    @Override
    public SemanticProperty getSemanticPropertyByName(String propertyName) {
        return (SemanticProperty)new getSemanticPropertyByName().call(new Object[]{propertyName},context);
    }

    @Override
    public Vector getFilteredSemanticProperty(SemanticPropertyFilter filter) {
        return (Vector)new getFilteredSemanticProperty().call(new Object[]{filter},context);
    }

    @Override
    public SemanticPropertySet createSemanticPropertySet(String semanticPropertySetName) {
        return (SemanticPropertySet)new createSemanticPropertySet().call(new Object[]{semanticPropertySetName}, context);
    }

    @Override
    public void clearSemanticPropertySetCache() {
        new clearSemanticPropertySetCache().call(new Object[]{}, context);
    }

    @Override
    public SemanticPropertySetFilter createSemanticPropertySetFilter() {
        return (SemanticPropertySetFilter)new createSemanticPropertySetFilter().call(new Object[]{},context);
    }

    @Override
    public SemanticPropertySet getSemanticPropertySetByName(String propertySetName) {
        return (SemanticPropertySet)new getSemanticPropertySetByName().call(new Object[]{propertySetName},context);
    }

    @Override
    public Vector getSemanticPropertySets() {
        return (Vector)new getSemanticPropertySets().call(new Object[]{},context);
    }

    @Override
    public FlexibleStateModel createFlexibleStateModel(String flexibleStateModelName) {
        return (FlexibleStateModel)new createFlexibleStateModel().call(new Object[]{flexibleStateModelName}, context);
    }

    @Override
    public void clearFlexibleStateModelCache() {
        new clearFlexibleStateModelCache().call(new Object[]{}, context);
    }

    @Override
    public FlexibleStateModelFilter createFlexibleStateModelFilter() {
        return (FlexibleStateModelFilter)new createFlexibleStateModelFilter().call(new Object[]{},context);
    }

    @Override
    public FlexibleStateModel getFlexibleStateModelByName(String flexibleStateModelName) {
        return (FlexibleStateModel)new getFlexibleStateModelByName().call(new Object[]{flexibleStateModelName},context);
    }

    @Override
    public Vector getFilteredFlexibleStateModels(FlexibleStateModelFilter filter) {
        return (Vector)new getFilteredFlexibleStateModels().call(new Object[]{filter},context);
    }

    @Override
    public void clearFSMConfigurationCache() {
        new clearFSMConfigurationCache().call(new Object[]{}, context);
    }

    @Override
    public FSMConfigurationFilter createFSMConfigurationFilter() {
        return (FSMConfigurationFilter)new createFSMConfigurationFilter().call(new Object[]{},context);
    }

    @Override
    public VPVersionConfigFilter createVPVersionConfigFilter() {
        return (VPVersionConfigFilter)new createVPVersionConfigFilter().call(new Object[]{},context);
    }

    @Override
    public void saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege accessPrivilege) {
        // The config and the privilege are passed in that order, and the function relies on
        // position, not names. Any return value is dropped.
        new saveVPEnforcementRuleConfig().call(new Object[]{config, accessPrivilege},context);
    }

    @Override
    public GlobalPropertyConfig getVPControlConfig() {
        return (GlobalPropertyConfig)new getVPControlConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getActivitySetIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getActivitySetIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getMasterRecipeIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getMasterRecipeIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getPartIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getPartIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getProcessBOMIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getProcessBOMIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getRouteIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getRouteIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getVPHZRConfig() {
        return (GlobalPropertyConfig)new getVPHZRConfig().call(new Object[]{}, context);
    }

    @Override
    public FSMConfiguration getFSMConfigurationByName(String objectClassName) {
        return (FSMConfiguration)new getFSMConfigurationByName().call(new Object[]{objectClassName},context);
    }

    @Override
    public Vector getFilteredVPVersionConfig(VPVersionConfigFilter filter) {
        // The array built here is passed to the function as its arguments.
        return (Vector)new getFilteredVPVersionConfig().call(new Object[]{},context);
    }

    @Override
    public Vector getFilteredFSMConfigurations(FSMConfigurationFilter filter) {
        return (Vector)new getFilteredFSMConfigurations().call(new Object[]{filter},context);
    }

    @Override
    public RuntimeActivitySetFilter createRuntimeActivitySetFilter() {
        return (RuntimeActivitySetFilter)new createRuntimeActivitySetFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredRuntimeActivitySets(RuntimeActivitySetFilter filter) {
        return (Vector)new getFilteredRuntimeActivitySets().call(new Object[]{filter}, context);
    }

    @Override
    public Vector getFilteredObjectStateHistories(ObjectStateHistoryFilter objectStateHistoryFilter) {
        return (Vector)new getFilteredObjectStateHistories().call(new Object[]{objectStateHistoryFilter}, context);
    }

    @Override
    public ObjectStateHistoryFilter createObjectStateHistoryFilter() {
        return (ObjectStateHistoryFilter)new createObjectStateHistoryFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getAllRuntimeActivitySets() {
        return (Vector)new getAllRuntimeActivitySets().call(new Object[]{}, context);
    }

    @Override
    public int getFilteredRuntimeActivitySetCount(RuntimeActivitySetFilter filter) {
        // The count function's result goes through toInt instead of a direct cast, unlike the
        // object-returning methods.
        return toInt(new getFilteredRuntimeActivitySetCount().call(new Object[]{filter}, context));
    }

    @Override
    public ActivitySet getActivitySetByName(String name, String revision) {
        // Name and revision are passed positionally, name first. Swapping them would still
        // compile, because both are Strings.
        return (ActivitySet)new getActivitySetByName().call(new Object[]{name,revision}, context);
    }

    @Override
    public OrderStepInputFilter createOrderStepInputFilter() {
        return (OrderStepInputFilter)new createOrderStepInputFilter().call(new Object[]{}, context);
    }

    @Override
    public int getFilteredOrderStepInputCount(OrderStepInputFilter filter) {
        // Like the other count methods, this converts the result with toInt, so the interface can
        // return a primitive int.
        return toInt(new getFilteredOrderStepInputCount().call(new Object[]{filter}, context));
    }

    @Override
    public Vector getFilteredOrderStepInputs(OrderStepInputFilter filter) {
        return (Vector)new getFilteredOrderStepInputs().call(new Object[]{filter}, context);
    }

    @Override
    public PlannedConsumptionFilter createPlannedConsumptionFilter() {
        return (PlannedConsumptionFilter)new createPlannedConsumptionFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredPlannedConsumptions(PlannedConsumptionFilter filter) {
        return (Vector)new getFilteredPlannedConsumptions().call(new Object[]{filter}, context);
    }

    @Override
    public PlannedProductionFilter createPlannedProductionFilter() {
        return (PlannedProductionFilter)new createPlannedProductionFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredPlannedProductions(PlannedProductionFilter filter) {
        return (Vector)new getFilteredPlannedProductions().call(new Object[]{filter}, context);
    }

    @Override
    public ProcessStepConsumedSublotInfoFilter createProcessStepConsumedSublotInfoFilter() {
        return (ProcessStepConsumedSublotInfoFilter)new createProcessStepConsumedSublotInfoFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredProcessStepConsumedSublotInfos(ProcessStepConsumedSublotInfoFilter filter) {
        return (Vector)new getFilteredProcessStepConsumedSublotInfos().call(new Object[]{filter}, context);
    }

    @Override
    public int getFilteredProcessStepConsumedSublotInfoCount(ProcessStepConsumedSublotInfoFilter filter) {
        // The count and the list for consumed sublot infos come from separate function calls.
        // Nothing here ties the two results to the same moment.
        return toInt(new getFilteredProcessStepConsumedSublotInfoCount().call(new Object[]{filter}, context));
    }

    @Override
    public OrderStepOutputFilter createOrderStepOutputFilter() {
        return (OrderStepOutputFilter)new createOrderStepOutputFilter().call(new Object[]{}, context);
    }

    @Override
    public int getFilteredOrderStepOutputCount(OrderStepOutputFilter filter) {
        return toInt(new getFilteredOrderStepOutputCount().call(new Object[]{filter}, context));
    }

    @Override
    public Vector getFilteredOrderStepOutputs(OrderStepOutputFilter filter) {
        return (Vector)new getFilteredOrderStepOutputs().call(new Object[]{filter}, context);
    }

    @Override
    public ATDefinition createATDefinition(String atDef) {
        // The definition name is passed as the single argument. The result is cast to
        // ATDefinition, so any other returned type fails here.
        return (ATDefinition)new createATDefinition().call(new Object[]{atDef}, context);
    }

    @Override
    public DataCollectionSet createDCSDefinition(String dcsName) {
        // Same pattern for data collection sets: one name argument, with the result cast to
        // DataCollectionSet.
        return (DataCollectionSet)new createDCSDefinition().call(new Object[]{dcsName}, context);
    }

}

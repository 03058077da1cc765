package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class contains the handling specific logic for quality recipe.
 */
public class QualityRecipeHandler
{
    /** The name of the AT Definition for quality recipe. */
    public static final String AT_DEF_QUALITY_RECIPE = "QM_QualityRecipe";
    /** The name of the column that refers the State Proxy. */
    public static final String COLUMN_STATE = "qmState";
    /** The name of the column that stores the current state name. */
    public static final String COLUMN_STATE_NAME = "qmStateName";
    /** The name of a state. */
    public static final String STATE_EDIT = "Edit";

    /** The name of the column that stores the owner type of a object. */
    public static final String COLUMN_OWNER_TYPE = "qmOwnerType";
    /** The name of the column that stores a site key. */
    public static final String COLUMN_OWNER_SITE = "qmOwnerSite";
    /** The name of the column that stores an area key. */
    public static final String COLUMN_OWNER_AREA = "qmOwnerArea";
    /** The name of the column that stores a work center key. */
    public static final String COLUMN_OWNER_WORK_CENTER = "qmOwnerWorkCenter";
    /** The name of the column that stores a production line key. */
    public static final String COLUMN_OWNER_PRODUCTION_LINE = "qmOwnerProductionLine";
    /** The name of the column that stores an equipment key. */
    public static final String COLUMN_OWNER_EQUIPMENT = "qmOwnerEquipment";

    /** The name of the column that stores the parent of data.*/
    public static final String COLUMN_PARENT = "qmParent";
    /** The name of the column that stores the quality recipe item of data.*/
    public static final String COLUMN_QUALITY_RECIPE_ITEM = "qmQualityRecipeItem";
    /** The name of the column that stores the recipe plan of data.*/
    public static final String COLUMN_RECIPE_PLAN = "qmRecipePlan";
    /** The name of the column that stores the parent Quality Recipe Item of data.*/
    public static final String COLUMN_PARENT_QUALITY_RECIPE_ITEM = "qmParentQRItem";
    /** The name of the column that stores the parent Sample Rule Item of data.*/
    public static final String COLUMN_PARENT_SAMPLE_RULE_ITEM = "qmParentRuleItem";

    /** The name of the AT Definition for quality recipe item. */
    public static final String AT_DEF_QUALITY_RECIPE_ITEM = "QM_QualityRecipeItem";

    /** The name of the AT Definition for sample rule sheet. */
    public static final String AT_DEF_SAMPLE_RULE = "QM_SampleRule";
    /** The name of the AT Definition for sample rule item. */
    public static final String AT_DEF_SAMPLE_RULE_ITEM = "QM_SampleRuleItem";
    /** The name of the AT Definition for de-escalation rule. */
    public static final String AT_DEF_DEESCALATION_RULE = "QM_DeEscalationRule";
    /** The name of the AT Definition for Notification sheet. */
    public static final String AT_DEF_NOTIFICATION = "QM_Notification";
    /** The name of the AT Definition for Recipe Layout. */
    public static final String AT_DEF_RECIPE_LAYOUT = "QM_RecipeLayout";
    /** The name of the AT Definition for Recipe Layout Item. */
    public static final String AT_DEF_RECIPE_LAYOUT_ITEM = "QM_RecipeLayoutItem";
    /** The name of the AT Definition for Recipe Owner Relation. */
    public static final String AT_DEF_RECIPE_OWNER_RELATION = "QM_RecipeOwnerRelation";
    /** The name of the AT Definition for Recipe Plan. */
    public static final String AT_DEF_RECIPE_PLAN = "QM_RecipePlan";
    /** The name of the AT Definition for RP QRI Relation. */
    public static final String AT_DEF_RP_QRI_RELATION = "QM_RP_QRI_Relation";
    /** The name of the AT Definition for Source Config. */
    public static final String AT_DEF_SOURCE_CONFIG = "QM_SourceConfig";

    /**
     * Associate Quality Recipe Item -- Proxy
     * @param server The server where the operation is performed
     * @param qrItemDATRow the Quality Recipe Item object to be associated
     */
    public static void associateQualityRecipeItemProxyMember(ServerImpl server, DATRow qrItemDATRow) throws Exception
    {
        try
        {
            // The quality recipe definition is only checked for existence. It gates the operation
            // but is not otherwise used.
            ATDefinition qrATDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE);
            ATDefinition qrItemATDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE_ITEM);

            // The definition key check makes this a no-op for rows of any other AT Definition. It
            // is also a no-op when either definition is missing.
            if (qrATDef != null && qrItemATDef != null
              && qrItemDATRow.getAtDefinitionKey() == qrItemATDef.getKey())
            {
                // build an ATRow from the DATRow for the proxy operation
                ATRow qrItemATRow = ManagerSupport.createATRow(qrItemDATRow, qrItemATDef);
                // The parent column resolves to the owning quality recipe row. An error in that
                // lookup is turned into an MESException, which is then logged and rethrown below.
                Response r = qrItemATRow.getKeyed(COLUMN_PARENT);

                if (r.isError()) {
                    throw new MESException(r);
                }

                ATRow qrATRow = (ATRow) r.getResult();

                // The item joins the proxy that already holds its parent recipe. When the recipe
                // has no proxy yet, nothing is associated.
                StateProxy stateProxy = getStateProxyByATRow(server, qrATRow);

                // The membership check keeps the same item from being associated twice when this
                // runs more than once for one row.
                if (stateProxy != null && !isProxyMember(stateProxy, qrItemATRow))
                {
                    r = stateProxy.associate(null, qrItemATRow, null, null);

                    if (r.isError()) {
                        throw new MESException(r);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // The exception is logged here and rethrown unchanged, so callers still see the
            // original failure.
            EventLog.logException(e, QualityRecipeHandler.class,"associateQualityRecipeItemProxyMember");
            throw e;
        }
    }

    /**
     * Membership is decided by object key against the proxy's active members only, so inactive
     * members do not count.
     */
    private static boolean isProxyMember(StateProxy stateProxy, ATRow atrow) throws Exception
    {
        ArrayList<ISupportStateProxy> activeStateProxyMembers = stateProxy.getActiveStateProxyMembers();
        for (ISupportStateProxy member : activeStateProxyMembers)
        {
            if (member.getObjectKey() == atrow.getKey()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Associate Recipe Plan -- Proxy
     * @param server The server where the operation is performed
     * @param planDATRow the Recipe Plan to be associated
     */
    public static void associateRecipePlanProxyMember(ServerImpl server, DATRow planDATRow) throws Exception
    {
        try
        {
            ATDefinition qrATDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE);
            ATDefinition planATDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RECIPE_PLAN);

            if (qrATDef != null && planATDef != null
              && planDATRow.getAtDefinitionKey() == planATDef.getKey())
            {
                // build an ATRow from the DATRow for the proxy operation
                ATRow planATRow = ManagerSupport.createATRow(planDATRow, planATDef);
                // The plan's parent column resolves to its quality recipe, whose proxy the plan
                // joins in the same way an item does.
                Response r = planATRow.getKeyed(COLUMN_PARENT);

                if (r.isError()) {
                    throw new MESException(r);
                }

                ATRow qrATRow = (ATRow) r.getResult();

                StateProxy stateProxy = getStateProxyByATRow(server, qrATRow);

                // Association happens only when a proxy exists and the plan is not already an
                // active member, so repeated calls do not add it twice.
                if (stateProxy != null && !isProxyMember(stateProxy, planATRow))
                {
                    r = stateProxy.associate(null, planATRow, null, null);

                    if (r.isError()) {
                        throw new MESException(r);
                    }
                }
            }
        }
        catch(Exception e)
        {
            EventLog.logException(e, QualityRecipeHandler.class,"associateRecipePlanProxyMember");
            throw e;
        }
    }

    /**
     * Returns the first proxy that has the row as a member, or null when there is none. If there
     * are several, only the first one returned by the manager is used.
     */
    private static StateProxy getStateProxyByATRow(ServerImpl server, ATRow atrow) throws Exception
    {
        StateProxyFilter filter = new StateProxyFilter(server);
        filter.forStateProxyMemberEqualTo(atrow);

        Vector stateProxies = (Vector) server.getStateProxyManager().getObjects(filter);

        return stateProxies.isEmpty() ? null : (StateProxy) stateProxies.get(0);
    }

    /**
     * Change State of Quality Recipe.
     *
     * @param server The server where the operation is performed
     * @param dATRow the DATRow of Quality Recipe
     */
    public static void changeQualityRecipeState(ServerImpl server, DATRow dATRow) throws Exception
    {
        try
        {
            ATDefinition atDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE);

            if (atDef != null && dATRow.getAtDefinitionKey() == atDef.getKey())
            {
                ATRow atrow = ManagerSupport.createATRow(dATRow, atDef);
                StateProxy stateProxy = getStateProxyByATRow(server, atrow);

                // set the state from the atrow to state proxy.
                String stateName = (String) atrow.getValue(COLUMN_STATE_NAME);

                // The first state change of a recipe has no proxy yet, so one is created here. The
                // order matters. The proxy is saved first so it has a key, then bound to the
                // recipe's state model, then joined with the recipe row, and only then stored in
                // the recipe's state column.
                if (stateProxy == null)
                {
                    stateProxy = new StateProxy(server);
                    // The recipe key is part of the name, so each recipe gets its own proxy name.
                    // For example, key 42 gives "QualityRecipe_42".
                    stateProxy.setName("QualityRecipe_" + atrow.getKey());

                    Response response = stateProxy.save();

                    if (response.isError()) {
                        throw new MESException(response);
                    }

                    // The state model is looked up under the same name as the recipe AT
                    // Definition, and the same name is used as the model context in changeFSM,
                    // getCurrentStateName and changeState.
                    FlexibleStateModel fsm = (FlexibleStateModel) server.getFlexibleStateModelManager().getObject(AT_DEF_QUALITY_RECIPE);

                    response = stateProxy.changeFSM(null, AT_DEF_QUALITY_RECIPE, fsm, null, null);

                    if (response.isError()) {
                        throw new MESException(response);
                    }

                    response = stateProxy.associate(null, atrow, null, null);

                    if (response.isError()) {
                        throw new MESException(response);
                    }

                    // save the state proxy to the column of the atrow
                    atrow.setValue(COLUMN_STATE, stateProxy);

                    // Saving the row persists the link to the new proxy. If the save fails, the
                    // proxy has already been saved and associated.
                    response = atrow.save(null, null, null);

                    if (response.isError()) {
                        throw new MESException(response);
                    }

                }

                // The proxy's current state is compared with the state name stored on the row, so
                // repeated calls with the same name do not trigger another transition.
                String proxyStateName = stateProxy.getCurrentStateName(AT_DEF_QUALITY_RECIPE);

                // A null state name on the row means no transition is requested. Only the proxy
                // creation above, if needed, takes place.
                if (stateName != null && !stateName.equals(proxyStateName))
                {
                    // change only if the names are different.
                    Response response = stateProxy.changeState(null, AT_DEF_QUALITY_RECIPE, stateName, null, null);

                    if (response.isError()) {
                        throw new MESException(response);
                    }
                }
            }
        }
        catch(Exception e)
        {
            EventLog.logException(e, QualityRecipeHandler.class,"changeQualityRecipeState");
            throw e;
        }
    }

    private static Vector getDeEscalationRulesByRecipePlans(ServerImpl server, Vector plans) throws Exception
    {
        // The definition check runs before the empty-input check, so a missing definition throws
        // even when there are no plans.
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_DEESCALATION_RULE);

        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_DEESCALATION_RULE + " does not exist.");
        }

        // With no plans there are no keys to filter on, so an empty result is returned without
        // querying.
        if (plans == null || plans.isEmpty()) {
            return new Vector();
        }

        long[] planKeys = Converter.keyedVectorToLongArray(plans);

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameIn(COLUMN_PARENT, planKeys);
        Vector result = atDefinition.getATRowsByFilter(filter, false);

        return result;
    }

    private static Vector getNotificationsByOwnerKeys(ServerImpl server, short ownerType, long[] ownerKeys) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_NOTIFICATION);

        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_NOTIFICATION + " does not exist.");
        }

        String ownerKeyColumn = null;

        // pick the owner key column by the owner type code
        switch (ownerType)
        {
            case 170:
                ownerKeyColumn = COLUMN_OWNER_SITE;
                break;
            case 171:
                ownerKeyColumn = COLUMN_OWNER_AREA;
                break;
            case 51:
                ownerKeyColumn = COLUMN_OWNER_WORK_CENTER;
                break;
            case 23:
                ownerKeyColumn = COLUMN_OWNER_PRODUCTION_LINE;
                break;
            case 12:
                ownerKeyColumn = COLUMN_OWNER_EQUIPMENT;
                break;
        }

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameIn(ownerKeyColumn, ownerKeys);
        Vector result = atDefinition.getATRowsByFilter(filter, false);

        return result;
    }

    /**
     * Gets a list of the quality recipe's dependents.
     *
     * @param server The server where the operation is performed
     * @param qualityRecipeKey The key of the quality recipe whose dependents are needed
     * @return Vector - list of quality recipe's dependents
     */
    public static synchronized Vector getQualityRecipeDependents(ServerImpl server, long qualityRecipeKey) throws Exception
    {
        Vector qrDependents = new Vector();

        qrDependents.addAll(getQualityRecipeItems(server, qualityRecipeKey));
        qrDependents.addAll(getRecipePlans(server, qualityRecipeKey));
        qrDependents.addAll(getRecipeOwnerRelationAndNotifications(server, qualityRecipeKey));

        return qrDependents;
    }

    /**
     * Items are matched by parent equal to the recipe key. Their source configs and plan relations
     * are found through the item keys.
     */
    private static Vector getQualityRecipeItems(ServerImpl server, long qualityRecipeKey) throws Exception
    {
        Vector result = new Vector();

        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE_ITEM);

        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_QUALITY_RECIPE_ITEM + " does not exist.");
        }

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameEqualTo(COLUMN_PARENT, qualityRecipeKey);
        Vector qrItems = atDefinition.getATRowsByFilter(filter, false);
        result.addAll(qrItems);

        Vector sourceConfigs = getSourceConfigsByQualityRecipeItems(server, qrItems);
        result.addAll(sourceConfigs);

        Vector rpQRIRelations = getRecipePlanQualityRecipeItemRelationsByQualityRecipeItems(server, qrItems);
        result.addAll(rpQRIRelations);

        return result;
    }

    private static Vector getRecipeLayoutItemsByRecipeLayouts(ServerImpl server, Vector layouts) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RECIPE_LAYOUT_ITEM);

        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_RECIPE_LAYOUT_ITEM + " does not exist.");
        }

        if (layouts == null || layouts.isEmpty()) {
            return new Vector();
        }

        long[] layoutKeys = Converter.keyedVectorToLongArray(layouts);

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameIn(COLUMN_PARENT, layoutKeys);
        Vector result = atDefinition.getATRowsByFilter(filter, false);

        return result;
    }

    private static Vector getRecipeLayoutsByRecipePlans(ServerImpl server, Vector plans) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RECIPE_LAYOUT);

        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_RECIPE_LAYOUT + " does not exist.");
        }

        Vector result = new Vector();

        // With no plans, an empty list is returned, and the layout-item lookup is never reached.
        if (plans != null && !plans.isEmpty())
        {
            long[] planKeys = Converter.keyedVectorToLongArray(plans);
            ATRowFilter filter = atDefinition.createATRowFilter_();
            // Layouts point at plans through the recipe plan column, not the parent column.
            filter.forColumnNameIn(COLUMN_RECIPE_PLAN, planKeys);
            Vector layouts = atDefinition.getATRowsByFilter(filter, false);
            result.addAll(layouts);

            Vector layoutItems = getRecipeLayoutItemsByRecipeLayouts(server, layouts);
            result.addAll(layoutItems);
        }

        return result;
    }

    private static Vector getRecipeOwnerRelationAndNotifications(ServerImpl server, long qualityRecipeKey) throws Exception
    {
        Vector result = new Vector();
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RECIPE_OWNER_RELATION);
        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_RECIPE_OWNER_RELATION + " does not exist.");
        }

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameEqualTo(COLUMN_PARENT, qualityRecipeKey);
        Vector relations = atDefinition.getATRowsByFilter(filter, false);
        result.addAll(relations);

        // The owner type is read from each relation and picks the owner column for that
        // relation. Keys are grouped by owner type, and notifications are looked up once per type.
        if (!relations.isEmpty())
        {
            Map<Short, ArrayList<Long>> ownerKeysByType = new LinkedHashMap<>();

            for (int i = 0; i < relations.size(); i++)
            {
                ATRow relation = (ATRow) relations.get(i);
                // The column value is read as a Long and narrowed to short so it can be
                // matched against the same type codes that getNotificationsByOwnerKeys
                // switches on.
                short ownerType = ((Long) relation.getValue(COLUMN_OWNER_TYPE)).shortValue();
                long ownerKey = 0;

                // read the owner key from the column matching the owner type code
                switch (ownerType)
                {
                    case 170:
                        ownerKey = (Long) relation.getValue(COLUMN_OWNER_SITE);
                        break;
                    case 171:
                        ownerKey = (Long) relation.getValue(COLUMN_OWNER_AREA);
                        break;
                    case 51:
                        ownerKey = (Long) relation.getValue(COLUMN_OWNER_WORK_CENTER);
                        break;
                    case 23:
                        ownerKey = (Long) relation.getValue(COLUMN_OWNER_PRODUCTION_LINE);
                        break;
                    case 12:
                        ownerKey = (Long) relation.getValue(COLUMN_OWNER_EQUIPMENT);
                        break;
                }

                ArrayList<Long> typeKeys = ownerKeysByType.get(ownerType);
                if (typeKeys == null) {
                    typeKeys = new ArrayList<>();
                    ownerKeysByType.put(ownerType, typeKeys);
                }
                typeKeys.add(ownerKey);
            }

            // One query per owner type finds the notifications of the collected owners, using the
            // owner column chosen by that type.
            for (Map.Entry<Short, ArrayList<Long>> entry : ownerKeysByType.entrySet())
            {
                long[] ownerKeys = new long[entry.getValue().size()];
                for (int i = 0; i < ownerKeys.length; i++) {
                    ownerKeys[i] = entry.getValue().get(i);
                }

                Vector notifications = getNotificationsByOwnerKeys(server, entry.getKey(), ownerKeys);
                result.addAll(notifications);
            }
        }

        return result;
    }

    /**
     * Plans are matched by parent equal to the recipe key. Layouts, de-escalation rules and sample
     * rules are collected for those plans in that order.
     */
    private static Vector getRecipePlans(ServerImpl server, long qualityRecipeKey) throws Exception
    {
        Vector result = new Vector();
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RECIPE_PLAN);
        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_RECIPE_PLAN + " does not exist.");
        }

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameEqualTo(COLUMN_PARENT, qualityRecipeKey);
        Vector plans = atDefinition.getATRowsByFilter(filter, false);
        result.addAll(plans);

        Vector layouts = getRecipeLayoutsByRecipePlans(server, plans);
        result.addAll(layouts);

        Vector deEscalationRules = getDeEscalationRulesByRecipePlans(server, plans);
        result.addAll(deEscalationRules);

        Vector sampleRuleAndItems = getSampleRulesAndItemsByRecipePlans(server, plans);
        result.addAll(sampleRuleAndItems);

        return result;
    }

    private static Vector getSampleRuleItemsBySampleRules(ServerImpl server, Vector sampleRules) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_SAMPLE_RULE_ITEM);

        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_SAMPLE_RULE_ITEM + " does not exist.");
        }

        Vector result = new Vector();

        // Items and their source configs are queried only when sample rules were found.
        if (sampleRules != null && !sampleRules.isEmpty())
        {
            long[] sampleRuleKeys = Converter.keyedVectorToLongArray(sampleRules);
            ATRowFilter filter = atDefinition.createATRowFilter_();
            filter.forColumnNameIn(COLUMN_PARENT, sampleRuleKeys);
            Vector sampleRuleItems = atDefinition.getATRowsByFilter(filter, false);
            result.addAll(sampleRuleItems);

            Vector sourceConfigs = getSourceConfigsBySampleRuleItems(server, sampleRuleItems);
            result.addAll(sourceConfigs);
        }

        return result;
    }

    private static Vector getSampleRulesAndItemsByRecipePlans(ServerImpl server, Vector plans) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_SAMPLE_RULE);
        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_SAMPLE_RULE + " does not exist.");
        }

        if (plans == null || plans.isEmpty()) {
            return new Vector();
        }

        Vector result = new Vector();

        long[] planKeys = Converter.keyedVectorToLongArray(plans);

        ATRowFilter filter = atDefinition.createATRowFilter_();
        filter.forColumnNameIn(COLUMN_PARENT, planKeys);
        Vector sampleRules = atDefinition.getATRowsByFilter(filter, false);
        result.addAll(sampleRules);

        Vector sampleRuleItems = getSampleRuleItemsBySampleRules(server, sampleRules);
        result.addAll(sampleRuleItems);

        return result;
    }

    private static Vector getSourceConfigsByQualityRecipeItems(ServerImpl server, Vector qrItems) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_SOURCE_CONFIG);
        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_SOURCE_CONFIG + " does not exist.");
        }

        if (qrItems == null || qrItems.isEmpty()) {
            return new Vector();
        }

        long[] qrItemKeys = Converter.keyedVectorToLongArray(qrItems);

        ATRowFilter filter = atDefinition.createATRowFilter_();
        // Source configs point at a quality recipe item through their own column, separate from
        // the one used for sample rule items.
        filter.forColumnNameIn(COLUMN_PARENT_QUALITY_RECIPE_ITEM, qrItemKeys);
        Vector result = atDefinition.getATRowsByFilter(filter, false);

        return result;
    }

    private static Vector getSourceConfigsBySampleRuleItems(ServerImpl server, Vector ruleItems) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_SOURCE_CONFIG);
        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_SOURCE_CONFIG + " does not exist.");
        }

        if (ruleItems == null || ruleItems.isEmpty()) {
            return new Vector();
        }

        long[] qrItemKeys = Converter.keyedVectorToLongArray(ruleItems);

        ATRowFilter filter = atDefinition.createATRowFilter_();
        // Source configs also point at sample rule items through a separate column, so the two
        // lookups cannot return each other's rows.
        filter.forColumnNameIn(COLUMN_PARENT_SAMPLE_RULE_ITEM, qrItemKeys);
        Vector result = atDefinition.getATRowsByFilter(filter, false);

        return result;
    }

    private static Vector getRecipePlanQualityRecipeItemRelationsByQualityRecipeItems(ServerImpl server, Vector qrItems) throws Exception
    {
        ATDefinition atDefinition = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RP_QRI_RELATION);
        if (atDefinition == null) {
            throw new Exception("The ATDefinition " + AT_DEF_RP_QRI_RELATION + " does not exist.");
        }

        if (qrItems == null || qrItems.isEmpty()) {
            return new Vector();
        }

        long[] qrItemKeys = Converter.keyedVectorToLongArray(qrItems);

        ATRowFilter filter = atDefinition.createATRowFilter_();
        // Relations are matched by the quality recipe item column, not by parent.
        filter.forColumnNameIn(COLUMN_QUALITY_RECIPE_ITEM, qrItemKeys);
        Vector result = atDefinition.getATRowsByFilter(filter, false);

        return result;
    }

    /**
     * Checks if the ATRow is Quality Recipe ATRow.
     *
     * @param atrow the ATRow
     * @return true if the ATRow is Quality Recipe ATRow; otherwise, false
     */
    public static boolean isQualityRecipeATRow(ATRow atrow)
    {
        // A row counts as a quality recipe only when its definition has this name and the product
        // column prefix "qm". A missing prefix means the row is not a quality recipe.
        if (atrow.getATDefinition().getName().equals(AT_DEF_QUALITY_RECIPE) && atrow.getATDefinition().getProductColumnPrefix() != null &&
            atrow.getATDefinition().getProductColumnPrefix().equals("qm"))
        {
            return true;
        }

        return false;
    }

    /**
     * Checks if the atrow is Quality Recipe ATRow.
     *
     * @param server The server where the operation is performed
     * @param atrow The atrow to be checked
     * @return boolean - true if the atrow is Quality Recipe ATRow; otherwise false
     */
    public static boolean isQualityRecipeATRow(ServerImpl server, DATRow atrow)
    {
        try
        {
            // The definition is looked up by the row's own key. Any exception, including a missing
            // definition, is logged and reported as false.
            ATDefinition atDef = (ATDefinition) server.getATDefinitionManager().getObject(atrow.getAtDefinitionKey());
            if (atDef.getName().equals(AT_DEF_QUALITY_RECIPE) && atDef.getProductColumnPrefix() != null
              && atDef.getProductColumnPrefix().equals("qm"))
            {
                return true;
            }

            return false;
        }
        catch(Exception e)
        {
            EventLog.logException(e, QualityRecipeHandler.class,"isQualityRecipeATRow");
            return false;
        }
    }

    /**
     * Checks if the DATRow is Quality Recipe Item ATRow.
     * @param server The server where the operation is performed
     * @param atrow the Atrow to be checked
     * @return boolean - true if the atrow is Quality Recipe Item ATRow; otherwise, false
     */
    public static boolean isQualityRecipeItemATRow(ServerImpl server, DATRow atrow)
    {
        try
        {
            ATDefinition atDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE_ITEM);

            // A missing item definition or a different definition key both give false, so this
            // check never throws for those cases.
            if (atDef == null || atrow.getAtDefinitionKey() != atDef.getKey()) {
                return false;
            }

            return true;
        }
        catch(Exception e)
        {
            EventLog.logException(e, QualityRecipeHandler.class,"isQualityRecipeItemATRow");
            return false;
        }
    }

    /**
     * Checks if the DATRow is Recipe Plan ATRow.
     *
     * @param server The server where the operation is performed
     * @param atrow the DATRow
     * @return boolean - true if the DATRow is Recipe Plan ATRow; otherwise, false.
     */
    public static boolean isRecipePlanATRow(ServerImpl server, DATRow atrow)
    {
        try
        {
            ATDefinition atDef = (ATDefinition) server.getATDefinitionManager().getObject(AT_DEF_RECIPE_PLAN);

            // This works like the item check, but against the recipe plan definition.
            if (atDef == null || atrow.getAtDefinitionKey() != atDef.getKey()) {
                return false;
            }

            return true;
        }
        catch(Exception e)
        {
            EventLog.logException(e, QualityRecipeHandler.class,"isRecipePlanATRow");
            return false;
        }
    }
}

/*
 * Keeps quality recipe rows tied to state proxies and gathers every row that hangs off a recipe.
 * changeQualityRecipeState finds or creates a state proxy for a recipe row, binds it to the state
 * model named like the recipe definition, and moves it to the state named in the row. The two
 * associate methods later add item and plan rows to that same proxy, which they find through the
 * parent recipe. getQualityRecipeDependents walks parent columns down from a recipe key and
 * returns all dependent rows in one flat Vector. Each lookup resolves its definition by name
 * through the server's definition manager; the private query helpers throw when it is missing,
 * while the public entry points return quietly or give false.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class QualityRecipeHandler
{
	/**
	 * Names of the definitions looked up through the server's definition manager;
	 * AT_DEF_QUALITY_RECIPE also names the state model used on the recipe proxy.
	 */
	public static final String AT_DEF_DEESCALATION_RULE = "QM_DeEscalationRule";
	public static final String AT_DEF_NOTIFICATION = "QM_Notification";
	public static final String AT_DEF_QUALITY_RECIPE = "QM_QualityRecipe";
	public static final String AT_DEF_QUALITY_RECIPE_ITEM = "QM_QualityRecipeItem";
	public static final String AT_DEF_RECIPE_LAYOUT = "QM_RecipeLayout";
	public static final String AT_DEF_RECIPE_LAYOUT_ITEM = "QM_RecipeLayoutItem";
	public static final String AT_DEF_RECIPE_OWNER_RELATION = "QM_RecipeOwnerRelation";
	public static final String AT_DEF_RECIPE_PLAN = "QM_RecipePlan";
	public static final String AT_DEF_RP_QRI_RELATION = "QM_RP_QRI_Relation";
	public static final String AT_DEF_SAMPLE_RULE = "QM_SampleRule";
	public static final String AT_DEF_SAMPLE_RULE_ITEM = "QM_SampleRuleItem";
	public static final String AT_DEF_SOURCE_CONFIG = "QM_SourceConfig";

	/**
	 * Column names on the rows; qmParent links most child rows to the key of their parent row, and
	 * the owner columns are chosen by owner type.
	 */
	public static final String COLUMN_OWNER_AREA = "qmOwnerArea";
	public static final String COLUMN_OWNER_EQUIPMENT = "qmOwnerEquipment";
	public static final String COLUMN_OWNER_PRODUCTION_LINE = "qmOwnerProductionLine";
	public static final String COLUMN_OWNER_SITE = "qmOwnerSite";
	public static final String COLUMN_OWNER_TYPE = "qmOwnerType";
	public static final String COLUMN_OWNER_WORK_CENTER = "qmOwnerWorkCenter";
	public static final String COLUMN_PARENT = "qmParent";
	public static final String COLUMN_PARENT_QUALITY_RECIPE_ITEM = "qmParentQRItem";
	public static final String COLUMN_PARENT_SAMPLE_RULE_ITEM = "qmParentRuleItem";
	public static final String COLUMN_QUALITY_RECIPE_ITEM = "qmQualityRecipeItem";
	public static final String COLUMN_RECIPE_PLAN = "qmRecipePlan";
	public static final String COLUMN_STATE = "qmState";
	public static final String COLUMN_STATE_NAME = "qmStateName";

	public static final String STATE_EDIT = "Edit";

	public QualityRecipeHandler()
	{
		super();
	}

	/**
	 * Adds a quality recipe item row to the state proxy of its parent recipe, so the item and the
	 * recipe share one state. Rows of any other definition, or a missing recipe or item
	 * definition, make it return without change. If the parent recipe has no proxy yet, nothing is
	 * added. Any failure is logged under this method's name and rethrown.
	 */
	public static void associateQualityRecipeItemProxyMember(ServerImpl server, DATRow qrItemDATRow) throws Exception
	{
		try
		{
			// -- Get the AT definition for the quality recipe object.
			UTDefinition qrATDef = (UTDefinition)server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE);
			UTDefinition qrItemATDef = (UTDefinition)server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE_ITEM);

			// -- Check if the AT definitions exists and we are dealing with an item row
			//    of a quality recipe, if no, do nothing.
			if ((qrATDef == null) || (qrItemATDef == null) || (qrItemDATRow.getAtDefinitionKey() != qrItemATDef.getKey()))
				return;

			// -- Create an item AT header row from the dataobject row.
			UTRow qrItemATRow = ManagerSupport.createATRow(qrItemDATRow, qrItemATDef);

			// -- Get the related quality recipe object.
			Response r = qrItemATRow.getKeyed(QualityRecipeHandler.COLUMN_PARENT);
			// An error from resolving qmParent is turned into an MESException so the catch below
			// logs and rethrows it; the result is then cast to UTRow, so qmParent must lead to a
			// row.
			if (r.isError()) 
				throw new MESException(r);
			UTRow qrATRow = (UTRow)r.getResult();

			// -- Get the related state proxy.
			StateProxy stateProxy = getStateProxyByATRow(server, qrATRow);

			// The membership test keeps a repeated call for the same item from associating it
			// twice.
			if ((stateProxy != null) && (!isProxyMember(stateProxy, qrItemATRow)))
			{
				// -- Add the related item row.
				r = stateProxy.associate(null, qrItemATRow, null, null);
				if (r.isError()) 
					throw new MESException(r);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, QualityRecipeHandler.class, "associateQualityRecipeItemProxyMember");
			// Rethrowing the original exception after logging leaves the caller to decide whether
			// the surrounding work should fail.
			throw e;
		}
	}

	/**
	 * Scans only the active members of the proxy and matches on object key, so a row whose key
	 * equals a member's key counts as present; an empty member list gives false.
	 */
	private static boolean isProxyMember(StateProxy stateProxy, UTRow atrow) throws Exception
	{
		// -- Get all state proxy members.
		ArrayList<ISupportStateProxy> activeStateProxyMembers = stateProxy.getActiveStateProxyMembers();

		// -- Check if the argument row is a member.
		for (ISupportStateProxy member : activeStateProxyMembers)
		{
			if (member.getObjectKey() == atrow.getKey())
				return true;
		}
		return false;
	}

	/**
	 * Same flow as the item method, but for recipe plan rows: the plan is resolved to its parent
	 * recipe through qmParent and joined to that recipe's proxy unless it is already an active
	 * member.
	 */
	public static void associateRecipePlanProxyMember(ServerImpl server, DATRow planDATRow) throws Exception
	{
		try
		{
			// -- Get the AT definition for the quality recipe object.
			UTDefinition qrATDef = (UTDefinition)server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE);
			UTDefinition planATDef = (UTDefinition)server.getATDefinitionManager().getObject(AT_DEF_RECIPE_PLAN);

			// -- Check if the AT definitions exists and we are dealing with a plan of a quality
			//    recipe act, if no, do nothing.
			if ((qrATDef == null) || (planATDef == null) || (planDATRow.getAtDefinitionKey() != planATDef.getKey()))
				return;

			// -- Create a plan AT header row from the argument dataobject row.
			UTRow planATRow = ManagerSupport.createATRow(planDATRow, planATDef);

			// -- Get the related quality recipe object.
			Response r = planATRow.getKeyed(QualityRecipeHandler.COLUMN_PARENT);
			if (r.isError()) 
				throw new MESException(r);
			UTRow qrATRow = (UTRow)r.getResult();

			// -- Get the related state proxy.
			StateProxy stateProxy = getStateProxyByATRow(server, qrATRow);

			if ((stateProxy != null) && (!isProxyMember(stateProxy, planATRow)))
			{
				// -- Add the related plan row.
				r = stateProxy.associate(null, planATRow, null, null);
				if (r.isError()) 
					throw new MESException(r);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, QualityRecipeHandler.class, "associateRecipePlanProxyMember");
			throw e;
		}
	}

	/**
	 * Asks the proxy manager for proxies that have the row as a member and returns the first one
	 * in the returned Vector, or null when none has it; further matches are ignored.
	 */
	private static StateProxy getStateProxyByATRow(ServerImpl server, UTRow atrow) throws Exception
	{
		StateProxyFilter filter = new StateProxyFilter(server);
		filter.forStateProxyMemberEqualTo(atrow);
		Vector stateProxies = (Vector)server.getStateProxyManager().getObjects(filter);

		return (stateProxies.isEmpty()) ? null : (StateProxy)stateProxies.get(0);
	}

	/**
	 * Makes sure a recipe row has a state proxy and brings that proxy to the state named in
	 * qmStateName. Rows of other definitions return without change. It is the only method here
	 * that creates proxies, so items and plans can join a recipe's proxy only after this has run
	 * for that recipe.
	 */
	public static void changeQualityRecipeState(ServerImpl server, DATRow dATRow) throws Exception
	{
		try
		{
			// -- Get the AT definition for the quality recipe object.
			UTDefinition atDef = (UTDefinition)server.getATDefinitionManager().getObject(AT_DEF_QUALITY_RECIPE);

			// -- Check if the AT definition exists and we are dealing with a quality recipe act, if no, do nothing.
			if ((atDef == null) || (dATRow.getAtDefinitionKey() != atDef.getKey()))
				return;

			// -- Create a AT header row from the dataobject row.
			UTRow atrow = ManagerSupport.createATRow(dATRow, atDef);

			// -- Get the related state proxy.
			StateProxy stateProxy = getStateProxyByATRow(server, atrow);

			// The target state name is read before any proxy setup, so it comes from the row as
			// handed in; a null name means no state change is asked for.
			String stateName = (String)atrow.getValue(QualityRecipeHandler.COLUMN_STATE_NAME);

			// First time for this recipe: the proxy is named after the row key, so key 42 gives
			// QualityRecipe_42, and it is saved before it is bound to the state model and given
			// its first member.
			if (stateProxy == null)
			{
				// -- Create a new proxy.
				stateProxy = new StateProxy(server);
				stateProxy.setName("QualityRecipe_" + atrow.getKey());
				Response response = stateProxy.save();
				if (response.isError()) 
					throw new MESException(response);

				// -- Get the FSM.
				FlexibleStateModel fsm = (FlexibleStateModel)server.getFlexibleStateModelManager().getObject(QualityRecipeHandler.AT_DEF_QUALITY_RECIPE);

				// -- Bind the proxy to the given FSM.
				response = stateProxy.changeFSM(null, QualityRecipeHandler.AT_DEF_QUALITY_RECIPE, fsm, null, null);
				if (response.isError()) 
					throw new MESException(response);
				
				// -- Add the current AT row to the proxy.
				response = stateProxy.associate(null, atrow, null, null);
				if (response.isError()) 
					throw new MESException(response);

				// The proxy is also written into the row's qmState column and the row is saved,
				// which links the recipe to its proxy from the row side as well.
				atrow.setValue(QualityRecipeHandler.COLUMN_STATE, stateProxy);
				response = atrow.save(null, null, null);
				if (response.isError()) 
					throw new MESException(response);
			}

			// -- Get the current proxy state name.
			String proxyStateName = stateProxy.getCurrentStateName(QualityRecipeHandler.AT_DEF_QUALITY_RECIPE);

			// The transition is requested only when a name is given and differs from the proxy's
			// current state; for example Edit on a proxy already in Edit does nothing.
			if ((stateName != null) && (!stateName.equals(proxyStateName)))
			{
				// -- Set proxy state by given state name.
				Response response = stateProxy.changeState(null, QualityRecipeHandler.AT_DEF_QUALITY_RECIPE, stateName, null, null);
				if (response.isError()) 
					throw new MESException(response);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, QualityRecipeHandler.class, "changeQualityRecipeState");
			throw e;
		}
	}

	/**
	 * Returns the de-escalation rules whose qmParent is one of the given plans. The definition is
	 * checked before the empty test, so a missing definition throws even when no plans are given;
	 * null or empty plans give an empty Vector.
	 */
	private static Vector getDeEscalationRulesByRecipePlans(ServerImpl server, Vector plans) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_DEESCALATION_RULE);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_DEESCALATION_RULE + " does not exist.");

		if ((plans == null) || (plans.isEmpty()))
			return new Vector<>();

		long[] planKeys = Converter.keyedVectorToLongArray(plans);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_PARENT, planKeys);

		Vector result = atDefinition.getUTRowsByFilter(filter, false);

		return result;
	}

	/**
	 * Fetches notifications whose owner column holds any of the given keys. The owner type only
	 * picks which column is filtered, and every key in one call is matched against that single
	 * column, which is why the caller groups keys by type first.
	 */
	private static Vector getNotificationsByOwnerKeys(ServerImpl server, short ownerType, long[] ownerKeys) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_NOTIFICATION);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_NOTIFICATION + " does not exist.");

		// -- Select the owner column by the owner type.
		String ownerKeyColumn = null;
		// Type 12 filters qmOwnerEquipment, 171 qmOwnerArea, 23 qmOwnerProductionLine, 170
		// qmOwnerSite and 51 qmOwnerWorkCenter, the same mapping used when the keys were read from
		// the relations.
		switch (ownerType)
		{
			case 12:
				ownerKeyColumn = QualityRecipeHandler.COLUMN_OWNER_EQUIPMENT;
				break;
			case 171:
				ownerKeyColumn = QualityRecipeHandler.COLUMN_OWNER_AREA;
				break;
			case 23:
				ownerKeyColumn = QualityRecipeHandler.COLUMN_OWNER_PRODUCTION_LINE;
				break;
			case 170:
				ownerKeyColumn = QualityRecipeHandler.COLUMN_OWNER_SITE;
				break;
			case 51:
				ownerKeyColumn = QualityRecipeHandler.COLUMN_OWNER_WORK_CENTER;
				break;
		}

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(ownerKeyColumn, ownerKeys);

		Vector result = atDefinition.getUTRowsByFilter(filter, false);

		return result;
	}

	/**
	 * Collects every row that belongs to the recipe with the given key, in a fixed order: items
	 * with their source configs and plan-item relations, then plans with layouts, layout items,
	 * de-escalation rules, sample rules, rule items and their source configs, then owner relations
	 * and their notifications. The recipe row itself is not included. The method is synchronized
	 * on the class, so concurrent calls of it run one at a time, though the other methods here
	 * take no lock. A missing definition met along the walk throws, and no partial list is
	 * returned.
	 */
	public synchronized static Vector getQualityRecipeDependents(ServerImpl server, long qualityRecipeKey) throws Exception
	{
		Vector qrDependents = new Vector<>();

		// -- All parts of a quality recipe belong together, so always add all parts.
		//    Quality recipe items, recipe plans (as well as all dependents of a recipe plan)
		//    and recipe owner relations (along with all notifications) are needed.
		qrDependents.addAll(getQualityRecipeItems(server, qualityRecipeKey));
		qrDependents.addAll(getRecipePlans(server, qualityRecipeKey));
		qrDependents.addAll(getRecipeOwnerRelationAndNotifications(server, qualityRecipeKey));

		// -- Return quality recipe related objects.
		return qrDependents;
	}

	/**
	 * Reads the items whose qmParent equals the recipe key and then, from those items, their
	 * source configs and plan-item relations; the result holds the items first, then the configs,
	 * then the relations.
	 */
	private static Vector getQualityRecipeItems(ServerImpl server, long qualityRecipeKey) throws Exception
	{
		Vector result = new Vector<>();

		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_QUALITY_RECIPE_ITEM);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_QUALITY_RECIPE_ITEM + " does not exist.");

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameEqualTo(QualityRecipeHandler.COLUMN_PARENT, qualityRecipeKey);

		Vector qrItems = atDefinition.getUTRowsByFilter(filter, false);

		result.addAll(qrItems);

		Vector sourceConfigs = getSourceConfigsByQualityRecipeItems(server, qrItems);

		result.addAll(sourceConfigs);

		Vector rpQRIRelations = getRecipePlanQualityRecipeItemRelationsByQualityRecipeItems(server, qrItems);

		result.addAll(rpQRIRelations);

		return result;
	}

	/**
	 * Layout items are matched on qmParent against the layout keys; null or empty layouts give an
	 * empty Vector, but only after the definition check.
	 */
	private static Vector getRecipeLayoutItemsByRecipeLayouts(ServerImpl server, Vector layouts) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_RECIPE_LAYOUT_ITEM);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_RECIPE_LAYOUT_ITEM + " does not exist.");

		if ((layouts == null) || (layouts.isEmpty()))
			return new Vector<>();

		long[] layoutKeys = Converter.keyedVectorToLongArray(layouts);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_PARENT, layoutKeys);

		Vector result = atDefinition.getUTRowsByFilter(filter, false);

		return result;
	}

	/**
	 * Layouts are linked to plans through qmRecipePlan rather than qmParent. Returns the layouts
	 * followed by their layout items; with no plans it returns before the layout item lookup, so
	 * that definition is not checked then.
	 */
	private static Vector getRecipeLayoutsByRecipePlans(ServerImpl server, Vector plans) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_RECIPE_LAYOUT);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_RECIPE_LAYOUT + " does not exist.");

		Vector result = new Vector<>();

		if ((plans == null) || (plans.isEmpty()))
			return result;

		long[] planKeys = Converter.keyedVectorToLongArray(plans);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_RECIPE_PLAN, planKeys);

		Vector layouts = atDefinition.getUTRowsByFilter(filter, false);

		result.addAll(layouts);

		Vector layoutItems = getRecipeLayoutItemsByRecipeLayouts(server, layouts);

		result.addAll(layoutItems);

		return result;
	}

	/**
	 * Returns the owner relations of the recipe followed by the notifications of their owners.
	 * Notifications are fetched with one query per distinct owner type, not one per relation.
	 */
	private static Vector getRecipeOwnerRelationAndNotifications(ServerImpl server, long qualityRecipeKey) throws Exception
	{
		Vector result = new Vector<>();

		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_RECIPE_OWNER_RELATION);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_RECIPE_OWNER_RELATION + " does not exist.");

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameEqualTo(QualityRecipeHandler.COLUMN_PARENT, qualityRecipeKey);

		Vector relations = atDefinition.getUTRowsByFilter(filter, false);

		result.addAll(relations);

		// The owner type is read from each relation and picks the owner column for that
		// relation. Keys are grouped by owner type. A relation whose type matches none of the
		// cases adds key 0 to its group.
		short ownerType;
		long[] ownerKeys;

		// With no relations there are no owners, so no notification query is made.
		if (!relations.isEmpty())
		{
			// -- Collect the owner keys of all relations, grouped by the owner type of each relation.
			Map<Short, ArrayList<Long>> ownerKeysByType = new LinkedHashMap<>();
			for (int i=0;i<relations.size();i++)
			{
				UTRow relation = (UTRow)relations.get(i);

				// The owner type column is read as a Long and narrowed to short, so the column
				// must hold a non-null Long; the owner column picked below is unboxed the same
				// way.
				ownerType = ((Long)relation.getValue(QualityRecipeHandler.COLUMN_OWNER_TYPE)).shortValue();
				long ownerKey = 0;

				switch (ownerType)
				{
					case 12:
						ownerKey = (Long)relation.getValue(QualityRecipeHandler.COLUMN_OWNER_EQUIPMENT);
						break;
					case 171:
						ownerKey = (Long)relation.getValue(QualityRecipeHandler.COLUMN_OWNER_AREA);
						break;
					case 23:
						ownerKey = (Long)relation.getValue(QualityRecipeHandler.COLUMN_OWNER_PRODUCTION_LINE);
						break;
					case 170:
						ownerKey = (Long)relation.getValue(QualityRecipeHandler.COLUMN_OWNER_SITE);
						break;
					case 51:
						ownerKey = (Long)relation.getValue(QualityRecipeHandler.COLUMN_OWNER_WORK_CENTER);
						break;
				}

				// Keys are appended in relation order, so a key shared by two relations of one
				// type is listed twice.
				ArrayList<Long> typeKeys = ownerKeysByType.get(ownerType);
				if (typeKeys == null)
				{
					typeKeys = new ArrayList<>();
					ownerKeysByType.put(ownerType, typeKeys);
				}
				typeKeys.add(ownerKey);
			}

			for (Map.Entry<Short, ArrayList<Long>> entry : ownerKeysByType.entrySet())
			{
				// The boxed key list is copied into a primitive array because
				// getNotificationsByOwnerKeys takes long[].
				ownerKeys = new long[entry.getValue().size()];
				for (int i=0;i<ownerKeys.length;i++)
					ownerKeys[i] = entry.getValue().get(i);

				Vector notifications = getNotificationsByOwnerKeys(server, entry.getKey(), ownerKeys);

				result.addAll(notifications);
			}
		}

		return result;
	}

	/**
	 * Returns the plans whose qmParent equals the recipe key, followed by the rows hanging off
	 * those plans: layouts with their items, de-escalation rules, then sample rules with their
	 * items and source configs. Each sub-lookup receives the same plan Vector.
	 */
	private static Vector getRecipePlans(ServerImpl server, long qualityRecipeKey) throws Exception
	{
		Vector result = new Vector<>();

		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_RECIPE_PLAN);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_RECIPE_PLAN + " does not exist.");

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameEqualTo(QualityRecipeHandler.COLUMN_PARENT, qualityRecipeKey);

		Vector plans = atDefinition.getUTRowsByFilter(filter, false);

		result.addAll(plans);

		Vector layouts = getRecipeLayoutsByRecipePlans(server, plans);

		result.addAll(layouts);

		Vector deEscalationRules = getDeEscalationRulesByRecipePlans(server, plans);

		result.addAll(deEscalationRules);

		Vector sampleRuleAndItems = getSampleRulesAndItemsByRecipePlans(server, plans);

		result.addAll(sampleRuleAndItems);

		return result;
	}

	/**
	 * Sample rule items are matched on qmParent against the rule keys, and their source configs
	 * are appended after them; null or empty rules return an empty Vector once the definition is
	 * known to exist.
	 */
	private static Vector getSampleRuleItemsBySampleRules(ServerImpl server, Vector sampleRules) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_SAMPLE_RULE_ITEM);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_SAMPLE_RULE_ITEM + " does not exist.");

		Vector result = new Vector<>();

		if ((sampleRules == null) || (sampleRules.isEmpty()))
			return result;

		long[] sampleRuleKeys = Converter.keyedVectorToLongArray(sampleRules);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_PARENT, sampleRuleKeys);

		Vector sampleRuleItems = atDefinition.getUTRowsByFilter(filter, false);

		result.addAll(sampleRuleItems);

		Vector sourceConfigs = getSourceConfigsBySampleRuleItems(server, sampleRuleItems);

		result.addAll(sourceConfigs);

		return result;
	}

	/**
	 * Returns the sample rules whose qmParent is one of the plans, followed by their items and
	 * those items' source configs.
	 */
	private static Vector getSampleRulesAndItemsByRecipePlans(ServerImpl server, Vector plans) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_SAMPLE_RULE);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_SAMPLE_RULE + " does not exist.");

		if ((plans == null) || (plans.isEmpty()))
			return new Vector<>();

		Vector result = new Vector<>();

		long[] planKeys = Converter.keyedVectorToLongArray(plans);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_PARENT, planKeys);

		Vector sampleRules = atDefinition.getUTRowsByFilter(filter, false);

		result.addAll(sampleRules);

		Vector sampleRuleItems = getSampleRuleItemsBySampleRules(server, sampleRules);

		result.addAll(sampleRuleItems);

		return result;
	}

	/**
	 * Source configs point at recipe items through qmParentQRItem, a different column from the one
	 * sample rule items use.
	 */
	private static Vector getSourceConfigsByQualityRecipeItems(ServerImpl server, Vector qrItems) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_SOURCE_CONFIG);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_SOURCE_CONFIG + " does not exist.");

		if ((qrItems == null) || (qrItems.isEmpty()))
			return new Vector<>();

		long[] qrItemKeys = Converter.keyedVectorToLongArray(qrItems);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_PARENT_QUALITY_RECIPE_ITEM, qrItemKeys);

		Vector result = atDefinition.getUTRowsByFilter(filter, false);

		return result;
	}

	/**
	 * The same source config definition is queried here through qmParentRuleItem, so one config
	 * definition holds rows for both recipe items and sample rule items.
	 */
	private static Vector getSourceConfigsBySampleRuleItems(ServerImpl server, Vector ruleItems) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_SOURCE_CONFIG);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_SOURCE_CONFIG + " does not exist.");

		if ((ruleItems == null) || (ruleItems.isEmpty()))
			return new Vector<>();

		long[] qrItemKeys = Converter.keyedVectorToLongArray(ruleItems);

		UTRowFilter filter = atDefinition.createUTRowFilter_();

		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_PARENT_SAMPLE_RULE_ITEM, qrItemKeys);

		Vector result = atDefinition.getUTRowsByFilter(filter, false);

		return result;
	}

	/**
	 * Plan-item relations are found through qmQualityRecipeItem, the item side of the relation, so
	 * each returned relation names one of the given items.
	 */
	private static Vector getRecipePlanQualityRecipeItemRelationsByQualityRecipeItems(ServerImpl server, Vector qrItems) throws Exception
	{
		UTDefinition atDefinition = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_RP_QRI_RELATION);

		if (atDefinition == null)
			throw new Exception("The UTDefinition " + QualityRecipeHandler.AT_DEF_RP_QRI_RELATION + " does not exist.");

		if ((qrItems == null) || (qrItems.isEmpty()))
			return new Vector<>();

		long[] qrItemKeys = Converter.keyedVectorToLongArray(qrItems);

		UTRowFilter filter = atDefinition.createUTRowFilter_();
		filter.forColumnNameIn(QualityRecipeHandler.COLUMN_QUALITY_RECIPE_ITEM, qrItemKeys);

		Vector result = atDefinition.getUTRowsByFilter(filter, false);

		return result;
	}

	/**
	 * Decides from the row's own definition: true only when its name is QM_QualityRecipe and its
	 * product column prefix is qm. The null test on the prefix keeps equals from being called on
	 * null.
	 */
	public static boolean isQualityRecipeATRow(UTRow atrow)
	{
		if ((atrow.getUTDefinition().getName().equals(QualityRecipeHandler.AT_DEF_QUALITY_RECIPE)) &&
				(atrow.getUTDefinition().getProductColumnPrefix() != null) &&
				(atrow.getUTDefinition().getProductColumnPrefix().equals("qm")))
			return true;
		else
			return false;
	}

	/**
	 * Same test as the UTRow overload, but the definition is first looked up by the row's
	 * definition key. Any exception during the lookup or the checks is logged and reported as
	 * false rather than thrown.
	 */
	public static boolean isQualityRecipeATRow(ServerImpl server, DATRow atrow)
	{
		try
		{
			// -- Get the AT definition of the given dataobject row.
			UTDefinition atDef = (UTDefinition)server.getATDefinitionManager().getObject(atrow.getAtDefinitionKey());

			// -- Check if the AT definition is the quality recipe definition.
			if ((atDef.getName().equals(QualityRecipeHandler.AT_DEF_QUALITY_RECIPE)) &&
				(atDef.getProductColumnPrefix() != null) &&
				(atDef.getProductColumnPrefix().equals("qm")))
				return true;
			else
				return false;
		}
		catch (Exception e)
		{
			EventLog.logException(e, QualityRecipeHandler.class, "isQualityRecipeATRow");
			return false;
		}
	}

	/**
	 * Unlike the recipe check, this compares definition keys: it looks up the item definition by
	 * name and tests whether the row carries that key. A missing definition or a different key
	 * gives false, as does any exception, which is logged.
	 */
	public static boolean isQualityRecipeItemATRow(ServerImpl server, DATRow atrow)
	{
		try
		{
			// -- Get the AT definition for the quality recipe item object.
			UTDefinition atDef = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_QUALITY_RECIPE_ITEM);

			// -- Check if the AT definition for the quality recipe item object exists and the dataobject row
			//    is of the corresponding AT definition.
			if ((atDef == null) || (atrow.getAtDefinitionKey() != atDef.getKey()))
				return false;
			else
				return true;
		}
		catch (Exception e)
		{
			EventLog.logException(e, QualityRecipeHandler.class, "isQualityRecipeItemATRow");
			return false;
		}
	}

	/**
	 * Same key comparison as the item check, made against the recipe plan definition.
	 */
	public static boolean isRecipePlanATRow(ServerImpl server, DATRow atrow)
	{
		try
		{
			// -- Get the AT definition for the recipe plan object.
			UTDefinition atDef = (UTDefinition)server.getATDefinitionManager().getObject(QualityRecipeHandler.AT_DEF_RECIPE_PLAN);

			// -- Check if the AT definition for the recipe plan object exists and the dataobject row
			//    is of the corresponding AT definition.
			if ((atDef == null) || (atrow.getAtDefinitionKey() != atDef.getKey()))
				return false;
			else
				return true;
		}
		catch (Exception e)
		{
			EventLog.logException(e, QualityRecipeHandler.class, "isRecipePlanATRow");
			return false;
		}
	}
}

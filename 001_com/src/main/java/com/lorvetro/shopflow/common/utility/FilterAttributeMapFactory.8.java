package com.lorvetro.shopflow.common.utility;

/**
 * Private factory methods, each building a FilterAttributeMap for one family of tables,
 * such as work flows, work orders, work schedules, user groups, states, and produced sublots.
 */
public class FilterAttributeMapFactory
{
	private static FilterAttributeMap createWorkFlowMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "work_flow_key", "WORK_FLOW", (short) 2);
		fmap.add((short) 3, "work_flow_name", "WORK_FLOW", (short) 4);
		fmap.add((short) 6, "category", "WORK_FLOW", (short) 4);
		fmap.add((short) 5, "description", "WORK_FLOW", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_FLOW", (short) 6);
		fmap.add((short) 8, "last_modified_time", "WORK_FLOW", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_FLOW", (short) 1);
		fmap.add((short) 9, "priority", "RESOURCE_OBJECT_STATUS", (short) 1);
		fmap.add((short) 10, "status", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 11, "state", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 12, "start_time", "RESOURCE_OBJECT_STATUS", (short) 6);
		fmap.add((short) 14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		return fmap;
	}

	private static FilterAttributeMap createWorkFlowObjectMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "object_key", "WORK_FLOW_OBJECT_LIST", (short) 2);
		fmap.add((short) 3, "object_type", "WORK_FLOW_OBJECT_LIST", (short) 4);
		fmap.add((short) 4, "work_flow_key", "WORK_FLOW_OBJECT_LIST", (short) 2);
		fmap.add((short) 5, "site_num", "WORK_FLOW_OBJECT_LIST", (short) 1);
		return fmap;
	}

	private static FilterAttributeMap createWorkInstructionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "inst_key", "WORK_INSTRUCTION", (short) 2);
		fmap.add((short) 3, "inst_name", "WORK_INSTRUCTION", (short) 4);
		fmap.add((short) 6, "category", "WORK_INSTRUCTION", (short) 4);
		fmap.add((short) 5, "description", "WORK_INSTRUCTION", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_INSTRUCTION", (short) 6);
		fmap.add((short) 8, "last_modified_time", "WORK_INSTRUCTION", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_INSTRUCTION", (short) 1);
		return fmap;
	}

	private static FilterAttributeMap createWorkOrderMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "order_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 3, "order_number", "WORK_ORDER", (short) 4);
		fmap.add((short) 11, "closed_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 7, "creation_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 5, "description", "WORK_ORDER", (short) 4);
		fmap.add((short) 9, "contact_person", "WORK_ORDER", (short) 4);
		fmap.add((short) 10, "customer", "WORK_ORDER", (short) 4);
		fmap.add((short) 12, "dscomment", "WORK_ORDER", (short) 4);
		fmap.add((short) 13, "entered_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 14, "finished_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 15, "inst_list_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 8, "last_modified_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 16, "note_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 17, "order_close_type", "WORK_ORDER", (short) 1);
		fmap.add((short) 18, "order_state", "WORK_ORDER", (short) 4);
		fmap.add((short) 19, "promised_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 20, "shipped_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 21, "shipping_method", "WORK_ORDER", (short) 4);
		fmap.add((short) 4, "site_num", "WORK_ORDER", (short) 1);
		fmap.add((short) 24, "tobj_status_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 25, "bill_account_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 26, "build_account_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 27, "ship_account_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 28, "user_account_0", "WORK_ORDER", (short) 2);
		fmap.add((short) 23, "state", "TRACKED_OBJECT_STATUS", (short) 4);
		fmap.add((short) 22, "status", "TRACKED_OBJECT_STATUS", (short) 4);
		return fmap;
	}

	private static FilterAttributeMap createWorkOrderItemMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "order_item_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 3, "order_item", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 5, "bom_name", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 6, "bom_revision", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 8, "finished_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 9, "last_modified_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 10, "note_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 11, "order_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 12, "order_state", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 13, "part_number", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 14, "part_revision", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 15, "planned_finish_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 16, "planned_line", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 17, "planned_route", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 18, "planned_start_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 19, "quantity_closed", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 20, "quantity_finished", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 21, "quantity_in_progress", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 22, "quantity_ordered", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 23, "quantity_shipped", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 24, "shipped_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 27, "tobj_status_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 28, "bill_account_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 29, "build_account_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 30, "ship_account_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 31, "user_account_0", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 25, "state", "TRACKED_OBJECT_STATUS", (short) 4);
		fmap.add((short) 26, "status", "TRACKED_OBJECT_STATUS", (short) 4);
		return fmap;
	}

	private static FilterAttributeMap createWorkScheduleMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "work_schedule_key", "WORK_SCHEDULE", (short) 2);
		fmap.add((short) 3, "work_schedule_name", "WORK_SCHEDULE", (short) 4);
		fmap.add((short) 6, "category", "WORK_SCHEDULE", (short) 4);
		fmap.add((short) 5, "description", "WORK_SCHEDULE", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_SCHEDULE", (short) 6);
		fmap.add((short) 8, "last_modified_time", "WORK_SCHEDULE", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_SCHEDULE", (short) 1);
		return fmap;
	}

	private static FilterAttributeMap createWorkScheduleShiftRelationMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "site_num", "WORK_SCHEDULE_SHIFT_REL", (short) 1);
		fmap.add((short) 3, "work_schedule_key", "WORK_SCHEDULE_SHIFT_REL", (short) 2);
		fmap.add((short) 4, "shift_key", "WORK_SCHEDULE_SHIFT_REL", (short) 2);
		return fmap;
	}

	private static FilterAttributeMap createUserGroupMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "group_key", "SYS_USER_GROUP", (short) 2);
		fmap.add((short) 3, "group_name", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 4, "site_num", "SYS_USER_GROUP", (short) 1);
		fmap.add((short) 5, "description", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 6, "category", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 7, "creation_time", "SYS_USER_GROUP", (short) 6);
		fmap.add((short) 8, "last_modified_time", "SYS_USER_GROUP", (short) 6);
		fmap.add((short) 9, "display_name", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 11, "privilege", "SYS_USER_GROUP", (short) 1);
		fmap.add((short) 12, "shift_key", "SYS_USER_GROUP", (short) 2);
		return fmap;
	}

	private static FilterAttributeMap createDataDictionaryClassMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createDataDictionaryElementMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createDCSInstanceMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "dc_instance_key", "DC_XXX", (short) 2);
		fmap.add((short) 5, "creation_time", "DC_XXX", (short) 6);
		fmap.add((short) 6, "last_modified_time", "DC_XXX", (short) 6);
		fmap.add((short) 4, "site_num", "DC_XXX", (short) 1);
		fmap.add((short) 7, "is_finished", "DC_XXX", (short) 1);
		fmap.add((short) 8, "dslocation", "DC_XXX", (short) 4);
		fmap.add((short) 9, "op_name", "DC_XXX", (short) 4);
		fmap.add((short) 10, "object_key", "DC_XXX", (short) 2);
		fmap.add((short) 11, "object_type", "DC_XXX", (short) 4);
		fmap.add((short) 12, "object_name", "DC_XXX", (short) 4);
		fmap.add((short) 14, "route_name", "DC_XXX", (short) 4);
		fmap.add((short) 18, "route_key", "DC_XXX", (short) 2);
		fmap.add((short) 15, "route_step_name", "DC_XXX", (short) 4);
		fmap.add((short) 16, "user_name", "DC_XXX", (short) 4);
		return fmap;
	}

	private static FilterAttributeMap createLabelMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createLabelHistoryMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createRuntimeActivitySetStepMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createRuntimeActivitySetMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createStateMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "state_key", "STATE", (short) 2);
		fmap.add((short) 3, "state_name", "STATE", (short) 4);
		fmap.add((short) 9, "fsm_key", "STATE", (short) 2);
		fmap.add((short) 4, "site_num", "STATE", (short) 1);
		return fmap;
	}

	private static FilterAttributeMap createObjectStateMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 4, "site_num", "OBJECT_STATE", (short) 1);
		fmap.add((short) 9, "object_type", "OBJECT_STATE", (short) 2);
		fmap.add((short) 11, "object_key", "OBJECT_STATE", (short) 2);
		fmap.add((short) 10, "state_key", "OBJECT_STATE", (short) 2);
		fmap.add((short) 12, "object_state_history_key", "OBJECT_STATE", (short) 2);
		return fmap;
	}

	private static FilterAttributeMap createObjectStateHistoryMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 5, "object_type", "OBJECT_STATE_HISTORY", (short) 1);
		fmap.add((short) 9, "object_key", "OBJECT_STATE_HISTORY", (short) 2);
		fmap.add((short) 6, "fsm_relationship_name", "OBJECT_STATE_HISTORY", (short) 4);
		fmap.add((short) 7, "state_name", "OBJECT_STATE_HISTORY", (short) 4);
		fmap.add((short) 8, "entry_time", "OBJECT_STATE_HISTORY", (short) 6);
		fmap.add((short) 11, "entry_time_u", "OBJECT_STATE_HISTORY", (short) 6);
		fmap.add((short) 10, "exit_time", "OBJECT_STATE_HISTORY", (short) 6);
		fmap.add((short) 2, "object_state_history_key", "OBJECT_STATE_HISTORY", (short) 2);
		fmap.add((short) 4, "site_num", "OBJECT_STATE_HISTORY", (short) 1);
		return fmap;
	}

	private static FilterAttributeMap createTaskMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createTaskGroupMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createTaskItemMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createLDTemplateMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createLDTagSetDefinitionMap()
	{
		return new FilterAttributeMap();
	}

	private static FilterAttributeMap createProcessStepProducedSublotInfoMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "produced_sublot_info_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 5, "batch_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 8, "order_item_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 9, "control_recipe_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		return fmap;
	}

	private static FilterAttributeMap createProducedSublotMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "produced_sublot_key", "PRODUCED_SUBLOT", (short) 2);
		fmap.add((short) 5, "produced_sublot_info_key", "PRODUCED_SUBLOT", (short) 2);
		fmap.add((short) 6, "sublot_key", "PRODUCED_SUBLOT", (short) 2);
		return fmap;
	}

	private static FilterAttributeMap createLogItemMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "log_entry_key", "CONSOLIDATED_LOG", (short) 2);
		fmap.add((short) 3, "CONSOLIDATED_LOG", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 2, "log_level", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 3, "src_id", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 6, "src_type", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 8, "log_msg", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 7, "log_entry_seq", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 4, "site_num", "CONSOLIDATED_LOG", (short) 4);
		return fmap;
	}

	private static FilterAttributeMap createProducedSublotInfoMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "produced_sublot_info_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 5, "produced_sublot_info_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 6, "batch_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 7, "control_recipe_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 8, "oso_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		return fmap;
	}

	private static FilterAttributeMap createStateProxyMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "state_proxy_key", "STATE_PROXY", (short) 2);
		fmap.add((short) 3, "state_proxy_name", "STATE_PROXY", (short) 4);
		fmap.add((short) 4, "site_num", "STATE_PROXY", (short) 1);
		fmap.add((short) 6, "category", "STATE_PROXY", (short) 4);
		fmap.add((short) 5, "description", "STATE_PROXY", (short) 4);
		fmap.add((short) 7, "creation_time", "STATE_PROXY", (short) 6);
		fmap.add((short) 8, "last_modified_time", "STATE_PROXY", (short) 6);
		return fmap;
	}

	private static FilterAttributeMap createStateProxyMemberMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "state_proxy_member_key", "STATE_PROXY_MEMBER", (short) 2);
		fmap.add((short) 7, "state_proxy_key", "STATE_PROXY_MEMBER", (short) 2);
		fmap.add((short) 5, "object_key", "STATE_PROXY_MEMBER", (short) 2);
		fmap.add((short) 6, "object_type", "STATE_PROXY_MEMBER", (short) 1);
		fmap.add((short) 8, "association_status", "STATE_PROXY_MEMBER", (short) 1);
		return fmap;
	}
	
}

package com.lorvetro.shopflow.common.utility;

public class FilterAttributeMapFactory {

	/*
	 * Generates the map of filterable properties for the Route Operation table.
	 * 
	 * @return FilterAttributeMap object containing Route Operation filterable
	 * properties
	 */
	private static FilterAttributeMap createRouteOperationMap() {
		FilterAttributeMap route_operation_map = new FilterAttributeMap();
		route_operation_map.add((short) 2, "op_key", "OPERATION",
				(short) 2);
		route_operation_map.add((short) 3, "op_name", "OPERATION",
				(short) 4);
		route_operation_map.add((short) 6, "category", "OPERATION",
				(short) 4);
		route_operation_map.add((short) 5, "description", "OPERATION",
				(short) 4);
		route_operation_map.add((short) 7, "creation_time", "OPERATION",
				(short) 6);
		route_operation_map.add((short) 8, "last_modified_time",
				"OPERATION", (short) 6);
		route_operation_map.add((short) 4, "site_num", "OPERATION",
				(short) 1);
		route_operation_map.add((short) 9, "checklist_key",
				"OPERATION", (short) 2);
		route_operation_map.add((short) 10, "form_key", "OPERATION",
				(short) 2);
		route_operation_map.add((short) 11, "image_key", "OPERATION",
				(short) 2);
		return route_operation_map;
	}

	/*
	 * Generates the map of filterable properties for the Route Queue table.
	 * 
	 * @return FilterAttributeMap object containing Route Queue filterable
	 * properties
	 */
	private static FilterAttributeMap createRouteQueueMap() {
		FilterAttributeMap route_queue_map = new FilterAttributeMap();
		route_queue_map.add((short) 2, "queue_key", "ROUTE_QUEUE", (short) 2);
		route_queue_map.add((short) 3, "queue_name", "ROUTE_QUEUE", (short) 4);
		route_queue_map.add((short) 5, "route_key", "ROUTE_QUEUE", (short) 2);
		route_queue_map.add((short) 6, "queue_duration", "ROUTE_QUEUE", (short) 1);
		route_queue_map.add((short) 7, "est_duration_to_completion", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 8, "capacity", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 9, "pixel_x", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 10, "pixel_y", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 11, "queue_type", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 12, "p_queue_assigned", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 13, "auto_start", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 4, "site_num", "ROUTE_QUEUE", (short) 1);

		return route_queue_map;
	}

	/*
	 * Generates the map of filterable properties for the Route Step table.
	 * 
	 * @return FilterAttributeMap object containing Route Step filterable
	 * properties
	 */
	private static FilterAttributeMap createRouteStepMap() {
		FilterAttributeMap route_step_map = new FilterAttributeMap();
		
		route_step_map.add((short) 2, "route_step_key", "ROUTE_STEP", (short) 2);
		route_step_map.add((short) 3, "route_step_name", "ROUTE_STEP", (short) 4);
		route_step_map.add((short) 5, "route_step_type", "ROUTE_STEP", (short) 4);
		route_step_map.add((short) 6, "route_key", "ROUTE_STEP", (short) 2);
		route_step_map.add((short) 7, "op_key", "ROUTE_STEP", (short) 2);
		route_step_map.add((short) 8, "cycle_duration", "ROUTE_STEP", (short) 1);
		route_step_map.add((short) 9, "cycle_duration_type", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 10, "failure", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 11, "value_added", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 12, "pixel_x", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 13, "pixel_y", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 14, "inst_list_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 15, "dcs_list_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 16, "form_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 17, "label_width", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 18, "border_flag", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 19, "checklist_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 20, "dependencies", "ROUTE_STEP", (short) 4);
	    route_step_map.add((short) 21, "enforcement", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 22, "reasons", "ROUTE_STEP", (short) 4);
	    route_step_map.add((short) 23, "work_center_assigned", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 4, "site_num", "ROUTE_STEP", (short) 1);

		return route_step_map;
	}

	/*
	 * Generates the map of filterable properties for the Shift table.
	 * 
	 * @return FilterAttributeMap object containing Shift filterable
	 * properties
	 */
	private static FilterAttributeMap createShiftMap() {
		FilterAttributeMap shift_map = new FilterAttributeMap();
		shift_map.add((short) 2, "shift_key", "SHIFT", (short) 2);
		shift_map.add((short) 3, "shift_name", "SHIFT", (short) 4);
		shift_map.add((short) 6, "category", "SHIFT", (short) 4);
		shift_map.add((short) 5, "description", "SHIFT", (short) 4);
		shift_map.add((short) 7, "creation_time", "SHIFT", (short) 6);
		shift_map.add((short) 8, "last_modified_time", "SHIFT", (short) 6);
		shift_map.add((short) 4, "site_num", "SHIFT", (short) 1);
		return shift_map;
	}

	/*
	 * Generates the map of filterable properties for the Site table.
	 * 
	 * @return FilterAttributeMap object containing Site filterable properties
	 */
	private static FilterAttributeMap createSiteMap() {
		FilterAttributeMap site_map = new FilterAttributeMap();
		site_map.add((short) 2, "site_key", "FACTORY", (short) 2);
		site_map.add((short) 3, "site_name", "FACTORY", (short) 4);
		site_map.add((short) 6, "category", "FACTORY", (short) 4);
		site_map.add((short) 5, "description", "FACTORY", (short) 4);
		site_map.add((short) 7, "creation_time", "FACTORY", (short) 6);
		site_map.add((short) 8, "last_modified_time", "FACTORY", (short) 6);
		site_map.add((short) 4, "site_num", "FACTORY", (short) 1);
		site_map.add((short) 9, "location_key", "FACTORY", (short) 2);
		site_map.add((short) 10, "location", "LOCATION", (short) 4);
		site_map.add((short) 11, "work_schedule_key", "FACTORY", (short) 2);
		return site_map;
	}

	/*
	 * Generates the map of filterable properties for the Site Area
	 * (Factory-Workshop) table.
	 * 
	 * @return FilterAttributeMap object containing Site Area (Factory-Workshop)
	 * filterable properties
	 */
	private static FilterAttributeMap createSiteAreaMap() {
		FilterAttributeMap site_area_map = new FilterAttributeMap();
		site_area_map.add((short) 2, "parent_key", "FACTORY_WORKSHOP", (short) 2);
		site_area_map.add((short) 3, "child_key", "FACTORY_WORKSHOP", (short) 2);
		site_area_map.add((short) 4, "site_num", "FACTORY_WORKSHOP", (short) 1);
		return site_area_map;
	}

	/*
	 * Generates the map of filterable properties for the Site Information table.
	 * 
	 * @return FilterAttributeMap object containing Site Information filterable
	 * properties
	 */
	private static FilterAttributeMap createSiteInfoMap() {
		FilterAttributeMap site_info_map = new FilterAttributeMap();
		site_info_map.add((short) 2, "site_num", "SITE_INFO", (short) 1);
		site_info_map.add((short) 3, "site_id", "SITE_INFO", (short) 4);
		site_info_map.add((short) 4, "site_hostname", "SITE_INFO", (short) 4);
		return site_info_map;
	}


	/*
	 * Generates the map of filterable properties for the Specification table.
	 * 
	 * @return FilterAttributeMap object containing Specification table filterable
	 * properties
	 */
	private static FilterAttributeMap createSpecificationMap() {
		FilterAttributeMap spec_map = new FilterAttributeMap();
		spec_map.add((short) 2, "specification_key", "SPECIFICATION", (short) 2);
		spec_map.add((short) 4, "site_num", "SPECIFICATION", (short) 1);
		spec_map.add((short) 3, "specification_name", "SPECIFICATION", (short) 4);
		spec_map.add((short) 5, "upper_boundary", "SPECIFICATION", (short) 5);
		spec_map.add((short) 6, "upper_spec_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 7, "upper_control_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 8, "lower_control_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 9, "lower_spec_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 10, "lower_boundary", "SPECIFICATION", (short) 5);
		return spec_map;
	}

	/*
	 * Generates the map of filterable properties for the STA instance (STA_)
	 * table.
	 * 
	 * @return FilterAttributeMap object containing STA_ filterable properties
	 */
	private static FilterAttributeMap createSTAInstanceMap() {
		FilterAttributeMap sta_map = new FilterAttributeMap();
		sta_map.add((short) 2, "sta_instance_key", "STA_", (short) 2);
		sta_map.add((short) 5, "last_modified_time", "STA_", (short) 6);
		sta_map.add((short) 4, "site_num", "STA_", (short) 1);
		sta_map.add((short) 7, "object_state_history_key", "STA_", (short) 2);
		return sta_map;
	}

	/*
	 * Generates the map of filterable properties for the Station table.
	 * 
	 * @return FilterAttributeMap object containing Station filterable properties
	 */
	private static FilterAttributeMap createStationMap() {
		FilterAttributeMap station_map = new FilterAttributeMap();
		station_map.add((short) 2, "station_key", "STATION", (short) 2);
		station_map.add((short) 3, "station", "STATION", (short) 4);
		station_map.add((short) 6, "category", "STATION", (short) 4);
		station_map.add((short) 5, "description", "STATION", (short) 4);
		station_map.add((short) 7, "creation_time", "STATION", (short) 6);
		station_map.add((short) 8, "last_modified_time", "STATION", (short) 6);
		station_map.add((short) 4, "site_num", "STATION", (short) 1);
		station_map.add((short) 9, "location_key", "STATION", (short) 2);
		station_map.add((short) 10, "wc_key", "STATION", (short) 2);
		station_map.add((short) 11, "form_key", "STATION", (short) 2);
		return station_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Unit table.
	 * 
	 * @return FilterAttributeMap object containing Storage Unit filterable
	 * properties
	 */
	private static FilterAttributeMap createStorageUnitMap() {
		FilterAttributeMap storage_unit_map = new FilterAttributeMap();
		storage_unit_map.add((short) 2, "storage_unit_key", "STORAGE_UNIT", (short) 2);
		storage_unit_map.add((short) 3, "storage_unit_name", "STORAGE_UNIT", (short) 4);
		storage_unit_map.add((short) 6, "category", "STORAGE_UNIT", (short) 4);
		storage_unit_map.add((short) 5, "description", "STORAGE_UNIT", (short) 4);
		storage_unit_map.add((short) 7, "creation_time", "STORAGE_UNIT", (short) 6);
		storage_unit_map.add((short) 8, "last_modified_time", "STORAGE_UNIT", (short) 6);
		storage_unit_map.add((short) 4, "site_num", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 9, "location_key", "STORAGE_UNIT", (short) 2);
		storage_unit_map.add((short) 15, "durability_type", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 14, "max_storage_duration", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 13, "min_storage_duration", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 16, "mobility_type", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 12, "part_class_key", "STORAGE_UNIT", (short) 2);
		storage_unit_map.add((short) 10, "sublot_access_type", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 11, "sublot_capacity", "STORAGE_UNIT", (short) 10);
		storage_unit_map.add((short) 17, "logically_empty_quantity", "STORAGE_UNIT", (short) 10);
		return storage_unit_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Unit Class table.
	 * 
	 * @return FilterAttributeMap object containing Storage Unit Class filterable
	 * properties
	 */
	private static FilterAttributeMap createStorageUnitClassMap() {
		FilterAttributeMap storage_unit_class_map = new FilterAttributeMap();
		storage_unit_class_map.add((short) 2, "storage_unit_class_key", "STORAGE_UNIT_CLASS", (short) 2);
		storage_unit_class_map.add((short) 3, "storage_unit_class_name", "STORAGE_UNIT_CLASS", (short) 4);
		storage_unit_class_map.add((short) 6, "category", "STORAGE_UNIT_CLASS", (short) 4);
		storage_unit_class_map.add((short) 5, "description", "STORAGE_UNIT_CLASS", (short) 4);
		storage_unit_class_map.add((short) 7, "creation_time", "STORAGE_UNIT_CLASS", (short) 6);
		storage_unit_class_map.add((short) 8, "last_modified_time", "STORAGE_UNIT_CLASS", (short) 6);
		storage_unit_class_map.add((short) 4, "site_num", "STORAGE_UNIT_CLASS", (short) 1);
		return storage_unit_class_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Unit Class -
	 * Storage Unit table.
	 * 
	 * @return FilterAttributeMap object containing Storage Unit Class - Storage
	 * Unit filterable properties
	 */
	private static FilterAttributeMap createStorageUnitClassStorageUnitMap() {
		FilterAttributeMap storage_unit_class_storage_unit_map = new FilterAttributeMap();
		storage_unit_class_storage_unit_map.add((short) 5, "storage_unit_class_su_key", "STORAGE_UNIT_CLASS_SU", (short) 2);
		storage_unit_class_storage_unit_map.add((short) 2, "site_num", "STORAGE_UNIT_CLASS_SU", (short) 1);
		storage_unit_class_storage_unit_map.add((short) 3, "storage_unit_class_key", "STORAGE_UNIT_CLASS_SU", (short) 2);
		storage_unit_class_storage_unit_map.add((short) 4, "storage_unit_key", "STORAGE_UNIT_CLASS_SU", (short) 2);
		return storage_unit_class_storage_unit_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Zone table.
	 * 
	 * @return FilterAttributeMap object containing Storage Zone filterable
	 * properties
	 */
	private static FilterAttributeMap createStorageZoneMap() {
		FilterAttributeMap storage_zone_map = new FilterAttributeMap();
		storage_zone_map.add((short) 2, "storage_zone_key", "STORAGE_ZONE", (short) 2);
		storage_zone_map.add((short) 3, "storage_zone_name", "STORAGE_ZONE", (short) 4);
		storage_zone_map.add((short) 6, "category", "STORAGE_ZONE", (short) 4);
		storage_zone_map.add((short) 5, "description", "STORAGE_ZONE", (short) 4);
		storage_zone_map.add((short) 7, "creation_time", "STORAGE_ZONE", (short) 6);
		storage_zone_map.add((short) 8, "last_modified_time", "STORAGE_ZONE", (short) 6);
		storage_zone_map.add((short) 4, "site_num", "STORAGE_ZONE", (short) 1);
		storage_zone_map.add((short) 9, "location_key", "STORAGE_ZONE", (short) 2);
		return storage_zone_map;
	}

	/*
	 * Generates the STORAGEZONE_CARRIER map of filterable attributes.
	 * 
	 * @return map of filterable attributes for STORAGEZONE_CARRIER
	 */
	private static FilterAttributeMap createStorageZoneCarrierMap() {
		FilterAttributeMap storage_zone_carrier_map = new FilterAttributeMap();
		storage_zone_carrier_map.add((short) 2, "parent_key", "STORAGEZONE_CARRIER", (short) 2);
		storage_zone_carrier_map.add((short) 3, "child_key", "STORAGEZONE_CARRIER", (short) 2);
		storage_zone_carrier_map.add((short) 4, "site_num", "STORAGEZONE_CARRIER", (short) 1);
		return storage_zone_carrier_map;
	}

	/*
	 * Generates the STORAGEZONE_STORAGEUNIT map of filterable attributes.
	 * 
	 * @return map of filterable attributes for STORAGEZONE_STORAGEUNIT
	 */
	private static FilterAttributeMap createStorageZoneStorageUnitMap() {
		FilterAttributeMap storage_zone_storageunit_map = new FilterAttributeMap();
		storage_zone_storageunit_map.add((short) 2, "parent_key", "STORAGEZONE_STORAGEUNIT", (short) 2);
		storage_zone_storageunit_map.add((short) 3, "child_key", "STORAGEZONE_STORAGEUNIT", (short) 2);
		storage_zone_storageunit_map.add((short) 4, "site_num", "STORAGEZONE_STORAGEUNIT", (short) 1);
		return storage_zone_storageunit_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot table.
	 * 
	 * @return FilterAttributeMap object containing Sublot filterable properties
	 */
	private static FilterAttributeMap createSublotMap() {
		FilterAttributeMap sublot_map = new FilterAttributeMap();
		sublot_map.add((short) 2, "sublot_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 3, "sublot_name", "SUBLOT", (short) 4);
		sublot_map.add((short) 6, "category", "SUBLOT", (short) 4);
		sublot_map.add((short) 5, "description", "SUBLOT", (short) 4);
		sublot_map.add((short) 7, "creation_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 9, "batch_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 10, "container_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 18, "container_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 19, "container_type", "SUBLOT", (short) 4);
		sublot_map.add((short) 20, "inv_container_entry_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 11, "logically_empty", "SUBLOT", (short) 1);
		sublot_map.add((short) 4, "site_num", "SUBLOT", (short) 1);
		sublot_map.add((short) 12, "logically_empty_quantity", "SUBLOT", (short) 10);
		sublot_map.add((short) 13, "quantity", "SUBLOT", (short) 10);
		sublot_map.add((short) 14, "initial_quantity", "SUBLOT", (short) 10);
		sublot_map.add((short) 15, "potency", "SUBLOT", (short) 10);
		sublot_map.add((short) 16, "quantity_consumed", "SUBLOT", (short) 10);
		sublot_map.add((short) 17, "quantity_scrapped_consumed", "SUBLOT", (short) 10);
		sublot_map.add((short) 8, "last_modified_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 22, "expiration_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 23, "batch_type", "SUBLOT", (short) 1);
		sublot_map.add((short) 24, "joined_start_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 25, "joined_end_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 26, "loaded_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 27, "loaded_time_long", "SUBLOT", (short) 2);
		sublot_map.add((short) 28, "is_working_sublot", "SUBLOT", (short) 1);
		return sublot_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot Quantity history
	 * view.
	 * 
	 * @return FilterAttributeMap object containing Sublot Quantity history
	 * filterable properties
	 */
	private static FilterAttributeMap createSublotQuantityHistoryMap() {
		FilterAttributeMap sublot_quantity_history_map = new FilterAttributeMap();
		sublot_quantity_history_map.add((short) 9, "sublot_key",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 2);
		sublot_quantity_history_map.add((short) 10, "begin_time",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 6);
		sublot_quantity_history_map.add((short) 11, "end_time",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 6);
		sublot_quantity_history_map.add((short) 12, "transfer_type",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 4);

		return sublot_quantity_history_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot Relation table.
	 * 
	 * @return FilterAttributeMap object containing Sublot Relation Table filterable
	 * properties
	 */
	private static FilterAttributeMap createSublotRelationMap() {
		FilterAttributeMap sublot_relation_map = new FilterAttributeMap();

		sublot_relation_map.add((short) 2, "sublot_relation_key", "SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 3, "site_num", "SUBLOT_RELATION", (short) 1);
		sublot_relation_map.add((short) 8, "source_batch_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 9, "source_batch_type", "SUBLOT_RELATION",
				(short) 1);
		sublot_relation_map.add((short) 11, "target_batch_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 12, "target_batch_type", "SUBLOT_RELATION",
				(short) 1);
		sublot_relation_map.add((short) 10, "source_sublot_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 13, "target_sublot_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 7, "quantity", "SUBLOT_RELATION",
				(short) 10);
		sublot_relation_map.add((short) 14, "type", "SUBLOT_RELATION",
				(short) 1);
		sublot_relation_map.add((short) 5, "osi_key", "SUBLOT_RELATION",
				(short) 2);
		sublot_relation_map.add((short) 4, "contributor_id", "SUBLOT_RELATION",
				(short) 4);
		sublot_relation_map.add((short) 6, "part_key", "SUBLOT_RELATION",
				(short) 2);
		sublot_relation_map.add((short) 15, "inv_batch_operation_key",
				"SUBLOT_RELATION", (short) 2);
		return sublot_relation_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot Storage History table.
	 * 
	 * @return FilterAttributeMap object containing Sublot Storage History filterable
	 * properties
	 */
	private static FilterAttributeMap createSublotStorageHistoryMap() {
		FilterAttributeMap sublot_storage_history_map = new FilterAttributeMap();
		sublot_storage_history_map.add((short) 5, "sublot_key",
				"SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 6, "inventory_container_key",
				"SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 7, "inventory_container_type",
				"SUBLOT_STORAGE_HISTORY", (short) 4);
		sublot_storage_history_map.add((short) 8, "entry_shift_key",
				"SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 9, "entry_time", "SUBLOT_STORAGE_HISTORY", (short) 6);
		sublot_storage_history_map.add((short) 10, "entry_user_name", "SUBLOT_STORAGE_HISTORY", (short) 4);
		sublot_storage_history_map.add((short) 11, "exit_shift_key", "SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 12, "exit_time", "SUBLOT_STORAGE_HISTORY", (short) 6);
		sublot_storage_history_map.add((short) 13, "exit_user_name", "SUBLOT_STORAGE_HISTORY", (short) 4);
		sublot_storage_history_map.add((short) 2, "sublot_storage_history_key", "SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 4, "site_num", "SUBLOT_STORAGE_HISTORY", (short) 1);
		return sublot_storage_history_map;
	}

	/*
	 * Generates the map of filterable properties for the Runtime BOM table.
	 * 
	 * @return FilterAttributeMap object containing Runtime BOM filterable
	 * properties
	 */
	private static FilterAttributeMap createRuntimeBOMMap() {
		FilterAttributeMap runtime_bom = new FilterAttributeMap();
		runtime_bom.add((short) 2, "tbom_key", "TBOM", (short) 2);
		runtime_bom.add((short) 9, "bom_name", "TBOM", (short) 4);
		runtime_bom.add((short) 10, "bom_revision", "TBOM", (short) 4);
		runtime_bom.add((short) 6, "category", "TBOM", (short) 4);
		runtime_bom.add((short) 5, "description", "TBOM", (short) 4);
		runtime_bom.add((short) 7, "creation_time", "TBOM", (short) 6);
		runtime_bom.add((short) 8, "last_modified_time", "TBOM", (short) 6);
		runtime_bom.add((short) 4, "site_num", "TBOM", (short) 1);
		runtime_bom.add((short) 12, "tobj_key", "TBOM", (short) 2);
		runtime_bom.add((short) 13, "tobj_type", "TBOM", (short) 4);
		return runtime_bom;
	}
	
	/*
	 * Generates the map of filterable properties for the Runtime Alternate BOM item table.
	 * Part number and revision come from the PART table.
	 * 
	 * @return FilterAttributeMap object containing Runtime Alternate BOM item filterable
	 * properties
	 */
	private static FilterAttributeMap createRuntimeAlternateBomItemMap() {
		FilterAttributeMap runtime_alternate_bom_item_map = new FilterAttributeMap();
		runtime_alternate_bom_item_map.add((short) 2, "tbom_alternate_bom_item_key", "TBOM_ALTERNATE_BOM_ITEM", (short) 2);
		runtime_alternate_bom_item_map.add((short) 3, "alternate_bom_item_name", "TBOM_ALTERNATE_BOM_ITEM", (short) 4);
		runtime_alternate_bom_item_map.add((short) 4, "site_num", "TBOM_ALTERNATE_BOM_ITEM", (short) 1);
		runtime_alternate_bom_item_map.add((short) 5, "tbom_part_list_key", "TBOM_ALTERNATE_BOM_ITEM", (short) 2);
		runtime_alternate_bom_item_map.add((short) 6, "tbom_key", "TBOM_ALTERNATE_BOM_ITEM", (short) 2);
		runtime_alternate_bom_item_map.add((short) 7, "part_number", "PART", (short) 4);
		runtime_alternate_bom_item_map.add((short) 8, "part_revision", "PART", (short) 4);
		return runtime_alternate_bom_item_map;
	}
	
}

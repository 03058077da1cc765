package com.lorvetro.common.constants;

public interface IProductConstants {
	//
	// Plant Operation Product Type
	//
	public static final short PLANT_OPS_PRODUCT = 0;
	//
	// MES Other Product Line - Types
	//
	public static final short COMMON_LINE = 100;
	/**
	 * AppConfigNamingManager.getLineLevelContextString takes this value as 200.
	 */
	public static final short ENT_ADMIN_LINE = 200;
	//
	// Component type codes that can be used in searching a component reference
	// in the Admin DB
	//
	//
	// Plant Operations Component Type Constants
	//
	public static final short COMP_PLANT_OPS_CORE_SERVER = 1;
	public static final short COMP_PLANT_OPS_CORE_SERVER_ADMIN = 2;
	public static final short COMP_PLANT_OPS_CORE_CLIENT = 3;
	public static final short COMP_PLANT_OPS_CORE_CLIENT_PROXY = 4;
	public static final short COMP_PLANT_OPS_CORE_DB = 5;
	public static final short COMP_PLANT_OPS_DATAMANAGEMENT_SERVER_ADMIN = 6;
	public static final short COMP_PLANT_OPS_DATAMANAGEMENT_SERVER = 7;
	//
	// Common Component Type Constants
	//
	public static final short COMP_COMMON = 101; // Common Components
	//
	// Enterprise Administration Component Type Constants
	//
	public static final short COMP_ENT_ADMIN_SERVER = 201;
	public static final short COMP_ENT_ADMIN_CLIENT = 202;
	public static final short COMP_ENT_ADMIN_DB = 203;
}

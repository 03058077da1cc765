/*
 * Short codes 0 to 2 for part mixing types. Each code has a matching string name: Layer, Mix or
 * Join.
 */
package com.lorvetro.shopflow.common.constants;

public interface IPartMixingTypes
{
	public static final short LAYER = 0;
	public static final short MIX = 1;
	public static final short JOIN = 2;
	
	public static final String LAYER_STR = "Layer";
	public static final String MIX_STR = "Mix";
	public static final String JOIN_STR = "Join";
}

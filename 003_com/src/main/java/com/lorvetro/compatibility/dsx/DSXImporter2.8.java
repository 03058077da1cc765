package com.lorvetro.compatibility.dsx;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLocaleMessage;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import java.util.Hashtable;

public class DSXImporter2
{
	private ObjectMap objectMap;
	private ImportOverWriteCallback overWriteCallback;

	/** 
	* Merges the connections and ports of a connectable object with those of
	* the existing one and remaps the port keys referenced by connection
	* directions and graph infos.
	* 
	* @param cNew 
	* @param cOld 
	*/
	private void merge( IDConnectable cNew, IDConnectable cOld ) throws Exception
	{
		// Connections are merged before ports so the remapping below works on the final connection
		// list.
		cNew.setConnections( (DConnection[])merge(cNew.getConnections(), cOld.getConnections(), true ));
		// Filled by the port merge below with the entries that relate old port keys to new ones;
		// the loops below depend on it being populated first.
		Hashtable map = new Hashtable<>();
		cNew.setPorts( merge(cNew.getPorts(), cOld.getPorts(), map ));
		// update the connections to the new ports
		DConnection [] c = cNew.getConnections();

		// The original object, not the merged cOld, supplies the port keys that the map was filled
		// with, which is why directions are read from it while the updates go to cNew.
		IDConnectable cOriginal = (IDConnectable)objectMap.getOriginalObject((DKeyed)cOld, getType(cOld));
		DConnection [] originalConn = cOriginal.getConnections();

		if( null != c )
		{
			for( int ii = 0; ii < c.length; ii++ )
			{
				DConnectionDirection [] cd = c[ii].getDirections();
				// Original connections are indexed with the same position as the merged ones, so
				// this assumes the merged array keeps the original order and is no longer than the
				// original; a longer merged array would overrun originalConn.
				DConnectionDirection [] cdO = originalConn[ii].getDirections();
				if( null != cd )
				{
					for( int jj = 0; jj < cd.length; jj++ )
					{
						// a port is only remapped when it belongs to the old object
						// itself, not when the connection merely references it
						DKeyed old = (DKeyed)cOld;
						Long ownerKey = old.getKey();
						long [] portKeys = new long[1];
						DPort [] mergePorts = null;
						DPort mergePort = null;

						// The port map is looked up twice: the original port key yields an
						// intermediate entry, and that entry yields the new key; only a Number
						// result is applied, so a missing or non-numeric mapping leaves the
						// direction unchanged.
						Object name = map.get(cdO[jj].getSourcePortKey());
						Object value = name != null ? map.get(name) : null;
						if( value instanceof Number && null != value )
						{
							portKeys[0] = cdO[jj].getSourcePortKey();
							mergePorts = getObjectRetrieval2Proxy().getPortsByKeys(portKeys);
							if( null != mergePorts && mergePorts.length > 0 )
							{
								mergePort = mergePorts[0];
								// A new key is applied only when the looked-up port is owned by
								// cOld, so connections that reference another object's port keep
								// their key.
								if( mergePort.getOwnerKey() == ownerKey.longValue() )
								{
									cd[jj].setSourcePortKey(((Number)value).longValue());
								}
							}
							// port not found, so take the new key
							else
							{
								// When the lookup returns nothing, the mapped key is applied
								// without the ownership check.
								cd[jj].setSourcePortKey(((Number)value).longValue());
							}
						}
						name = map.get(cdO[jj].getDestinationPortKey());
						value = name != null ? map.get(name) : null;
						if( value instanceof Number && null != value )
						{
							portKeys[0] = cdO[jj].getDestinationPortKey();
							mergePorts = getObjectRetrieval2Proxy().getPortsByKeys(portKeys);
							if( null != mergePorts && mergePorts.length > 0 )
							{
								mergePort = mergePorts[0];
								if( mergePort.getOwnerKey() == ownerKey.longValue() )
								{
									cd[jj].setDestinationPortKey(((Number)value).longValue());
								}
							}
							else
							{
								cd[jj].setDestinationPortKey(((Number)value).longValue());
							}
						}
					}
				}
			}
		}

		// update graphinfo objects that refer to ports (object type 214)
		DGraphInfo [] gi = cNew.getGraphInfos();
		if( null != gi )
		{
			for( int ii = 0; ii < gi.length; ii++ )
			{
				// Only graph infos of object type 214 have their object key remapped through the
				// port map; all other graph infos keep their key.
				if( gi[ii].getObjectType() == 214 )
				{
					Object name = map.get(gi[ii].getObjectKey());
					Object value = name != null ? map.get(name) : null;
					if( value instanceof Number )
					{
						gi[ii].setObjectKey(((Number)value).longValue());
					}
				}
			}
		}
	}

	/** 
	* Decides how an existing object is to be handled on import
	* 
	* @param target 
	* @param original 
	*/
	private short overwrite(DKeyed target, DKeyed original)
	{
		short result;
		
		// is an intermediate object 
		if( objectMap.isIntermediate(target) == true )
		{
			result = 1;
		}
		// ask the application if we should over-write
		else
		{
			if( overWriteCallback != null ) 
			{
				// The callback's short value is returned as is, so it must use the same codes as
				// the two fixed results here.
				result = overWriteCallback.overWrite(target);
			}
			// no user func so do the update
			else
			{
				// Without a callback the result is always 2.
				result = 2;
			}
		}
		return result;
	}

	/** 
	* This method removes objects marked for delete
	* 
	* @param target 
	*/
	private void removeDeleted(DKeyed target)
	{
		// Each branch replaces the child arrays of one object type with copies that exclude
		// children flagged as deleted; types not listed here are left unchanged.
		if( (Object)target instanceof DApplication )
		{
			((DApplication)target).setDApplicationItems((DApplicationItem[])removeDeleted(((DApplication)target).getDApplicationItems()));
			((DApplication)target).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplication)target).getDApplicationLogItems()));
		}
		else if( (Object)target instanceof DApplicationItem )
		{
			((DApplicationItem)target).setDApplicationItems((DApplicationItem[])removeDeleted(((DApplicationItem)target).getDApplicationItems()));
			((DApplicationItem)target).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplicationItem)target).getDApplicationLogItems()));
		}
		else if( (Object)target instanceof DApplicationLogItem )
		{
			((DApplicationLogItem)target).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplicationLogItem)target).getDApplicationLogItems()));
		}
		else if( (Object)target instanceof DATDefinition )
		{
			((DATDefinition)target).setAtColumnDefinitions((DATColumnDefinition[])removeDeleted(((DATDefinition)target).getAtColumnDefinitions()));
			((DATDefinition)target).setAtIndexDefinitions((DATIndexDefinition[])removeDeleted(((DATDefinition)target).getAtIndexDefinitions()));
		}
		else if( (Object)target instanceof DBom )
		{
			((DBom)target).setBomItems((DBomItem[])removeDeleted(((DBom)target).getBomItems()));
		}
		else if( (Object)target instanceof DBomItem )
		{
			((DBomItem)target).setAlternateBomItems((DAlternateBomItem[])removeDeleted(((DBomItem)target).getAlternateBomItems()));
			((DBomItem)target).setConsumptionPlans((DConsumptionPlan[])removeDeleted(((DBomItem)target).getConsumptionPlans()));
			((DBomItem)target).setProductionPlans((DProductionPlan[])removeDeleted(((DBomItem)target).getProductionPlans()));
		}
		else if( (Object)target instanceof DChecklistDefinition )
		{
			((DChecklistDefinition)target).setChecklistItems((DChecklistDefinitionItem[])removeDeleted((DDataObject[])(Object)((DChecklistDefinition)target).getChecklistItems()));
		}
		else if( (Object)target instanceof DDCSDefinition )
		{
			((DDCSDefinition)target).setDefinitionItems((DDCSDefinitionItem[])removeDeleted(((DDCSDefinition)target).getDefinitionItems()));
		}
		else if( (Object)target instanceof DLocalePack )
		{
			((DLocalePack)(Object)target).setMessages((DLocaleMessage[])removeDeleted(((DLocalePack)(Object)target).getMessages()));
		}
		else if( (Object)target instanceof DMasterRecipe )
		{
			((DMasterRecipe)target).setMfc((DMFC[])removeDeleted(((DMasterRecipe)target).getMfc()));
			((DMasterRecipe)target).setStepCapacities((DStepCapacity[])removeDeleted(((DMasterRecipe)target).getStepCapacities()));
		}
		else if( (Object)target instanceof DMessagePack )
		{
			((DMessagePack)target).setMessageIds((DMessageID[])removeDeleted(((DMessagePack)target).getMessageIds()));
			((DMessagePack)target).setLocalePacks((DLocalePack[])removeDeleted(((DMessagePack)target).getLocalePacks()));
		}
		else if( (Object)target instanceof DPart )
		{
			((DPart)target).setAlternateParts((DAlternatePart[])removeDeleted(((DPart)target).getAlternateParts()));
			((DPart)target).setAlternatePartGroups((DAlternatePartGroup[])removeDeleted(((DPart)target).getAlternatePartGroups()));
		}
		else if( (Object)target instanceof DAlternatePartGroup )
		{
			((DAlternatePartGroup)target).setAlternateParts((DAlternatePart[])removeDeleted(((DAlternatePartGroup)target).getAlternateParts()));
		}
		else if( (Object)target instanceof DProcessBom )
		{
			((DProcessBom)target).setBomItems((DProcessBomItem[])removeDeleted(((DProcessBom)target).getBomItems()));
		}
		else if( (Object)target instanceof DProcessBomItem )
		{
			((DProcessBomItem)target).setAlternateParts((DAlternatePart[])removeDeleted(((DProcessBomItem)target).getAlternateParts()));
			((DProcessBomItem)target).setAlternatePartGroups((DAlternatePartGroup[])removeDeleted(((DProcessBomItem)target).getAlternatePartGroups()));
		}
		else if( (Object)target instanceof DReportDataDefinition )
		{
			// Report data definitions and report designs match a branch but have no child arrays
			// changed.
			DReportDataDefinition repDataDefn = (DReportDataDefinition)target;
		}
		else if( (Object)target instanceof DReportDesign )
		{
			DReportDesign repDsn = (DReportDesign)target;
		}
		else if( (Object)target instanceof DResourceRoute )
		{
			((DResourceRoute)target).setResourceSteps((DResourceStep[])removeDeleted(((DResourceRoute)target).getResourceSteps()));
			((DResourceRoute)target).setResourceArcs((DResourceArc[])removeDeleted(((DResourceRoute)target).getResourceArcs()));
		}
		else if( (Object)target instanceof DRoute )
		{
			((DRoute)target).setRouteSteps((DRouteStep[])removeDeleted(((DRoute)target).getRouteSteps()));
			((DRoute)target).setRouteQueues((DRouteQueue[])removeDeleted(((DRoute)target).getRouteQueues()));
			((DRoute)target).setRouteArcs((DRouteArc[])removeDeleted(((DRoute)target).getRouteArcs()));
		}
		else if( (Object)target instanceof DSTADefinition )
		{
			((DSTADefinition)target).setSTADefinitionItems((DSTADefinitionItem[])removeDeleted(((DSTADefinition)target).getSTADefinitionItems()));
			((DSTADefinition)target).setSTADefinitionIndexes((DSTADefinitionIndex[])removeDeleted(((DSTADefinition)target).getSTADefinitionIndexes()));
		}
		else if( (Object)target instanceof DTemplateRecipe )
		{
			((DTemplateRecipe)target).setTemplateMfc((DTemplateMFC[])removeDeleted(((DTemplateRecipe)target).getTemplateMfc()));
			((DTemplateRecipe)target).setStepCapacities((DStepCapacity[])removeDeleted(((DTemplateRecipe)target).getStepCapacities()));
		}
		else if( (Object)target instanceof DUser )
		{
			((DUser)target).setUserGroupUsers((DUserGroupUser[])removeDeleted(((DUser)target).getUserGroupUsers()));
		}
	}
		
	/** 
	* This method removes objects marked for delete (modification flag 3)
	* 
	* @param dd 
	*/
	private DDataObject [] removeDeleted(DDataObject [] dd)
	{
		DDataObject [] result = dd;
		// A null array is returned as null; an array with no flagged elements is returned
		// unchanged.
		if( null != result )
		{
			// Walks backwards so removing an element does not shift the indexes still to be
			// visited.
			for( int ii = result.length - 1; ii >= 0; ii-- )
			{
				if( result[ii].getModificationFlag() == 3 )
				{
					// Each removal replaces result with the array returned by Utility.remove, so
					// the passed array is not changed in place by this method.
					result = (DDataObject [])Utility.remove(result, ii);
				}
			}
		}
		return result;
	}
}

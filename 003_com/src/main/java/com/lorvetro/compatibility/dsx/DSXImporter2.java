package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;

public class DSXImporter2
{
    private DMessagePack systemDefinedMsgPack;
    private ServerImpl server;
	private ObjectMap objectMap;

    
    
	/**
	 * All objects give the lookup context; only objectsToImport are written, and they are applied
	 * against the default server.
	 */
	public static void importObjects(DKeyed[] allObjects,
                                     DKeyed[] objectsToImport,
									 ImportSecurityCallback securityCallback,
									 ImportOverWriteCallback overWriteCallback,
									 ImportAccessControlCallback accessControlCallback,
									 ImportStatusCallback statusCallback,
									 ImportExceptionHandlerCallback exceptionHandlerCallback,
                                     ImportESignatureCallback esignatureCallback,
                                     ImportActivityCallback activityCallback,
									 ImportLogCallback logCallback) throws Exception
	{

		new DSXImporter2(ServerImpl.getDefaultServer(),
                         allObjects,
						 securityCallback,
						 overWriteCallback,
						 accessControlCallback,
						 statusCallback,
						 exceptionHandlerCallback,
                         esignatureCallback,
                         activityCallback,
						 logCallback)

			.importObjects(objectsToImport);
	}

	private HashMap connectableMap = new HashMap();

	private ImportSecurityCallback securityCallback;
	private ImportOverWriteCallback overWriteCallback;
	private ImportAccessControlCallback accessControlCallback;
    private ImportActivityCallback activityCallback;
	private ImportStatusCallback statusCallback;
	private ImportExceptionHandlerCallback exceptionHandlerCallback;
    private ImportESignatureCallback esignatureCallback;
    private ImportLogCallback logCallback;
    
		
	private DTimestamp nullTrxTime = new DTimestamp();

	private DTrxInfo currentInfo = new DTrxInfo();

	private boolean libraryImported = false;

	/**
	 * Sorts AT definitions by name, ignoring case; a null definition sorts as an empty name, so it
	 * comes first.
	 */
	private Comparator<DATDefinition> atdefcomparator = new Comparator<DATDefinition>()
	{
		public int compare(DATDefinition o1, DATDefinition o2)
		{
			return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
		}

		private String toString(DATDefinition o)
		{
			return (o != null ? o.getName() : "");
		}

	};

	/**
	 * The object map is built from every object in the import so references can be resolved even
	 * for objects not being imported.
	 */
	private DSXImporter2(ServerImpl server,
                         DKeyed[] allObjects,
						 ImportSecurityCallback securityCallback,
						 ImportOverWriteCallback overWriteCallback,
						 ImportAccessControlCallback accessControlCallback,
						 ImportStatusCallback statusCallback,
						 ImportExceptionHandlerCallback exceptionHandlerCallback,
                         ImportESignatureCallback esignatureCallback,
                         ImportActivityCallback activityCallback,
						 ImportLogCallback logCallback) throws Exception
	{
        this.server = server;
		

        this.objectMap = new ObjectMap(allObjects);
        
		this.buildNamedUDACrossReferences();

		// Timestamps built for new rows use the server's default time zone.
		this.nullTrxTime.setTimezone(TimeZone.getDefault().getID());

		this.securityCallback = securityCallback;
		this.overWriteCallback = overWriteCallback;
		this.accessControlCallback = accessControlCallback;
		this.statusCallback = statusCallback;
		this.exceptionHandlerCallback = exceptionHandlerCallback;
        this.esignatureCallback = esignatureCallback;
        this.activityCallback = activityCallback;
        this.logCallback = logCallback;
	}

	/**
	 * Registers a named UDA reference for every item of data type 8 in each type 46 definition;
	 * this must run before any object is imported.
	 */
	private void buildNamedUDACrossReferences()
	{
		// type 46: UDA definitions
		Object[] targets = this.objectMap.getObjectsByType((short)46);
		for (int j = 0; j < targets.length; j++)
		{
			DUDADefinition udaDefinition = (DUDADefinition)targets[j];
			DUDADefinitionItem[] udaDefinitionItems = udaDefinition.getItems();
			if (udaDefinitionItems != null)
			{
				for (int i = 0; i < udaDefinitionItems.length; i++)
				{
					if (udaDefinitionItems[i].getType() == 8)
					{
						NamedUDAReferenceMappings.createNamedUDAReference(udaDefinitionItems[i].getObjectType(), (short)udaDefinition.getKey(), udaDefinitionItems[i].getName());
					}
				}
			}
		}
	}

	private void checkAllConfigurationProperty(DKeyed target, boolean isApplicationLevel) throws Exception
	{
		DConfigurationProperty[] newParameters;
        if(isApplicationLevel){
            newParameters = ((DApplication)target).getDConfigurationProperties();
        }else{
        	newParameters = ((DApplicationItem)target).getDConfigurationProperties();
        }
		// A nonzero flag means the target already exists, so application-level properties are
		// merged with those stored; item-level ones are set as given, with an empty array becoming
		// null.
		if(target.getModificationFlag() != 0){
            DConfigurationProperty[] oldParameters = null;
            if(isApplicationLevel){
            	oldParameters = getObjectRetrieval2Proxy().getApplicationByKey(target.getKey(), null).getDConfigurationProperties();
            	((DApplication)target).setDConfigurationProperties(this.merge(newParameters, oldParameters));
            }else{
            	((DApplicationItem)target).setDConfigurationProperties(newParameters.length > 0 ? newParameters : null);
            }
		}else{
			if (newParameters != null)
			{
				// The loop runs backwards so removing index i does not shift entries still to be
				// visited.
				for (int i = newParameters.length - 1; i >= 0; i--)
				{
		
					// Children flagged 3 are dropped; all others get key -1 and flag 0 so they are
					// stored as new rows owned by the new object.
					if (newParameters[i].getModificationFlag() != 3)
					{
						newParameters[i].setKey(-1);
						newParameters[i].setModificationFlag((short)0);
					}
					else
					{
						newParameters = (DConfigurationProperty[])Utility.remove(newParameters, i);
					}
		
				}
                
                if(isApplicationLevel){
                    ((DApplication)target).setDConfigurationProperties(newParameters.length > 0 ? newParameters : null);
                }else{
                	((DApplicationItem)target).setDConfigurationProperties(newParameters.length > 0 ? newParameters : null);
                }
			}
		}
	}
	
	/**
	 * Flags every dependent AT definition so its index and column definitions are treated as
	 * changed and tagged with this site.
	 */
	private void checkAllDepentATDefinition(DKeyed keyed){
		DATDefinition[] depATdefs = ((DATDefinition)keyed).getDependentATDefinitions();
		for (int i = 0; i < depATdefs.length; i++)
		{
			// Static-data definitions get data management type 1; the check sits inside the loop,
			// so a definition with no dependents keeps its own type.
			if (((DATDefinition)keyed).isStaticData())
			{
				((DATDefinition)keyed).setDataManagementType((short)1);
			}
						
			depATdefs[i].setAtIndexDefinitionsChanged(true);
			depATdefs[i].setAtColumnDefinitionsChanged(true);
			depATdefs[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
		}

	}
	
	private void checkAllDepentATRow(DKeyed keyed){
		DATRow[] depATRows = ((DATRow)keyed).getDependentATRows();
		if (depATRows != null){
			for (int i = 0; i < depATRows.length; i++)
			{
				depATRows[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
			}
		}
	}

	private void checkAllParameters(DKeyed target) throws Exception
	{
		DParameter[] newParameters = target.getParameters();
		// For an existing target the stored parameters are fetched and merged; tasks are looked up
		// by their task type, everything else by its object type.
		if(target.getModificationFlag() != 0){
            DParameter[] oldParameters = null;

            if (target instanceof DTask){
            	DTask dTask = (DTask)target;
            	oldParameters = getObjectRetrieval2Proxy().getParametersForParent(target.getKey(), dTask.getTaskType(),null);
            }
            else{
            	oldParameters = getObjectRetrieval2Proxy().getParametersForParent(target.getKey(), this.getType(target),null);
            }
            target.setParameters(this.merge(newParameters, oldParameters));	        
		}else{
	        if (newParameters != null)
	        {
	            for (int i = newParameters.length - 1; i >= 0; i--)
	            {
	
	                // Same rule as for configuration properties: flag 3 entries are removed, the
	                // rest are reset to new rows, and a nested specification is reset or cleared
	                // by the same flag test.
	                if (newParameters[i].getModificationFlag() != 3)
	                {
	                    newParameters[i].setKey(-1);
	                    newParameters[i].setModificationFlag((short)0);
	
	                    DSpecification dSpecification = newParameters[i].getSpecifiction();
	
	                    if (dSpecification != null)
	                    {
	                        if (dSpecification.getModificationFlag() != 3)
	                        {
	                            dSpecification.setKey(-1);
	                            dSpecification.setModificationFlag((short)0);
	                        }
	                        else
	                        {
	                            newParameters[i].setSpecifiction(null);
	                        }
	                    }
	                }
	                else
	                {
	                    newParameters = (DParameter[])Utility.remove(newParameters, i);
	                }
	
	            }
	            
                target.setParameters(newParameters.length > 0 ? newParameters : null);
	        }
		}
		
		// Runs after the merge or reset so every remaining parameter points at the target's
		// current key and this server's site number.
		DParameter[] parameters = target.getParameters();
		if (parameters != null)
		{
			for (int i = 0; i < parameters.length; i++)
			{
				parameters[i].setOwnerKey(target.getKey());
				parameters[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
			}
		}

		// Recurses into child objects so parameters on ports, connections, steps, items and
		// similar children get the same treatment as the parent.
		if (target instanceof IDConnectable)
		{
			checkAllParameters(((IDConnectable)target).getPorts());
			checkAllParameters(((IDConnectable)target).getConnections());
		}

		if (target instanceof DActivitySet)
		{
			checkAllParameters(((DActivitySet)target).getSteps());
			checkAllParameters(((DActivitySet)target).getLinks());
			checkAllParameters(((DActivitySet)target).getTransitions());
			checkAllParameters(((DActivitySet)target).getVariables());
		}
        else if (target instanceof DBom)
		{
			checkAllParameters(((DBom)target).getBomItems());
		}
		else if (target instanceof DBomItem){
			checkAllParameters(((DBomItem)target).getAlternateBomItems());
			checkAllParameters(((DBomItem)target).getConsumptionPlans());
			checkAllParameters(((DBomItem)target).getProductionPlans());
		}
		else if (target instanceof DMasterRecipe){
			checkAllParameters(((DMasterRecipe)target).getMfc());
		}
        else if (target instanceof DProcessBom){
        	checkAllParameters(((DProcessBom)target).getBomItems());
        }
        else if (target instanceof DResourceRoute){
        	checkAllParameters(((DResourceRoute)target).getResourceSteps());
        }
        else if (target instanceof DRoute){
        	checkAllParameters(((DRoute)target).getRouteSteps());
        }
        else if (target instanceof DTemplateRecipe){
        	checkAllParameters(((DTemplateRecipe)target).getTemplateMfc());
        }
	}
		
	private void checkAllParameters(DKeyed[] targets) throws Exception
	{
		if(targets != null){
			for (int i = 0; i < targets.length; i++)
			{
				this.checkAllParameters(targets[i]);
			}
		}
	}

	/**
	 * Pairs each child with its stored counterpart via find() so UDA values can be marked against
	 * what already exists; a null oldObj treats everything as new.
	 */
	private void checkAllUDAInstances(DKeyed target, DKeyed oldObj) throws Exception
	{
        if (target instanceof IExtendable)
        {
            this.markUDAInstance(((IExtendable)target).getUserDefinedAttributes(),
            							oldObj != null ? ((IExtendable)oldObj).getUserDefinedAttributes() : null);
        }

		if (target instanceof IDConnectable)
        {
        	this.checkAllUDAInstances(((IDConnectable)target).getPorts(),
        							oldObj != null ? ((IDConnectable)oldObj).getPorts(): null);
        	
            this.checkAllUDAInstances(((IDConnectable)target).getConnections(),
            							oldObj != null ? ((IDConnectable)oldObj).getConnections() : null);
        }

        if (target instanceof DActivitySet)
        {
            this.checkAllUDAInstances(((DActivitySet)target).getLinks(),
            							oldObj != null ? ((DActivitySet)oldObj).getLinks() : null);
            // Steps, BOM item plans and label variables are always compared against null, so their
            // UDA instances are marked without a stored counterpart.
            this.checkAllUDAInstances(((DActivitySet)target).getSteps(), null);
            this.checkAllUDAInstances(((DActivitySet)target).getVariables(),
            							oldObj != null ? ((DActivitySet)oldObj).getVariables() : null);
            this.checkAllUDAInstances(((DActivitySet)target).getTransitions(),
									oldObj != null ? ((DActivitySet)oldObj).getTransitions() : null);
        }
        else if (target instanceof DBom)
        {
            this.checkAllUDAInstances(((DBom)target).getBomItems(),
            							oldObj != null ? ((DBom)oldObj).getBomItems() : null);
        }
        else if (target instanceof DBomItem)
        {
            this.checkAllUDAInstances(((DBomItem)target).getAlternateBomItems(), null);
            this.checkAllUDAInstances(((DBomItem)target).getConsumptionPlans(), null);
            this.checkAllUDAInstances(((DBomItem)target).getProductionPlans(), null);
        }
        else if (target instanceof DLabelDataDefinition)
        {
            this.checkAllUDAInstances(((DLabelDataDefinition)target).getDLabelVariables(), null);
        }
        else if (target instanceof DRoute)
        {
            this.checkAllUDAInstances(((DRoute)target).getRouteSteps(),
            							oldObj != null ? ((DRoute)oldObj).getRouteSteps() : null);
        }
        else if (target instanceof DMasterRecipe){
    		checkAllUDAInstances(((DMasterRecipe)target).getMfc(),
    							oldObj != null ? ((DMasterRecipe)oldObj).getMfc() : null);
        }
        else if (target instanceof DProcessBom){
            this.checkAllUDAInstances(((DProcessBom)target).getBomItems(),
            							oldObj != null ? ((DProcessBom)oldObj).getBomItems() : null);
        }
        else if (target instanceof DResourceRoute){
            this.checkAllUDAInstances(((DResourceRoute)target).getResourceSteps(),
            							oldObj != null ? ((DResourceRoute)oldObj).getResourceSteps() : null);
        }
        else if (target instanceof DTemplateRecipe){
        	checkAllUDAInstances(((DTemplateRecipe)target).getTemplateMfc(),
					oldObj != null ? ((DTemplateRecipe)oldObj).getTemplateMfc() : null);
        }
	}

	private void checkAllUDAInstances(DKeyed[] targets, DKeyed[] oldObjs) throws Exception
	{
		if(targets != null)
		{
			for (int i = 0; i < targets.length; i++)
			{
				this.checkAllUDAInstances(targets[i], this.find(targets[i], oldObjs));
			}
		}
	}

	/**
	 * Two null arrays are equal; one null and one non-null are not; otherwise lengths and every
	 * element must match in order.
	 */
	private boolean equals(long[] a, long[] b)
	{
		if ((a == null) && (b == null))
		{
			return true;
		}
		else if ((a == null) || (b == null))
		{
			return false;
		}
		else if (a.length != b.length)
		{
			return false;
		}

		for (int i = 0; i < a.length; i++)
		{
			if (a[i] != b[i])
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty or null string never equals a number; unparsable text is logged and counts as not
	 * equal rather than failing the import.
	 */
	private boolean equals(String sValue, long lValue)
	{
		if ((sValue == null) || (sValue.length() <= 0))
		{
			return false;
		}

		try
		{
			if (Long.parseLong(sValue) == lValue)
			{
				return true;
			}
			return false;
		}
		catch (Throwable x)
		{
			EventLog.logException(x, this, "equals('" + sValue + "', " + lValue + ")");
			return false;
		}
	}

	/**
	 * Matches a column by exact name; a data type mismatch throws, and a longer incoming text
	 * length widens the matched column in place so existing data still fits.
	 */
	private DATColumnDefinition find(DATColumnDefinition target, DATColumnDefinition[] objects, boolean hasATRowData)
	{
		if (objects != null && objects.length > 0)
		{
			for (int i = 0; i < objects.length; i++)
			{
	
				DATColumnDefinition sc = objects[i];
				if (target.getName().equals(sc.getName()))
				{
					if (target.getDataType() != sc.getDataType())
					{
						throw new RuntimeException("Error object type : " + target.getDataType());	
					}
						
					if (target.getTextLength() > sc.getTextLength())
					{
						sc.setTextLength(target.getTextLength());
					}
					
					// Nullability is copied from the incoming column only when rows exist,
					// otherwise the matched column keeps its own setting.
					if(hasATRowData)
					{
						sc.setNullable(target.isNullable());
					}
						
					return sc;
				}
						
			}
		}
		else
			return null;
		return null;
	}
	
	private DConfigurationProperty find(DConfigurationProperty target, DConfigurationProperty[] objects)
	{
		if (objects != null)
		{
			for (int i = 0; i < objects.length; i++)
			{
				if (target.getName().equals(objects[i].getName()) && target.getDataType() == objects[i].getDataType())
				{
					// For object-reference properties (data type 8) the name and data type alone
					// are not enough; the referenced object type must also agree.
					if(target.getDataType() != 8)
					{
						return objects[i];	
					}else{
						if(target.getObjectType() == objects[i].getObjectType()){
									return objects[i];	
						}
					}
				}
			}
		}
		else
		{
			return null;
		}

		return null;
	}

	/**
	 * Each element kind has its own identity rule because keys differ between the import file and
	 * the database; kinds without one fall back to lookup by name.
	 */
	private DKeyed find(DKeyed target, DKeyed[] objects)
	{
		if (target instanceof DRouteArc)
		{
			DRouteArc arc = (DRouteArc)target;
			String from = arc.getFromNodeName();
			String to = arc.getToNodeName();

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DRouteArc a = (DRouteArc)objects[i];
					// Arcs are identified by both end nodes (type and name) plus the arc name, so
					// two arcs between the same nodes stay distinct only if their names differ.
					if ((arc.getFromNodeType() == a.getFromNodeType()) && from.equals(a.getFromNodeName()) && (arc.getToNodeType() == a.getToNodeType()) && to.equals(a.getToNodeName())  && arc.getName().equals(a.getName()))
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DResourceArc)
		{
			DResourceArc arc = (DResourceArc)target;
			String from = arc.getFromStepName();
			String to = arc.getToStepName();

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DResourceArc a = (DResourceArc)objects[i];
					// Resource arcs are matched by end step names alone; the first arc with the
					// same ends wins.
					if (from.equals(a.getFromStepName()) && to.equals(a.getToStepName()))
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DStepCapacity)
		{
			DStepCapacity stepCapacity = (DStepCapacity)target;

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DStepCapacity sc = (DStepCapacity)objects[i];
					if (stepCapacity.getStepKey() == sc.getStepKey())
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}else if(target instanceof DFSMConfigurationItem){
			DFSMConfigurationItem targetItem = (DFSMConfigurationItem)target;

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DFSMConfigurationItem objItem = (DFSMConfigurationItem)objects[i];					
					if(targetItem.getFSMRelationshipName().equals(objItem.getFSMRelationshipName()) &&
							targetItem.getFSMRelationshipType() == objItem.getFSMRelationshipType() && 
							targetItem.getFSMKey() == objItem.getFSMKey()){
						return objects[i];
					}					
				}
			}
			else
			{
				return null;
			}
			return null;
		}
		else if (target instanceof DSTADefinitionItem)
		{
			DSTADefinitionItem staDefinitionItem = (DSTADefinitionItem)target;

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DSTADefinitionItem sc = (DSTADefinitionItem)objects[i];
					if (staDefinitionItem.getName().equals(sc.getName()))
					{
						if (staDefinitionItem.getDataType() != sc.getDataType())
						{
							throw new RuntimeException("Error data type for item " + staDefinitionItem.getName() + ": " + staDefinitionItem.getDataType());	
						}
						
						// For type 8 items the object type must also match, and a match returns
						// before the text length check below, so reference items are never
						// widened.
						if (staDefinitionItem.getDataType() == 8 && sc.getDataType() == 8)
						{
							if (staDefinitionItem.getObjectType() != sc.getObjectType())
							{
								throw new RuntimeException("Error object type for item " + staDefinitionItem.getName() + ": " + staDefinitionItem.getObjectType());
							}
							else
							{
								return sc;
							}
						}
						
						// The stored text length only grows, e.g. 40 incoming against 20 stored
						// sets 20 to 40, while 10 against 20 leaves 20.
						if (staDefinitionItem.getTextLength() > sc.getTextLength())
						{
							sc.setTextLength(staDefinitionItem.getTextLength());
						}
						
						return sc;
					}
					
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DActivitySetLink)
		{
			DActivitySetLink link = (DActivitySetLink)target;
			String from = link.getFromGuid();
			String to = link.getToGuid();

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DActivitySetLink l = (DActivitySetLink)objects[i];
					if (from.equals(l.getFromGuid()) && to.equals(l.getToGuid()))
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DRouteStep)
		{
			if (objects != null)
			{

				for (int i = 0; i < objects.length; i++)
				{
					DRouteStep rs = (DRouteStep)objects[i];
					// A route step with the right name but a different step type yields null at
					// once instead of searching further or falling back to name lookup.
					if (rs.getName().equals(target.getName()))
					{
						if (rs.getType() == ((DRouteStep)target).getType())
						{
							return rs;
						}
						return null;
					}
				}
			}
		}

		// A route step with no match in a non-null array also reaches this name lookup.
		return (target != null ? this.find(target.getName(), objects) : null);
	}
}

/*
 * Translates between data-object classes and short type codes, and holds a table recording which
 * types list which other types through named fields. objectToObjectType walks an instanceof chain
 * from an instance to its code, and for add-ons and forms it picks between two codes by reading
 * the instance's own type value. objectTypeToClass switches from a code back to a class. Both
 * throw IllegalArgumentException for anything they do not list. getCrossReferenceTable builds the
 * reference table on its first call, then returns that same map every time; CrossReference is the
 * entry type stored in it.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;

import java.util.HashMap;

/**
 * This class defines the cross reference information for importing objects.
 * All numeric type codes are IObjectTypes values.
 */
public class ObjectReferenceMappings
{
    /**
     * Cache for getCrossReferenceTable. It stays null until the first call, after which it holds
     * the one map every caller receives. It is a raw HashMap from Short type codes to
     * CrossReference arrays, so readers must cast values themselves.
     */
    private static HashMap m_crossReferenceTable = null;

    /**
     * Returns the type code for a data object by testing its class against one else-if branch per
     * supported class. The first branch that matches decides, so if one listed class ever extends
     * another, the subclass test must sit above the parent test or the parent's code would be
     * returned. A null argument fails every instanceof test and reaches the final else, where
     * object.getClass() throws NullPointerException rather than the IllegalArgumentException
     * raised for an unknown class.
     */
    public static short objectToObjectType(Object object)
    {
        if ( object instanceof DAccessPrivilege)
            return 98;
        else if ( object instanceof DAccount) 
            return 1;
        else if ( object instanceof DActivitySet)
            return 123;
        else if ( object instanceof DActivitySetStep)
            return 124;
        else if ( object instanceof DActivitySetLink)
            return 126;
        else if ( object instanceof DActivitySetTransition)
            return 125;
        else if ( object instanceof DActivitySetVariable)
            return 127;
        else if ( object instanceof DAddOn)
        {
            // Add-ons share one class but carry two codes, and the value of getType() picks which
            // one is returned.
            DAddOn dAddOn = (DAddOn)object;
            // Example: an add-on whose getType() is 3 yields 147, and any other value, such as 0
            // or 1, yields 96. objectTypeToClass maps both codes back to DAddOn, so the
            // distinction exists only in the instance, not in its class.
            if (dAddOn.getType() == 3)
            {
                return 147; 
            }
            return 96; 
        }
        else if ( object instanceof DAlternateBomItem)
            return 72; 
        else if ( object instanceof DAlternatePart)
            return 194; 
        else if ( object instanceof DAlternatePartGroup)
            return 195; 
        else if ( object instanceof DApplication)
            return 93; 		
        else if ( object instanceof DConfigurationProperty )
            return 95; 
        else if ( object instanceof DApplicationItem)
            return 94; 		
        else if ( object instanceof DArea)
            return 171; 		 
        else if ( object instanceof DATDefinition)
            return 60;
        else if ( object instanceof DATRow)
        {
            // Attribute-table rows get no fixed code here. The row's own type value is handed to
            // ATRowTypeHelper, and whatever code it returns is passed back unchanged, so the
            // possible results for a DATRow depend on that helper.
            DATRow atrow = (DATRow)object;
            return ATRowTypeHelper.getATRowObjectType(atrow.getType());
        }
        else if ( object instanceof DBom)
            return 2;
        else if ( object instanceof DBomItem)
            return 3;
        else if ( object instanceof DCarrier)
            return 5; 
        else if ( object instanceof DCarrierClass)
            return 67; 
        else if ( object instanceof DChecklistDefinition)
            return 6; 
        else if ( object instanceof DChecklistDefinitionItem)
            return 83; 
        else if ( object instanceof DConnection)
            return 206;
        else if ( object instanceof DConsumptionPlan)
        	return 75;
        else if ( object instanceof DForm)
        {
            // Forms split on their type field like add-ons: getType() equal to 3 gives 87 and
            // anything else gives 13. objectTypeToClass turns both 13 and 87 back into DForm.
            DForm dform = (DForm)object;
            if (dform.getType() == 3)
            {
                return 87; 
            }
            return 13;
        }       
        else if( object instanceof DDataDictionary)
            return 155;	
        else if( object instanceof DDataDictionaryClass)
            return 141;	
        else if( object instanceof DDataDictionaryElement)
            return 142;	
        else if ( object instanceof DDCSDefinition)
            return 8; 
        else if ( object instanceof DDCSDefinitionItem)
            return 82; 
        else if ( object instanceof DEquipment)
            return 12; 
        else if ( object instanceof DEquipmentClass)
            return 68; 
        else if ( object instanceof DHierarchy)
            return 15; 
        else if ( object instanceof DGeneric)
            return 14;
        else if ( object instanceof DLabelDataDefinition)
            return 100;
        else if ( object instanceof DLabelDesign)
            return 101; 
        else if ( object instanceof DLabelVariable)
            return 102; 
        else if ( object instanceof DLibrary)
            return 16; 
        else if ( object instanceof DList)
            return 17;
        else if ( object instanceof DLocale)
            return 88; 
        else if ( object instanceof DLocalePack)
            return 90; 
        else if ( object instanceof DLocation)
            return 18; 
        else if ( object instanceof DTemplateRecipe)
            return 221;
        else if ( object instanceof DTemplateMFC)
            return 220;
        else if ( object instanceof DMasterRecipe)
        	return 107;
        else if ( object instanceof DMFC)
        	return 108;
        else if ( object instanceof DMessagePack)
            return 20; 
        else if ( object instanceof DNamedFilter)
            return 66; 
        else if ( object instanceof DNamedPath )
        	return 234;
        else if ( object instanceof DParameter)
            return 70; 
        else if ( object instanceof DPart)
            return 21; 
        else if ( object instanceof DPartClass)
            return 69; 
        else if ( object instanceof DPort)
        	return 214;
        else if ( object instanceof DProcessBom)
        	return 109;
        else if ( object instanceof DProcessBomItem)
        	return 110;      
        else if ( object instanceof DProductionLine)
        	return 23;
        else if ( object instanceof DProductionPlan)
            return 78;
        else if ( object instanceof DProductionQueue)
            return 24; 
        else if ( object instanceof DReportDataDefinition)
            return 115; 
        else if ( object instanceof DReportDesign)
            return 117; 
        else if ( object instanceof DResourceCondition)
            return 26;
        else if ( object instanceof DResourceArc)
            return 25; 
        else if ( object instanceof DResourceRoute)
            return 28; 
        else if ( object instanceof DResourceStep)
            return 29; 
        else if ( object instanceof DRoute)
            return 30; 
        else if ( object instanceof DRouteArc)
            return 31; 
        else if ( object instanceof DRouteOperation)
            return 32;
        else if ( object instanceof DRouteQueue)
            return 33;
        else if ( object instanceof DRouteStep)
            return 34;
        else if ( object instanceof DShift )
        	return 198;
        else if( object instanceof DSite)
        	return 170;        
        else if( object instanceof DState)
        	return 133;        
        else if ( object instanceof DStation)
            return 38; 
        else if ( object instanceof DStorageZone)
        	return 211;
        else if ( object instanceof DStorageUnit)
        	return 208;
        else if ( object instanceof DStorageUnitClass)
        	return 209;
        else if ( object instanceof DTemplateRecipe)
        	return 221;
        else if ( object instanceof DTemplateMFC)
        	return 220;
        else if ( object instanceof DTestDefinition)
            return 41;
        else if ( object instanceof DTransitionInstance)
            return 140;
        else if ( object instanceof DUDADefinition)
            return 46; 
        else if ( object instanceof DUser)
            return 48; 
        else if ( object instanceof DUserGroup)
            return 49;
        else if ( object instanceof DWorkCenter)
            return 51;
        else if ( object instanceof DWorkCenterClass)
            return 166;
        else if ( object instanceof DWorkInstruction)
            return 53; 		
        else if ( object instanceof DWorkSchedule )
            return 199;
        else if ( object instanceof DFlexibleStateModel )
            return 128;
        else if ( object instanceof DSemanticPropertySet )
            return 130;
        else if ( object instanceof DSemanticProperty )
            return 129;            
        else if ( object instanceof DFSMConfiguration )
            return 131;  
        else if ( object instanceof DFSMConfigurationItem )
            return 136; 
        else if ( object instanceof DObjectState )
            return 143; 
        else if ( object instanceof DVPVersionConfiguration )
        	return 152;
        else if ( object instanceof DVPVersionConfigItem )
        	return 153;
        else if (object instanceof DUnitOfMeasure)
            return 91;
        else if (object instanceof DUoMConversion)
        	return 92;
        else if (object instanceof DTaskGroup)
            return 161;
        else if (object instanceof DTask)
            return 163;
        else if (object instanceof DTaskItem)
            return 164;
        else if (object instanceof DTaskGroupTaskRelationship)
            return 162;
        else if (object instanceof DDisplayItem)
            return 165;
        else if (object instanceof DLDTemplate)
        	return 172;
        else if(object instanceof DLDTagSetDefinition)
    	    return 173;
        else
            throw new IllegalArgumentException("Unsupported object class : " + object.getClass());
    }
    /**
     * Reverse lookup from a type code to the data-object class used for it. Several codes share
     * one class: 96 and 147 give DAddOn, 13 and 87 give DForm, and 158, 159, 160 and 163 give
     * DTask. A class obtained here therefore cannot by itself be turned back into the code it came
     * from. Only the codes in the case labels are accepted; any other short reaches the default
     * branch and throws.
     */
    public static Class objectTypeToClass(short objectType)
    {
    	switch ( objectType )
    	{
    	    case 98:
    	    	return DAccessPrivilege.class;
    	    case 1:
    	    	return DAccount.class;
    	    // Both add-on codes come back as the same class; only the getType() check in
    	    // objectToObjectType separates them in the other direction.
    	    case 96:
    	    case 147:
    	    	return DAddOn.class;
    	    case 72:
    	    	return DAlternateBomItem.class;
    	    case 194:
    	    	return DAlternatePart.class;
    	    case 195:
    	    	return DAlternatePartGroup.class;
    	    case 93:
    	    	return DApplication.class;
    	    case 94:
    	    	return DApplicationItem.class;
    	    case 123:
    	    	return DActivitySet.class;
    	    case 124:
    	    	return DActivitySetStep.class;
    	    case 128:
    	    	return DFlexibleStateModel.class;
    	    case 129:
    	    	return DSemanticProperty.class;
    	    case 130:
    	    	return DSemanticPropertySet.class;
    	    case 131:
    	    	return DFSMConfiguration.class;
    	    case 136:
    	    	return DFSMConfigurationItem.class;
    	    case 143:
    	    	return DObjectState.class;
    	    case 152:
    	    	return DVPVersionConfiguration.class;
    	    case 153:
    	    	return DVPVersionConfigItem.class;
    	    case 60:
    	    	return DATDefinition.class;
    	    case 2:
    	    	return DBom.class;
    	    case 3:
    	    	return DBomItem.class;
    	    case 5:
    	    	return DCarrier.class;
    	    case 67:
    	    	return DCarrierClass.class;
    	    case 6:
    	    	return DChecklistDefinition.class;
    	    case 75:
    	    	return DConsumptionPlan.class;
    	    case 141:
    	    	return DDataDictionaryClass.class;
    	    case 8:
    	    	return DDCSDefinition.class;
    	    case 82:
    	    	return DDCSDefinitionItem.class;
		    case 155:
			    return DDataDictionary.class;  
    	    case 12:
    	    	return DEquipment.class;
    	    case 68:
    	    	return DEquipmentClass.class;
    	    case 13:
    	    case 87:
    	    	return DForm.class;
    	    case 14:
    	    	return DGeneric.class;
    	    case 15:
    	    	return DHierarchy.class;
    	    case 100:
    	    	return DLabelDataDefinition.class;
    	    case 101:
    	    	return DLabelDesign.class;
    	    case 102:
    	    	return DLabelVariable.class;
    	    case 16:
    	    	return DLibrary.class;
    	    case 17:
    	    	return DList.class;
    	    case 88:
    	    	return DLocale.class;
    	    case 18:
    	    	return DLocation.class;
    	    case 107:
    	    	return DMasterRecipe.class;
    	    case 20:
    	    	return DMessagePack.class;
    	    case 108:
    	    	return DMFC.class;
    	    case 66:
    	    	return DNamedFilter.class;
    	    case 21:
    	    	return DPart.class;
    	    case 69:
    	    	return DPartClass.class;
    	    case 109:
    	    	return DProcessBom.class;
    	    case 110:
    	    	return DProcessBomItem.class;
    	    case 23:
    	    	return DProductionLine.class;
    	    case 78:
    	    	return DProductionPlan.class;
    	    case 24:
    	    	return DProductionQueue.class;
    	    case 115:
    	    	return DReportDataDefinition.class;
    	    case 117:
    	    	return DReportDesign.class;
    	    case 26:
    	    	return DResourceCondition.class;
    	    case 28:
    	    	return DResourceRoute.class;
    	    case 30:
    	    	return DRoute.class;
    	    case 32:
    	    	return DRouteOperation.class;
    	    case 38:
    	    	return DStation.class;
    	    case 41:
    	    	return DTestDefinition.class;
    	    case 46:
    	    	return DUDADefinition.class;
    	    case 48:
    	    	return DUser.class;
    	    case 49:
    	    	return DUserGroup.class;
    	    case 51:
    	    	return DWorkCenter.class;
    	    case 166:
    	    	return DWorkCenterClass.class;
    	    case 53:
    	    	return DWorkInstruction.class;
    	    case 199:
    	    	return DWorkSchedule.class;
    	    case 161:
    	    	return DTaskGroup.class;
    	    case 162:
    	    	return DTaskGroupTaskRelationship.class;
    	    // Four task codes share DTask. objectToObjectType returns 163 for any DTask instance,
    	    // so 158, 159 and 160 are never produced by that method, though they do appear as
    	    // referencing types in the cross-reference table.
    	    case 158:
    	    case 159:
    	    case 160:
    	    case 163:
    	    	return DTask.class;
    	    case 164:
    	    	return DTaskItem.class;
    	    case 165:
    	    	return DDisplayItem.class;
    	    case 170:
    	    	return DSite.class;
    	    case 171:
    	    	return DArea.class;
    	    case 172:
    	    	return DLDTemplate.class;
    	    case 173:
    	    	return DLDTagSetDefinition.class;
    	    case 198:
    	    	return DShift.class;
    	    case 206:
    	    	return DConnection.class;
    	    case 211:
    	    	return DStorageZone.class;
    	    case 208:
    	    	return DStorageUnit.class;
    	    case 209:
    	    	return DStorageUnitClass.class;
    	    case 214:
    	    	return DPort.class;
    	    case 220:
    	    	return DTemplateMFC.class;
    	    case 221:
    	    	return DTemplateRecipe.class;
    	    default:
    	        // Unknown codes are reported through Utility.getEnum on IObjectTypes, so the
    	        // message shows whatever that helper renders for the number.
    	        throw new IllegalArgumentException("Unsupported object type : " 
    		    	+ Utility.getEnum(IObjectTypes.class,objectType));
    	}
    }

    /**
     * One row of the cross-reference table: a type code, the field paths in objects of that type
     * that this row lists under its table key, and a flag. Paths may be dotted, such as
     * routeSteps.dcsKeys, going through more than one field.
     */
    public static class CrossReference
    {
        short objectType;  // IObjectTypes
        /**
         * True only where a table entry passes true as the third constructor argument. In the
         * table built below, that happens only for entries under keys 21, 28 and 2.
         */
        boolean refersByName;
        /**
         * Field paths kept as passed in. The constructor stores the caller's array directly and
         * getReferenceFields hands back that same array, so writing into it changes the shared
         * table.
         */
        String[] referenceFields;

        CrossReference(short objectType, String[] referenceFields, boolean refersByName)
        {
            this.objectType = objectType;
            this.referenceFields = referenceFields;
            this.refersByName = refersByName;
        }

        /**
         * Shorthand that leaves refersByName false; most table entries use this form.
         */
        CrossReference(short objectType, String[] referenceFields)
        {
            this.objectType = objectType;
            this.referenceFields = referenceFields;
            this.refersByName = false;
        }

        public short getObjectType() { return objectType; }
        public String[] getReferenceFields() { return referenceFields; }
        public boolean isRefersByName() { return refersByName; }
    }

    /**
     * Builds the table on the first call and returns the cached map on every later call. The map
     * and its arrays are shared, not copied, so any change a caller makes is seen by all later
     * callers.
     */
    public static HashMap getCrossReferenceTable()
    {
        // The field is never reset in this class, so once it is filled every later call skips
        // building.
        if ( m_crossReferenceTable == null )
            m_crossReferenceTable = createCrossReferenceTable();

        return m_crossReferenceTable;
    }

    /**
     * Builds a fresh map keyed by Short objects, each value a CrossReference array. Lookups must
     * use a Short key, because a boxed Integer with the same number is a different HashMap key and
     * finds nothing. A type may occur more than once in one array (key 21 lists type 109 twice and
     * key 49 lists type 98 twice), and a type may list itself, as 30 does through
     * routeSteps.embeddedRouteKeys. Consumers therefore cannot assume one entry per type or a
     * graph without loops.
     */
    private static HashMap createCrossReferenceTable()
    {
        HashMap crossReferenceTable = new HashMap();

        // Key 53 is the code objectToObjectType gives DWorkInstruction. Each of the sixteen
        // entries lists workInstructionKeys. Route type 30 adds routeSteps.workInstructionKeys, so
        // for a route both its own list and the lists inside its steps are named.
        crossReferenceTable.put( new Short((short) 53), new CrossReference[] {
            new CrossReference((short) 171,                       new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 2,                         new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 8,                         new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 12,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 170,                       new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 21,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 109,                       new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 23,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 24,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 26,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 28,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 30,                        new String[] {"workInstructionKeys", "routeSteps.workInstructionKeys"} ),
            new CrossReference((short) 32,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 38,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 41,                        new String[] {"workInstructionKeys"} ),
            new CrossReference((short) 51,                        new String[] {"workInstructionKeys"} ),
        });
        
        // Key 21 (DPart). Part-number paths are flagged true, while mfc.partKey,
        // partClassParts.objectKey and partProducedKey use the two-argument form. Type 109 appears
        // twice because its key field and its part-number paths differ in flag, and a single
        // CrossReference carries one flag for all its fields.
        crossReferenceTable.put( new Short((short) 21), new CrossReference[] {
                new CrossReference((short) 2,			new String[] {"bomItems.partNumber"}, true ),
                new CrossReference((short) 107,       	new String[] {"mfc.partKey"} ),
                new CrossReference((short) 21,           new String[] {"alternateParts.partNumber", "alternatePartGroups.alternateParts.partNumber"}, true ),
                new CrossReference((short) 69,           new String[] {"partClassParts.objectKey"} ),
                new CrossReference((short) 109,			new String[] {"partProducedKey"} ),
                new CrossReference((short) 109,			new String[] {"bomItems.partNumber", "bomItems.alternateParts.partNumber", "bomItems.alternatePartGroups.alternateParts.partNumber"}, true)
         });

        // Key 28 (DResourceRoute). Every entry uses the field resourceRouteName with the flag set,
        // for types 12, 23 and 51.
        crossReferenceTable.put( new Short((short) 28), new CrossReference[] {
            new CrossReference((short) 12,                  new String[] {"resourceRouteName"}, true ),
            new CrossReference((short) 23,                  new String[] {"resourceRouteName"}, true ),
            new CrossReference((short) 51,                  new String[] {"resourceRouteName"}, true )
        });

        // Key 18 (DLocation). Most types hold a single locationKey, while type 18 itself lists
        // childLocationKeys, so locations appear as referrers of other locations.
        crossReferenceTable.put( new Short((short) 18), new CrossReference[] {
            new CrossReference((short) 171,                	new String[] {"locationKey"} ),
            new CrossReference((short) 12,   				new String[] {"locationKey"} ),
            new CrossReference((short) 170,                	new String[] {"locationKey"} ),
            new CrossReference((short) 18,           		new String[] {"childLocationKeys"} ),
            new CrossReference((short) 23,                  new String[] {"locationKey"} ),
            new CrossReference((short) 24,                  new String[] {"locationKey"} ),
            new CrossReference((short) 38,                  new String[] {"locationKey"} ),
            new CrossReference((short) 211,                 new String[] {"locationKey"} ),
            new CrossReference((short) 51,                  new String[] {"locationKey"} )
        });

        // Key 2 (DBom). Only type 21 lists it, through bomName, flagged true.
        crossReferenceTable.put( new Short((short) 2), new CrossReference[] {
            new CrossReference((short) 21,              new String[] {"bomName"} , true)
        });
        
        // Key 1 (DAccount). The four account fields of type 21 sit in one entry, so they share one
        // flag.
        crossReferenceTable.put( new Short((short) 1), new CrossReference[] {
            new CrossReference((short) 21,           new String[] {"billAccountKey", "buildAccountKey", "shipAccountKey", "userAccountKeys"} ),
        });

        // Key 51 (DWorkCenter). Production lines list both workCenterKeys and
        // graphInfos.objectKey, routes name two step-level lists, work center classes use
        // membership entries, and stations hold a single workCenterKey.
        crossReferenceTable.put( new Short((short) 51), new CrossReference[] {
            new CrossReference((short) 23,                  new String[] {"workCenterKeys", "graphInfos.objectKey"} ),
            new CrossReference((short) 30,                  new String[] {"routeSteps.workCenterKeys", "routeSteps.defaultWorkCenterKeysForProductionLines"} ),
            new CrossReference((short) 166,                 new String[] {"workCenterClassWorkCenters.objectKey"} ),
            new CrossReference((short) 38,                  new String[] {"workCenterKey"} )
        });

        // Key 24 (DProductionQueue). Routes name two paths under routeQueues: one for the queue
        // list and one for per-line defaults.
        crossReferenceTable.put( new Short((short) 24), new CrossReference[] {
            new CrossReference((short) 23,                  new String[] {"productionQueueKeys"} ),
            new CrossReference((short) 30,                  new String[] {"routeQueues.productionQueueKeys",
                                                                          "routeQueues.defaultProductionQueueKeysForProductionLines"} )
        });

        // Key 13 (DForm). Most types hold one initialFormKey, while the four task codes 158, 159,
        // 160 and 163 each get their own entry with taskItems.formKey.
        crossReferenceTable.put( new Short((short) 13), new CrossReference[] {
            new CrossReference((short) 26,                  new String[] {"initialFormKey"} ),
            new CrossReference((short) 28,                  new String[] {"initialFormKey"} ),
            new CrossReference((short) 30,                  new String[] {"initialFormKey"} ),
            new CrossReference((short) 32,                  new String[] {"initialFormKey"} ),
            new CrossReference((short) 38,                  new String[] {"initialFormKey"} ),
            new CrossReference((short) 48,                  new String[] {"initialFormKey"} ),
            new CrossReference((short) 158,                 new String[] {"taskItems.formKey"} ),
            new CrossReference((short) 159,                 new String[] {"taskItems.formKey"} ),
            new CrossReference((short) 160,                 new String[] {"taskItems.formKey"} ),
            new CrossReference((short) 163,                 new String[] {"taskItems.formKey"} )
        });

        // Key 8 (DDCSDefinition). The same dcsKeys name appears at different depths: directly on
        // types 26 and 32, under resourceSteps on 28, and under routeSteps on 30.
        crossReferenceTable.put( new Short((short) 8), new CrossReference[] {
            new CrossReference((short) 26,                  new String[] {"dcsKeys"} ),
            new CrossReference((short) 28,                  new String[] {"resourceSteps.dcsKeys"} ),
            new CrossReference((short) 30,             		new String[] {"routeSteps.dcsKeys"} ),
            new CrossReference((short) 32,                  new String[] {"dcsKeys"} )
        });

        // Key 26 (DResourceCondition). Only resource routes list it, through a field on each
        // resource step.
        crossReferenceTable.put( new Short((short) 26), new CrossReference[] {
            new CrossReference((short) 28,                  new String[] {"resourceSteps.resourceConditionKey"} )
        });

        // Key 23 (DProductionLine). Areas list both productionLineKeys and graphInfos.objectKey.
        // Routes list four paths: two on the route itself and two on nested steps and queues.
        crossReferenceTable.put( new Short((short) 23), new CrossReference[] {
            new CrossReference((short) 171,    				new String[] {"productionLineKeys", "graphInfos.objectKey" } ),
            new CrossReference((short) 30,    				new String[] {
                "productionLineKeys",
                "defaultProductionLineKey",
                "routeSteps.productionLineKeys",
                "routeQueues.productionLineKeys"} )
        });

        // Key 30 (DRoute). Routes list other routes through the embedded route keys of their
        // steps, while types 107 and 221 hold a single routeKey.
        crossReferenceTable.put( new Short((short) 30), new CrossReference[] {
            new CrossReference((short) 30,           		new String[] {"routeSteps.embeddedRouteKeys"} ),
            new CrossReference((short) 107,       			new String[] {"routeKey"} ),
            new CrossReference((short) 221,       			new String[] {"routeKey"} )
        });

        // Key 6 (DChecklistDefinition). Routes reach it through each route step's checklistKey,
        // and operations hold one directly.
        crossReferenceTable.put( new Short((short) 6), new CrossReference[] {
            new CrossReference((short) 30,          new String[] {"routeSteps.checklistKey"} ),
            new CrossReference((short) 32,          new String[] {"checklistKey"} )
        });

        // Key 32 (DRouteOperation). Only route steps list it.
        crossReferenceTable.put( new Short((short) 32), new CrossReference[] {
            new CrossReference((short) 30,          new String[] {"routeSteps.operationKey"} )
        });

        // Key 17 (DList). Test definitions name three separate code-list fields in one entry.
        crossReferenceTable.put( new Short((short) 17), new CrossReference[] {
            new CrossReference((short) 41,          new String[] {"defectCodeListKey", "repairCodeListKey", "testResultCodeListKey"} )
        });

        // Key 12 (DEquipment). Equipment lists other equipment in the same way work centers list
        // it, each through a key list plus graphInfos.objectKey. Equipment classes use membership
        // entries.
        crossReferenceTable.put( new Short((short) 12), new CrossReference[] {
            new CrossReference((short) 12, 			 new String[] {"equipmentKeys", "graphInfos.objectKey"} ),
            new CrossReference((short) 51, 		     new String[] {"equipmentKeys", "graphInfos.objectKey"} ),
            new CrossReference((short) 68, 	         new String[] {"equipmentClassEquipment.objectKey"} )
        });        

        // Key 49 (DUserGroup). Type 98 appears in two separate entries, one for performerKeys and
        // one for verifierKeys, rather than one entry with both fields. Both have the flag false,
        // so the same paths are listed either way.
        crossReferenceTable.put( new Short((short) 49), new CrossReference[] {
            new CrossReference((short) 48,               new String[] {"userGroupUsers.groupKey"} ),
            new CrossReference((short) 98, new String[] {"performerKeys"} ),
            new CrossReference((short) 98, new String[] {"verifierKeys"} )
        });        

        // Key 14 (DGeneric). These are image fields. The four task codes share one five-path list
        // covering the task's own images, its items' images and its display items.
        crossReferenceTable.put( new Short((short) 14), new CrossReference[] {
            new CrossReference((short) 123,  		new String[] {"steps.imageKey"} ),
            new CrossReference((short) 32,          new String[] {"imageKey"} ),
            new CrossReference((short) 26,          new String[] {"imageKey"} ),
            new CrossReference((short) 161,  		new String[] {"smallImageKey", "largeImageKey"} ),
            new CrossReference( (short) 158, 		new String[] {"smallImageKey", "largeImageKey", "taskItems.smallImageKey", "taskItems.largeImageKey","displayItems.imageKey"} ),
            new CrossReference( (short) 159, 		new String[] {"smallImageKey", "largeImageKey", "taskItems.smallImageKey", "taskItems.largeImageKey","displayItems.imageKey"} ),
            new CrossReference( (short) 160, 		new String[] {"smallImageKey", "largeImageKey", "taskItems.smallImageKey", "taskItems.largeImageKey","displayItems.imageKey"} ),
            new CrossReference( (short) 163, 		new String[] {"smallImageKey", "largeImageKey", "taskItems.smallImageKey", "taskItems.largeImageKey","displayItems.imageKey"} )
        });  

        // Key 60 (DATDefinition) lists itself, both directly through column definitions and
        // through the columns of dependent definitions.
        crossReferenceTable.put(new Short((short) 60), new CrossReference[] {
            new CrossReference((short) 60,      new String[] {
                "atColumnDefinitions.referencedKey",
                "dependentATDefinitions.atColumnDefinitions.referencedKey"} )
        });

        // Key 5 (DCarrier). Lines, storage zones and work centers use the key-list-plus-graphInfos
        // pattern, and carrier classes use membership entries.
        crossReferenceTable.put(new Short((short) 5), new CrossReference[] {
            new CrossReference((short) 23,     new String[] {"carrierKeys", "graphInfos.objectKey"} ),
            new CrossReference((short) 211,    new String[] {"carrierKeys", "graphInfos.objectKey"} ),
            new CrossReference((short) 51,     new String[] {"carrierKeys", "graphInfos.objectKey"} ),
            new CrossReference((short) 67,     new String[] {"carrierClassCarriers.objectKey"} )
        });

        // Key 115 (DReportDataDefinition). Each report design holds one reportDataDefKey.
        crossReferenceTable.put(new Short((short) 115), new CrossReference[] {
            new CrossReference((short) 117,      new String[] {"reportDataDefKey"} )
        });

        // Object types whose update/delete privileges refer to access privileges
        short[] permissionedTypesOfObject = new short[] {
                98, 1, 158, 2, 5, 67, 6, 8, 159, 12, 68, 13, 160, 128, 131, 14, 15, 17, 100, 101, 18,
                107, 20, 66, 21, 69, 109, 23, 24, 26, 28, 30, 32, 38, 129, 130, 16, 163, 161, 41, 48, 49, 152, 51, 166,
                53, 96, 123, 93, 171, 172, 173, 115, 117, 170, 208, 209, 211, 221
        };

        // One CrossReference per permissioned type, filled by index, so idcvTypesOfObject[i]
        // always describes permissionedTypesOfObject[i]. The two arrays have the same length
        // because this one is sized from the other.
        CrossReference[] idcvTypesOfObject = new CrossReference[permissionedTypesOfObject.length];

        for ( int i = 0; i < idcvTypesOfObject.length; i++ )
        {
            // Task codes get an extra taskPermittedPrivilegeKey field. Example: at the index
            // holding 158 the entry lists taskPermittedPrivilegeKey, updatePrivilegeKey and
            // deletePrivilegeKey, while at the index holding 2 it lists only updatePrivilegeKey
            // and deletePrivilegeKey.
            switch ( permissionedTypesOfObject[i] )
            {
                case 158:
                case 159:
                case 160:
                case 163:
                    idcvTypesOfObject[i] = new CrossReference( permissionedTypesOfObject[i], new String[] { "taskPermittedPrivilegeKey", "updatePrivilegeKey", "deletePrivilegeKey" } );
                    break;
                default:
                    idcvTypesOfObject[i] = new CrossReference( permissionedTypesOfObject[i], new String[] { "updatePrivilegeKey", "deletePrivilegeKey" } );
                    break;
            }
        }

        // Stored under key 98 (DAccessPrivilege). Type 98 is itself in the permissioned list, so
        // access privileges appear among the referrers of their own type.
        crossReferenceTable.put(new Short((short) 98), idcvTypesOfObject);

        // Key 100 (DLabelDataDefinition) is listed by type 102. Key 102 below is listed by type
        // 100 with the same field name, so these two types list each other.
        crossReferenceTable.put(new Short((short) 100), new CrossReference[] {
            new CrossReference((short) 102,     new String[] { "labelDataDefinitionKey" } )
        });

        // Key 94 (DApplicationItem). Application items list themselves through dApplicationItems.
        crossReferenceTable.put(new Short((short) 94), new CrossReference[] {
                new CrossReference((short) 94,   new String[] { "dApplicationItems" } )
        });

        // Key 109 (DProcessBom). Type 107 holds one processBOMKey.
        crossReferenceTable.put(new Short((short) 109), new CrossReference[] {
            new CrossReference((short) 107,           new String[] { "processBOMKey" } )
        });

        // Key 67 (DCarrierClass). Parts hold a direct carrierClassKey, while type 107 reaches it
        // through its mfc member.
        crossReferenceTable.put(new Short((short) 67), new CrossReference[] {
                new CrossReference((short) 21,            new String[] { "carrierClassKey" } ),
                new CrossReference((short) 107,           new String[] { "mfc.carrierClassKey" }),
               
        });

        // Key 88 (DLocale). Message packs reach it through each of their locale packs, type 100
        // through its label variables, and designs of types 101 and 117 hold a localeKey directly.
        crossReferenceTable.put(new Short((short) 88), new CrossReference[] {
            new CrossReference((short) 20,           new String[] { "localePacks.localeKey"} ),
            new CrossReference((short) 101,          new String[] { "localeKey"} ),
            new CrossReference((short) 117,          new String[] { "localeKey"} ),
            new CrossReference((short) 100,          new String[] { "dLabelVariables.localeKey"} )
        });

        // Key 102 (DLabelVariable) is listed by type 100 under the same labelDataDefinitionKey
        // field that type 102 uses in the key 100 entry.
        crossReferenceTable.put(new Short((short) 102), new CrossReference[] {
            new CrossReference((short) 100,  new String[] { "labelDataDefinitionKey" } )
        });

        // Key 20 (DMessagePack). Access privileges carry four paths across performedBy and
        // verifiedBy. Each of the remaining eleven entries holds one path, with type 155 reaching
        // the pack through its classes.
        crossReferenceTable.put(new Short((short) 20), new CrossReference[] {
            new CrossReference((short) 98, new String[] {"performedBy.commentPackKey",
                                                         "performedBy.localMessagePack",
                                                         "verifiedBy.commentPackKey",
                                                         "verifiedBy.localMessagePack"} ),
            new CrossReference((short) 123,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 96,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 155,  new String[] { "classes.messagePackKey" } ),
            new CrossReference((short) 141,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 128,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 158,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 159,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 160,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 163,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 161,  new String[] { "messagePackKey" } ),
            new CrossReference((short) 115,  new String[] { "messagePackKey" } )          
        });

        // Key 130 (DSemanticPropertySet). State models list sets directly.
        crossReferenceTable.put(new Short((short) 130), new CrossReference[] {
            new CrossReference((short) 128,  new String[] { "semanticPropertySetKeys" } )
        });

        // Key 129 (DSemanticProperty) is reached three ways. Sets list it directly. State models
        // reach it through states and transition instances, including their override values. Work
        // schedules reach it through the work events of both regular and exception days.
        crossReferenceTable.put(new Short((short) 129), new CrossReference[] {
            new CrossReference((short) 130,  new String[] { "semanticPropertyKeys" } ),
            new CrossReference((short) 128,  new String[] 
                                { "states.semanticPropertyKeys",
                                  "states.overrideValues.semanticPropertyKey",
                                  "transitionInstances.semanticPropertyKeys",
                                  "transitionInstances.overrideValues.semanticPropertyKey"}       ),
            new CrossReference((short) 199,  new String[] 
                                { "workDays.workEvents.semanticPropertyKeys", 
                                  "workDays.workEvents.semanticPropertyKeysForShifts", 
                                  "exceptionDays.workEvents.semanticPropertyKeys", 
                                  "exceptionDays.workEvents.semanticPropertyKeysForShifts" }       )
        });

        // Key 128 (DFlexibleStateModel). Type 131 reaches it through each of its configuration
        // items.
        crossReferenceTable.put(new Short((short) 128), new CrossReference[] {
            new CrossReference((short) 131,  new String[] { "fSMConfigurationItems.fSMKey" } )
        });

        // Key 96 (DAddOn). Activity set steps list it through addonKey.
        crossReferenceTable.put(new Short((short) 96), new CrossReference[] {
                new CrossReference((short) 123,  new String[] { "steps.addonKey" } )
        });

        // Key 123 (DActivitySet). Activity sets nest through their steps, and each of the four
        // task codes reaches them through task items.
        crossReferenceTable.put(new Short((short) 123), new CrossReference[] {
            new CrossReference((short) 123,  		new String[] { "steps.activitySetKey" } ),
            new CrossReference((short) 158,  		new String[] { "taskItems.activitySetKey" } ),
            new CrossReference((short) 159,  		new String[] { "taskItems.activitySetKey" } ),
            new CrossReference((short) 160,  		new String[] { "taskItems.activitySetKey" } ),
            new CrossReference((short) 163,  		new String[] { "taskItems.activitySetKey" } )
        });

        // Keys 158, 159, 160 and 163 receive identical entries: task groups name a task both as
        // the start task and through each group-task relationship.
        crossReferenceTable.put(new Short((short) 158), new CrossReference[] {
            new CrossReference((short) 161,  		new String[] { "startTaskKey", "taskGroupTaskRelationships.taskKey" } )
        });

        crossReferenceTable.put(new Short((short) 159), new CrossReference[] {
            new CrossReference((short) 161,  		new String[] { "startTaskKey", "taskGroupTaskRelationships.taskKey" } )
        });

        crossReferenceTable.put(new Short((short) 160), new CrossReference[] {
    	    new CrossReference((short) 161,  		new String[] { "startTaskKey", "taskGroupTaskRelationships.taskKey" } )
        });

        crossReferenceTable.put(new Short((short) 163), new CrossReference[] {
            new CrossReference((short) 161,  		new String[] { "startTaskKey", "taskGroupTaskRelationships.taskKey" } )
        });

        // Key 161 (DTaskGroup). Each group-task relationship (type 162) names its group.
        crossReferenceTable.put(new Short((short) 161), new CrossReference[] {
            new CrossReference((short) 162,  		new String[] { "taskGroupKey" } )
        });


        // Key 66 (DNamedFilter). Only the task items of the four task codes list it.
        crossReferenceTable.put(new Short((short) 66), new CrossReference[] {
            new CrossReference((short) 158,  		new String[] { "taskItems.filterKey" } ),
            new CrossReference((short) 159,  		new String[] { "taskItems.filterKey" } ),
            new CrossReference((short) 160,  		new String[] { "taskItems.filterKey" } ),
            new CrossReference((short) 163,  		new String[] { "taskItems.filterKey" } )
        });

        // Key 171 (DArea). Areas nest in areas and are listed by sites, each through areaKeys plus
        // graphInfos.objectKey.
        crossReferenceTable.put(new Short((short) 171), new CrossReference[] {
            new CrossReference((short) 171,    				new String[] { "areaKeys", "graphInfos.objectKey" } ),
            new CrossReference((short) 170,    				new String[] { "areaKeys", "graphInfos.objectKey" } ),
        });

        // Key 173 (DLDTagSetDefinition). Activity sets carry two tag-set keys in one entry.
        crossReferenceTable.put(new Short((short) 173), new CrossReference[] {
        	new CrossReference((short) 123, new String[] {"tagSetDefinitionKey", "rwTagSetDefinitionKey"}),
        });
        
        // Key 198 (DShift). Users and user groups hold one shiftKey. Work schedules list shifts at
        // schedule level and in the work events of regular and exception days.
        crossReferenceTable.put(new Short((short) 198), new CrossReference[] {
                new CrossReference((short) 48, new String[] { "shiftKey"} ),
                new CrossReference((short) 49, new String[] { "shiftKey"} ),
                new CrossReference((short) 199, new String[] { "shiftKeys", "workDays.workEvents.shiftKeys", "exceptionDays.workEvents.shiftKeys" } )          
        });
        
        // Key 199 (DWorkSchedule). Types 171, 12, 23, 170 and 51 each hold one workScheduleKey.
        crossReferenceTable.put(new Short((short) 199), new CrossReference[] {
                new CrossReference((short) 171,     new String[] { "workScheduleKey"} ),
                new CrossReference((short) 12,      new String[] { "workScheduleKey"} ),
                new CrossReference((short) 23,      new String[] { "workScheduleKey"} ),
                new CrossReference((short) 170,     new String[] { "workScheduleKey"} ),
                new CrossReference((short) 51,      new String[] { "workScheduleKey"} )
        });
        
        // Key 211 (DStorageZone). Only areas list storage zones.
        crossReferenceTable.put(new Short((short) 211), new CrossReference[] {
                new CrossReference((short) 171, new String[] {"storageZoneKeys", "graphInfos.objectKey"}),
            });
        
        // Key 208 (DStorageUnit). Lines, zones and work centers hold it through key lists plus
        // graphInfos.objectKey, and unit classes through membership entries.
        crossReferenceTable.put(new Short((short) 208), new CrossReference[] {
                new CrossReference((short) 23, new String[] {"storageUnitKeys", "graphInfos.objectKey"}),
                new CrossReference((short) 211, new String[] {"storageUnitKeys", "graphInfos.objectKey"}),
                new CrossReference((short) 51, new String[] {"storageUnitKeys", "graphInfos.objectKey"}),
                new CrossReference((short) 209, new String[] {"storageUnitClassStorageUnits.objectKey"}),
        });
        
        // Key 69 (DPartClass). Type 221 reaches it through its templateMfc member.
        crossReferenceTable.put(new Short((short) 69), new CrossReference[] {
                new CrossReference((short) 221, new String[] {"templateMfc.partClassKey"}),
        });
        // Handed to getCrossReferenceTable, which caches it. Nothing here makes the map read-only,
        // so it stays mutable after caching.
        return crossReferenceTable;
    }
}

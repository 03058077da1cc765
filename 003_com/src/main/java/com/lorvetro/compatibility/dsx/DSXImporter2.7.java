package com.lorvetro.compatibility.dsx;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;
import java.util.ArrayList;
import java.util.Hashtable;

public class DSXImporter2{
    
	/**
	 * Merges imported templates into existing ones. Old items matched by find take their key and
	 * get flag 2. Old items with no match get flag 3. New items flagged 3 are dropped. The result
	 * holds the remaining old items followed by the new ones, or null when both sides end up
	 * empty.
	 */
	private DTemplateMFC[] merge(DTemplateMFC[] newItems, DTemplateMFC[] oldItems) {
		Hashtable<Long, DTemplateMFC> map = new Hashtable();

    	
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			// The loop runs from the end so that Utility.remove(i) only shifts entries that
    			// have already been visited.
    			if (newItems[i].getModificationFlag() != 3) {
    				// The map is keyed by the item's original key and holds the item itself, so a
    				// later lookup sees whatever key the item carries by then.
    				map.put(new Long(newItems[i].getKey()), newItems[i]);
    				// Each kept item gets a distinct negative key, -(i+1). For example, index 0
    				// gets -1 and index 2 gets -3. This stops new items from colliding with each
    				// other or with stored keys until old keys are salvaged.
    				newItems[i].setKey(-1 * i - 1);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DTemplateMFC[])Utility.remove(newItems, i);
    			}
    		}
    		// An empty array is turned into null so the return step below can treat it like a
    		// missing list.
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			DKeyed newItem;


    			if ((newItem = find(oldItems[i], newItems)) != null) {
    				// The new item takes over the stored key, so the existing record is kept
    				// rather than recreated.
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				oldItems = (DTemplateMFC[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3); // mark all as deleted if the items are not found in the new list.
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	// This step must run after the salvage loop. Successor keys still refer to the original
    	// imported keys, and the mapped item now carries either a salvaged key or its temporary
    	// negative key. A successor that is not in the map is left unchanged.
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			DTemplateMFC o;


    			if ((o = (DTemplateMFC)map.get(new Long(newItems[i].getSuccessorKey()))) != null) {
    				newItems[i].setSuccessorKey(o.getKey());
    			}
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DTemplateMFC[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * Same merge pattern as above, using ports. The caller's map is filled in both directions:
     * original key to name, and name to the key finally assigned. Names are expected to be unique,
     * otherwise later entries overwrite earlier ones.
     */
    private DPort[] merge(DPort[] newItems, DPort[] oldItems, Hashtable map) {
    	// Temporary keys count up from Long.MIN_VALUE, giving MIN_VALUE, MIN_VALUE+1 and so on.
    	// They stay distinct and far below any salvaged key.
    	long newKey = Long.MIN_VALUE;


    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				// map records old key -> name and name -> assigned key
    				map.put(newItems[i].getKey(), newItems[i].getName());
    				newItems[i].setKey(newKey++);
    				map.put(newItems[i].getName(), newItems[i].getKey());
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DPort[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			DKeyed newItem;


    			if ((newItem = find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				// The name entry is overwritten here, so after the merge it points to the
    				// salvaged key instead of the temporary one.
    				map.put(newItem.getName(), newItem.getKey());
    				newItem.setModificationFlag((short) 2);
    				oldItems = (DPort[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DPort[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * New parameters all get key -1 until matched. A specification flagged 3 on a kept parameter
     * is detached, so it is never carried in as new data.
     */
    private DParameter[] merge(DParameter[] newParameters, DParameter[] oldParameters) {
    	DSpecification dSpecification;
    	DParameter newParameter;


    	if (newParameters != null) {
    		for (int i = newParameters.length - 1; i >= 0; i--) {
    			if (newParameters[i].getModificationFlag() != 3) {
    				newParameters[i].setKey(-1);
    				newParameters[i].setModificationFlag((short) 0);
    				if ((dSpecification = newParameters[i].getSpecifiction()) != null) {
    					if (dSpecification.getModificationFlag() != 3) {
    						dSpecification.setKey(-1);
    						dSpecification.setModificationFlag((short) 0);
    					} else {
    						newParameters[i].setSpecifiction(null);
    					}
    				}
    			} else {
    				newParameters = (DParameter[])Utility.remove(newParameters, i);
    			}
    		}
    		if (newParameters.length == 0) {
    			newParameters = null;
    		}
    	}
    	if (oldParameters != null) {
    		for (int i = oldParameters.length - 1; i >= 0; i--) {
    			if ((newParameter = find(oldParameters[i], newParameters)) != null) {
    				newParameter.setKey(oldParameters[i].getKey());
    				newParameter.setModificationFlag((short) 2);
    				// The specification of a matched parameter is merged as well, so it keeps the
    				// old specification key or marks the old one with flag 3.
    				newParameter.setSpecifiction(merge(newParameter.getSpecifiction(), oldParameters[i].getSpecifiction()));
    				oldParameters = (DParameter[])Utility.remove(oldParameters, i);
    			} else {
    				oldParameters[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldParameters.length == 0) {
    			oldParameters = null;
    		}
    	}
    	if (oldParameters == null) {
    		return newParameters;
    	} else if (newParameters == null) {
    		return oldParameters;
    	} else {
    		return (DParameter[])Utility.add(oldParameters, newParameters);
    	}
    }

    private DProcessBomItem[] merge(DProcessBomItem[] newItems, DProcessBomItem[] oldItems) {
    	DProcessBomItem newItem;


    	if (newItems != null) {
    		// removeDeleted and markNew apply the same drop-and-reset step that the earlier
    		// overloads write out inline.
    		newItems = (DProcessBomItem[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DProcessBomItem)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				// Alternate parts are merged with key salvage, and alternate part groups are
    				// merged through their own overload. Both use the stored children of the
    				// matched old item.
    				newItem.setAlternateParts((DAlternatePart[])merge(newItem.getAlternateParts(), oldItems[i].getAlternateParts(), true));
    				newItem.setAlternatePartGroups(merge(newItem.getAlternatePartGroups(), oldItems[i].getAlternatePartGroups()));
    				oldItems = (DProcessBomItem[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		 return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DProcessBomItem[])Utility.add(oldItems, newItems);
    	}
    }
    
    private DReportDataDefinitionVariable[] merge(DReportDataDefinitionVariable[] newItems, DReportDataDefinitionVariable[] oldItems) {
    	DReportDataDefinitionVariable newItem;


    	if (newItems != null) {
    		newItems = (DReportDataDefinitionVariable[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DReportDataDefinitionVariable)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				oldItems = (DReportDataDefinitionVariable[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		 return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DReportDataDefinitionVariable[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * When bSalvageKey is false, no old step is matched. Every old step gets flag 3 and every new
     * step stays with key -1, so all rows are replaced. The resource step key is reset and
     * salvaged along with the main key.
     */
    private DKeyed[] merge(DResourceStep[] newItems, DResourceStep[] oldItems, boolean bSalvageKey) {
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				newItems[i].setResourceStepKey(-1);
    				newItems[i].setKey(-1);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DResourceStep[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		if (bSalvageKey == true) {
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			DResourceStep newItem;


        			if ((newItem = (DResourceStep)find(oldItems[i], newItems)) != null) {
        				newItem.setResourceStepKey(oldItems[i].getResourceStepKey());
        				newItem.setKey(oldItems[i].getKey());
        				newItem.setModificationFlag((short) 2);
        				oldItems = (DResourceStep[])Utility.remove(oldItems, i);
        			} else {
        				oldItems[i].setModificationFlag((short) 3);
        			}
        		}
    		} else { // keys are not salvaged, so all existing data is deleted
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			oldItems[i].setModificationFlag((short) 3);
        		}
    		}
    		
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DKeyed[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * With no old specification, the new one is returned unchanged. With no new one, the old one
     * is returned with flag 3 so that it can still be removed. Otherwise the new one takes the old
     * key and gets flag 2.
     */
    private DSpecification merge(DSpecification newSpecification, DSpecification oldSpecification) {
    	if (oldSpecification == null) {
    		return newSpecification;
    	} else if (newSpecification == null) {
    		oldSpecification.setModificationFlag((short) 3);
    		return oldSpecification;
    	}
    	newSpecification.setKey(oldSpecification.getKey());
    	newSpecification.setModificationFlag((short) 2);
    	return newSpecification;
    }
    
    /**
     * Every kept new index is tied to staKey before matching, whether or not keys are salvaged.
     */
    private DKeyed[] merge(DSTADefinitionIndex[] newItems, DSTADefinitionIndex[] oldItems, long staKey, boolean bSalvageKey) {
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				newItems[i].setKey(-1);
    				newItems[i].setSTADefinitionKey(staKey);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DSTADefinitionIndex[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		if (bSalvageKey == true) {
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			DKeyed newItem;


        			if ((newItem = find(oldItems[i], newItems)) != null) {
        				newItem.setKey(oldItems[i].getKey());
        				newItem.setModificationFlag((short) 2);
        				oldItems = (DSTADefinitionIndex[])Utility.remove(oldItems, i);
        			} else {
        				oldItems[i].setModificationFlag((short) 3);
        			}
        		}
    		} else { // keys are not salvaged, so all existing data is deleted
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			oldItems[i].setModificationFlag((short) 3);
        		}
    		}
    			
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		 return (DKeyed[])Utility.add(oldItems, newItems);	
    	}
    }
    
    /**
     * Same steps as the index overload, except that matched items are also passed to
     * setValueforArray. In the salvage branch, old items without a match keep their flag and stay
     * in the result.
     */
    private DKeyed[] merge(DSTADefinitionItem[] newItems, DSTADefinitionItem[] oldItems, long staKey, boolean bSalvageKey) {
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				newItems[i].setKey(-1);
    				newItems[i].setSTADefinitionKey(staKey);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DSTADefinitionItem[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		if (bSalvageKey == true) {
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			DKeyed newItem;


        			if ((newItem = find(oldItems[i], newItems)) != null) {
        				newItem.setKey(oldItems[i].getKey());
        				newItem.setModificationFlag((short) 2);
        				setValueforArray(newItem,newItems);
        				oldItems = (DSTADefinitionItem[])Utility.remove(oldItems, i);
        			}
        		}
    		} else { // keys are not salvaged, so all existing data is deleted
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			oldItems[i].setModificationFlag((short) 3);
        		}
    		}
    			
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		 return (DKeyed[])Utility.add(oldItems, newItems);	
    	}
    }
    
    private DState[] merge(DState[] newItems, DState[] oldItems) {
    	DState newItem;


    	if (newItems != null) {
    		newItems = (DState[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DState)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				// The overrides of states and transitions are merged with bSalvageKey false.
    				// Their stored rows are always marked with flag 3 and fully replaced.
    				newItem.setOverrideValues((DSemanticPropertyOverride[])merge(newItem.getOverrideValues(),oldItems[i].getOverrideValues(),false));
    				oldItems = (DState[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DState[])Utility.add(oldItems, newItems);
    	}
    }
    
    private DTransitionInstance[] merge(DTransitionInstance[] newItems, DTransitionInstance[] oldItems) {
    	DTransitionInstance newItem;


    	if (newItems != null) {
    		newItems = (DTransitionInstance[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DTransitionInstance)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				newItem.setOverrideValues((DSemanticPropertyOverride[])merge(newItem.getOverrideValues(), oldItems[i].getOverrideValues(), false));
    				newItem.setPropagationDefinitions((DPropagationDefinition[])merge(newItem.getPropagationDefinitions(), oldItems[i].getPropagationDefinitions(), false));
    				oldItems = (DTransitionInstance[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DTransitionInstance[])Utility.add(oldItems, newItems);
    	}
    }
   
    /**
     * The first predefinedUDACount entries of oldItems are copied as they are and never matched.
     * When this count is above zero, oldItems must be non-null and at least that long, or the copy
     * loop fails. The matching lookup also skips the first predefinedUDACount new entries.
     */
    private DUDADefinitionItem[] merge(DUDADefinitionItem[] newItems, DUDADefinitionItem[] oldItems, int predefinedUDACount) throws Exception{
        
        ArrayList<DUDADefinitionItem> result = new ArrayList();
        for(int i = 0; i < predefinedUDACount; i ++)
            result.add(oldItems[i]);
        
        DUDADefinitionItem oldItem, newItem;
        if(oldItems != null){
            for(int i = predefinedUDACount; i < oldItems.length; i ++){
                oldItem = oldItems[i];
                
                newItem = find(oldItem, newItems, predefinedUDACount);                
                if(newItem == null)
                    result.add(oldItem);
                else{
                    // A name match with a different type stops the whole merge with an exception.
                    // Nothing is returned in that case, though text lengths set on earlier matches
                    // remain changed.
                    if(oldItem.getType() != newItem.getType())
                        throw new Exception("A UDA with the same name (" + oldItem.getName() + ") but different data type already exists in the database.");
                    // For type 4 the text length is widened to the larger of the old and new
                    // lengths, so existing values are never made shorter. For example, old 50 and
                    // new 20 give 50.
                    if(oldItem.getType() == 4)
                        newItem.setTextLength(Math.max(oldItem.getTextLength(), newItem.getTextLength()));
                    // A matched new item takes the old item's place in the result, keeping the old
                    // order.
                    result.add(newItem);
                }
            }
        }
        
        if(newItems != null){
            for(int i = predefinedUDACount; i < newItems.length; i ++)
                if(!result.contains(newItems[i]))
                    result.add(newItems[i]);
        }
        
        return result.toArray(new DUDADefinitionItem[result.size()]);
        
    }

    
    private DWorkDay[] merge(DWorkDay[] newItems, DWorkDay[] oldItems) {
    	DWorkDay newItem;


    	if (newItems != null) {
    		newItems = (DWorkDay[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DWorkDay)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				// Work events are merged with key salvage, so matched events keep their stored
    				// keys.
    				newItem.setWorkEvents((DWorkEvent[])merge(newItem.getWorkEvents(), oldItems[i].getWorkEvents(), true));
    				oldItems = (DWorkDay[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DWorkDay[])Utility.add(oldItems, newItems);
    	}
    }
    
}

/*
 * Client-side view of one versioning rule violation that wraps a DViolationDetail. It resolves the
 * violated object from the stored type code and key, and turns the violation and fatal ids into
 * Error objects. The violated object is looked up once, in the data constructor, and the name and
 * revision getters then read from that cached object. Error message ids come from a fixed mapping
 * of VersioningRulesCheckingUtil constants to message id strings.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DViolationDetail;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

public class ViolationDetail extends AbstractClient implements java.io.Serializable
{
    private DViolationDetail m_innerData;
    /**
     * Set once by the data constructor from getClientObject; null when the type code is not one of
     * the handled ones or the lookup threw.
     */
    private Keyed violatedObject;

    protected ViolationDetail(Server server)
    {
        this(new DViolationDetail(), server);
        markNew();
    }

    private void readObject(java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(java.io.ObjectOutputStream aOutputStream)
    throws java.io.IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getRevision()
    {
        // Assumes the violated object was resolved and implements IVPVersionObject, since the cast
        // relies on it.
        return ((IVPVersionObject)violatedObject).getRevision();
    }

    public String getExtenedRevision()
    {
        return ((IVPVersionObject)violatedObject).getExtendedRevision();
    }

    public String getName()
    {
        short iobjectType = m_innerData.getObjectType();
        // Type 109 objects are resolved as ProcessBillOfMaterials and report their BOM name, type
        // 21 objects are parts and report their part number, and any other type falls back to the
        // Keyed name.
        switch(iobjectType){
        case 109:
            return    ((ProcessBillOfMaterials)violatedObject).getBomName();
        case 21 :
            return ((Part)violatedObject).getPartNumber();
        default:
            return violatedObject.getName();
        }
    }

    public int getViolationId()
    {
        return m_innerData.getViolatingId();
    }

    public String getRequiredDataValue()
    {
        return m_innerData.getRequiredValue();
    }

    public String getPresentValue()
    {
        return m_innerData.getPresentValue();
    }

    private Keyed getClientObject(short type, long key)
    {
        try
        {
            // Each handled type code selects its own manager: 21 parts, 107 master recipes, 30
            // routes, 123 activity sets, 109 process BOMs and 221 template recipes.
            if (type == 21)
            {
                return (Part)getServerImpl().getPartManager().getObject(key);
            }
            else if (type == 107)
            {
                return (MasterRecipe)getServerImpl().getMasterRecipeManager().getObject(key);
            }
            else if (type == 30)
            {
                return (Route)getServerImpl().getRouteManager().getObject(key);
            }
            else if (type == 123)
            {
                return (ActivitySet)getServerImpl().getActivitySetManager().getObject(key);
            }
            else if (type == 109)
            {
                return (ProcessBillOfMaterials)getServerImpl().getProcessBomManager().getObject(key);
            }
            else if (type == 221)
            {
                return (TemplateRecipe)getServerImpl().getTemplateRecipeManager().getObject(key);
            }
        }
        catch (Exception ex)
        {
            // Any failure while fetching is swallowed and treated as no object, the same result as
            // an unknown type code.
            return null;
        }
        return null;
    }

    public int getFatalId()
    {
        return m_innerData.getFatalErrorId();
    }

    protected ViolationDetail(DViolationDetail data, Server server)
    {
        super(data, server);
        m_innerData = data;
        // The lookup happens here, during construction, so later getters do not contact the server
        // again for the violated object.
        violatedObject = getClientObject(data.getObjectType(), data.getObjectKey());
        markNew();
    }

    public String getClassType()
    {
        return null;
    }

    public boolean isAudit()
    {
        return false;
    }

    public boolean isHistorical()
    {
        return false;
    }

    protected Object getInnerData()
    {
        return m_innerData;
    }

    public Error getViolationError()
    {
        // The violation id is first mapped to a message id string; an id without a mapping passes
        // null as the message id.
        return new Error(getIErrorMessageId(getViolationId()), null, getServer());
    }

    public Error getFatalError()
    {
        return new Error(getIErrorMessageId(getFatalId()), null, getServer());
    }

    // Maps a versioning rule violation id to its error message id
    private String getIErrorMessageId(int messageId)
    {
        // Comparisons run in order and the first matching constant decides; for example
        // VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE yields "8168", and any id not listed
        // yields null.
        if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE)
        {
            return "8166";
        }
        else if (messageId == VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE)
        {
            return "8172";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH)
        {
            return "8167";
        }
        else if (messageId == VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK)
        {
            return "8173";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE)
        {
            return "8168";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY)
        {
            return "8169";
        }
        else if (messageId == VersioningRulesCheckingUtil.HORIZONTAL_RULE_INVALID)
        {
            return "8175";
        }
        else if (messageId == VersioningRulesCheckingUtil.REVISION_FIELD_SHOULD_BE_INTEGER)
        {
            return "8176";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE)
        {
            return "8178";
        }
        else  if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW)
        {
            return "8179";
        }
        else  if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER)
        {
            return "8180";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE)
        {
            return "8181";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH)
        {
            return "8182";
        }
        else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW)
        {
            return "8179";
        }
        else
        {
            return null;
        }
    }

    public String toString()
    {
        // Each call to getViolationError builds a new Error, so the text comes from a freshly
        // constructed object every time.
        if(this.getViolationError() != null) return this.getViolationError().toString();
        if(this.getFatalError() != null) return this.getFatalError().toString();
        return null;
    }
}

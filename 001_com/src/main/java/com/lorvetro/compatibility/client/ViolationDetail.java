/*
 * Client view of one versioning rule violation held in a DViolationDetail, pairing its rule and
 * fatal ids and its present and required values with the object that broke the rule. The
 * constructor that takes data loads that object once from the server's managers by its type code
 * and key, and the name and revision getters read from it. Rule ids are turned into message id
 * strings and then into Error objects for display, and toString shows the violation error first.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DViolationDetail;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ViolationDetail extends AbstractClient implements Serializable
{
	private DViolationDetail	m_innerData;

	/**
	 * Loaded once at construction by getClientObject; null when the type code is not recognized or
	 * the lookup threw.
	 */
	private Keyed violatedObject;



	protected ViolationDetail(Server aServer)
	{
		this(new DViolationDetail(), aServer);
		markNew();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public java.lang.String getClassType()
	{
		return null;
	}

	public String getExtenedRevision()
	{
		// Assumes the violated object implements IVPVersionObject; any other type ends in a
		// ClassCastException.
		return ((IVPVersionObject) violatedObject).getExtendedRevision();

	}

	public String getName()
	{
		// The type code picks the accessor that names the object: a part number or a bill of
		// materials name for the two listed codes, otherwise the common getName.
		switch (m_innerData.getObjectType())
		{
			case 21:
				return ((Part) violatedObject).getPartNumber();
			case 109:
				return ((ProcessBillOfMaterials) violatedObject).getBomName();

			default:
				return violatedObject.getName();
		}

	}

	public String getRevision()
	{
		return ((IVPVersionObject) violatedObject).getRevision();
	}

	public int getFatalId()
	{
		return m_innerData.getFatalErrorId();
	}

	protected Object getInnerData()
	{
		return m_innerData;
	}

	public String getPresentValue()
	{
		return m_innerData.getPresentValue();
	}

	public String getRequiredDataValue()
	{
		return m_innerData.getRequiredValue();
	}

	public int getViolationId()
	{
		return m_innerData.getViolatingId();
	}

	protected ViolationDetail(DViolationDetail v, Server aServer)
	{
		super(v, aServer);
		m_innerData = v;
		// Resolves the violated object now, so later name and revision calls reuse it instead of
		// asking the server again.
		violatedObject = getClientObject(v.getObjectType(), v.getObjectKey());
		markNew();
	}

	// Loads the client object of the given versioned object type; null for unknown types or on failure.
	private Keyed getClientObject(short type, long key)
	{
		try
		{
			// Part lookups return as they are; other results are cast to the matching client
			// class, and a failed cast is caught below like any other exception and gives null.
			if (type == 21)
			{
				return getServerImpl().getPartManager().getObject(key);
			}
			else if (type == 107)
			{
				return (MasterRecipe) getServerImpl().getMasterRecipeManager().getObject(key);
			}
			else if (type == 30)
			{
				return (Route) getServerImpl().getRouteManager().getObject(key);
			}
			else if (type == 123)
			{
				return (ActivitySet) getServerImpl().getActivitySetManager().getObject(key);
			}
			else if (type == 109)
			{
				return (ProcessBillOfMaterials) getServerImpl().getProcessBomManager().getObject(key);
			}
			else if (type == 221)
			{
				return (TemplateRecipe) getServerImpl().getTemplateRecipeManager().getObject(key);
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public Error getViolationError()
	{
		// The rule id is first mapped to a message id string; an id with no mapping passes null to
		// the Error constructor.
		return new Error(getIErrorMessageId(getViolationId()), null, getServer());
	}

	public Error getFatalError()
	{
		return new Error(getIErrorMessageId(getFatalId()), null, getServer());
	}

	public boolean isAudit()
	{
		return false;
	}

	public boolean isHistorical()
	{
		return false;
	}

	private String getIErrorMessageId(int messageId)
	{
		// Checks run in order and the first matching rule constant wins; for example
		// VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE gives "8168".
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
		else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW)
		{
			return "8179";
		}
		else if (messageId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER)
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
		// Prefers the violation error and falls back to the fatal error only if the first is null.
		if (this.getViolationError() != null)
		{
			return this.getViolationError().toString();
		}
		else if (this.getFatalError() != null)
		{
			return this.getFatalError().toString();
		}
		else
		{
			return null;
		}
	}

}

package com.lorvetro.shopflow.common.exceptions;

import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries a state change response as well as the usual server error details.
 */
@XmlRootElement
@XmlType(name = "VersioningRulesException", namespace = "exceptions.common.shopflow.lorvetro.com")
public class VersioningRulesException extends MESServerException {

	/**
	 * Null unless setVersionResponse has been called.
	 */
	private DStateChangeResponse  versionResponse;

	/**
	 * Default constructor.
	 */
	public VersioningRulesException() {
		super();
	}
	
	/**
	 * Constructor taking the descriptive error.
	 * 
	 * @param aDError is a <code>DError</code>
	 */
	public VersioningRulesException(DError aDError){
		// Does not set versionResponse; callers must set it separately.
		super(aDError);
	}
	
	/**
	 * @return Returns the versionResponse.
	 */
	public DStateChangeResponse getVersinResponse() {
		return versionResponse;
	}

	/**
	 * @return Returns the versionResponse.
	 */
	public DStateChangeResponse getVersionResponse() {
		return versionResponse;
	}

	/**
	 * @param versionResponse The versionResponse to set.
	 */
	public void setVersionResponse(DStateChangeResponse versionResponse) {
		this.versionResponse = versionResponse;
	}
}

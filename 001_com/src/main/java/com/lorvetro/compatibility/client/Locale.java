package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.controls.LocaleSupport;
import com.lorvetro.shopflow.controls.LocaleUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps a DLocale; its name is derived from the language, country and variant codes rather than
 * set directly.
 */
public class Locale extends Categorical implements IBoundObject
, IUpdateDeleteAccessControlled
, Serializable
{
	// inner data
	private DLocale dlocale;



	/**
	 * Locale
	 *
	 * @param server
	 */
	protected Locale( Server server )
	{
		this(new DLocale(), server);
		markNew();
	}

	/**
	 * Locale
	 *
	 * @param innerData
	 * @param server
	 */
	protected Locale( DLocale innerData, Server server ) {
		super(innerData, server);

		dlocale = innerData;

		// Without a language code, default to English; otherwise derive the name from the locale
		if (innerData.getLocaleLanguageCode() == null) {
			// Without a language code the locale starts as English, which also sets the name
			// through setLocaleDisplayLanguage.
			setLocaleDisplayLanguage("English");
		}
		else {
			setName(toUsEnglishString());
		}
	}

	/**
	*readObject
	*
	*@param inputstream
	*@exception ClassNotFoundException
	*@exception IOException
	*/
	private void readObject(ObjectInputStream inputstream) throws
		ClassNotFoundException, IOException {
		inputstream.defaultReadObject();
		// Deserialized locales are put in the default server's cache so the same key resolves to
		// this instance.
		ServerImpl.getDefaultServer().getLocaleManager().addObjectToCache(this);
	}

	/**
	 *writeObject
	 *
	 *@param oos
	 *@exception IOException
	 */
	private void writeObject(ObjectOutputStream oos)
		 throws IOException {
		getInnerData();
		oos.defaultWriteObject();
	}

	/**
	 * getClassType
	 *
	 * @return
	 */
	 public String getClassType() {
		return "Locale";
	}

	/**
	 * getInnerData
	 *
	 * @return
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		return dlocale;
	}

	/**
	 * setInnerData
	 *
	 * @param innerData
	 */
	protected synchronized void setInnerData(DLocale innerData) {
		super.setInnerData(innerData);
		dlocale = innerData;

		if (dlocale != null) {
			// fire refresh
			fireRefreshed();
		}
	}

	/**
	 * equals
	 *
	 * @param obj
	 * @return
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof Locale) {
			if (getKey() <= 0) {
				result = (this == ((Locale) obj));
			}
			else {
				result = (getKey() == ((Locale) obj).getKey() );
			}
		}

		return result;
	}

	/**
	 * isSystemDefined
	 *
	 * @return
	 */
	 public synchronized boolean isSystemDefined()
	{
		return dlocale.isSystemDefined();
	}



	/**
	 *  Are we allowng the caller to edit the name of this locale?
	 *
	 * @return   true if the locale name is editable
	 */
	public boolean isNameEditable(){
		// Names are always generated from the locale codes, so editing is never allowed.
		return false;
	}

	/**
	 * getLocaleCountryCode
	 *
	 */
	public String getLocaleCountryCode()	{
		return dlocale.getLocaleCountryCode();
	}
	
	/**
	 * setLocaleCountryCode
	 *
	 * @param countryCode the 2 letter ISO country code
	 */
	public synchronized void setLocaleCountryCode(String countryCode)	{
		String oldValue = getLocaleCountryCode();
		dlocale.setLocaleCountryCode( countryCode );
		firePropertyChange("localeCountryCode", oldValue, getLocaleCountryCode());
	}

	/**
	 * getLocaleDisplayCountry
	 *
	 * @return the displayable country
	 */
	public String getLocaleDisplayCountry() {
		return LocaleUtils.countryCodeToDisplay(getLocaleCountryCode());
	}

	/**
	 * setLocaleDisplayCountry
	 *
	 * @param displayCountry The country identifier (as displayed) for the locale, Or
	 * the ISO Country code (a value of exactly 2 characters is used as the code,
	 * anything else is resolved as a display name).
	 */
	public synchronized void setLocaleDisplayCountry(String displayCountry)	{
		String oldValue = getLocaleDisplayCountry();
		// A trimmed value of exactly two characters is taken as an ISO code as given, untrimmed;
		// any other value is looked up as a display name.
		String countryCode =
			isIsoString(displayCountry)
			? displayCountry
			: LocaleUtils.lookupLocaleCountryCode(displayCountry);
		setLocaleCountryCode(countryCode);
		// Fires a second event with the same property name, carrying the old display text and the
		// raw argument rather than codes.
		firePropertyChange("localeCountryCode", oldValue, displayCountry);
		// The name is rebuilt after every code change so it always matches the stored codes.
		super.setName(toUsEnglishString());
	}


	/**
	 * getLocaleLanguageCode
	 *
	 * @return the ISO 2 letter language code
	 */
	public String getLocaleLanguageCode()	{
		return dlocale.getLocaleLanguageCode();
	}

	/**
	 * setLocaleLanguageCode
	 *
	 * @param languageCode The ISO 2 letter language code for the locale
	 */
	public synchronized void setLocaleLanguageCode(String languageCode){
		String oldValue = getLocaleLanguageCode();
		dlocale.setLocaleLanguageCode(languageCode);
		firePropertyChange("localeLanguageCode", oldValue, getLocaleLanguageCode());
	}


	/**
	 * getLocaleDisplayLanguage
	 *
	 * @return the displayable language
	 */
	public String getLocaleDisplayLanguage() {
		return LocaleUtils.languageCodeToDisplay(getLocaleLanguageCode());
	}

	/**
	 * setLocaleDisplayLanguage
	 *
	 * @param displayLanguage The displayable language for the locale, Or the ISO 2 letter language
	 * identifier (a value of exactly 2 characters is used as the code, anything else
	 * is resolved as a display name).
	 */
	public synchronized void setLocaleDisplayLanguage(String displayLanguage) {
		String oldValue = getLocaleDisplayLanguage();
		String languageCode =
			isIsoString(displayLanguage)
			? displayLanguage
			: LocaleUtils.lookupLocaleLanguageCode(displayLanguage);
		setLocaleLanguageCode(languageCode);
		firePropertyChange("localeLanguageCode", oldValue, displayLanguage);
		super.setName(toUsEnglishString());
	}

	/**
	 * getLocaleVariant
	 *
	 * @return
	 */
	public String getLocaleVariant() {
		return dlocale.getLocaleVariant();
	}

	/**
	 * setLocaleVariant
	 *
	 * @param variant locale variant
	 */
	public synchronized void setLocaleVariant(String variant) {
		String oldValue = getLocaleVariant();
		dlocale.setLocaleVariant( variant );
		firePropertyChange("localeVariant", oldValue, variant);
		super.setName(toUsEnglishString());
	}

	/**
	 * setSystemDefined
	 *
	 * @param systemDefined
	 */
	public synchronized void setSystemDefined( boolean systemDefined )
	{
		dlocale.setSystemDefined( systemDefined );
	}




	/**
	 *  Checks whether the candidate is a 2 character ISO code
	 *
	 *@return true if the trimmed candidate has exactly 2 characters
	 */
	private boolean isIsoString(String isoCandidate) {
		// Only length is checked, so any two characters, such as "zz", count as a code.
		if (isoCandidate != null && isoCandidate.trim().length() == 2)
			return true;
		return false;
	}


	/**
	 *  toJavaLocale
	 *
	 *@return the java.util.Locale built from the stored codes, or null if there is no valid language code
	 */
	public synchronized java.util.Locale toJavaLocale() {
		java.util.Locale locale = null;
		// The most specific locale is built: language, country and variant; then language and
		// country; then language only. Without a two character language code the result is null.
		if
		(
				isIsoString(dlocale.getLocaleLanguageCode())
				&& isIsoString(dlocale.getLocaleCountryCode())
				&& ( dlocale.getLocaleVariant() != null )
				&& ( dlocale.getLocaleVariant().trim().length() > 0 )
		) {
			locale =
				new java.util.Locale(
					dlocale.getLocaleLanguageCode(),
					dlocale.getLocaleCountryCode(),
					dlocale.getLocaleVariant()
				);
		}
		else if (
				isIsoString(dlocale.getLocaleLanguageCode())
				&& isIsoString(dlocale.getLocaleCountryCode())
		){
			locale =
				new java.util.Locale(
					dlocale.getLocaleLanguageCode(),
					dlocale.getLocaleCountryCode()
				);
		}
		else if ( isIsoString(dlocale.getLocaleLanguageCode()) )
			locale = new java.util.Locale(
				dlocale.getLocaleLanguageCode()
			);
		return locale;
	}


	/**
	 * toUsEnglishString
	 *
	 * @return a convenience method that returns the US English
	 * string value reprsenting the java.util.Locale.
	 */
	public synchronized String toUsEnglishString() {
		if (dlocale == null) {
			return "";
		}
		// System defined locales keep their stored name instead of one derived from the codes.
		if (isSystemDefined()) {
			return getName();
		}
		return LocaleSupport.toUsEnglishString(toJavaLocale());
	}

	/**
	 * toString
	 *
	 * @return
	 */
	public String toString(){
		if (dlocale == null) {
			return "";
		}
		return LocaleSupport.toString(toJavaLocale());
	}
	
	/**
	 * Delete
	 *
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 * @exception MESException
	 */
	public synchronized void Delete( Time trxTime, String comment, AccessPrivilege accessPrivilege )
		throws MESException
	{
		if ( isSystemDefined() ) {
			// System defined locales cannot be deleted; the exception carries the locale name.
			throw ErrorHandling.createMESException(this,"8061",new String[]{getName()});
		}
		delete_(trxTime,comment,accessPrivilege);
		fireDeleted();
	}

	/**
	 * delete_
	 *
	 * @param time
	 * @param comment
	 * @param ap
	 * @exception MESException
	 */
	protected synchronized void delete_( Time time, String comment, AccessPrivilege ap )
		throws MESException
	{
		// The check is repeated here so a direct call to delete_ also skips system defined
		// locales.
		if ( !isSystemDefined() )
			getServerImpl().getLocaleManager().delete(this, time, comment, ap);
	}

	/**
	 *  Saves the locale unless it is system defined
	 *
	 * @param time
	 * @param comment
	 * @param accessPrivilege
	 * @exception MESException
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Saving a system defined locale does nothing and raises no error.
		if ( !isSystemDefined() )
			getServerImpl().getLocaleManager().save(this, time, comment, accessPrivilege );
	}


	//**************************************************************************
	//  Start: Retrieve methods
	//**************************************************************************
	/**
	 * refresh
	 *
	 * @throws MESException
	 */
	protected synchronized void refresh_() throws MESException {
		getServerImpl().getLocaleManager().refresh(this);
	}
	//**************************************************************************
	//  End: Retrieve methods
	//**************************************************************************

	/**
	 * setUpdatePrivilege
	 *
	 * @param privilege
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();

		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * setDeletePrivilege
	 *
	 * @param privilege
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();

		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	  * getUpdatePrivilege
	  *
	  * @return
	  */
	 public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	 * getDeletePrivilege
	 *
	 * @return
	 */
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	public Response xref(){

		Response r = new Response();

		try
		{
			XRefResults results = xref_();
			r.setResult(results);

		}
		catch( MESException e)
		{
			// Failures are returned in the response from the exception instead of being thrown.
			r = e.getResponse();
		}

		return r;
	}


	/**
	 *  Retrieves the cross-reference results for this locale.
	 *
	 * @exception  MESException
	 */
	protected synchronized XRefResults xref_() throws
			MESException {
		return getServerImpl().getLocaleManager().xref(this);
	}

}

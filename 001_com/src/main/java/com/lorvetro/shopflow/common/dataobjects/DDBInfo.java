/*
 * Holds one flat set of settings, grouped by name prefix: active and historical database details,
 * schema versions, password rules, purge and retention periods, failover timeouts, mail and
 * messaging endpoints, event flags, and a family of Xfr-prefixed options. It can be passed between
 * components and bound to XML by JAXB. Every getter returns its field and every setter assigns it
 * with no checks, no derived values and no calls between methods, so accessors may run in any
 * order and the last set wins. Most fields start at Java defaults (null, 0, false), but a few have
 * explicit initial values that stay in place when a setter is never called or an XML element is
 * absent. Array and object-typed properties are stored and returned by reference, not copied.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB maps this class as an XML type named DDBInfo in the given namespace and allows it to be a
 * document root. Under JAXB's default public-member access, each public getter and setter pair
 * becomes an element named after the accessor, not the private field. Renaming either half of a
 * pair therefore changes or drops that element in the XML.
 */
@XmlRootElement
@XmlType(name = "DDBInfo",  namespace="dataobjects.common.shopflow.lorvetro.com")
public class DDBInfo extends DDataObject
{
    /**
     * Returns the messaging type exactly as last set. The field is declared near the end of the
     * class and has no initializer, so it is null until setMessagingType is called or the XML
     * supplies it.
     */
    public String getMessagingType() {
        return messagingType;
    }

    public void setMessagingType(String messagingType) {
        this.messagingType = messagingType;
    }

    /**
     * Starts as true, unlike every other boolean setting in this class, which starts false. If the
     * XML omits this element or the setter is never called, the object still reports true, so a
     * caller must set false explicitly to turn it off.
     */
    private boolean createRTActivitySetHistory = true;
    /**
     * Also defaults to true, on the same terms as the flag above. The two flags are independent,
     * and nothing here makes one depend on the other.
     */
    private boolean recordTrxForRTActivitySets = true;

    public boolean isCreateRTActivitySetHistory() {
        return createRTActivitySetHistory;
    }

    public void setCreateRTActivitySetHistory(boolean createRTActivitySetHistory) {
        this.createRTActivitySetHistory = createRTActivitySetHistory;
    }

    public boolean isRecordTrxForRTActivitySets() {
        return recordTrxForRTActivitySets;
    }

    public void setRecordTrxForRTActivitySets(boolean recordTrxForRTActivitySets) {
        this.recordTrxForRTActivitySets = recordTrxForRTActivitySets;
    }

    /**
     * The field is declared just below its setter rather than in the main field block. It has no
     * initializer and reads 0 when never set.
     */
    public int getPidIncrementPeriod() {

        return pidIncrementPeriod;
    }
    public void setPidIncrementPeriod(int pidIncrementPeriod)
    {
        this.pidIncrementPeriod = pidIncrementPeriod;
    }
    private int pidIncrementPeriod;


    /**
     * The minimum and maximum retry elapse values are separate longs with no link in code. Both
     * start at 0 and neither setter compares them, so a pair such as min 500 and max 100 is stored
     * as given; any ordering rule belongs to the caller that reads them.
     */
    public long getMinElapseRetry() {
        return minElapseRetry;
    }
    public void setMinElapseRetry(long minElapseRetry)
    {
        this.minElapseRetry = minElapseRetry;
    }
    private long minElapseRetry;

    public long getMaxElapseRetry() {
        return maxElapseRetry;
    }
    public void setMaxElapseRetry(long maxElapseRetry)
    {
        this.maxElapseRetry = maxElapseRetry;
    }
    private long maxElapseRetry;

    /**
     * redoRetry is an int that starts at 0. A negative value passed to the setter is kept
     * unchanged.
     */
    public int getRedoRetry()
    {
        return redoRetry;
    }
    public void setRedoRetry(int redoRetry)
    {
        this.redoRetry = redoRetry;
    }
    private int redoRetry;

    /**
     * The activeDB getters and their historicalDB counterparts mirror each other field for field:
     * name, product name, product type, product version, URL, driver name, driver version, schema
     * major and minor version, and user name. The active side also carries a site id and site
     * number, while the historical side holds a DSiteInfo array. Each getter returns exactly what
     * the matching setter stored, or null or 0 if nothing was stored.
     */
    public String getActiveDBDatabaseName()
    {
        return activeDBDatabaseName;
    }

    public String getActiveDBDatabaseProductName()
    {
        return activeDBDatabaseProductName;
    }

    /**
     * The product type is a short, so its range is -32768 to 32767. How its numbers map to
     * products is not defined in this class.
     */
    public short getActiveDBDatabaseProductType()
    {
        return activeDBDatabaseProductType;
    }

    public String getActiveDBDatabaseProductVersion()
    {
        return activeDBDatabaseProductVersion;
    }

    public String getActiveDBDatabaseURL()
    {
        return activeDBDatabaseURL;
    }

    public String getActiveDBDriverName()
    {
        return activeDBDriverName;
    }

    public String getActiveDBDriverVersion()
    {
        return activeDBDriverVersion;
    }

    /**
     * Major and minor schema versions are two separate ints, so version 7.3 is held as major 7 and
     * minor 3. Nothing in this class combines them or compares them with the object returned by
     * getExpectedDBSchemaInfo.
     */
    public int getActiveDBSchemaMajorVersion()
    {
        return activeDBSchemaMajorVersion;
    }

    public int getActiveDBSchemaMinorVersion()
    {
        return activeDBSchemaMinorVersion;
    }

    public String getActiveDBSiteId()
    {
        return activeDBSiteId;
    }

    public int getActiveDBSiteNumber()
    {
        return activeDBSiteNumber;
    }

    public String getActiveDBUserName()
    {
        return activeDBUserName;
    }

    public int getAuthorizationCacheTimeout() {
        return authorizationCacheTimeout;
    }

    /**
     * Both this timeout and the authorization cache timeout above are plain ints that start at 0,
     * with no unit fixed in this class. Reading 0 does not mean a default was applied, because no
     * default is set.
     */
    public int getClientTimeout() {
        return clientTimeout;
    }

    public String getDefaultUserGroupNameForNewUser()
    {
        return defaultUserGroupNameForNewUser;
    }

    /**
     * Returns the stored DExpectedDBSchemaInfo reference itself, not a copy. Changes made through
     * the returned object are seen by every other holder of this DDBInfo.
     */
    public DExpectedDBSchemaInfo getExpectedDBSchemaInfo()
    {
        return expectedDBSchemaInfo;
    }

    /**
     * Held as a short, like the logging and revisioning levels. See setActiveDBDatabaseProductType
     * for how an int must be narrowed to fit.
     */
    public short getFailedLoginAttemptCount()
    {
        return failedLoginAttemptCount;
    }

    public String getHistoricalDBDatabaseName()
    {
        return historicalDBDatabaseName;
    }

    public String getHistoricalDBDatabaseProductName()
    {
        return historicalDBDatabaseProductName;
    }

    public short getHistoricalDBDatabaseProductType()
    {
        return historicalDBDatabaseProductType;
    }

    public String getHistoricalDBDatabaseProductVersion()
    {
        return historicalDBDatabaseProductVersion;
    }

    public String getHistoricalDBDatabaseURL()
    {
        return historicalDBDatabaseURL;
    }

    public String getHistoricalDBDriverName()
    {
        return historicalDBDriverName;
    }

    public String getHistoricalDBDriverVersion()
    {
        return historicalDBDriverVersion;
    }

    public int getHistoricalDBSchemaMajorVersion()
    {
        return historicalDBSchemaMajorVersion;
    }

    public int getHistoricalDBSchemaMinorVersion()
    {
        return historicalDBSchemaMinorVersion;
    }

    public String getHistoricalDBUserName()
    {
        return historicalDBUserName;
    }

    /**
     * Returns the internal array itself, so writing into an element of the result replaces that
     * entry inside this object too. The result is null until setHistoricalSiteInfo has been
     * called.
     */
    public DSiteInfo[] getHistoricalSiteInfo()
    {
        return historicalSiteInfo;
    }

    public short getHistoryLoggingLevel()
    {
        return historyLoggingLevel;
    }

    public String getLicOrgName()
    {
        return licOrgName;
    }

    public String getLicSenderName()
    {
        return licSenderName;
    }

    public String getLicSMTPBackupServer()
    {
        return licSMTPBackupServer;
    }

    public String getLicSMTPServer()
    {
        return licSMTPServer;
    }

    /**
     * Same reference rules as getHistoricalSiteInfo: the array is returned uncopied and is null
     * until set.
     */
    public DLoggingProperties[] getLoggingPropertiesArray()
    {
        return loggingPropertiesArray;
    }

    public String getLotMergeOption() {
        return lotMergeOption;
    }

    /**
     * maxEmailAttachmentSize starts at 0 and carries no unit in this class. 0 is simply what an
     * unset int holds.
     */
    public int getMaxEmailAttachmentSize() {
        return maxEmailAttachmentSize;
    }


    /**
     * The minimum length and the four per-class counts are five independent ints. Nothing here
     * checks that the class counts fit within the minimum, so min 6 with counts 2, 2, 2 and 2 (sum
     * 8) is stored as given.
     */
    public int getMinPwdLength()
    {
        return minPwdLength;
    }


    public int getPwdUppercaseLettersLength(){

        return pwdUppercaseLettersLength;
    }
    public int getPwdLowercaseLettersLength(){
        return pwdLowercaseLettersLength;
    }

    public int getPwdNumericCharactersLength(){
        return pwdNumericCharactersLength;
    }

    public int getPwdSpecialCharactersLength(){
        return pwdSpecialCharactersLength;
    }


    /**
     * One of three short-typed level settings, with historyLoggingLevel and
     * transactionLoggingLevel. All three start at 0.
     */
    public short getObjectRevisioningLevel() {
        return objectRevisioningLevel;
    }

    /**
     * periodJobConfigured is an int rather than a boolean, so any value, not just 0 or 1, can be
     * stored and read back.
     */
    public int getPeriodJobConfigured()
    {
        return periodJobConfigured;
    }

    public int getPeriodJobInterval()
    {
        return periodJobInterval;
    }

    /**
     * The purge settings are five ints plus one String. Each is independent and starts at 0 or
     * null, and the setters do not relate the retention periods to each other or to
     * purgePIDInterval.
     */
    public int getPurgeCommandTimeout()
    {
        return purgeCommandTimeout;
    }

    public int getPurgeDataAndTestRetentionPeriod()
    {
        return purgeDataAndTestRetentionPeriod;
    }

    public int getPurgePIDInterval()
    {
        return purgePIDInterval;
    }

    public int getPurgeRuntimeRetentionPeriod()
    {
        return purgeRuntimeRetentionPeriod;
    }

    public int getPurgeTrxRetentionPeriod()
    {
        return purgeTrxRetentionPeriod;
    }

    /**
     * Kept as a String rather than a boolean, so which spellings count as on or off is decided by
     * whatever reads it.
     */
    public String getPurgeUpdateStatistics()
    {
        return purgeUpdateStatistics;
    }

    /**
     * A free-form String with no fixed set of values in this class; it is null until set.
     */
    public String getServerType()
    {
        return serverType;
    }

    public String getSiteSMTPHostId()
    {
        return siteSMTPHostId;
    }



    /**
     * The three sos failover values are ints that start at 0. The cluster timeout, connection
     * timeout and ping period are not checked against each other.
     */
    public int getSosFailoverClusterTimeout()
    {
        return sosFailoverClusterTimeout;
    }

    public int getSosFailoverConnectionTimeout()
    {
        return sosFailoverConnectionTimeout;
    }
    
    public int getSosFailoverPingPeriod()
    {
        return sosFailoverPingPeriod;
    }
    
    public short getTransactionLoggingLevel()
    {
        return transactionLoggingLevel;
    }

    /**
     * Stored as a String. This class does not parse a limit out of it.
     */
    public String getValidateRowSizeLimitConfig()
    {
        return validateRowSizeLimitConfig;
    }

    /**
     * The Xfr getters read fields whose names begin with a capital X. The bean property, and so
     * the XML element name, comes from the accessor name (xfrBasePath from getXfrBasePath), so the
     * capitalised field names never appear in the XML.
     */
    public String getXfrBasePath()
    {
        return XfrBasePath;
    }

    public String getXfrDSMonitorEmail()
    {
        return XfrDSMonitorEmail;
    }

    /**
     * Field and record separators are each kept three times, for the command line, the control
     * file and the data file. Changing one separator everywhere means calling three setters.
     */
    public String getXfrFieldSepCmdLine()
    {
        return XfrFieldSepCmdLine;
    }

    public String getXfrFieldSepControlFile()
    {
        return XfrFieldSepControlFile;
    }

    public String getXfrFieldSepDataFile()
    {
        return XfrFieldSepDataFile;
    }

    /**
     * An int that starts at 0; this class gives its values no meaning.
     */
    public int getXfrLogLevel()
    {
        return XfrLogLevel;
    }

    public int getXfrMaxExtractInterval()
    {
        return XfrMaxExtractInterval;
    }

    public int getXfrMaxTableTimeout()
    {
        return XfrMaxTableTimeout;
    }

    public String getXfrPreProcess()
    {
        return XfrPreProcess;
    }

    public String getXfrRecSepCmdLine()
    {
        return XfrRecSepCmdLine;
    }

    public String getXfrRecSepControlFile()
    {
        return XfrRecSepControlFile;
    }

    public String getXfrRecSepDataFile()
    {
        return XfrRecSepDataFile;
    }

    /**
     * XfrSetDSMonitor and XfrUseFetchHint are ints, not booleans, so they can hold values other
     * than 0 and 1. This class assigns none of those values a meaning.
     */
    public int getXfrSetDSMonitor()
    {
        return XfrSetDSMonitor;
    }

    public int getXfrUseFetchHint()
    {
        return XfrUseFetchHint;
    }

    /**
     * Like most booleans in this class, this one starts false, so an absent XML element or an
     * uncalled setter reads as false.
     */
    public boolean isAccessPrivilegeRequired()
    {
        return accessPrivilegeRequired;
    }

    public boolean isCloseLotWhenCompletelyConsumed()
    {
        return closeLotWhenCompletelyConsumed;
    }

    public boolean isDisallowUserDeletion()
    {
        return disallowUserDeletion;
    }

    /**
     * The getter keeps both the is prefix and the Is inside the name. That makes the bean property
     * securityProviderIsMES, matching setSecurityProviderIsMES so the two form one property.
     */
    public boolean isSecurityProviderIsMES()
    {
        return securityProviderIsMES;
    }

    /**
     * Each setter from here on assigns its argument straight to the field with no validation,
     * copying or side effect. Setters can therefore run in any order, and the last call wins.
     */
    public void setAccessPrivilegeRequired(boolean accessPrivilegeRequired)
    {
        this.accessPrivilegeRequired = accessPrivilegeRequired;
    }

    public void setActiveDBDatabaseName(String activeDBDatabaseName)
    {
        this.activeDBDatabaseName = activeDBDatabaseName;
    }

    public void setActiveDBDatabaseProductName(String activeDBDatabaseProductName)
    {
        this.activeDBDatabaseProductName = activeDBDatabaseProductName;
    }

    /**
     * A short parameter means an int value must be cast by the caller, and the cast wraps
     * silently. For example, (short) 40000 becomes -25536, since 40000 - 65536 = -25536.
     */
    public void setActiveDBDatabaseProductType(short activeDBDatabaseProductType)
    {
        this.activeDBDatabaseProductType = activeDBDatabaseProductType;
    }

    public void setActiveDBDatabaseProductVersion(String activeDBDatabaseProductVersion)
    {
        this.activeDBDatabaseProductVersion = activeDBDatabaseProductVersion;
    }

    public void setActiveDBDatabaseURL(String activeDBDatabaseURL)
    {
        this.activeDBDatabaseURL = activeDBDatabaseURL;
    }

    public void setActiveDBDriverName(String activeDBDriverName)
    {
        this.activeDBDriverName = activeDBDriverName;
    }

    public void setActiveDBDriverVersion(String activeDBDriverVersion)
    {
        this.activeDBDriverVersion = activeDBDriverVersion;
    }

    public void setActiveDBSchemaMajorVersion(int activeDBSchemaMajorVersion)
    {
        this.activeDBSchemaMajorVersion = activeDBSchemaMajorVersion;
    }

    public void setActiveDBSchemaMinorVersion(int activeDBSchemaMinorVersion)
    {
        this.activeDBSchemaMinorVersion = activeDBSchemaMinorVersion;
    }

    public void setActiveDBSiteId(String activeDBSiteId)
    {
        this.activeDBSiteId = activeDBSiteId;
    }

    public void setActiveDBSiteNumber(int activeDBSiteNumber)
    {
        this.activeDBSiteNumber = activeDBSiteNumber;
    }

    public void setActiveDBUserName(String activeDBUserName)
    {
        this.activeDBUserName = activeDBUserName;
    }

    public void setAuthorizationCacheTimeout(int authorizationCacheTimeout) {
        this.authorizationCacheTimeout = authorizationCacheTimeout;
    }

    public void setClientTimeout(int clientTimeout) {
        this.clientTimeout = clientTimeout;
    }

    public void setCloseLotWhenCompletelyConsumed(boolean closeLotWhenCompletelyConsumed)
    {
        this.closeLotWhenCompletelyConsumed = closeLotWhenCompletelyConsumed;
    }

    public void setDefaultUserGroupNameForNewUser(String defaultUserGroupNameForNewUser)
    {
        this.defaultUserGroupNameForNewUser = defaultUserGroupNameForNewUser;
    }

    public void setDisallowUserDeletion(boolean disallowUserDeletion)
    {
        this.disallowUserDeletion = disallowUserDeletion;
    }

    /**
     * Stores the given reference, so later changes to that DExpectedDBSchemaInfo object are seen
     * through this DDBInfo. Passing null clears it.
     */
    public void setExpectedDBSchemaInfo(DExpectedDBSchemaInfo expectedDBSchemaInfo)
    {
        this.expectedDBSchemaInfo = expectedDBSchemaInfo;
    }

    public void setFailedLoginAttemptCount(short failedLoginAttemptCount)
    {
        this.failedLoginAttemptCount = failedLoginAttemptCount;
    }

    public void setHistoricalDBDatabaseName(String historicalDBDatabaseName)
    {
        this.historicalDBDatabaseName = historicalDBDatabaseName;
    }

    public void setHistoricalDBDatabaseProductName(String historicalDBDatabaseProductName)
    {
        this.historicalDBDatabaseProductName = historicalDBDatabaseProductName;
    }

    public void setHistoricalDBDatabaseProductType(short historicalDBDatabaseProductType)
    {
        this.historicalDBDatabaseProductType = historicalDBDatabaseProductType;
    }

    public void setHistoricalDBDatabaseProductVersion(String historicalDBDatabaseProductVersion)
    {
        this.historicalDBDatabaseProductVersion = historicalDBDatabaseProductVersion;
    }

    public void setHistoricalDBDatabaseURL(String historicalDBDatabaseURL)
    {
        this.historicalDBDatabaseURL = historicalDBDatabaseURL;
    }

    public void setHistoricalDBDriverName(String historicalDBDriverName)
    {
        this.historicalDBDriverName = historicalDBDriverName;
    }

    public void setHistoricalDBDriverVersion(String historicalDBDriverVersion)
    {
        this.historicalDBDriverVersion = historicalDBDriverVersion;
    }

    public void setHistoricalDBSchemaMajorVersion(int historicalDBSchemaMajorVersion)
    {
        this.historicalDBSchemaMajorVersion = historicalDBSchemaMajorVersion;
    }

    public void setHistoricalDBSchemaMinorVersion(int historicalDBSchemaMinorVersion)
    {
        this.historicalDBSchemaMinorVersion = historicalDBSchemaMinorVersion;
    }

    public void setHistoricalDBUserName(String historicalDBUserName)
    {
        this.historicalDBUserName = historicalDBUserName;
    }

    /**
     * Keeps the caller's array itself, so if the caller later changes an element,
     * getHistoricalSiteInfo returns the changed entry. Null is accepted and stored.
     */
    public void setHistoricalSiteInfo(DSiteInfo[] historicalSiteInfo)
    {
        this.historicalSiteInfo = historicalSiteInfo;
    }

    public void setHistoryLoggingLevel(short historyLoggingLevel)
    {
        this.historyLoggingLevel = historyLoggingLevel;
    }

    public void setLicOrgName(String licOrgName)
    {
        this.licOrgName = licOrgName;
    }

    public void setLicSenderName(String licSenderName)
    {
        this.licSenderName = licSenderName;
    }

    public void setLicSMTPBackupServer(String licSMTPBackupServer)
    {
        this.licSMTPBackupServer = licSMTPBackupServer;
    }

    public void setLicSMTPServer(String licSMTPServer)
    {
        this.licSMTPServer = licSMTPServer;
    }

    /**
     * Stores the array reference unchanged; the same sharing applies as for setHistoricalSiteInfo.
     */
    public void setLoggingPropertiesArray(DLoggingProperties[] loggingPropertiesArray)
    {
        this.loggingPropertiesArray = loggingPropertiesArray;
    }

    public void setLotMergeOption(String lotMergeOption) {
        this.lotMergeOption = lotMergeOption;
    }

    public void setMaxEmailAttachmentSize(int maxEmailAttachmentSize) {
        this.maxEmailAttachmentSize = maxEmailAttachmentSize;
    }

    /**
     * Any int, including 0 or a negative number, is stored as given. Enforcing a sensible minimum
     * is left to whoever reads it.
     */
    public void setMinPwdLength(int minPwdLength)
    {
        this.minPwdLength = minPwdLength;
    }

    public void setPwdUppercaseLettersLength(int pwdUppercaseLettersLength) {
        this.pwdUppercaseLettersLength = pwdUppercaseLettersLength;
    }

    public void setPwdLowercaseLettersLength(int pwdLowercaseLettersLength) {
        this.pwdLowercaseLettersLength = pwdLowercaseLettersLength;
    }

    public void setPwdNumericCharactersLength(int pwdNumericCharactersLength) {
        this.pwdNumericCharactersLength = pwdNumericCharactersLength;
    }

    public void setPwdSpecialCharactersLength(int pwdSpecialCharactersLength) {
        this.pwdSpecialCharactersLength = pwdSpecialCharactersLength;
    }

    public void setObjectRevisioningLevel(short objectRevisioningLevel) {
        this.objectRevisioningLevel = objectRevisioningLevel;
    }

    public void setPeriodJobConfigured(int periodJobConfigured)
    {
        this.periodJobConfigured = periodJobConfigured;
    }

    public void setPeriodJobInterval(int periodJobInterval)
    {
        this.periodJobInterval = periodJobInterval;
    }

    public void setPurgeCommandTimeout(int purgeCommandTimeout)
    {
        this.purgeCommandTimeout = purgeCommandTimeout;
    }

    public void setPurgeDataAndTestRetentionPeriod(int purgeDataAndTestRetentionPeriod)
    {
        this.purgeDataAndTestRetentionPeriod = purgeDataAndTestRetentionPeriod;
    }

    public void setPurgePIDInterval(int purgePIDInterval)
    {
        this.purgePIDInterval = purgePIDInterval;
    }

    public void setPurgeRuntimeRetentionPeriod(int purgeRuntimeRetentionPeriod)
    {
        this.purgeRuntimeRetentionPeriod = purgeRuntimeRetentionPeriod;
    }

    public void setPurgeTrxRetentionPeriod(int purgeTrxRetentionPeriod)
    {
        this.purgeTrxRetentionPeriod = purgeTrxRetentionPeriod;
    }

    public void setPurgeUpdateStatistics(String purgeUpdateStatistics)
    {
        this.purgeUpdateStatistics = purgeUpdateStatistics;
    }

    public void setSecurityProviderIsMES(boolean securityProviderIsMES)
    {
        this.securityProviderIsMES = securityProviderIsMES;
    }

    public void setServerType(String serverType)
    {
        this.serverType = serverType;
    }

    public void setSiteSMTPHostId(String siteSMTPHostId)
    {
        this.siteSMTPHostId = siteSMTPHostId;
    }

    public void setSosFailoverClusterTimeout(int sosFailoverClusterTimeout)
    {
        this.sosFailoverClusterTimeout = sosFailoverClusterTimeout;
    }

    public void setSosFailoverConnectionTimeout(int sosFailoverConnectionTimeout)
    {
        this.sosFailoverConnectionTimeout = sosFailoverConnectionTimeout;
    }

    public void setSosFailoverPingPeriod(int sosFailoverPingPeriod)
    {
        this.sosFailoverPingPeriod = sosFailoverPingPeriod;
    }
    
    public void setTransactionLoggingLevel(short transactionLoggingLevel)
    {
        this.transactionLoggingLevel = transactionLoggingLevel;
    }

    public void setValidateRowSizeLimitConfig(String validateRowSizeLimitConfig)
    {
        this.validateRowSizeLimitConfig = validateRowSizeLimitConfig;
    }

    /**
     * The parameter has the same capitalised name as the field, so the this prefix is what makes
     * the left side the field. Without it the line would assign the parameter to itself, and the
     * field would stay null.
     */
    public void setXfrBasePath(String XfrBasePath)
    {
        this.XfrBasePath = XfrBasePath;
    }

    public void setXfrDSMonitorEmail(String XfrDSMonitorEmail)
    {
        this.XfrDSMonitorEmail = XfrDSMonitorEmail;
    }

    public void setXfrFieldSepCmdLine(String XfrFieldSepCmdLine)
    {
        this.XfrFieldSepCmdLine = XfrFieldSepCmdLine;
    }

    public void setXfrFieldSepControlFile(String XfrFieldSepControlFile)
    {
        this.XfrFieldSepControlFile = XfrFieldSepControlFile;
    }

    public void setXfrFieldSepDataFile(String XfrFieldSepDataFile)
    {
        this.XfrFieldSepDataFile = XfrFieldSepDataFile;
    }

    /**
     * Same shadowing as setXfrBasePath: dropping this would leave the int field at 0.
     */
    public void setXfrLogLevel(int XfrLogLevel)
    {
        this.XfrLogLevel = XfrLogLevel;
    }

    public void setXfrMaxExtractInterval(int XfrMaxExtractInterval)
    {
        this.XfrMaxExtractInterval = XfrMaxExtractInterval;
    }

    public void setXfrMaxTableTimeout(int XfrMaxTableTimeout)
    {
        this.XfrMaxTableTimeout = XfrMaxTableTimeout;
    }

    public void setXfrPreProcess(String XfrPreProcess)
    {
        this.XfrPreProcess = XfrPreProcess;
    }

    public void setXfrRecSepCmdLine(String XfrRecSepCmdLine)
    {
        this.XfrRecSepCmdLine = XfrRecSepCmdLine;
    }

    public void setXfrRecSepControlFile(String XfrRecSepControlFile)
    {
        this.XfrRecSepControlFile = XfrRecSepControlFile;
    }

    public void setXfrRecSepDataFile(String XfrRecSepDataFile)
    {
        this.XfrRecSepDataFile = XfrRecSepDataFile;
    }

    public void setXfrSetDSMonitor(int XfrSetDSMonitor)
    {
        this.XfrSetDSMonitor = XfrSetDSMonitor;
    }

    public void setXfrUseFetchHint(int XfrUseFetchHint)
    {
        this.XfrUseFetchHint = XfrUseFetchHint;
    }

    /**
     * Returns the stored array reference, which is null by default rather than an empty array.
     * Callers that iterate the result must handle null.
     */
    public DAuditOverride[] getAuditOverrides() {
        return auditOverrides;
    }
    /**
     * Keeps the caller's array itself, not a copy.
     */
    public void setAuditOverrides(DAuditOverride[] auditOverrides) {
        this.auditOverrides = auditOverrides;
    }

    /**
     * Set Enable Sublot Revision
     * @param enableSublotRevision
     */
    public void setEnableSublotRevision ( boolean enableSublotRevision ) {
        // The flag starts false, so sublot revision stays off unless this is called with true or
        // the XML sets it.
        this.enableSublotRevision = enableSublotRevision;
    }
    
    /**
     * Set Enable Consolidated logging
     * @param enableConsolidatedLogging
     */
    public void setEnableConsolidatedLogging ( boolean enableConsolidatedLogging ) {
        this.enableConsolidatedLogging = enableConsolidatedLogging;
    }
    
    /**
     * Check if Sublot revision is enabled in the environment.
     * @return enableSublotRevision
     */
    public boolean isEnableSublotRevision () {
        return enableSublotRevision;
    }
    
    /**
     * Check if consolidated logging is enabled in the environment.
     * @return enableConsolidatedLogging
     */
    public boolean isEnableConsolidatedLogging () {
        return enableConsolidatedLogging;
    }
    

    /**
     * Retrieve the retention period for application data
     * @return applicationLogRetentionPeriod
     */
    public int getApplicationLogRetentionPeriod() {
        // Starts at 30 when never set; unlike most numeric settings here, it does not fall back to
        // 0.
        return applicationLogRetentionPeriod;
    }

    /**
     * Set the retention period for application data
     * @param applicationLogRetentionPeriod
     */
    public void setApplicationLogRetentionPeriod(int applicationLogRetentionPeriod) {
        this.applicationLogRetentionPeriod = applicationLogRetentionPeriod;
    }

    /**
     * Retrieve the retention count for application data
     * @return applicationLogRetentionCount
     */
    public int getApplicationLogRetentionCount() {
        // Starts at 100000 when never set. The period above and this count are separate values,
        // and neither setter checks the other.
        return applicationLogRetentionCount;
    }

    /**
     * Set the retention count for application data
     * @param applicationLogRetentionCount
     */
    public void setApplicationLogRetentionCount(int applicationLogRetentionCount) {
        this.applicationLogRetentionCount = applicationLogRetentionCount;
    }

    /**
     * These three event flags use one-line accessors but follow the same get and set pairing as
     * the rest. Each is bound to XML and each starts false.
     */
    public boolean isEnableDistributedEvent() { return enableDistributedEvent; }
    public boolean isEnableServerStateChangeEvent() { return enableServerStateChangeEvent; }
    public boolean isEnableKeyedObjectChangedEvent() { return enableKeyedObjectChangedEvent; }
    public void setEnableDistributedEvent( boolean enableDistributedEvent ) {this.enableDistributedEvent = enableDistributedEvent;}
    public void setEnableServerStateChangeEvent(  boolean enableServerStateChangeEvent  ) {this.enableServerStateChangeEvent = enableServerStateChangeEvent;}
    public void setEnableKeyedObjectChangedEvent( boolean enableKeyedObjectChangedEvent){this.enableKeyedObjectChangedEvent = enableKeyedObjectChangedEvent;}

    /**
     * Retrieve the sublot quantity constraint
     * @return sublotQuantityConstraint
     */
    public int getSublotQuantityConstraint() {
        // Starts at 0; the setter stores any int with no range check.
        return sublotQuantityConstraint;
    }

    /**
     * Set the sublot quantity constraint.
     * @param sublotQuantityConstraint
     */
    public void setSublotQuantityConstraint(int sublotQuantityConstraint) { this.sublotQuantityConstraint = sublotQuantityConstraint; }
    
    /**
     * Check if the user name and password specified for authentication is case sensitive.
     * @return
     */
    public boolean isCaseSensitiveNonMESpAuthentication()
    {
        // The getter and setter names here derive two different bean properties, so they do not
        // pair up as one. The @XmlElement on the field is what binds this value to XML, which
        // means renaming the field changes the element name.
        return caseSensitiveNonMESAuthentication;
    }
    
    /**
     * Specify if the non MES user's password and username has to be case sensitive.
     * @param value Specify true if the user name and password specified for authentication is case sensitive. Otherwise, specify false.
     */
    public void setCaseSensitiveNonMESAuthentication(boolean value)
    {
        // No this prefix is needed because the parameter is named value and does not shadow the
        // field.
        caseSensitiveNonMESAuthentication = value;
    }
    
    /**
     * Get JMS Server URL
     * @return jmsServerUrl
     */
    public String getJmsServerUrl() 
    {
        // A String stored as given; this class does not check that it parses as a URL, and it is
        // null until set.
        return jmsServerUrl;
    }

    /**
     * Set JMS Server URL
     * @param jmsServerUrl
     */
    public void setJmsServerUrl(String jmsServerUrl) 
    {
        this.jmsServerUrl = jmsServerUrl;
    }
    
    
    /**
     * Get the JMS user name.
     * @return jmsUserName
     */
    public String getJmsUserName(){
        return jmsUserName;
    }
    
    /**
     * Set the JMS user name.
     * @param userName
     */
    public void setJmsUserName(String userName){
        // The parameter is userName, so this is not needed to reach jmsUserName, though it is used
        // anyway.
        this.jmsUserName = userName;
    }
    
    /**
     * Get the JMS password.
     * @return jmsPassword
     */
    public String getJmsPassword(){
        // Returns the stored String as is. It is an ordinary getter and setter pair, so it is
        // marshalled along with the other properties.
        return jmsPassword;
    }
    
    /**
     * Set the JMS password for the user name.
     * @param password
     */
    public void setJmsPassword(String password){
        this.jmsPassword = password;
    }
    
    /**
     * Get the inventory batch sublot name specification.
     * @return inventoryBatchSublotNameSpecification
     */
    public int getInventoryBatchSublotNameSpecification() { return inventoryBatchSublotNameSpecification; }
    
    /**
     * Set the inventory batch sublot name specification.
     * @param inventoryBatchSublotNameSpecification
     */
    public void setInventoryBatchSublotNameSpecification(int inventoryBatchSublotNameSpecification) { this.inventoryBatchSublotNameSpecification = inventoryBatchSublotNameSpecification; }
    
    /**
     * Get the mail protocol.
     * @return mailProtocol
     */
    public String getMailProtocol(){
        // Free-form String, null until set; no protocol names are checked here.
        return mailProtocol;
    }
    
    /**
     * Set the mail protocol.
     * @param mailProtocol
     */
    public void setMailProtocol(String mailProtocol){
        this.mailProtocol = mailProtocol;
    }
    
    /**
     * Get the mail user name.
     * @return mailUserName
     */
    public String getMailUserName(){
        return mailUserName;
    }
    
    /**
     * Set the mail user name.
     * @param mailUserName
     */
    public void setMailUserName(String mailUserName){
        this.mailUserName = mailUserName;
    }
    
    /**
     * Get the mail password.
     * @return mailPassword
     */
    public String getMailPassword(){
        return mailPassword;
    }
    
    /**
     * Set the mail password for the mail user.
     * @param mailPassword
     */
    public void setMailPassword(String mailPassword){
        this.mailPassword = mailPassword;
    }
    
    /**
     * Get the mail server port.
     * @return mailServerPort
     */
    public int getMailServerPort(){
        // Starts at 0 and accepts any int. The setter does not limit it to the TCP port range 0 to
        // 65535.
        return mailServerPort;
    }
    
    /**
     * Set the mail server port
     * @param mailServerPort
     */
    public void setMailServerPort(int mailServerPort){
        this.mailServerPort = mailServerPort;
    }

    /**
     * Set the from address to be used when sending an email.
     * @param value
     */
    public void setSMTPFromAddress(String value)
    {
        // Assigns without this because the parameter is named value. The field name
        // smtpFromAddress differs in case from the accessors, and the accessors decide the XML
        // name.
        smtpFromAddress = value;
    }

    /**
     * Get the from address to be used when sending an email.
     * @return
     */
    public String getSMTPFromAddress()
    {
        return smtpFromAddress;
    }
    
    /**
     * Set the maximum number of rows in a filter.
     * @param value
     */
    public void setMaxRowsInFilter ( int value ) {
        // Starts at 0, the int default, when never set. This class does not treat 0 as no limit or
        // as any other special value.
        maxRowsInFilter = value;
    }
    
    /**
     * Get the maximum number of rows in a filter.
     * @return
     */
    public int getMaxRowsInFilter () {
        return maxRowsInFilter;
    }
    
    /**
     * Get the IOServer synchronization period.
     * @return
     */
    public int getIOServerSyncPeriod()
    {
        // The field begins with a lowercase i while the accessors begin with IO; the accessors'
        // spelling decides the XML name.
        return iOServerSyncPeriod;
    }
    
    /**
     * Set the IOServer synchronization period.
     * @param iOServerSyncPeriod
     */
    public void setIOServerSyncPeriod( int iOServerSyncPeriod)
    {
        this.iOServerSyncPeriod = iOServerSyncPeriod;
    }

    /**
     * Get the number of IOServer backup nodes.
     * @return
     */
    public int getIOServerNumberOfBackupNodes()
    {
        // An int count that starts at 0; negative values are stored unchanged.
        return iOServerNumberOfBackupNodes;
    }
    
    /**
     * Set the number of IOServer backup nodes.
     * @param iOServerNumberOfBackupNodes
     */
    public void setIOServerNumberOfBackupNodes( int iOServerNumberOfBackupNodes)
    {
        this.iOServerNumberOfBackupNodes = iOServerNumberOfBackupNodes;
    }
    
    /**
     * Returns if SOAP Failover is allowed
     * @return
     */
    public boolean isSOAPFailoverAllowed()
    {
        // The field name starts with capitals, like the Xfr fields, and the value starts false.
        return SOAPFailoverAllowed;
    }    

    
    /**
     * Sets if SOAP Failover is allowed
     * @param SOAPFailoverAllowed
     */
    public void setSOAPFailoverAllowed( boolean SOAPFailoverAllowed )
    {
        // The this prefix is required because the parameter has the same name as the field.
        this.SOAPFailoverAllowed = SOAPFailoverAllowed;
    } 


    /**
     * Fields without an initializer take Java's defaults (false, 0 or null) until a setter runs or
     * JAXB fills them from XML.
     */
    private boolean accessPrivilegeRequired;
    private String activeDBDatabaseName;
    private String activeDBDatabaseProductName;
    /**
     * One of several short fields; values outside the short range must be narrowed by the caller
     * before they can be set.
     */
    private short activeDBDatabaseProductType;
    private String activeDBDatabaseProductVersion;
    private String activeDBDatabaseURL;
    private String activeDBDriverName;
    private String activeDBDriverVersion;
    private int activeDBSchemaMajorVersion;
    private int activeDBSchemaMinorVersion;
    private String activeDBSiteId;
    private int activeDBSiteNumber;
    private String activeDBUserName;
    private int authorizationCacheTimeout;
    private int clientTimeout;
    private boolean closeLotWhenCompletelyConsumed;
    private String defaultUserGroupNameForNewUser;
    private boolean disallowUserDeletion;
    private boolean enableDistributedEvent;
    private boolean enableServerStateChangeEvent;
    private boolean enableKeyedObjectChangedEvent;
    /**
     * Holds a shared reference, null until setExpectedDBSchemaInfo runs.
     */
    private DExpectedDBSchemaInfo expectedDBSchemaInfo;
    private short failedLoginAttemptCount;
    private String historicalDBDatabaseName;
    private String historicalDBDatabaseProductName;
    private short historicalDBDatabaseProductType;
    private String historicalDBDatabaseProductVersion;
    private String historicalDBDatabaseURL;
    private String historicalDBDriverName;
    private String historicalDBDriverVersion;
    private int historicalDBSchemaMajorVersion;
    private int historicalDBSchemaMinorVersion;
    private String historicalDBUserName;
    /**
     * Array fields start null, not empty, and hold whatever array the setter was given.
     */
    private DSiteInfo[] historicalSiteInfo;
    private short historyLoggingLevel;
    private String licOrgName;
    private String licSenderName;
    private String licSMTPBackupServer;
    private String licSMTPServer;
    private DLoggingProperties[] loggingPropertiesArray;
    private String lotMergeOption;
    private int maxEmailAttachmentSize;
    private int minPwdLength;
    private int pwdUppercaseLettersLength;
    private int  pwdLowercaseLettersLength;
    private int pwdNumericCharactersLength;
    private int  pwdSpecialCharactersLength;
    private short objectRevisioningLevel;
    private int periodJobConfigured;
    private int periodJobInterval;
    private int purgeCommandTimeout;
    private int purgeDataAndTestRetentionPeriod;
    private int purgePIDInterval;
    private int purgeRuntimeRetentionPeriod;
    private int purgeTrxRetentionPeriod;
    private String purgeUpdateStatistics;
    private boolean securityProviderIsMES;
    private String serverType;
    private String siteSMTPHostId;
    private String mailProtocol;
    private String mailUserName;
    private String mailPassword;
    private int mailServerPort;
    private String smtpFromAddress;
    private int maxRowsInFilter;

    /**
     * Starts false, so SOAP failover is reported as not allowed until it is set.
     */
    private boolean SOAPFailoverAllowed;

    private int sosFailoverClusterTimeout;
    private int sosFailoverConnectionTimeout;
    private int sosFailoverPingPeriod;
    private short transactionLoggingLevel;
    private String validateRowSizeLimitConfig;
    private String XfrBasePath;
    private String XfrDSMonitorEmail;
    private String XfrFieldSepCmdLine;
    private String XfrFieldSepControlFile;
    private String XfrFieldSepDataFile;
    private int XfrLogLevel;
    private int XfrMaxExtractInterval;
    private int XfrMaxTableTimeout;
    private String XfrPreProcess;
    private String XfrRecSepCmdLine;
    private String XfrRecSepControlFile;
    private String XfrRecSepDataFile;
    private int XfrSetDSMonitor;
    private int XfrUseFetchHint;
    /**
     * Declared apart from the other String fields; it has no initializer and starts null.
     */
    private String messagingType;
    /**
     * The explicit null matches what Java gives a reference field anyway, so getAuditOverrides
     * returns null, not an empty array, until it is set.
     */
    private DAuditOverride[] auditOverrides = null;
    private boolean enableSublotRevision = false;
    
    // Consolidated logging is disabled by default.
    private boolean enableConsolidatedLogging = false;
    
    /**
     * When an XML document omits this element, JAXB leaves the field untouched, so this 30
     * remains.
     */
    private int applicationLogRetentionPeriod = 30;
    
    /**
     * Kept at 100000 on the same terms when no value is supplied.
     */
    private int applicationLogRetentionCount = 100000;
    
    /**
     * Explicit 0, the same value an uninitialized int would have.
     */
    private int sublotQuantityConstraint = 0;
    
    /**
     * Needed because the getter and setter for this value do not form one property; this
     * annotation makes JAXB read and write the private field directly.
     */
    @XmlElement
    private boolean caseSensitiveNonMESAuthentication = false;

    private String jmsServerUrl;
    private String jmsUserName;
    /**
     * Kept as an ordinary String, like mailPassword above.
     */
    private String jmsPassword;

    /**
     * Starts at 0; the int carries no meaning inside this class.
     */
    private int inventoryBatchSublotNameSpecification = 0;    

    /**
     * No initializer, so both IOServer values are 0 until set.
     */
    private int iOServerSyncPeriod;
    private int iOServerNumberOfBackupNodes;

}

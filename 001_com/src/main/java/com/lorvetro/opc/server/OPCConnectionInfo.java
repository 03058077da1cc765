/*
 * Holds the host, credentials and DCOM identifiers that OPCConnection reads when it builds its
 * server list and connection. Host, user name and password come from the constructor; the rest
 * come from the setters.
 */
package com.lorvetro.opc.server;

/**
 *
 * OPC 连接信息
 *
 */
public class OPCConnectionInfo {

    public OPCConnectionInfo(String ipAddr,String userName,String password){
        this.ipAddr = ipAddr;
        this.userName = userName;
        this.password = password;
    }

    String ipAddr;
    String domain;
    String userName;
    String password;
    /**
     * When empty, OPCConnection looks the class id up from programId.
     */
    String classId;
    String programId;
    /**
     * OPCConnection reconnects automatically only when this is exactly 1; null or any other value
     * means one direct connect.
     */
    Integer connectionType;
    /**
     * Defaults to 100.
     */
    Integer maxConnectionSize = 100;

    public Integer getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getDomain() {
        // Null is replaced by an empty string and stored, so callers never receive a null domain
        // and the login can go ahead without one.
        if(domain == null){
            domain = "";
        }
        return domain;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getClassId() {
        return classId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Integer getMaxConnectionSize() {
        return maxConnectionSize;
    }


    public void setMaxConnectionSize(Integer maxConnectionSize) {
        this.maxConnectionSize = maxConnectionSize;
    }
}

package com.license4j;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MessageObject implements Serializable {

    private String resultText;
    private String productID;
    private String license;
    private long licenseID;
    private String hostname;
    private String username;
    private int result;
    private int action;
    private long clientID;
    private static final long serialVersionUID = 212012L;
    private int clientVersion;
    private int serverVersion;

    public MessageObject(int action, String productID, long clientID) {
        super();
        this.license = "";
        this.licenseID = 0;
        this.clientVersion = 0;
        this.serverVersion = 0;
        this.action = action;
        this.productID = productID;
        this.clientID = clientID;
        this.username = System.getProperty("user.name");
        try {
            hostname = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            hostname = "no-hostname-" + username;
        }
    }

    /**
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }

    /**
     * @return the hostname
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * @return the license
     */
    public String getLicense() {
        return license;
    }

    /**
     * @return the licenseID
     */
    public long getLicenseID() {
        return licenseID;
    }

    /**
     * @return the productID
     */
    public String getProductID() {
        return productID;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param action the action to set
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * @param hostname the hostname to set
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * @param license the license to set
     */
    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * @param licenseID the licenseID to set
     */
    public void setLicenseID(long licenseID) {
        this.licenseID = licenseID;
    }

    /**
     * @param productID the productID to set
     */
    public void setProductID(String productID) {
        this.productID = productID;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the resultText
     */
    public String getResultText() {
        return resultText;
    }

    /**
     * @param resultText the resultText to set
     */
    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    /**
     * @return the clientID
     */
    public long getClientID() {
        return clientID;
    }

    /**
     * @param clientId the clientID to set
     */
    public void setClientID(long clientId) {
        this.clientID = clientId;
    }

    /**
     * @return the clientVersion
     */
    public int getClientVersion() {
        return clientVersion;
    }

    /**
     * @param clientVersion the clientVersion to set
     */
    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * @return the serverVersion
     */
    public int getServerVersion() {
        return serverVersion;
    }

    /**
     * @param serverVersion the serverVersion to set
     */
    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }
}

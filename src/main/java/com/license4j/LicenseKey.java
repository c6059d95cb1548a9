package com.license4j;

import java.util.Date;

/**
 * The content of a license key: what its signature covers and its activation terms.
 */
public class LicenseKey {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private String internalString;
    private String nameforValidation;
    private String companyforValidation;
    private String hardwareID;
    private boolean activationRequired;
    private boolean activationCompleted;
    private int activationPeriod;
    private Date generationDateTime = new Date();

    public String getInternalString() {
        return internalString;
    }

    public void setInternalString(String internalString) {
        this.internalString = internalString;
    }

    public String getNameforValidation() {
        return nameforValidation;
    }

    public void setNameforValidation(String nameforValidation) {
        this.nameforValidation = nameforValidation;
    }

    public String getCompanyforValidation() {
        return companyforValidation;
    }

    public void setCompanyforValidation(String companyforValidation) {
        this.companyforValidation = companyforValidation;
    }

    public String getHardwareID() {
        return hardwareID;
    }

    public void setHardwareID(String hardwareID) {
        this.hardwareID = hardwareID;
    }

    public boolean isActivationRequired() {
        return activationRequired;
    }

    public void setActivationRequired(boolean activationRequired) {
        this.activationRequired = activationRequired;
    }

    public boolean isActivationCompleted() {
        return activationCompleted;
    }

    public void setActivationCompleted(boolean activationCompleted) {
        this.activationCompleted = activationCompleted;
    }

    /**
     * @return the days after generation within which the key must be activated
     */
    public int getActivationPeriod() {
        return activationPeriod;
    }

    public void setActivationPeriod(int activationPeriod) {
        this.activationPeriod = activationPeriod;
    }

    public Date getGenerationDateTime() {
        return generationDateTime;
    }

    public void setGenerationDateTime(Date generationDateTime) {
        this.generationDateTime = generationDateTime;
    }

    /**
     * Whole days left of the activation period at the given date.
     *
     * @param date the date, or null for now
     * @return the days left, or Integer.MAX_VALUE for a key that needs no activation or is activated
     */
    public int getLicenseActivationDaysRemaining(Date date) {
        if (!activationRequired || activationCompleted) {
            return Integer.MAX_VALUE;
        }
        long now = date == null ? System.currentTimeMillis() : date.getTime();
        return (int) ((generationDateTime.getTime() + activationPeriod * DAY - now) / DAY);
    }
}

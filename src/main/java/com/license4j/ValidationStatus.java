package com.license4j;

/**
 * Result of a license text or license key validation.
 */
public enum ValidationStatus {

    LICENSE_VALID,
    LICENSE_INVALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED,
    INCORRECT_SYSTEM_TIME,
    MISMATCH_HARDWARE_ID
}

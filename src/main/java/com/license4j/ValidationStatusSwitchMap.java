/*
 * Fills, once at class load, a table mapping each ValidationStatus ordinal to case number 1, 2 or
 * 3; every other constant keeps 0.
 */
package com.license4j;

/**
* Maps ValidationStatus ordinals to switch case indexes used by LicenseValidator.
*/
final class ValidationStatusSwitchMap {
    static final int[] caseIndexes = new int[ValidationStatus.values().length];
    
    static {
        // Each entry has its own try, so a NoSuchFieldError for one missing constant skips only
        // that entry.
        try {
            caseIndexes[ValidationStatus.LICENSE_VALID.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            caseIndexes[ValidationStatus.LICENSE_MAINTENANCE_EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError ex2) {}
        try {
            caseIndexes[ValidationStatus.LICENSE_EXPIRED.ordinal()] = 3;
        } catch (NoSuchFieldError ex3) {}
    }
}

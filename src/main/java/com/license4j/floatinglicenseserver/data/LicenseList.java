package com.license4j.floatinglicenseserver.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The licenses a floating license server serves.
 */
public class LicenseList implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<FloatingLicense> licenses = new ArrayList<FloatingLicense>();

    public void addLicense(FloatingLicense license) {
        licenses.add(license);
    }

    public int size() {
        return licenses.size();
    }

    public FloatingLicense getLicenseByIndex(int index) {
        return licenses.get(index);
    }
}

/*
 * Holds a singleton that exposes one preference key paired with its default value, read through a
 * getter.
 */
package com.instabug.commons.preferences;

import kotlin.Pair;

/**
 * Preferences specs of shared preferences for Commons module.
 */
public final class PrefSpecs {

    public static final PrefSpecs INSTANCE = new PrefSpecs();

    /**
     * The pair's second element, false, is the key's default value.
     */
    private static final Pair<String, Boolean> ReproAttachmentsAvailability =
            new Pair<>("crashes_rsa_availability", Boolean.FALSE);

    private PrefSpecs() {}

    public final Pair<String, Boolean> getReproAttachmentsAvailability() {
        return ReproAttachmentsAvailability;
    }
}

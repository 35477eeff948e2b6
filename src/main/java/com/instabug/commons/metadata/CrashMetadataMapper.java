/*
 * Converts ANR and crash models into a shared CrashMetadata form via two overloads.
 */
package com.instabug.commons.metadata;

import com.instabug.anr.model.Anr;
import com.instabug.crash.models.Crash;
import com.instabug.crash.models.CrashMetadata;

public interface CrashMetadataMapper {

    CrashMetadata toMetadata(Anr model);

    CrashMetadata toMetadata(Crash model);

}

/*
 * Reads the cloudbox2-os entry of packages_version as a VersionModel.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class PackagesVersionModel {

    @SerializedName("cloudbox2-os")
    var cloudboxOS: VersionModel? = null

}

/*
 * Outer wrapper whose packages_version key holds a PackagesVersionModel.
 */
package android.fuelcloud.api.resmodel

import com.google.gson.annotations.SerializedName

class PackagesVersionResponse {
    @SerializedName("packages_version")
    var packagesVersion: PackagesVersionModel? = null
}

/*
 * Serializable login state that pairs the user token with flags for logout, forced relogin, login
 * verification and clearing data, and tells whether the user is enabled.
 */
package android.fuelcloud.databases.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LoginModel : Serializable {

    @SerializedName("token")
    var mUserToken: UserToken? = null

    var timeOnBackGround: Long? = null

    @SerializedName("isLogOut")
    var isLogOut: Boolean? = false

    @SerializedName("forceRelogin")
    var forceRelogin: Boolean? = false

    @SerializedName("needVerifyLogin")
    var needVerifyLogin: Boolean? = false

    @SerializedName("isClearData")
    var isClearData: Boolean? = true

    /**
     * Both flags must be exactly false; a null from JSON fails the check, because null == false is
     * false.
     */
    fun getUserEnable(): Boolean {
        return (isLogOut == false && forceRelogin == false)
    }
}

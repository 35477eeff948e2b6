package android.fuelcloud.databases.model

import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity

import com.google.gson.annotations.SerializedName

class UserLoginModel {
    var userEntity: UserEntity? = null

    @SerializedName("tank")
    var tankEntity: List<TankEntity>? = null
}

/*
 * Room query result that embeds a user row and attaches its tanks, and is also mapped by Gson with
 * the tank list under the key tank.
 */
package android.fuelcloud.databases.model

import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity

import androidx.room.Embedded
import androidx.room.Relation

import com.google.gson.annotations.SerializedName

class UserLoginModel {
    @Embedded
    var userEntity: UserEntity? = null

    /**
     * Room loads every TankEntity whose user_id column equals the embedded user's id column.
     */
    @Relation(parentColumn = "id", entityColumn = "user_id")
    @SerializedName("tank")
    var tankEntity: List<TankEntity>? = null
}

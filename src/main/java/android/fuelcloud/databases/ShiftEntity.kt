/*
 * Holds one driver shift as Gson maps it, with the offload, delivery and load transaction
 * summaries, the chosen truck and the timestamps kept as strings. Besides the mapped fields, it
 * carries the product, compartment and delivery site picked during the flow. It also holds a group
 * ID and a flow start date, both set when the object is built.
 */
package android.fuelcloud.databases

import android.fuelcloud.databases.model.SiteEntity
import android.fuelcloud.enums.ShiftFlow
import android.fuelcloud.utils.getCreatedDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShiftEntity : Serializable {

  @SerializedName("id")
  var shiftID: String = ""

  @SerializedName("mOffLoadSummaries")
  var mOffLoadSummaries: ArrayList<TransactionEntity>? = ArrayList()

  @SerializedName("mDeliverySummaries")
  var mDeliverySummaries: ArrayList<TransactionEntity>? = ArrayList()

  @SerializedName("mLoadSummaries")
  var mLoadSummaries: ArrayList<TransactionEntity>? = ArrayList()

  @SerializedName("is_expired")
  var mISexpired: Boolean? = false

  @SerializedName("truck")
  var mSelectTruck: TruckMobileEntity? = null

  @SerializedName("company_id")
  var companyID: String? = null

  @SerializedName("register_shift_id")
  var registerShiftID: String? = null

  @SerializedName("shift_start")
  var shiftStart: String? = null

  @SerializedName("shift_end")
  var shiftEnd: String? = null

  @SerializedName("expired_at")
  var expiredAt: String? = null

  @SerializedName("driver_id")
  var driverID: String? = null

  @SerializedName("created_at")
  var createdAt: String? = null

  @SerializedName("updated_at")
  var updatedAt: String? = null

  var loadProduct: ProductEntity? = null

  var loadCompartment: TankEntity? = null

  var deliverySite: SiteEntity? = null

  /**
   * Set to the creation time in milliseconds. With no serialized name, Gson uses the field name.
   */
  var mGroupID: Long = System.currentTimeMillis()

  var mStartDateFlow: String = getCreatedDate()

  /**
   * Every new shift starts at NONE.
   */
  var shiftFlow: ShiftFlow = ShiftFlow.NONE
}

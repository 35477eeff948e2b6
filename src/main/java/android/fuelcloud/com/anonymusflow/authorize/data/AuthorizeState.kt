package android.fuelcloud.com.anonymusflow.authorize.data

import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.databases.ScheduleEntity

/**
 * The Authorize screen's state. errorCode 0 is idle; any other value is a dialog code.
 * listSchedule is the driver's access schedule that a 3004 refusal shows.
 * mReplayLockCount counts the wrong PINs on selectedRelay; mTimerSide is the seconds left before
 * another SMS code may be asked for. progressUpdate and stepInstalling are a forced firmware or OS
 * update's progress (codes 2 and 26, and 69692).
 */
data class AuthorizeState(
    val selectedRelay: RelayEntity,
    val pinState: PINState = PINState.SHOW_PHONE,
    val currentLoginState: PINState = PINState.NONE,
    val errorCode: Int = 0,
    val errorMessage: String? = null,
    val listSchedule: List<ScheduleEntity>? = null,
    val progressUpdate: Float = 0f,
    val stepInstalling: String = "",
    val isLoading: Boolean = false,
    val isUnLockLoading: Boolean = false,
    val cameraAuthorize: Boolean = false,
    val pinInput: String = "",
    val smsCode: String = "",
    val mPhoneNumber: String = "",
    val defaultPinSpot: String = "",
    val mPinLength: Int = 5,
    val mTimerSide: Int = 0,
    val mReplayLockCount: Int = 0,
    val selectedProduct: Int = 0,
    val numberPadItemSelected: Int = 0,
)

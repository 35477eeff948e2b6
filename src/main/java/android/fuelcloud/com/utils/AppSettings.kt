package android.fuelcloud.com.utils

import android.content.Context
import android.fuelcloud.api.resmodel.AppSettingResponse
import android.fuelcloud.api.resmodel.SmsAuthenticateResponse
import android.fuelcloud.api.resmodel.VersionModel
import android.fuelcloud.com.anonymusflow.pumpslist.data.FilterData
import android.fuelcloud.databases.TankEntity
import android.fuelcloud.databases.UserEntity
import android.fuelcloud.utils.PREFS_RELAY_LOCK_COUNT
import android.fuelcloud.utils.PREFS_SELECT_TARGET_SCREEN
import android.fuelcloud.utils.SharedPreferencesStorage
import android.fuelcloud.utils.UtilsSharePreference
import android.fuelcloud.utils.contextApplication
import com.google.gson.reflect.TypeToken

/**
 * The app's persistent settings: the logged-in user and the server's app settings, the pumps list
 * choices, the OS/firmware package state and the one-time flags of the screens. Values live in the
 * encrypted preferences, so they survive a restart.
 */
class AppSettings private constructor(private val context: Context) {
    private val storage = SharedPreferencesStorage(context)

    private fun bool(key: String) = storage.getBoolean(key)
    private fun int(key: String) = storage.getInt(key).coerceAtLeast(0)

    var latestPackage: VersionModel?
        get() = storage.getObject(KEY_OS_PACKAGE, VersionModel::class.java) as VersionModel?
        set(value) = storage.setObject(KEY_OS_PACKAGE, value)

    var oSBetaLatestPackage: VersionModel?
        get() = storage.getObject(KEY_OS_BETA_PACKAGE, VersionModel::class.java) as VersionModel?
        set(value) = storage.setObject(KEY_OS_BETA_PACKAGE, value)

    val osBetaLatestPackage: VersionModel?
        get() = oSBetaLatestPackage

    @JvmName("updateOSBetaLatestPackage")
    fun setOSBetaLatestPackage(value: VersionModel?) {
        oSBetaLatestPackage = value
    }

    /** Index of the last package part sent to the CloudBox, for resuming an OS/firmware push. */
    var currentSentFileOS: Int
        get() = int(KEY_SENT_OS)
        set(value) = storage.setInt(KEY_SENT_OS, value)

    var currentSentFileFW: Int
        get() = int(KEY_SENT_FW)
        set(value) = storage.setInt(KEY_SENT_FW, value)

    var showBoardingScreen: Boolean
        get() = bool(KEY_BOARDING)
        set(value) = storage.setBoolean(KEY_BOARDING, value)

    /** Biometric login allowed by the driver; set when the driver allows (1) or declines (0) it. */
    var biometricEnable: Boolean
        get() = storage.getInt(KEY_BIOMETRIC) == 1
        set(value) = storage.setInt(KEY_BIOMETRIC, if (value) 1 else 0)

    var sleepOneMode: Boolean
        get() = bool(KEY_SLEEP_ONE_MODE)
        set(value) = storage.setBoolean(KEY_SLEEP_ONE_MODE, value)

    var odometerDriver: Boolean
        get() = bool(KEY_ODOMETER)
        set(value) = storage.setBoolean(KEY_ODOMETER, value)

    /** The server the hidden menu switched to ("" for the main one). */
    var currentBetaServer: String
        get() = storage.getString(KEY_BETA_SERVER)
        set(value) = storage.setString(KEY_BETA_SERVER, value)

    var pushToken: String
        get() = storage.getString(KEY_PUSH_TOKEN)
        set(value) = storage.setString(KEY_PUSH_TOKEN, value)

    // Flags of the running app only.
    var showSystemSetting = false
    val isShowSystemSetting: Boolean
        get() = showSystemSetting
    var showSystemDialog = false
    var showedVPNWarning = false

    /** Prefix of the tank list route: "user/" once a driver is logged in with a token. */
    val pathTankList: String
        get() = if (isCheckLogeed && !userLogin?.token?.token.isNullOrEmpty()) "user/" else ""

    val autoReturnValue: Boolean
        get() = autoReturn

    val replayOnePumpMode: String?
        get() = onePumpModeID

    fun updateAutoReturn(value: Boolean) = storage.setBoolean(KEY_AUTO_RETURN, value)

    fun updateOnePumpModeID(payload: String?) = storage.setString(KEY_ONE_PUMP, payload ?: "")

    fun updateFilterTank(payload: FilterData?) = storage.setObject(KEY_FILTER, payload)

    fun updateIsShowListView(value: Boolean) = storage.setBoolean(KEY_SHOW_LIST, value)

    fun updateLogged(logged: Boolean) {
        storage.setBoolean(KEY_LOGGED, logged)
        if (!logged) {
            storage.setObject(KEY_USER_LOGIN, null)
            storage.setObject(KEY_SETTINGS, null)
            UtilsSharePreference.updateUserToken(context, "", "")
        }
    }

    /** Keeps the logged-in user and hands its session token to every later request. */
    fun updateAuthenticateResponse(response: SmsAuthenticateResponse?) {
        storage.setObject(KEY_USER_LOGIN, response)
        UtilsSharePreference.updateUserToken(context, response?.token?.token ?: "", response?.user?.id ?: "")
    }

    fun updateAppSettingResponse(response: AppSettingResponse?) = storage.setObject(KEY_SETTINGS, response)

    /** After a new login the server's app settings are fetched again. */
    fun recheckLogin() = setFetchAppSetting(true)

    fun clearTimeToBackground() = storage.clearTimeEnterBackGround()

    /** Forgets the wrong-PIN counts of every relay. */
    fun clearIncorrectPIN() = storage.clearLockRelay()

    fun setReplayLockCount(relayId: String, count: Int) = storage.setInt(PREFS_RELAY_LOCK_COUNT(relayId), count)

    fun getReplayLockCount(relayId: String): Int = int(PREFS_RELAY_LOCK_COUNT(relayId))

    /** The target screen a driver was last shown (0..3), -1 when none is stored. */
    fun getTargetType(driver: UserEntity?): Int = storage.getInt(PREFS_SELECT_TARGET_SCREEN(driver?.id ?: ""))

    private val tankListType = object : TypeToken<MutableList<TankEntity>>() {}.type

    fun getTankBulkDeliveryOffline(userId: String): MutableList<TankEntity>? =
        @Suppress("UNCHECKED_CAST") (storage.getObject(KEY_BULK_TANKS + userId, tankListType) as MutableList<TankEntity>?)

    /** Keeps a tank chosen for bulk delivery (once, by id) for the driver's offline list. */
    fun updateTankBulkDelivery(tank: TankEntity, userId: String) {
        val list = getTankBulkDeliveryOffline(userId) ?: mutableListOf()
        list.removeAll { it.id == tank.id }
        list.add(tank)
        storage.setObject(KEY_BULK_TANKS + userId, list)
        storage.setString(KEY_BULK_USERS, (bulkUsers() + userId).joinToString(","))
    }

    private fun bulkUsers() = storage.getString(KEY_BULK_USERS).split(',').filter { it.isNotEmpty() }.toSet()

    fun clearTankBulkDeliveryOffline() {
        bulkUsers().forEach { storage.setObject(KEY_BULK_TANKS + it, null) }
        storage.setString(KEY_BULK_USERS, "")
    }

    companion object {
        private const val KEY_OS_PACKAGE = "app.os.package"
        private const val KEY_OS_BETA_PACKAGE = "app.os.beta.package"
        private const val KEY_SENT_OS = "app.sent.os"
        private const val KEY_SENT_FW = "app.sent.fw"
        private const val KEY_BOARDING = "app.boarding"
        private const val KEY_BIOMETRIC = "app.biometric"
        private const val KEY_SLEEP_ONE_MODE = "app.sleep.one.mode"
        private const val KEY_ODOMETER = "app.odometer"
        private const val KEY_BETA_SERVER = "app.beta.server"
        private const val KEY_PUSH_TOKEN = "app.push.token"
        private const val KEY_AUTO_RETURN = "app.auto.return"
        private const val KEY_ONE_PUMP = "app.one.pump"
        private const val KEY_FILTER = "app.filter"
        private const val KEY_SHOW_LIST = "app.show.list"
        private const val KEY_LOGGED = "app.logged"
        private const val KEY_USER_LOGIN = "app.user.login"
        private const val KEY_SETTINGS = "app.settings"
        private const val KEY_FETCH_SETTING = "app.fetch.setting"
        private const val KEY_RESUME_PUMP = "app.resume.pump"
        private const val KEY_BULK_TANKS = "app.bulk.tanks."
        private const val KEY_BULK_USERS = "app.bulk.users"

        private var settings: AppSettings? = null

        @get:JvmName("instanceOf")
        val instance: AppSettings
            get() = settings ?: synchronized(this) {
                settings ?: AppSettings(contextApplication).also { settings = it }
            }

        fun getInstance(): AppSettings = instance

        private val storage get() = instance.storage

        @get:JvmName("settingDataOf")
        val settingData: AppSettingResponse?
            get() = storage.getObject(KEY_SETTINGS, AppSettingResponse::class.java) as AppSettingResponse?

        fun getSettingData(): AppSettingResponse? = settingData

        @get:JvmName("userLoginOf")
        val userLogin: SmsAuthenticateResponse?
            get() = storage.getObject(KEY_USER_LOGIN, SmsAuthenticateResponse::class.java) as SmsAuthenticateResponse?

        fun getUserLogin(): SmsAuthenticateResponse? = userLogin

        /** A driver is logged in in the app (not only at a tank). */
        @get:JvmName("checkLogeedOf")
        val isCheckLogeed: Boolean
            get() = storage.getBoolean(KEY_LOGGED)

        fun isCheckLogeed(): Boolean = isCheckLogeed

        fun isUserAppLoggedIn(): Boolean = isCheckLogeed && userLogin?.user != null

        /** Biometric login: -1 before the driver's answer, 1 allowed, 0 declined. */
        @get:JvmName("biometricEnableOf")
        val biometricEnable: Int
            get() = storage.getInt(KEY_BIOMETRIC)

        fun getBiometricEnable(): Int = biometricEnable

        @get:JvmName("resumePumpOf")
        @set:JvmName("resumePumpTo")
        var resumePump: Boolean
            get() = storage.getBoolean(KEY_RESUME_PUMP)
            set(value) = storage.setBoolean(KEY_RESUME_PUMP, value)

        fun isResumePump(): Boolean = resumePump

        @get:JvmName("fetchAppSettingOf")
        @set:JvmName("fetchAppSettingTo")
        var fetchAppSetting: Boolean
            get() = storage.getBoolean(KEY_FETCH_SETTING)
            set(value) = storage.setBoolean(KEY_FETCH_SETTING, value)

        fun isFetchAppSetting(): Boolean = fetchAppSetting

        fun setFetchAppSetting(value: Boolean) {
            fetchAppSetting = value
        }

        val onePumpModeID: String?
            get() = storage.getString(KEY_ONE_PUMP)

        val filterData: FilterData?
            get() = storage.getObject(KEY_FILTER, FilterData::class.java) as FilterData?

        val isShowList: Boolean
            get() = storage.getBoolean(KEY_SHOW_LIST)

        val autoReturn: Boolean
            get() = storage.getBoolean(KEY_AUTO_RETURN)

        /** The PIN the logged-in driver typed at the app's login, kept in memory only; a token login at a pump sends it. */
        var inputPin: String? = null
    }
}

/*
 * Error strings that ResponseCB20 compares with the "error" field of its result; several of them
 * are used, and each comparison is exact and case-sensitive, so any extra text fails to match.
 */
package android.fuelcloud.sockets.models

const val CB2_ERROR_SERIALNUMBER = "serial_number_error"

const val CB2_ERROR_SESSION_KEY = "session_key_error"

const val CB2_ERROR_PUMP_IN_USE = "pump_in_use"

const val CB2_ERROR_TRANSACTION_IN_PROGRESS = "transaction_in_progress"

const val CB2_ERROR_TANK_ALREADY_IN_USE = "tank_already_in_use"

const val CB2_ERROR_INACTIVE_TANK_OFFSET = "inactive_tank_offset"

const val CB2_ERROR_UPDATE_IN_PROGRESS = "upgrade_in_progress"
const val CB2_ERROR_UPDATE_IS_FINISH = "upgrade_is_finished"

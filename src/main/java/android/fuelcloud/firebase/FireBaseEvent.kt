/*
 * A fixed set of event and trace names for Firebase Performance and Analytics. Each constant's
 * traceEvent is exactly its own name in lower case: Start_Pump_Success gives start_pump_success.
 * Code that sends events should therefore use traceEvent, not the constant's name.
 */
package android.fuelcloud.firebase

/**
 * Firebase Performance traces and Analytics event names; traceEvent is the name sent.
 */
enum class FireBaseEvent(val traceEvent: String) {
    APP_START("app_start"),
    START_PUMP("start_pump"),
    CONNECT_WIFI("connect_wifi"),
    END_PUMP("end_pump"),
    RESTORE_TRANSACTION("restore_transaction"),
    TANK_LOGIN("tank_login"),
    API_RESPONSE("api_response"),
    COMMAND_RESPONSE("command_response"),
    ALERT("alert"),
    /**
     * From here on each action has a success constant and a failure constant, so its two outcomes
     * are recorded under separate event names.
     */
    API_Request_Success("api_request_success"),
    API_Request_Failed("api_request_failed"),
    connect_to_cb_success("connect_to_cb_success"),
    connect_to_cb_fail("connect_to_cb_fail"),
    reconnect_to_cb_success("reconnect_to_cb_success"),
    reconnect_to_cb_fail("reconnect_to_cb_fail"),
    Start_Pump_Success("start_pump_success"),
    Start_Pump_Fail("start_pump_fail"),
    pumping_success("pumping_success"),
    pumping_fail("pumping_fail"),
    end_pump_success("end_pump_success"),
    end_pump_fail("end_pump_fail"),
    FW_Update_Success("fw_update_success"),
    FW_Update_Failed("fw_update_failed"),
    OS_Update_Success("os_update_success"),
    OS_Update_Failed("os_update_failed")
}

/*
 * Names each LCR command the socket code can issue and ties it to one fixed string key. All 37
 * keys are distinct, so no two commands' cached replies share a JSON entry.
 */
package android.fuelcloud.sockets.enums

/**
 * LCR commands. sName is the key the command's parsed reply is cached under in the device-info
 * JSON (the LCR keys of sockets.models.DeviceInfo, "total_volume" read by the start-pump code).
 */
enum class CommandType(val sName: String) {
    /**
     * Changing an sName moves where that reply is stored, so values saved under the old key would
     * no longer be read back.
     */
    GET_PRODUCT_ID("lcr_product_id"),
    PUMP_AND_PRINT_START("lcr_pump_print_start"),
    PUMP_AND_PRINT_STOP("lcr_pump_print_stop"),
    GET_STATUS("lcr_status"),
    GET_DELIVERY_STATUS("lcr_delivery_status"),
    GET_SHIFTSTART("lcr_shift_start"),
    GET_DELIVERYSTART("lcr_delivery_start"),
    GET_TICKETREQUIRED("lcr_ticket_required"),
    GET_TICKETNUMBER("lcr_ticket"),
    GET_DELSTHISSHIFT("lcr_dels_this_shift"),
    GET_PRESETSALLOWED("lcr_presets_allowed"),
    /**
     * JSON keys are case-sensitive, so this mixed-case key must be kept exactly as written.
     */
    GET_SOFTWAREREV("lcr_softWare"),
    GET_LANGUAGEREV("lcr_language"),
    GET_TICKETREV("lcr_ticket_rev"),
    GET_LASTCALIBRATEDDATE("lcr_last_calib"),
    GET_CALIBNUMBER("lcr_calib_number"),
    GET_CALIBEVENT("lcr_calib_event"),
    GET_CONFIGEVENT("lcr_config_event"),
    GET_DECIMALS("lcr_decimal"),
    /**
     * These three keys, unlike most, carry no lcr_ prefix and are matched as written.
     */
    GET_TOTAL_VOLUME("total_volume"),
    GET_FLOWRATE("flow_rate"),
    GET_VOLUME("volume"),
    GET_SALENUMBER("lcr_sale_number"),
    COMMAND_RUN("command_run"),
    COMMAND_PAUSE("command_pause"),
    COMMAND_END_DELIVERY("command_end_delivery"),
    COMMAND_PRINT("command_print"),
    COMMAND_SHIFT("command_shift"),
    SET_PRESET("set_preset"),
    SET_DATA("set_data"),
    SET_NOFLOWTIMER("set_no_flow_timer"),
    GET_MACHINE_STATUS("lcr_machine_status"),
    CHECK_REQUEST("check_request"),
    PRINT_TEXT("print_text"),
    LCR_STATE("lcr_state"),
    SWITCH_STATE("lcr_switch"),
    PRINT_STATUS("lcr_print_status")
}

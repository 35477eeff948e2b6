/*
 * Builds LCRCommand requests for one device address and node, and keeps a first-in, first-out
 * queue of commands waiting to be sent. Each builder pairs a CommandType with a response type and
 * an optional payload from the lcrandroidlib converters. Some builders read the preset and
 * decimals settings stored here, so setPresetAllow and setAllowDecimal must be called before
 * building the commands that depend on them. State and processing flags are set from outside
 * through the update methods and read back through isPumping and processing. Commands are queued
 * with addNextCommand, which skips repeated types, and taken one at a time with getNextCommand.
 */
package android.fuelcloud.sockets.lcr

import android.fuelcloud.lcrandroidlib.command.convertDataByCommandInt
import android.fuelcloud.lcrandroidlib.command.convertDataByCommandType
import android.fuelcloud.lcrandroidlib.command.convertLCPREQDataByCommandType
import android.fuelcloud.lcrandroidlib.command.convertTextDataPrint
import android.fuelcloud.lcrandroidlib.command.convertVolumeDataByCommandType
import android.fuelcloud.sockets.enums.CommandType
import android.fuelcloud.sockets.enums.ResponseType
import android.fuelcloud.utils.DebugLog

/**
 * Class that builds the LCRCommand objects to send
 * @param deviceAddress is device address
 * @param mNode is the node
 * */
class MakeLCRCommand(private val deviceAddress: Int, private val mNode: Int) {

    /**
     * Current device state string, starting at STATE_STOP; isPumping reads it, and it is public so
     * callers can also read it directly.
     */
    var mLCRState: String = "STATE_STOP"
    private var mLCRSwitch: String = "SWITCH_RUN"
    /**
     * The volume builders compare this against "2" exactly, so any other value, including the
     * default "1", selects the other payload.
     */
    private var mPresetAllow: String = "1"
    /**
     * Passed to the preset payload converter each time cmSetPreset builds its data.
     */
    private var mAllowDecimals: String = "1"
    /**
     * Set by updateProcess and returned by processing; this class only stores it.
     */
    private var isProcessing: Boolean = false
    /**
     * Pending commands in insertion order, holding at most one entry per CommandType because
     * addNextCommand rejects repeats.
     */
    private val listCommand: ArrayList<LCRCommand> = arrayListOf()

    fun setPresetAllow(value: String) {
        mPresetAllow = value
    }

    fun setAllowDecimal(value: String) {
        mAllowDecimals = value
    }

    fun updateState(newState: String) {
        mLCRState = newState
    }

    fun updateSwitch(newSwitch: String) {
        mLCRSwitch = newSwitch
    }

    fun updateProcess(isProcessing: Boolean) {
        this.isProcessing = isProcessing
    }

    fun processing(): Boolean {
        return isProcessing
    }

    fun isPumping(): Boolean {
        // Only these two states count as pumping, so waiting with no flow still counts as
        // mid-delivery; STATE_STOP or any unknown string gives false.
        return mLCRState == "STATE_RUN" || mLCRState == "STATE_WAIT_NO_FLOW"
    }

    fun checkKeepAlive(): Boolean {
        DebugLog.e("isProcessing:$isProcessing")
        // Logs the flag but returns false whatever isProcessing holds.
        return false
    }

    fun cmGetProductID(): LCRCommand {
        // Carries no payload, so the request is identified by its CommandType alone.
        return LCRCommand(
            CommandType.GET_PRODUCT_ID,
            deviceAddress,
            mNode,
            null,
            ResponseType.TEXT,
            2
        )
    }

    fun cmPumpAndPrint(type: Boolean): LCRCommand {
        // True builds the start request and false the stop request; neither carries a payload.
        return if (type) {
            LCRCommand(
                CommandType.PUMP_AND_PRINT_START,
                deviceAddress,
                mNode,
                null,
                ResponseType.NUMBER,
                0
            )
        } else {
            LCRCommand(
                CommandType.PUMP_AND_PRINT_STOP,
                deviceAddress,
                mNode,
                null,
                ResponseType.NUMBER,
                0
            )
        }
    }

    fun cmGetDeviceStatus(): LCRCommand {
        return LCRCommand(
            CommandType.GET_STATUS,
            deviceAddress,
            mNode,
            null,
            ResponseType.NUMBER,
            0
        )
    }

    /**
     * Builds the same command as cmGetDeliveryStatus, with the same type, a null payload and a
     * NUMBER response.
     */
    fun cmDeliveryStatus(): LCRCommand {
        return LCRCommand(
            CommandType.GET_DELIVERY_STATUS,
            deviceAddress,
            mNode,
            null,
            ResponseType.NUMBER,
            0
        )
    }

    fun cmGetDecimals(): LCRCommand {
        return LCRCommand(
            CommandType.GET_DECIMALS,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(39),
            ResponseType.NUMBER,
            2
        )
    }

    fun cmTotalVolume(): LCRCommand {
        // With mPresetAllow equal to "2" the payload is built from code 18, otherwise from code
        // 17; the CommandType stays GET_TOTAL_VOLUME either way.
        val lcrCom = if (mPresetAllow == "2") {
            convertLCPREQDataByCommandType(18)
        } else {
            convertLCPREQDataByCommandType(17)
        }
        return LCRCommand(
            CommandType.GET_TOTAL_VOLUME,
            deviceAddress,
            mNode,
            lcrCom,
            ResponseType.NUMBER,
            2
        )
    }

    fun cmFlowRate(): LCRCommand {
        return LCRCommand(
            CommandType.GET_FLOWRATE,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(4),
            ResponseType.NUMBER,
            2
        )
    }

    fun cmSaleNumber(): LCRCommand {
        return LCRCommand(
            CommandType.GET_SALENUMBER,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(22),
            ResponseType.NUMBER,
            2
        )
    }

    fun cmGetVolume(): LCRCommand {
        // Same preset split as cmTotalVolume: after setPresetAllow("2") the payload uses code 3,
        // and with the default "1" it uses code 2.
        return if (mPresetAllow == "2") {
            LCRCommand(
                CommandType.GET_VOLUME,
                deviceAddress,
                mNode,
                convertLCPREQDataByCommandType(3),
                ResponseType.NUMBER,
                2
            )
        } else {
            LCRCommand(
                CommandType.GET_VOLUME,
                deviceAddress,
                mNode,
                convertLCPREQDataByCommandType(2),
                ResponseType.NUMBER,
                2
            )
        }
    }

    fun cmSetDeviceState(command: CommandType): LCRCommand {

        // Maps the requested command to the numeric code for the payload; for example,
        // COMMAND_SHIFT gives 4. Any type not listed falls back to 0, while the original type is
        // still put on the LCRCommand.
        val numCommand = when (command) {
            CommandType.COMMAND_PAUSE -> 1
            CommandType.COMMAND_SHIFT -> 4
            CommandType.COMMAND_END_DELIVERY -> 2
            CommandType.COMMAND_PRINT -> 6
            else -> 0
        }
        // These state changes expect a COMMAND response rather than a number or text.
        return LCRCommand(
            command,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(numCommand),
            ResponseType.COMMAND,
            1
        )
    }

    fun cmGetShiftStart(): LCRCommand {
        return LCRCommand(
            CommandType.GET_SHIFTSTART,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(70),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetDeliveryStart(): LCRCommand {
        return LCRCommand(
            CommandType.GET_DELIVERYSTART,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(89),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetDeliveryStatus(): LCRCommand {
        return LCRCommand(
            CommandType.GET_DELIVERY_STATUS,
            deviceAddress,
            mNode,
            null,
            ResponseType.NUMBER,
            0
        )
    }

    fun cmGetTicketRequired(): LCRCommand {
        return LCRCommand(
            CommandType.GET_TICKETREQUIRED,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(37),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetTicketNumber(): LCRCommand {
        return LCRCommand(
            CommandType.GET_TICKETNUMBER,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(23),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetDelsThisShift(): LCRCommand {
        return LCRCommand(
            CommandType.GET_DELSTHISSHIFT,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(15),
            ResponseType.NUMBER,
            2
        )
    }

    fun cmGetPresetsAllowed(): LCRCommand {
        return LCRCommand(
            CommandType.GET_PRESETSALLOWED,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(85),
            ResponseType.NUMBER,
            2
        )
    }

    fun cmGetSoftwareRev(): LCRCommand {
        return LCRCommand(
            CommandType.GET_SOFTWAREREV,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(60),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetLanguageRev(): LCRCommand {
        return LCRCommand(
            CommandType.GET_LANGUAGEREV,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(99),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetTicketRev(): LCRCommand {
        return LCRCommand(
            CommandType.GET_TICKETREV,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(98),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetLastCalibrateddate(): LCRCommand {
        return LCRCommand(
            CommandType.GET_LASTCALIBRATEDDATE,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(91),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetCalibNumber(): LCRCommand {
        return LCRCommand(
            CommandType.GET_CALIBNUMBER,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(50),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetCalibEvent(): LCRCommand {
        return LCRCommand(
            CommandType.GET_CALIBEVENT,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(42),
            ResponseType.TEXT,
            2
        )
    }

    fun cmGetConfigEvent(): LCRCommand {
        return LCRCommand(
            CommandType.GET_CONFIGEVENT,
            deviceAddress,
            mNode,
            convertLCPREQDataByCommandType(43),
            ResponseType.TEXT,
            2
        )
    }

    fun cmSetPreset(value: String): LCRCommand {
        // The decimals flag is read at this call, so a later setAllowDecimal does not change a
        // command that is already built.
        return LCRCommand(
            CommandType.SET_PRESET,
            deviceAddress,
            mNode,
            convertDataByCommandType(mAllowDecimals, 5, value),
            ResponseType.NUMBER,
            1
        )
    }

    fun cmSetNoFlowTimer(value: String): LCRCommand {
        // Unlike the preset builder, this sends value through the integer converter and ignores
        // the decimals setting.
        return LCRCommand(
            CommandType.SET_NOFLOWTIMER,
            deviceAddress,
            mNode,
            convertDataByCommandInt(25, value),
            ResponseType.NUMBER,
            1
        )
    }

    fun cmSetDataToCcr(resetType: Int, value: String): LCRCommand {
        // resetType and value go straight to the volume converter; this class does not check
        // either one.
        return LCRCommand(
            CommandType.SET_DATA,
            deviceAddress,
            mNode,
            convertVolumeDataByCommandType(resetType, value),
            ResponseType.NUMBER,
            1
        )
    }

    fun cmCheckRequest(): LCRCommand {
        return LCRCommand(
            CommandType.CHECK_REQUEST,
            deviceAddress,
            mNode,
            null,
            ResponseType.NUMBER,
            0
        )
    }

    fun cmPrintTextLCR(value: String): LCRCommand {
        // The text goes to the print converter as given; no length or content check happens here.
        return LCRCommand(
            CommandType.PRINT_TEXT,
            deviceAddress,
            mNode,
            convertTextDataPrint(value),
            ResponseType.NUMBER,
            1
        )
    }

    //region get commands
    fun addNextCommand(lcrCommand: LCRCommand) {
        // Scans for an entry with the same CommandType. The labelled run block lets return@loop
        // end the forEach at the first match without returning from addNextCommand.
        var existing: LCRCommand? = null
        run loop@{
            listCommand.forEach {
                if (it.commandType == lcrCommand.commandType) {
                    existing = it
                    return@loop
                }
            }
        }
        // A repeated type is dropped, not replaced, so the queued command keeps its payload. If
        // SET_PRESET with "10" is queued and SET_PRESET with "20" is added next, the queue still
        // holds "10" and "20" is discarded.
        if (existing == null) listCommand.add(lcrCommand)
    }

    fun getNextCommand(): LCRCommand? {
        // An empty queue gives null, which callers must treat as nothing to send.
        if (listCommand.isEmpty()) return null
        val command = listCommand[0]
        // Removing the head after reading it keeps the order first in, first out, and frees its
        // CommandType so a new command of that type can be queued again.
        listCommand.remove(command)
        return command
    }

    //endregion
}

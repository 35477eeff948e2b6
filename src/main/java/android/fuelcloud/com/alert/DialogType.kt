/*
 * Turns a numeric alert code into the DialogModel that the UI shows, and provides string
 * predicates that sort a dialog code into reconnect or navigation behaviour. createDialogModel
 * handles three cases first: no dialog, a loading modal, and the 40000..60000 range, which it
 * looks up through ErrorCodeManagement. Every other code starts from shared defaults, which a
 * large when overrides field by field before one final constructor call. Some branches return
 * their own model early. Text passes through textToFillRite and textToFillRiteDevice, and several
 * branches read UserRepository's relay fields to pick the device flag. The Cb2 helpers map the
 * looked-up error's category, alignment and code.
 */
package android.fuelcloud.com.alert

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.textToFillRite
import android.fuelcloud.com.customs.textToFillRiteDevice
import android.fuelcloud.com.data.UserRepository
import android.fuelcloud.com.theme.getBGButtonColor
import android.fuelcloud.com.theme.getRedButtonColor
import android.fuelcloud.com.utils.ErrorCodeManagement
import android.fuelcloud.databases.RelayEntity
import android.fuelcloud.utils.DebugLog
import androidx.compose.ui.text.style.TextAlign
import java.util.Locale

/**
 * Builds the dialog for `code`, or returns null for code 0 and for code 5 when `any` is not a
 * RelayEntity. Each optional argument is read by only a few codes. `any` is read by 5 (a
 * RelayEntity) and 69692 (a String status). `onlyMsg` is read only by 110 and `usesTank` only by
 * 408. `heading` reaches only the shared final constructor, so early-return branches drop it.
 * `msgCode` is the loading text for 1, the default message for the shared path, and the argument
 * to getErrorCB2 in the range branch. `cb1Code` is read only in the range branch.
 */
fun createDialogModel(
    context: Context,
    code: Int,
    any: Any? = null,
    onlyMsg: String? = null,
    usesTank: Boolean = false,
    heading: String? = null,
    msgCode: String? = null,
    cb1Code: Int = 0,
): DialogModel? {
    // The first when returns for codes that don't use the shared defaults below. Any code it
    // doesn't match, including every code outside 40000..60000 other than 0 and 1, falls through
    // to the defaults.
    when (code) {
        // Code 0 means no dialog, so callers receive null rather than a model.
        0 -> return null
        // The loading modal uses msgCode as its text, or an empty string when msgCode is null.
        1 -> return DialogModel(modals = MODALS.SHOWLOADING, msg = msgCode ?: "")

        in 40000..60000 -> {
            // The range is inclusive at both ends, so 40000 and 60000 are both looked up. A null
            // lookup result takes the generic system-error fallback below.
            val errorCode = ErrorCodeManagement.getErrorCB(code)
            // The code field comes from getErrorCB2, while the shown code stays the range number.
            // For example, cb1Code 0, code 41000 and msgCode null give a code field of "41000". A
            // cb1Code of 206 gives "206". A msgCode of "ignition" gives "513".
            return if (errorCode != null){
                val title = when{
                    // A non-empty mTitle is used as is. Otherwise the error_code string is
                    // formatted with the number, so 45012 puts "45012" into that template.
                    errorCode.mTitle?.isNotEmpty() == true -> "${errorCode.mTitle}"
                    else -> context.getString(R.string.error_code, code.toString())
                }
                // Arguments in constructor order: modals, code, shown code, dialog type
                DialogModel(
                    MODALS.MESSAGE,
                    getErrorCB2(cb1Code,code,msgCode),
                    code.toString(),
                    getDialogTypeCb2(errorCode.category),
                    msg = errorCode.mMessage?.textToFillRite()?.textToFillRiteDevice(true)?.trim() ?: "",
                    title = title,
                    buttonRight = context.getString(R.string.Okay),
                    textAlign = getTextAlignCb2(errorCode.attribute?.textAlign)
                )
            } else {
                // Only the text before the first newline of system_error_message is kept. split
                // always returns at least one element, so index 0 exists even when the text has no
                // newline.
                val firstLine = context.getString(R.string.system_error_message).split("\n")[0]
                // The code field is fixed to "502", while the shown code keeps the original range
                // number, for example "47000".
                DialogModel(
                    MODALS.MESSAGE,
                    "502",
                    code.toString(),
                    DialogType.ERROR,
                    msg = firstLine.textToFillRiteDevice(true),
                    title = context.getString(R.string.system_error).textToFillRiteDevice(true),
                    buttonRight = context.getString(R.string.Okay),
                )
            }
        }
    }

    // These are the defaults for every code that reaches the shared constructor, and a branch
    // changes only the fields it assigns. For example, 3002 sets only the title. It therefore ends
    // up as a MESSAGE modal of type ERROR with shown code "3002", Okay buttons and msgCode (or "")
    // as its message. The final call also passes msg and title through textToFillRite and then
    // textToFillRiteDevice.
    var modals = MODALS.MESSAGE
    var dialogType = DialogType.ERROR
    var title = ""
    // Starting from msgCode lets caller-supplied text survive branches that never assign msg, such
    // as 38, 2001 or 11014. It also lets 3010 and 116 keep that text when it is present.
    var msg = msgCode ?: ""
    // Branches set codeShow to "" or to a different number, so the shown code can differ from the
    // code field. For example, 29 shows "805" while the code field stays "29".
    var codeShow = code.toString()
    // Both buttons start as Okay. A branch that sets only one of them leaves the other as Okay, as
    // 801 and 803 do with the right button.
    var buttonLeft = context.getString(R.string.Okay)
    var buttonRight = context.getString(R.string.Okay)
    // Only code 41 overrides the button colour, replacing it with getRedButtonColor.
    var buttonColor = getBGButtonColor()
    // The hint stays empty unless the code is 41, 42 or 69692.
    var hint = ""

    // Codes not listed here reach the empty else branch and keep every default.
    when (code) {
        // The device flag is true only when mRelaySelect is non-null and isCB2() returns true. A
        // null relay makes it false.
        4 -> {
            title = context.getString(R.string.fw_update_fail)
            msg = context.getString(R.string.update_fw_error1)
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonRight = context.getString(R.string.Okay)
            codeShow = ""
        }

        // The safe cast makes a non-RelayEntity `any` return null from the whole function instead
        // of falling back to the defaults.
        5 -> return (any as? RelayEntity)?.let {
            // The lock time is divided by 60000 and truncated to whole minutes, so 150000 gives 2.
            // The message then reads "2" followed by the min string, and timeOut is 2 * 60 - 1 =
            // 119. A time of 0 gives a timeOut of -1.
            val time = (it.getTimeLockRelay(true) / 60000).toInt()
            DialogModel(
                modals = MODALS.UNLOCK_PUMP,
                dialogType = DialogType.UNLOCK_PUMP,
                code = "5",
                title = context.getString(R.string.error_code, code.toString()),
                msg = "$time ${context.getString(R.string.min)}",
                buttonRight = context.getString(R.string.Close),
                timeOut = time * 60 - 1L
            )
        }

        // Code 27 differs from 4 only in its message resource, and it skips the device-flag
        // substitution at this step.
        27 -> {
            title = context.getString(R.string.fw_update_fail)
            msg = context.getString(R.string.update_fw_error2)
            buttonRight = context.getString(R.string.Okay)
            codeShow = ""
        }

        // Code 28 is a warning whose right button text is go_to_settings. Its message gets both
        // text substitutions here as well as again in the final call.
        28 -> {
            title = context.getString(R.string.user_allow_write_setting_title)
            msg = context.getString(R.string.user_allow_write_setting_message).textToFillRite()
                .textToFillRiteDevice()
            dialogType = DialogType.WARNING
            buttonRight = context.getString(R.string.go_to_settings)
            codeShow = ""
        }

        // Codes 29, 30 and 31 are two-button Disconnect/Try again dialogs showing 805, 806 and
        // 808. All three codes are matched by both disconnectReconnect and tryAgainReconnect.
        29 -> {
            title = context.getString(R.string.wifi_signal_lost_title)
            msg = context.getString(R.string.wifi_signal_lost_message)
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Disconnect)
            buttonRight = context.getString(R.string.try_again)
            codeShow = "805"
        }

        // Code 30 uses the LCR-loss texts with the same button pair as 29.
        30 -> {
            title = context.getString(R.string.lost_lcr)
            msg = context.getString(R.string.unable_connect_lcr)
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Disconnect)
            buttonRight = context.getString(R.string.try_again)
            codeShow = "806"
        }

        // Code 31 puts network_connection_error in the title and network_connection_error_title in
        // the message.
        31 -> {
            title = context.getString(R.string.network_connection_error)
            msg = context.getString(R.string.network_connection_error_title)
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Disconnect)
            buttonRight = context.getString(R.string.try_again)
            codeShow = "808"
        }

        // Code 32 shows 11007's texts as a single-button MESSAGE, unlike code 11007, which is an
        // OPTION dialog with two actions.
        32 -> {
            title = context.getString(R.string.title_11007)
            msg = context.getString(R.string.message_11007)
            buttonRight = context.getString(R.string.Okay)
            codeShow = "11007"
        }

        // Codes 35, 36 and 37 reuse the texts and shown codes of 29, 30 and 31. They stay MESSAGE
        // modals with a reconnecting button, and autoReconnect matches them.
        35 -> {
            title = context.getString(R.string.wifi_signal_lost_title)
            msg = context.getString(R.string.wifi_signal_lost_message)
            codeShow = "805"
            buttonRight = context.getString(R.string.reconnecting)
        }

        // Code 36 mirrors 30 in its single-button reconnecting form.
        36 -> {
            title = context.getString(R.string.lost_lcr)
            msg = context.getString(R.string.unable_connect_lcr)
            codeShow = "806"
            buttonRight = context.getString(R.string.reconnecting)
        }

        // Code 37 mirrors 31 in its single-button reconnecting form.
        37 -> {
            title = context.getString(R.string.network_connection_error)
            msg = context.getString(R.string.network_connection_error_title)
            buttonRight = context.getString(R.string.reconnecting)
            codeShow = "808"
        }

        // Code 38 sets no message, so the text is msgCode or empty.
        38 -> {
            title = context.getString(R.string.Product_Not_Allowed)
            buttonRight = context.getString(R.string.Okay)
            codeShow = "810"
            dialogType = DialogType.WARNING
        }

        // Code 10 is a two-button Cancel/Restore warning with no shown code.
        10 -> {
            title = context.getString(R.string.restore_trans)
            msg = context.getString(R.string.restore_transactions_message)
            buttonRight = context.getString(R.string.Restore)
            buttonLeft = context.getString(R.string.Cancel)
            dialogType = DialogType.WARNING
            modals = MODALS.OPTION
            codeShow = ""
        }

        // Code 105 uses its own LOCATION_REQUIRED modal. Its message goes through textToFillRite
        // here and again in the final call.
        105 -> {
            title = context.getString(R.string.location_access_required)
            buttonRight = context.getString(R.string.Settings)
            msg = context.getString(R.string.location_access_required_message_update)
                .textToFillRite()
            modals = MODALS.LOCATION_REQUIRED
        }

        // Code 19 hides its shown code and passes the authentication-failure text through the
        // device substitution with its default argument.
        19 -> {
            title = context.getString(R.string.start_pump_fail)
            msg = context.getString(R.string.authentication_fail).textToFillRiteDevice()
            buttonRight = context.getString(R.string.Okay)
            codeShow = ""
        }

        // Code 21 reuses the wrong-PIN texts of 1001 and shows "1001", while its code field stays
        // "21".
        21 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.contact_support)
            title = context.getString(R.string.admin_wrong_pin_title)
            msg = context.getString(R.string.admin_wrong_pin)
            buttonRight = context.getString(R.string.try_again)
            codeShow = "1001"
        }

        // Code 22 has no message of its own and shows "110", with Go back and Continue actions.
        22 -> {
            title = context.getString(R.string.diff_pro_type)
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.go_back)
            buttonRight = context.getString(R.string.Continue)
            dialogType = DialogType.WARNING
            codeShow = "110"
        }

        // Codes 1000 to 1004 are the same set that isErrorCodeServer accepts. The inner when picks
        // only the two resources, and every code gets Try again and Contact support.
        1000, 1001, 1002, 1003, 1004 -> {
            // These vals have no initializer. Each inner branch assigns both exactly once, which
            // the compiler requires before they are read.
            val titleMessage: Int
            val descriptionMessage: Int

            // 1001 maps to the wrong-PIN texts and 1003 to message_1003. The else branch gives
            // 1000, 1002 and 1004 the request_failed title with message_1000.
            when (code) {
                1001 -> {
                    titleMessage = R.string.admin_wrong_pin_title
                    descriptionMessage = R.string.admin_wrong_pin
                }

                1003 -> {
                    titleMessage = R.string.request_failed
                    descriptionMessage = R.string.message_1003
                }

                else -> {
                    titleMessage = R.string.request_failed
                    descriptionMessage = R.string.message_1000
                }
            }
            title = context.getString(titleMessage)
            msg = context.getString(descriptionMessage)
            buttonRight = context.getString(R.string.try_again)
            buttonLeft = context.getString(R.string.contact_support)
            modals = MODALS.OPTION
        }

        // Codes 3000 and 3005 share one title and keep msgCode as their message.
        3000, 3005 -> {
            title = context.getString(R.string.wrong_pin1)
            buttonRight = context.getString(R.string.try_again)
        }

        // Code 3001 is a warning that puts Contact support on the right and Close on the left.
        3001 -> {
            title = context.getString(R.string.title_3001)
            msg = context.getString(R.string.report_a_bug_and_contact_customer_support)
            dialogType = DialogType.WARNING
            modals = MODALS.OPTION
            buttonRight = context.getString(R.string.contact_support)
            buttonLeft = context.getString(R.string.Close)
        }

        // Code 3002 reuses code_109_title and keeps the default ERROR type.
        3002 -> {
            title = context.getString(R.string.code_109_title)
        }

        // Codes 3106 and 3108 share their texts and are typed WARNING.
        3106, 3108 -> {
            title = context.getString(R.string.code_3106_title)
            msg = context.getString(R.string.code_3106_message)
            dialogType = DialogType.WARNING
        }

        // Codes 3009 and 3008 share the login-expired texts, with to_login as the right button.
        3009, 3008 -> {
            title = context.getString(R.string.login_expired)
            msg = context.getString(R.string.login_again)
            buttonRight = context.getString(R.string.to_login)
            dialogType = DialogType.WARNING
        }

        // Code 701 keeps only the first line of reinstall_app.
        701 -> {
            title = context.getString(R.string.server_down)
            msg = context.getString(R.string.reinstall_app).split("\n")[0].textToFillRite()
            buttonRight = context.getString(R.string.Okay)
        }

        // Code 9000 is the only code typed UPDATE_APP.
        9000 -> {
            msg = context.getString(R.string.update_app_required).split("\n")[0].textToFillRite()
            dialogType = DialogType.UPDATE_APP
            buttonRight = context.getString(R.string.Okay)
            title = context.getString(R.string.app_update_ava)
        }

        // Codes 39 and 40 share a no-Wi-Fi OPTION dialog with no message of their own.
        39, 40 -> {
            title = context.getString(R.string.no_wifi_connection)
            dialogType = DialogType.WARNING
            modals = MODALS.OPTION
            buttonRight = context.getString(R.string.try_again)
            buttonLeft = context.getString(R.string.Close)
            codeShow = ""
        }

        // Code 2003 shows "11027" as its code.
        2003 -> {
            title = context.getString(R.string.pump_inuse)
            msg = context.getString(R.string.code_2003_msg)
            buttonRight = context.getString(R.string.Okay)
            codeShow = "11027"
        }

        // Code 11022 sets both buttons but stays a MESSAGE modal.
        11022 -> {
            title = context.getString(R.string.not_configured)
            buttonRight = context.getString(R.string.Okay)
            buttonLeft = context.getString(R.string.Close)
            dialogType = DialogType.WARNING
        }

        // Code 200 takes the device flag from mCurrentRelayLogin rather than mRelaySelect, and
        // applies it to both title and message.
        200 -> {
            msg = context.getString(R.string.cloud_link_error_msg)
                .textToFillRiteDevice(UserRepository.mCurrentRelayLogin?.isCB2() == true)
            title = context.getString(R.string.cloud_link_error_title)
                .textToFillRiteDevice(UserRepository.mCurrentRelayLogin?.isCB2() == true)
            buttonRight = context.getString(R.string.Close)
            codeShow = "200"
        }

        // Code 201 keeps the first line of serial_error and applies the device flag from
        // mRelaySelect.
        201 -> {
            msg = context.getString(R.string.serial_error).split("\n")[0]
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonRight = context.getString(R.string.Okay)
            title = context.getString(R.string.serial_error_title)
            codeShow = "201"
        }

        // Code 203 returns early with the default ERROR type, because no branch has changed
        // dialogType at this point. The heading, hint and button colour defaults are not passed.
        203 -> return DialogModel(
            modals = MODALS.SD_CARD_UNAVAILABLE,
            code = "203",
            dialogType = dialogType,
            title = context.getString(R.string.no_sd_card_title),
            msg = context.getString(R.string.the_SD_card_is_missing_msg),
            buttonRight = context.getString(R.string.Okay)
        )

        // Code 206 keeps 206 as its shown code and applies the default device substitution to the
        // message.
        206 -> {
            title = context.getString(R.string.pump_off)
            msg = context.getString(R.string.the_pump_switch_is_off_message).textToFillRiteDevice()
            buttonRight = context.getString(R.string.Okay)
            codeShow = "206"
        }

        // Code 108 puts help_tools on the left and Okay on the right. backToPumpList also matches
        // "108".
        108 -> {
            dialogType = DialogType.WARNING
            buttonLeft = context.getString(R.string.help_tools)
            buttonRight = context.getString(R.string.Okay)
            title = context.getString(R.string.pump_in_use_title)
            msg = context.getString(R.string.pump_in_use).split("\n")[0]
        }

        // Code 408 is the only branch that reads usesTank, and it picks the tank or non-tank
        // no-internet message.
        408 -> {
            title = context.getString(R.string.no_internet2)
            msg = if (usesTank) {
                context.getString(R.string.no_internet_tank)
            } else {
                context.getString(R.string.no_internet1)
            }
        }

        // Code 400 keeps only the first line of login_no_internet.
        400 -> {
            title = context.getString(R.string.no_internet_connection)
            msg = context.getString(R.string.login_no_internet).split("\n")[0]
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
        }

        // Code 407 offers offline_mode as its left action.
        407 -> {
            modals = MODALS.OPTION
            dialogType = DialogType.WARNING
            title = context.getString(R.string.poor_internet_title)
            msg = context.getString(R.string.poor_internet_msg)
            buttonRight = context.getString(R.string.Okay)
            buttonLeft = context.getString(R.string.offline_mode)
            codeShow = "407"
        }

        // Code 410 sets no button text, so both buttons stay Okay.
        410 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.error_title_410)
            msg = context.getString(R.string.error_message_410)
            codeShow = "410"
        }

        // Codes 600, 412 and 413 share one warning and hide their shown code.
        600, 412, 413 -> {
            msg = context.getString(R.string.internet_require_msg).textToFillRite()
            title = context.getString(R.string.no_internet_connection)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            codeShow = ""
        }

        // Code 111 keeps the default buttons.
        111 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.code_111_title)
            msg = context.getString(R.string.code_111_msg)
        }

        // Code 109 keeps the default buttons.
        109 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.code_109_title)
            msg = context.getString(R.string.code_109_message)
        }

        // Code 11001 uses code_109_title and keeps msgCode as its message.
        11001 -> {
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.code_109_title)
        }

        // Code 116 prefers caller text and falls back to message_116 only when msgCode is null. An
        // empty msgCode is kept as is.
        116 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.limit_hit)
            msg = msgCode ?: context.getString(R.string.message_116)
        }

        // Code 110 replaces every literal "[]" in code_110_message with onlyMsg. A null onlyMsg
        // removes the brackets instead.
        110 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.code_110_title)
            msg = context.getString(R.string.code_110_message).replace("[]", onlyMsg ?: "")
        }

        // Code 11000 reuses code_109_title with message_11000.
        11000 -> {
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            msg = context.getString(R.string.message_11000)
            title = context.getString(R.string.code_109_title)
        }

        // Code 2001 has only a title and keeps msgCode as its message.
        2001 -> {
            title = context.getString(R.string.code_2001_title)
            buttonRight = context.getString(R.string.Okay)
            codeShow = "2001"
        }

        // Code 11015 shows Close on the left and Okay on the right.
        11015 -> {
            title = context.getString(R.string.code_11015_title)
            msg = context.getString(R.string.code_11015_message)
            buttonLeft = context.getString(R.string.Close)
            buttonRight = context.getString(R.string.Okay)
            codeShow = "11015"
        }

        // Codes 801, 803 and 805 set only the left button, so the right button stays the default
        // Okay.
        801 -> {
            title = context.getString(R.string.lcr_error)
            msg = context.getString(R.string.lcr_socket_refuse)
            buttonLeft = context.getString(R.string.Okay)
        }

        // Codes 11002, 11024 and 11011 share the usage_limits_met warning.
        11002, 11024, 11011 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.usage_limits_met)
            buttonRight = context.getString(R.string.Okay)
        }

        803 -> {
            title = context.getString(R.string.no_wifi_connection)
            msg = context.getString(R.string.wifi_signal_lost_message)
            buttonLeft = context.getString(R.string.Okay)
        }

        805 -> {
            title = context.getString(R.string.lcr_error)
            msg = context.getString(R.string.wifi_signal_lost_message)
            buttonLeft = context.getString(R.string.Okay)
        }

        // Codes 511 and 512 share their texts. 511 stays a MESSAGE modal with Try again and
        // Reconnecting, and autoReconnect matches it. 512 is an OPTION dialog with Close and Try
        // again that shows "511".
        511 -> {
            title = context.getString(R.string.cloudbox_not_responding)
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            msg = context.getString(R.string.cloudbox_stuck_response).split("\n")[0]
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonLeft = context.getString(R.string.try_again)
            buttonRight = context.getString(R.string.reconnecting)
        }

        // Code 512 shows "511", while its code field stays "512".
        512 -> {
            modals = MODALS.OPTION
            title = context.getString(R.string.cloudbox_not_responding)
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            msg = context.getString(R.string.cloudbox_stuck_response).split("\n")[0]
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonLeft = context.getString(R.string.Close)
            buttonRight = context.getString(R.string.try_again)
            codeShow = "511"
        }

        // Code 11018 is a title-only warning.
        11018 -> {
            title = context.getString(R.string.code_11018_title)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
        }

        // Codes 11012 and 11021 share a request_failed title with a Close button.
        11012, 11021 -> {
            buttonRight = context.getString(R.string.Close)
            title = context.getString(R.string.request_failed)
        }

        // forceBackToPumpList matches "1007".
        1007 -> {
            title = context.getString(R.string.device_not_active)
            msg = context.getString(R.string.device_not_active_message).textToFillRiteDevice()
            buttonRight = context.getString(R.string.Okay)
        }

        // This capitalises the first character with the default locale, so "inactive" becomes
        // "Inactive". An already-uppercase first character, or an empty string, is left unchanged.
        102 -> {
            title = context.getString(R.string.inactive).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            msg = context.getString(R.string.tank_not_active).split("\n")[0]
        }

        // Code 100 uses the same title as 102 with the first line of no_subscription.
        100 -> {
            title = context.getString(R.string.inactive).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            msg = context.getString(R.string.no_subscription).split("\n")[0]
                .textToFillRiteDevice()
        }

        // Code 11023 has only a Disconnected title and a Close button.
        11023 -> {
            buttonRight = context.getString(R.string.Close)
            title = context.getString(R.string.Disconnected)
        }

        // Codes 11010 and 11005 share an OPTION dialog with Close and Contact support.
        11010, 11005 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Close)
            buttonRight = context.getString(R.string.contact_support)
            title = context.getString(R.string.code_11005_title)
        }

        // Code 11006 has the same buttons as 11005 with its own title.
        11006 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Close)
            buttonRight = context.getString(R.string.contact_support)
            title = context.getString(R.string.code_11006_title)
        }

        // Code 3011 reverses the usual order, with Try again on the left and Close on the right.
        3011 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.try_again)
            buttonRight = context.getString(R.string.Close)
            msg = context.getString(R.string.try_again_or_contact_your_admin_for_support)
            title = context.getString(R.string.phone_number_not_recognized)
        }

        // Code 11013 is a title-only warning.
        11013 -> {
            buttonRight = context.getString(R.string.Okay)
            title = context.getString(R.string.network_limit_hit)
            dialogType = DialogType.WARNING
        }

        // Code 11009 reuses code_109_title with a Close button.
        11009 -> {
            buttonRight = context.getString(R.string.Close)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.code_109_title)
        }

        // Code 3010 keeps non-empty caller text and uses the inactive-driver default only when msg
        // is empty. Both backToPumpList and forceBackToPumpList match "3010".
        3010 -> {
            title = context.getString(R.string.inactive_driver)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            if (msg.isEmpty()) {
                msg = context.getString(R.string.you_are_currently_set_as_inactive)
            }
        }

        // Code 11008 is a single-button dialog whose right button sends a new code.
        11008 -> {
            msg = context.getString(R.string.message_11008)
            buttonRight = context.getString(R.string.send_new_code)
            title = context.getString(R.string.temporary_code_expired)
        }

        // Code 11007 is an OPTION dialog that offers both Try again and a new code.
        11007 -> {
            modals = MODALS.OPTION
            msg = context.getString(R.string.message_11007)
            buttonLeft = context.getString(R.string.try_again)
            buttonRight = context.getString(R.string.send_new_code)
            title = context.getString(R.string.title_11007)
        }

        // Code 11025 keeps 11025 as its shown code.
        11025 -> {
            title = context.getString(R.string.no_internet_connection)
            msg = context.getString(R.string.network_limit_offline)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            codeShow = "11025"
        }

        // Code 11014 is a title-only warning.
        11014 -> {
            title = context.getString(R.string.phone_number_locked)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
        }

        // Codes 11 to 16 are OPTION dialogs with their shown code hidden.
        11 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Close)
            buttonRight = context.getString(R.string.try_again)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.restore_fail)
            msg = context.getString(R.string.restore_fail_msg)
            codeShow = ""
        }

        // Code 12 offers End shift on the left and Continue on the right.
        12 -> {
            modals = MODALS.OPTION
            msg = context.getString(R.string.end_shift_msg)
            buttonLeft = context.getString(R.string.EndShift)
            buttonRight = context.getString(R.string.Continue)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.shift_inprogress)
            codeShow = ""
        }

        // Code 13 offers End delivery on the left and Continue on the right.
        13 -> {
            modals = MODALS.OPTION
            msg = context.getString(R.string.resume_current_delivery)
            buttonLeft = context.getString(R.string.end_delivery)
            buttonRight = context.getString(R.string.Continue)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.del_inprogress)
            codeShow = ""
        }

        // Code 14 takes the device flag from mCurrentRelayLogin. disconnectReconnect and
        // tryAgainReconnect both match "14".
        14 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Disconnect)
            buttonRight = context.getString(R.string.try_again)
            title = context.getString(R.string.lost_connection_title)
            msg = context.getString(R.string.lost_socket_reconnect_mdns)
                .textToFillRiteDevice(UserRepository.mCurrentRelayLogin?.isCB2() == true)
            codeShow = ""
        }

        // Code 15 puts Cancel on the left and End on the right.
        15 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Cancel)
            buttonRight = context.getString(R.string.End)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.fill_another)
            msg = context.getString(R.string.end_transaction_confirm)
            codeShow = ""
        }

        // Code 16 is like 14, but the LCR-loss text goes through textToFillRite instead of the
        // device flag.
        16 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Disconnect)
            buttonRight = context.getString(R.string.try_again)
            title = context.getString(R.string.lost_connection_title)
            msg = context.getString(R.string.lost_socket_reconnect_lcr).textToFillRite()
            codeShow = ""
        }

        // Codes 17 and 18 use the TRUCK_SYSTEM_INFO modal, each with its own dialog type.
        17 -> {
            dialogType = DialogType.EXISTING_INVENTORY
            modals = MODALS.TRUCK_SYSTEM_INFO
            buttonLeft = context.getString(R.string.keep)
            buttonRight = context.getString(R.string.clear)
            title = context.getString(R.string.existing_inventory)
            msg = context.getString(R.string.message_existing_inventory)
            codeShow = ""
        }

        // Code 18 puts Cancel on the left and End on the right.
        18 -> {
            dialogType = DialogType.END_LOAD
            modals = MODALS.TRUCK_SYSTEM_INFO
            buttonLeft = context.getString(R.string.Cancel)
            buttonRight = context.getString(R.string.End)
            // A literal "?" is appended to the end_load text to form the title.
            title = context.getString(R.string.end_load) + "?"
            msg = context.getString(R.string.end_load_message)
            codeShow = ""
        }

        // The title goes through textToFillRite here as well as in the final call.
        301 -> {
            title = context.getString(R.string.unable_to_connect_to_wifi).textToFillRite()
            msg = context.getString(R.string.message_301)
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonLeft = context.getString(R.string.help_tools)
            buttonRight = context.getString(R.string.Okay)
        }

        // Title is the text before the first '.', message the text up to the last '.'
        305 -> {
            // The text must contain at least one '.' for both substring bounds to be valid. For
            // "A. B. C.", the first dot is at index 1, so the title is "A". The message is
            // substring(2, 8), which is " B. C." with its leading space kept.
            val text = context.getString(R.string.code_305).textToFillRite()
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            title = text.substring(0, text.indexOfFirst { it == '.' })
            msg = text.substring(text.indexOfFirst { it == '.' } + 1, text.indexOfLast { it == '.' } + 1)
            // Code 305 is the two-button Disconnect/Try again form, and tryAgainReconnect matches
            // "305".
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Disconnect)
            buttonRight = context.getString(R.string.try_again)
            dialogType = DialogType.ERROR
        }

        // Code 409 parses the same code_305 text in the same way, but as a single-button MESSAGE
        // that shows "305".
        409 -> {
            val text = context.getString(R.string.code_305).textToFillRite()
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            title = text.substring(0, text.indexOfFirst { it == '.' })
            msg = text.substring(text.indexOfFirst { it == '.' } + 1, text.indexOfLast { it == '.' } + 1)
            modals = MODALS.MESSAGE
            dialogType = DialogType.ERROR
            buttonRight = context.getString(R.string.Okay)
            codeShow = "305"
        }

        // Codes 41 and 42 share their texts and hint and differ only in the right action. 41 uses
        // Disable with the red button colour, while 42 uses Enable and keeps the default colour.
        41 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Cancel)
            buttonRight = context.getString(R.string.Disable)
            dialogType = DialogType.AUTO_RETURN_PUMP_LIST
            title = context.getString(R.string.auto_to_pumplist)
            msg = context.getString(R.string.auto_return_pumplist_msg)
            buttonColor = getRedButtonColor()
            hint = context.getString(R.string.auto_return_pumplist_hint)
            codeShow = ""
        }

        42 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Cancel)
            buttonRight = context.getString(R.string.Enable)
            dialogType = DialogType.AUTO_RETURN_PUMP_LIST
            title = context.getString(R.string.auto_to_pumplist)
            msg = context.getString(R.string.auto_return_pumplist_msg)
            hint = context.getString(R.string.auto_return_pumplist_hint)
            codeShow = ""
        }

        // Code 117 is a title-only warning.
        117 -> {
            title = context.getString(R.string.preset_too_large)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
        }

        // Code 119 keeps the default buttons.
        119 -> {
            dialogType = DialogType.WARNING
            title = context.getString(R.string.title_119)
            msg = context.getString(R.string.message_119)
        }

        // Code 813 keeps 813 as its shown code.
        813 -> {
            title = context.getString(R.string.preset_too_small_title)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            codeShow = "813"
        }

        // Code 118 is typed UPDATE_FIRMWARE, and backToPumpList matches "118".
        118 -> {
            msg = context.getString(R.string.configuration_in_progress_mess)
            title = context.getString(R.string.configuration_in_progress)
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.UPDATE_FIRMWARE
        }

        // Code 308 keeps only the first line of different_wifi_error.
        308 -> {
            msg = context.getString(R.string.different_wifi_error).split("\n")[0]
                .textToFillRite()
            buttonRight = context.getString(R.string.Okay)
            dialogType = DialogType.WARNING
            title = context.getString(R.string.code_109_title)
        }

        // Code 411 returns early with the still-default ERROR type. It sets its own Close and
        // Settings buttons and has no hint, heading or colour.
        411 -> return DialogModel(
            modals = MODALS.OPTION,
            code = code.toString(),
            dialogType = dialogType,
            title = context.getString(R.string.internet_require_title),
            msg = context.getString(R.string.internet_require_msg).textToFillRite(),
            buttonLeft = context.getString(R.string.Close),
            buttonRight = context.getString(R.string.Settings)
        )

        // This is the only shown code passed through textToFillRiteDevice. The others are plain
        // literals.
        510 -> {
            codeShow = "510".textToFillRiteDevice(true)
            title = context.getString(R.string.title_510)
            msg = context.getString(R.string.message_510)
            buttonRight = context.getString(R.string.Okay)
        }

        // Code 69691 is typed DOWNLOADING_OS_SCUCESS with a Done button.
        69691 -> {
            dialogType = DialogType.DOWNLOADING_OS_SCUCESS
            title = context.getString(R.string.installation_successful)
            msg = context.getString(R.string.installation_successful_message)
            buttonRight = context.getString(R.string.Done)
        }

        // The message is substituted twice here, first with true and then with the default
        // argument. The final call then applies textToFillRite and textToFillRiteDevice once more.
        506 -> {
            modals = MODALS.OPTION
            dialogType = DialogType.WIFI_NO_INTERNET
            title = context.getString(R.string.installation_failed)
                .textToFillRiteDevice(true)
            msg = context.getString(R.string.installation_failed_lost_internet_msg)
                .textToFillRiteDevice(true).textToFillRiteDevice()
            buttonRight = context.getString(R.string.try_again)
            buttonLeft = context.getString(R.string.Cancel)
            codeShow = "506"
        }

        // Code 507 puts the updates action on the right and Cancel on the left.
        507 -> {
            modals = MODALS.OPTION
            title = context.getString(R.string.installation_failed)
            msg = context.getString(R.string.installation_failed_corrupt_file_msg)
            buttonRight = context.getString(R.string.updates)
            buttonLeft = context.getString(R.string.Cancel)
            codeShow = "507"
        }

        // Code 508 applies textToFillRiteDevice(true) to both title and message.
        508 -> {
            modals = MODALS.OPTION
            title = context.getString(R.string.title_508).textToFillRiteDevice(true)
            msg = context.getString(R.string.message_508).textToFillRiteDevice(true)
            buttonRight = context.getString(R.string.try_again)
            buttonLeft = context.getString(R.string.Cancel)
            codeShow = "508"
        }

        // Code 509 offers Try again and Cancel.
        509 -> {
            modals = MODALS.OPTION
            title = context.getString(R.string.installation_failed)
            msg = context.getString(R.string.message_509)
            buttonRight = context.getString(R.string.try_again)
            buttonLeft = context.getString(R.string.Cancel)
            codeShow = "509"
        }

        // Code 115 puts Okay on the left and Settings on the right.
        115 -> {
            modals = MODALS.OPTION
            buttonLeft = context.getString(R.string.Okay)
            buttonRight = context.getString(R.string.Settings)
            msg = context.getString(R.string.camera_permisson)
            title = context.getString(R.string.camera_access_needed)
        }

        // Code 500 takes the device flag from mRelaySelect for both title and first-line message.
        500 -> {
            title = context.getString(R.string.no_cb_connection_title)
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            msg = context.getString(R.string.create_socket_error).split("\n")[0]
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonLeft = context.getString(R.string.help_tools)
            buttonRight = context.getString(R.string.Okay)
        }

        // Code 502 is the same code that the range fallback uses, and backToPumpList matches
        // "502".
        502 -> {
            modals = MODALS.OPTION
            title = context.getString(R.string.cloudbox_not_responding)
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            msg = context.getString(R.string.cloudbox_timeout).split("\n")[0]
                .textToFillRiteDevice(UserRepository.mRelaySelect?.isCB2() == true)
            buttonLeft = context.getString(R.string.help_tools)
            buttonRight = context.getString(R.string.Okay)
        }

        // Status of the OS installation shown as hint
        69692 -> {
            modals = MODALS.INSTALLING_OS
            dialogType = DialogType.DOWNLOADING_OS
            title = context.getString(R.string.install_new_os)
            msg = context.getString(R.string.install_progress_message)
            // The hard cast requires `any` to be a non-null String for this code, and any other
            // value throws. Two known statuses map to strings, and any other status text is shown
            // as given.
            hint = when (val status = any as String) {
                "SENDING_FILES" -> context.getString(R.string.sending_file)
                "MERGING" -> context.getString(R.string.merging_file)
                else -> status
            }
        }

        // Code 69693 keeps the default MESSAGE modal and points to updates.
        69693 -> {
            dialogType = DialogType.DOWNLOADING_OS
            title = context.getString(R.string.os_update_required)
            msg = context.getString(R.string.os_update_required_download_msg)
            buttonRight = context.getString(R.string.go_to_updates)
        }

        // Code 686868686 sets only the modal and type. Its title stays empty, and its message is
        // msgCode or "".
        686868686 -> {
            dialogType = DialogType.GENERIC
            modals = MODALS.RECHECK_LOGIN
        }

        else -> {}
    }

    // Arguments in constructor order: modals, code, shown code, dialog type, message, title, left, right
    return DialogModel(
        modals,
        code.toString(),
        codeShow,
        dialogType,
        msg.textToFillRite().textToFillRiteDevice(),
        title.textToFillRite().textToFillRiteDevice(),
        buttonLeft,
        buttonRight,
        0f,
        heading = heading,
        hint = hint,
        buttonColor = buttonColor
    )
}

/**
 * Returns true only for the exact strings "1000" to "1004", which are the codes grouped in
 * createDialogModel. Null gives false.
 */
fun isErrorCodeServer(errorCode: String?): Boolean = (errorCode == "1000" || errorCode == "1001" || errorCode == "1002" || errorCode == "1003" || errorCode == "1004")

/**
 * Returns true for "14", "29", "30", "31" and "513", and false for null or empty input. "513" is
 * the code field that getErrorCB2 produces for ignition and overheating messages.
 */
fun disconnectReconnect(errorCode: String?): Boolean = !errorCode.isNullOrEmpty() && (errorCode == "14" || errorCode == "29" || errorCode == "30" || errorCode == "31" || errorCode == "513")

/**
 * Accepts the same codes as disconnectReconnect, except that "305" replaces "513".
 */
fun tryAgainReconnect(errorCode: String?): Boolean = !errorCode.isNullOrEmpty() && (errorCode == "14" || errorCode == "29" || errorCode == "305" || errorCode == "30" || errorCode == "31")

/**
 * Matches "35", "36", "37" and "511", the codes whose dialogs carry a reconnecting right button.
 */
fun autoReconnect(errorCode: String?): Boolean = !errorCode.isNullOrEmpty() && (errorCode == "35" || errorCode == "511" || errorCode == "36" || errorCode == "37")

/**
 * Matches "118", "108", "502", "29", "513", "102" and "3010". Two of these, "102" and "3010", are
 * also accepted by forceBackToPumpList.
 */
fun backToPumpList(errorCode: String?): Boolean = !errorCode.isNullOrEmpty() && (errorCode == "118" || errorCode == "108" || errorCode == "502" || errorCode == "29" || errorCode == "513" || errorCode == "102" || errorCode == "3010")

/**
 * Matches only "1007", "102" and "3010". Of these, "1007" is not in backToPumpList.
 */
fun forceBackToPumpList(errorCode: String?): Boolean = !errorCode.isNullOrEmpty() && (errorCode == "1007" || errorCode == "102" || errorCode == "3010")

/**
 * A null, empty, or exactly "Error" category gives ERROR. The match is case-sensitive, so "error"
 * or "Warning" gives WARNING.
 */
fun getDialogTypeCb2(category: String?): DialogType {
    if (category.isNullOrEmpty() || category == "Error") return DialogType.ERROR
    return DialogType.WARNING
}

fun getTextAlignCb2(align: String?): TextAlign {
    return when {
        align.isNullOrEmpty() -> TextAlign.Center
        align.uppercase(Locale.ROOT) == "CENTER" -> TextAlign.Center
        align.uppercase(Locale.ROOT) == "LEFT" -> TextAlign.Left
        align.uppercase(Locale.ROOT) == "RIGHT" -> TextAlign.Right
        else -> TextAlign.Center
    }
}

/**
 * Logs all three inputs, then picks the code string for a range dialog. A message of exactly
 * "ignition" or "overheating" gives "513". Otherwise a nonzero cb1 wins and cb2 is the fallback.
 * For example, (0, 41000, "ignition") gives "513", (206, 41000, null) gives "206", and (0, 41000,
 * null) gives "41000".
 */
fun getErrorCB2(cb1: Int, cb2: Int, message: String?): String {
    DebugLog.e("Error:$cb2||-CB1:$cb1||message:" + message)
    return if (message == "ignition" || message == "overheating") "513"
    else if (cb1 != 0) cb1.toString() else cb2.toString()
}

/*
 * Checks two login-area rules under Robolectric, so string resources resolve.
 * LoginViewModelState.showErrorCode turns a state's error code, lock time and server message into
 * a dialog model, or into null when nothing should show. RestrictionLimitModel picks one limit out
 * of a LimitsModel and reports the share used, the period text and the used text; formatUserLimit
 * turns that share into a percent figure. Each test builds its values directly and asserts the
 * results, with no screen or network involved.
 */
package android.fuelcloud.com.applogin

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.DialogType
import android.fuelcloud.com.alert.MODALS
import android.fuelcloud.com.applogin.login.data.LoginViewModelState
import android.fuelcloud.com.applogin.restrictions.data.RestrictionLimitModel
import android.fuelcloud.com.applogin.restrictions.model.formatUserLimit
import android.fuelcloud.databases.AccumulatedEntity
import android.fuelcloud.databases.model.LimitDetailsEntity
import android.fuelcloud.databases.model.LimitsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules behind the login's lock dialog and the restrictions' limit lines. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    /**
     * A getter, so every use reads FuelCloudApp.instance afresh instead of holding one instance.
     */
    private val context get() = FuelCloudApp.instance

    @Test
    fun lockCodesShowACountdownUnderTheirShownCode() {
        // Key is the error code passed in, value the code the dialog must show: 3013 and 3018 show
        // as 3018, the other three as 3016.
        val shown = mapOf(3013 to "3018", 3014 to "3016", 3015 to "3016", 3016 to "3016", 3018 to "3018")
        shown.forEach { (code, codeShow) ->
            val dialog = LoginViewModelState(errorCode = code, lockTime = 600).showErrorCode(context)!!
            assertEquals(MODALS.MESSAGE_COUNTDOWN, dialog.modals)
            assertEquals(codeShow, dialog.codeShow)
            assertEquals("3016", dialog.code) // every lock dialog answers as 3016
            // The countdown starts one second under the lock time: a lockTime of 600 gives 599.
            assertEquals(599L, dialog.timeOut)
            assertEquals(context.getString(R.string.account_locked2), dialog.msg)
        }
        // A lock longer than half an hour: no countdown, the locked text.
        val long = LoginViewModelState(errorCode = 3016, lockTime = 3600).showErrorCode(context)!!
        assertEquals(context.getString(R.string.account_locked), long.msg)
        // -1 is the timeout the test expects when no countdown runs.
        assertEquals(-1L, long.timeOut)
        // A lock code without a lock time shows nothing; a wrong PIN is a warning with the server's text.
        assertNull(LoginViewModelState(errorCode = 3014).showErrorCode(context))
        val wrongPin = LoginViewModelState(errorCode = 3006, messageError = "Wrong PIN").showErrorCode(context)!!
        assertEquals(DialogType.WARNING, wrongPin.dialogType)
        assertEquals(context.getString(R.string.login_una), wrongPin.title)
        assertEquals("Wrong PIN", wrongPin.msg)
        // A state with every default, and so no error code, also gives no dialog.
        assertNull(LoginViewModelState().showErrorCode(context))
    }

    /**
     * Puts the same figure in max and maxUnit, so the expected shares hold whichever of the two
     * the model reads.
     */
    private fun limit(period: String, max: Double) = LimitDetailsEntity().apply { this.period = period; this.max = max; maxUnit = max }

    @Test
    fun restrictionLineTakesAmountThenDollarThenTransactions() {
        // Usage shared by all three models below: 37.5 gal, 20 dollars and 3 transactions.
        val used = AccumulatedEntity().apply { unitAccumu = "gal"; amountUnit = 37.5; dollar = 20.0; transaction = 3 }
        // Both an amount and a dollar limit are set, and the amount limit wins; its share is 37.5
        // / 150 = 0.25 and its period is daily.
        val amount = RestrictionLimitModel(LimitsModel().apply { amount = limit("daily", 150.0); dollar = limit("weekly", 80.0) }, used)
        assertEquals("amount", amount.mType)
        assertEquals(0.25f, amount.getPercentUsed())
        assertEquals(context.getString(R.string.user_limit_daily), amount.getLimitsPeriod(context))
        // With only a dollar limit, the share is 20 / 80 = 0.25.
        val dollar = RestrictionLimitModel(LimitsModel().apply { dollar = limit("weekly", 80.0) }, used)
        assertEquals("dollar", dollar.mType)
        assertEquals(0.25f, dollar.getPercentUsed())
        // Only a transaction limit, with an empty period: 3 of 12 used is again 0.25.
        val count = RestrictionLimitModel(LimitsModel().apply { transaction = limit("", 12.0) }, used)
        assertEquals("transaction", count.mType)
        assertEquals(context.getString(R.string.user_limit_used, "3 " + context.getString(R.string.transactions)),
            count.getRestrictionAccumUsed(context))
        assertEquals(context.getString(R.string.user_limit_monthly), count.getLimitsPeriod(context)) // unknown period
        // A share of 0.25 formats as 25.
        assertEquals("25", formatUserLimit(count.getPercentUsed()))
        assertEquals("1", formatUserLimit(0.004f)) // a little use never shows as 0 %
    }
}

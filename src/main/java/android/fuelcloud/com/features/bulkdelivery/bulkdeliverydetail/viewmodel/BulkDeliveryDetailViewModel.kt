/*
 * Drives a step-by-step bulk fuel delivery entry for one tank: price per unit, quantity filled,
 * optional starting and ending inches, and a BOL number, followed by a review from which single
 * fields can be edited. One shared text field (textCurrent) serves every step; nextStep copies its
 * text into viewModelState or into the pending starting/ending values, and moveStep loads a step's
 * stored value back into it. reviewBulkDelivery commits the pending values and switches between
 * review and edit mode. On submit, convertTransactionModel builds a TransactionEntity from the
 * state and the tank held in BulkDeliveryRequest. The entity is sent through the repository when
 * NetworkHelper reports a connection and saved to the local database otherwise; either way the
 * summary screen then opens.
 */
package android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.viewmodel

import android.fuelcloud.api.resmodel.BulkDeliveryTransaction
import android.fuelcloud.api.resmodel.CreateTransactionResponse
import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.data.repository.BulkDeliveryRepository
import android.fuelcloud.com.features.base.viewmodel.BaseViewModel
import android.fuelcloud.com.features.bulkdelivery.bulkdeliverydetail.model.BulkDeliveryDetailModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.theme.getFCMainColor
import android.fuelcloud.com.theme.getRedButtonColor
import android.fuelcloud.com.utils.AppSettings
import android.fuelcloud.com.utils.getHintContentBulkDelivery
import android.fuelcloud.com.utils.getHintTitleBulkDelivery
import android.fuelcloud.com.utils.getTimeFromTimeMilli
import android.fuelcloud.com.utils.getTitleFilledBulkDelivery
import android.fuelcloud.com.utils.getTitlePriceBulkDelivery
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.enums.BulkDeliveryFlow
import android.fuelcloud.enums.GroupType
import android.fuelcloud.enums.LoadingType
import android.fuelcloud.enums.TransactionType
import android.fuelcloud.utils.DebugLog
import android.fuelcloud.utils.NetworkHelper
import android.fuelcloud.utils.getStringDouble
import android.location.Location

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import android.fuelcloud.com.theme.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the screen model in Compose state, so each copy() assignment below replaces the whole
 * model and triggers recomposition.
 */
class BulkDeliveryDetailViewModel(
    private val bulkDeliveryResponse: BulkDeliveryRepository
) : BaseViewModel() {
    /**
     * Read once at construction; titles, transaction fields and the tank update all use this same
     * tank.
     */
    private val tankEntity = BulkDeliveryRequest.tankEntity
    val viewModelState = mutableStateOf(BulkDeliveryDetailModel())
    /**
     * The single input shared by all steps; nextStep clears it after saving, so moveStep must
     * refill it whenever a step is shown again.
     */
    val textCurrent = mutableStateOf(TextFieldValue(""))
    private var bulkDeliveryEntity = TransactionEntity()
    /**
     * Pending inch values that are not yet in viewModelState; only reviewBulkDelivery writes them
     * into the state, and moveStep falls back to them when the state has none.
     */
    private var starting: String? = null
    private var ending: String? = null
    /**
     * Holds the still-fill toggle while the user is on the quantity step; it reaches
     * viewModelState only through gotoGallonsFilled or reviewBulkDelivery.
     */
    var isStillFillCurrent: MutableState<Boolean> = mutableStateOf(false)
        private set
    /**
     * True when the current edit began at the quantity step, so going back from the inch steps
     * walks back through them instead of jumping straight to review.
     */
    private var isEditGallonFill: Boolean = false
    /**
     * Set by the UI; used only to hide the keyboard before leaving from the first step.
     */
    var keyboard: SoftwareKeyboardController? = null

    init {
        val titlePrice = getTitlePriceBulkDelivery(
            tankEntity.getInventoryUnit,
            FuelCloudApp.instance
        )
        // Replaces the field's state object rather than setting its value, so the UI must read the
        // property after construction.
        isStillFillCurrent = mutableStateOf(tankEntity.isStillFill())
        // getHintStep returns a fixed string for the price step, so reading inventoryUnit from the
        // default model here has no effect on the first hint.
        viewModelState.value =
            BulkDeliveryDetailModel(
                tankName = tankEntity.name ?: "",
                titleStep = titlePrice,
                hintStep = getHintStep(BulkDeliveryFlow.PRICE_PER.value, viewModelState.value.inventoryUnit),
                inventoryUnit = tankEntity.getInventoryUnit ?: "gal",
                isShowStillFill = tankEntity.showStillFill(),
            )
    }

    /**
     * Publishes the built entity into BulkDeliveryRequest for the summary screen, so it must run
     * after convertTransactionModel has filled bulkDeliveryEntity.
     */
    fun openSummary() {
        BulkDeliveryRequest.bulkDeliveryEntity = bulkDeliveryEntity
        appState?.navigateToScreen(
            ScreenSections.BulkDeliverySummary.route,
            ScreenSections.BulkDeliveryDetail.route
        )
        appState?.mainViewModel?.showButtonLeft(true)
    }

    /**
     * Edit mode returns to review, unless the edit began at quantity, in which case it steps
     * ending to starting to quantity. Review mode ignores back. Otherwise it leaves the screen
     * from the price step and moves to the step one value lower from any other step.
     */
    override fun onClickBack() {
        if (viewModelState.value.isEdit) {
            when (viewModelState.value.step) {
                BulkDeliveryFlow.ENDING.value -> {
                    if (isEditGallonFill) {
                        moveStep(BulkDeliveryFlow.STARTING.value)
                    } else {
                        backReview()
                    }
                }

                BulkDeliveryFlow.STARTING.value -> {
                    if (isEditGallonFill) {
                        // Passing true keeps the toggle the user set, instead of resetting it from
                        // the committed state.
                        moveStep(BulkDeliveryFlow.GALLONS_FILLED.value, true)
                    } else {
                        backReview()
                    }
                }

                else -> {
                    backReview()
                }
            }
        } else if (!viewModelState.value.isReview) {
            val step: Int = viewModelState.value.step
            if (step == BulkDeliveryFlow.PRICE_PER.value) {
                // Hides the keyboard and waits 200 ms before navigating up, so the two actions
                // happen in that order.
                viewModelScope.launch(Dispatchers.Main) {
                    keyboard?.hide()
                    delay(200)
                    appState?.upPress()
                }
            } else {
                moveStep(step.minus(1))
            }
        }
    }

    /**
     * Copies the committed values back into the pending fields and toggle, so the review restores
     * what was there before the edit and drops unsaved input.
     */
    fun backReview() {
        starting = viewModelState.value.startingInches
        ending = viewModelState.value.endingInches
        isStillFillCurrent.value = viewModelState.value.isStillFill
        reviewBulkDelivery(true)
    }

    fun checkStillFill() {
        isStillFillCurrent.value = !isStillFillCurrent.value
    }

    /**
     * Enters edit mode first (isReview false, isEdit true), then loads the chosen step's stored
     * value into the field.
     */
    fun edit(step: Int) {
        isEditGallonFill = step == BulkDeliveryFlow.GALLONS_FILLED.value
        reviewBulkDelivery(false)
        moveStep(step)
    }

    /**
     * Loads the stored value for the given step into the field, with the cursor at the end, then
     * updates title, hint and step; a step value matching none of the branches changes nothing.
     */
    fun moveStep(step: Int, isEditGallonFill: Boolean = false) {
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            val textPrice = viewModelState.value.pricePer.toString()
            textCurrent.value = TextFieldValue(
                text = textPrice,
                selection = getSelection(textPrice)
            )
            updateStepState(step)
        } else if (step == BulkDeliveryFlow.GALLONS_FILLED.value) {
            val gallonsFilled = viewModelState.value.gallonsFill.toString()
            textCurrent.value = TextFieldValue(
                text = gallonsFilled,
                selection = getSelection(gallonsFilled)
            )
            if (!isEditGallonFill) {
                isStillFillCurrent.value = viewModelState.value.isStillFill
            }
            updateStepState(step)
        } else if (step == BulkDeliveryFlow.STARTING.value) {
            // Prefers the committed value, then the pending one, then an empty field.
            val textStarting = viewModelState.value.startingInches ?: starting ?: ""
            textCurrent.value = TextFieldValue(
                text = textStarting,
                selection = getSelection(textStarting)
            )
            updateStepState(step)
        } else if (step == BulkDeliveryFlow.ENDING.value) {
            val textStarting = viewModelState.value.endingInches ?: ending ?: ""
            textCurrent.value = TextFieldValue(
                text = textStarting,
                selection = getSelection(textStarting)
            )
            updateStepState(step)
        } else if (step == BulkDeliveryFlow.BOL.value) {
            // A missing BOL yields an empty field rather than text built from null.
            if (viewModelState.value.bol != null) {
                val textBol = viewModelState.value.bol.toString()
                textCurrent.value = TextFieldValue(
                    text = textBol,
                    selection = getSelection(textBol)
                )
            } else {
                textCurrent.value = TextFieldValue(text = "")
            }
            updateStepState(step)
        }
    }

    /**
     * Returns a collapsed cursor after the last character, for example "12.5" gives TextRange(4).
     */
    fun getSelection(text: String): TextRange {
        return TextRange(text.length)
    }

    /**
     * The route is chosen by connectivity at the moment of the click; convertTransactionModel
     * records the offline flag from its own later check.
     */
    fun submitBulkDelivery() {
        if (NetworkHelper.netAvailable) {
            submitOnline()
        } else {
            submitOffline()
        }
    }

    /**
     * The location passed to func builds the entity before the repository call. Only the first
     * returned transaction is checked. On success, loading is hidden, the stored tank is updated
     * and the summary opens; on failure its error code (0 when absent) is shown. A null or empty
     * list triggers neither branch here.
     */
    fun submitOnline() {
        exec(
            showLoading = LoadingType.ProgressBar,
            func = {
                convertTransactionModel(it)
                bulkDeliveryResponse.doSubmitBulkDelivery(bulkDeliveryEntity)
            },
            callback = {
                val createTransactionResponse = it.data as CreateTransactionResponse?
                val transactionList = createTransactionResponse?.transactions
                if (!transactionList.isNullOrEmpty()) {
                    if (transactionList[0].status == true) {
                        viewModelScope.launch(Dispatchers.Main) {
                            hideLoading()
                            updateTanksOffline()
                            openSummary()
                        }
                    } else {
                        val tran: BulkDeliveryTransaction = transactionList[0]
                        val errorTran = tran.error
                        showError(errorCodeInput = errorTran?.code ?: 0, message = errorTran?.msg.toString())
                    }
                }
            },
            isCheckLocation = true,
        )
    }

    /**
     * Shows loading, gets the last location, builds the entity and marks it finished, inserts it
     * on the IO dispatcher, then hides loading and opens the summary on the main thread. The tank
     * update done by the online path is not called here.
     */
    fun submitOffline() {
        viewModelScope.launch(Dispatchers.Main) {
            showLoading()
            getLastLocation { locationLast ->
                convertTransactionModel(locationLast)
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        bulkDeliveryEntity.tranFinish = true
                        appDatabase.transactionDao().insert(bulkDeliveryEntity)
                    }
                    withContext(Dispatchers.Main) {
                        hideLoading()
                        openSummary()
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher; an empty string is passed as the user id when no user is logged
     * in.
     */
    fun updateTanksOffline() {
        viewModelScope.launch(Dispatchers.IO) {
            AppSettings.instance.updateTankBulkDelivery(tankEntity, AppSettings.userLogin?.user?.id ?: "")
        }
    }

    /**
     * Always creates a new entity, so each call gets a fresh UUID, group id and timestamps. The
     * values come from the current state, the tank and the logged-in user.
     */
    fun convertTransactionModel(locationLast: Location?) {
        val user = AppSettings.userLogin?.user
        bulkDeliveryEntity = TransactionEntity()
        bulkDeliveryEntity.tankName = viewModelState.value.tankName
        bulkDeliveryEntity.productID = tankEntity.product?.id
        bulkDeliveryEntity.productName = tankEntity.product?.name
        bulkDeliveryEntity.refCompanyName = tankEntity.companyName
        bulkDeliveryEntity.siteName = tankEntity.location?.name ?: ""
        bulkDeliveryEntity.deliveryCompany = user?.companyName
        bulkDeliveryEntity.deliveryDriver = user?.name
        bulkDeliveryEntity.bolNumber = viewModelState.value.bol
        // Stored in seconds; createdString is formatted from the same clock in milliseconds.
        bulkDeliveryEntity.created = System.currentTimeMillis() / 1000
        bulkDeliveryEntity.createdString =
            getTimeFromTimeMilli(System.currentTimeMillis(), true, true, false)
        bulkDeliveryEntity.driverId = user?.id
        bulkDeliveryEntity.endingInches = viewModelState.value.endingInches
        // Still fill is stored as 1 and a normal fill as 0.
        bulkDeliveryEntity.fillSelection = if (viewModelState.value.isStillFill) 1 else 0
        bulkDeliveryEntity.gallonsFilled = viewModelState.value.gallonsFill
        // The group id is the current time in milliseconds, as text.
        bulkDeliveryEntity.groupID = System.currentTimeMillis().toString()
        bulkDeliveryEntity.groupType = GroupType.BULK_DELIVERY.type
        bulkDeliveryEntity.id = UUID.randomUUID().toString()
        bulkDeliveryEntity.inventoryUnit = tankEntity.inventoryUnit
        bulkDeliveryEntity.latitude = locationLast?.latitude.toString()
        bulkDeliveryEntity.longitude = locationLast?.longitude.toString()
        bulkDeliveryEntity.pricePerGallon = getStringDouble(viewModelState.value.pricePer ?: "")
        bulkDeliveryEntity.productID = tankEntity.productID
        bulkDeliveryEntity.refDestinationName = tankEntity.name
        bulkDeliveryEntity.shiftID = AppSettings.settingData?.shift?.shiftID
        bulkDeliveryEntity.startingInches = viewModelState.value.startingInches
        bulkDeliveryEntity.tankId = tankEntity.id
        // Marks the record 1 when no network is reported at build time, 0 otherwise.
        bulkDeliveryEntity.offline = if (NetworkHelper.netAvailable) 0 else 1
        bulkDeliveryEntity.type = TransactionType.FILL.type.toString()
        bulkDeliveryEntity.deviceId = tankEntity.deviceID ?: tankEntity.device?.id
    }

    /**
     * Outside edit mode it shows the step one value higher; in edit mode it returns straight to
     * review.
     */
    fun gotoPricePer(step: Int) {
        viewModelState.value = viewModelState.value.copy(pricePer = textCurrent.value.text)
        if (!viewModelState.value.isEdit) {
            updateStepState(step.plus(1))
        } else {
            reviewBulkDelivery(true)
        }
    }

    /**
     * On the first pass the toggle is committed: still fill continues to starting inches,
     * otherwise review opens and the inch steps are skipped. In edit mode a changed toggle clears
     * the pending inches. For example, turning still fill off after entering 30 and 40 makes
     * review write null for both.
     */
    fun gotoGallonsFilled(step: Int) {
        viewModelState.value = viewModelState.value.copy(gallonsFill = textCurrent.value.text)
        if (!viewModelState.value.isEdit) {
            viewModelState.value = viewModelState.value.copy(isStillFill = isStillFillCurrent.value)
            if (isStillFillCurrent.value) {
                updateStepState(step.plus(1))  // Go to Start in
            } else {
                reviewBulkDelivery(true) // Go to Review
            }
        } else {
            if (viewModelState.value.isStillFill != isStillFillCurrent.value) {
                starting = null
                ending = null
                if (isStillFillCurrent.value) { // Go to Start in
                    updateStepState(step.plus(1))
                } else { // Go to Review
                    reviewBulkDelivery(true)
                }
            } else { // Go to Review
                reviewBulkDelivery(true)
            }
        }
    }

    /**
     * Stores starting inches only as pending. In edit mode it asks for ending inches only when
     * none is committed yet, for example right after still fill was switched on.
     */
    fun gotoStarting(step: Int) {
        starting = textCurrent.value.text
        if (!viewModelState.value.isEdit) {
            updateStepState(step.plus(1))
        } else {
            if (viewModelState.value.endingInches == null) {
                updateStepState(step.plus(1))
            } else {
                reviewBulkDelivery(true)
            }
        }
    }

    /**
     * Ending is the last inch step, so review commits both pending inch values together.
     */
    fun gotoEnding() {
        ending = textCurrent.value.text
        reviewBulkDelivery(true)
    }

    fun gotoBol() {
        viewModelState.value = viewModelState.value.copy(bol = textCurrent.value.text)
        reviewBulkDelivery(true)
    }

    /**
     * Dispatches on the current step; a step matching no branch only clears the field.
     */
    fun nextStep() {
        val step = viewModelState.value.step
        when (step) {
            BulkDeliveryFlow.PRICE_PER.value -> {
                gotoPricePer(step)
            }

            BulkDeliveryFlow.GALLONS_FILLED.value -> {
                gotoGallonsFilled(step)
            }

            BulkDeliveryFlow.STARTING.value -> {
                gotoStarting(step)
            }

            BulkDeliveryFlow.ENDING.value -> {
                gotoEnding()
            }

            BulkDeliveryFlow.BOL.value -> {
                gotoBol()
            }
        }
        // Cleared after the handler has read the text, so the next step starts empty until
        // moveStep fills it.
        textCurrent.value = TextFieldValue("")
    }

    /**
     * Any step other than the four named ones gets the BOL title.
     */
    fun getTitleStep(step: Int, inventoryUnit: String?): String =
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            getTitlePriceBulkDelivery(inventoryUnit, FuelCloudApp.instance)
        } else if (step == BulkDeliveryFlow.GALLONS_FILLED.value) {
            getTitleFilledBulkDelivery(inventoryUnit, FuelCloudApp.instance)
        } else if (step == BulkDeliveryFlow.STARTING.value) {
            FuelCloudApp.instance.currentContext.getString(R.string.start_in)
        } else if (step == BulkDeliveryFlow.ENDING.value) {
            FuelCloudApp.instance.currentContext.getString(R.string.end_in)
        } else {
            FuelCloudApp.instance.currentContext.getString(R.string.bol)
        }

    /**
     * The price hint is a fixed string; the other steps build their hint from the unit or the step
     * title, and the BOL hint passes false.
     */
    fun getHintStep(step: Int, inventoryUnit: String?): String =
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            FuelCloudApp.instance.getString(R.string.hint_price_per_gallon)
        } else if (step == BulkDeliveryFlow.GALLONS_FILLED.value) {
            getHintTitleBulkDelivery(inventoryUnit, FuelCloudApp.instance)
        } else if (step == BulkDeliveryFlow.STARTING.value) {
            getHintContentBulkDelivery(
                FuelCloudApp.instance.currentContext.getString(R.string.start_in),
                FuelCloudApp.instance
            )
        } else if (step == BulkDeliveryFlow.ENDING.value) {
            getHintContentBulkDelivery(
                FuelCloudApp.instance.currentContext.getString(R.string.end_in),
                FuelCloudApp.instance
            )
        } else {
            getHintContentBulkDelivery(
                FuelCloudApp.instance.currentContext.getString(R.string.bol),
                FuelCloudApp.instance,
                false
            )
        }

    /**
     * Title and hint use the unit from the current model, so both follow any unit already stored
     * in the state.
     */
    fun updateStepState(step: Int) {
        val title = getTitleStep(step, viewModelState.value.inventoryUnit)
        val hint = getHintStep(step, viewModelState.value.inventoryUnit)
        viewModelState.value = viewModelState.value.copy(titleStep = title, hintStep = hint, step = step)
    }

    /**
     * isReview and isEdit are always set as opposites, and the left button is shown only while
     * editing. The pending inches and toggle are committed here, so callers must set starting and
     * ending first or the state receives null.
     */
    fun reviewBulkDelivery(isReview: Boolean) {
        appState?.mainViewModel?.showButtonLeft(!isReview)
        viewModelState.value = viewModelState.value.copy(
            startingInches = starting,
            endingInches = ending,
            isStillFill = isStillFillCurrent.value,
            isReview = isReview,
            isEdit = !isReview
        )
    }

    /**
     * Empty trimmed input never passes. On the price step commas are removed and the number must
     * lie within 0 to 21474.835939: "1,234.5" becomes 1234.5 and passes, "30000" fails, and "abc"
     * fails to parse. On every other step any non-empty text passes.
     */
    fun checkGoNextStep(): Boolean {
        val text = textCurrent.value.text.trim()
        DebugLog.e("Bulk InPut:$text")
        if (text.isEmpty()) {
            return false
        }
        val step = viewModelState.value.step
        DebugLog.e("Bulk Step:$step")
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            return try {
                val price = text.replace(",", "").toDouble()
                // Highest accepted price per unit
                price >= 0 && price <= 21474.835939
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                false
            }
        }
        return true
    }

    /**
     * Uses the same price bounds as checkGoNextStep, but empty input keeps the main colour, so an
     * empty field blocks the next step without showing red.
     */
    fun getBorderColor(): Color {
        val step = viewModelState.value.step
        DebugLog.e("Bulk Check Error Step:$step")
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            val text = textCurrent.value.text.trim()
            if (text.isEmpty()) {
                return getFCMainColor()
            }
            DebugLog.e("Bulk Check Error Input:$text")
            return try {
                val price = text.replace(",", "").toDouble()
                if (price < 0 || price > 21474.835939) {
                    getRedButtonColor()
                } else {
                    getFCMainColor()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                getRedButtonColor()
            }
        }
        return getFCMainColor()
    }

    /**
     * Returns the validation message resource for an out-of-range or unparseable price, and null
     * for empty input or any non-price step.
     */
    fun showErrorInputValue(): Int? {
        val step = viewModelState.value.step
        DebugLog.e("Bulk Check Error Step:$step")
        if (step == BulkDeliveryFlow.PRICE_PER.value) {
            val text = textCurrent.value.text.trim()
            if (text.isEmpty()) {
                return null
            }
            DebugLog.e("Bulk Check Error Input:$text")
            return try {
                val price = text.replace(",", "").toDouble()
                if (price < 0 || price > 21474.835939) {
                    R.string.bulk_delivery_max_value_validation_message
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                R.string.bulk_delivery_max_value_validation_message
            }
        }
        return null
    }
}

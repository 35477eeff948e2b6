/*
 * Builds the read-only summary for one bulk delivery. When the view model is created, it takes the
 * delivery entity held by BulkDeliveryRequest and turns its fields into an ordered list of
 * label/value rows. It publishes those rows and the entity together in a Compose state holder. The
 * screen then toggles the detail section through that same state and leaves for the dashboard when
 * done.
 */
package android.fuelcloud.com.features.bulkdelivery.bulksummary.viewmodel

import android.fuelcloud.com.FuelCloudApp
import android.fuelcloud.com.R
import android.fuelcloud.com.customs.navigation.ScreenSections
import android.fuelcloud.com.features.base.viewmodel.BasePrintViewModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliveryRequest
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.BulkDeliverySummaryModel
import android.fuelcloud.com.features.bulkdelivery.bulksummary.model.KeyValueModel
import android.fuelcloud.com.utils.getTitlePriceBulkDelivery
import android.fuelcloud.databases.TransactionEntity
import android.fuelcloud.utils.getStringDouble
import androidx.compose.runtime.mutableStateOf

class BulkDeliverySummaryViewModel: BasePrintViewModel() {

    /**
     * This is read once at construction, so later reassigning BulkDeliveryRequest's entity does
     * not change this screen. It is declared above init so it is already set when initDataDetail
     * runs.
     */
    val bulkDeliveryEntity: TransactionEntity = BulkDeliveryRequest.bulkDeliveryEntity
    /**
     * Compose readers recompose when value is replaced, which is why both updates below assign a
     * copy.
     */
    val viewModelState = mutableStateOf(BulkDeliverySummaryModel(null))

    init {
        initDataDetail()
    }

    /**
     * Flips the flag, so two calls restore the original visibility.
     */
    fun showDetail() {
        viewModelState.value = viewModelState.value.copy(
            isShowDetail = !viewModelState.value.isShowDetail
        )
    }

    /**
     * Rows appear in insertion order. Text fields using ?: fall back to an empty string, so a
     * missing value shows blank.
     */
    fun initDataDetail() {
        val context = FuelCloudApp.instance
        val listDetail = mutableListOf<KeyValueModel>()
        listDetail.add(
            KeyValueModel(
                key = context.getString(R.string.customer),
                value = bulkDeliveryEntity.refCompanyName ?: ""
            )
        )
        listDetail.add(
            KeyValueModel(
                key = "${context.getString(R.string.site)}:",
                value = bulkDeliveryEntity.siteName ?: ""
            )
        )
        listDetail.add(
            KeyValueModel(
                key = context.getString(R.string.delivery_company),
                value = bulkDeliveryEntity.deliveryCompany ?: ""
            )
        )
        listDetail.add(
            KeyValueModel(
                key = context.getString(R.string.deliveryDriver),
                value = bulkDeliveryEntity.deliveryDriver ?: ""
            )
        )
        // The first $ in the value template is a literal dollar sign, so a price whose text is 3.5
        // renders as "$3.5".
        listDetail.add(
            KeyValueModel(
                key = "${getTitlePriceBulkDelivery(bulkDeliveryEntity.inventoryUnit, context, isBulkDelivery = true)}:",
                value = "$${bulkDeliveryEntity.pricePerGallon}"
            )
        )
        listDetail.add(
            KeyValueModel(
                key = "${context.getString(R.string.start_in)}:",
                value = getStringDouble(bulkDeliveryEntity.startingInches ?: "")
            )
        )
        listDetail.add(
            KeyValueModel(
                key = "${context.getString(R.string.end_in)}:",
                value = getStringDouble(bulkDeliveryEntity.endingInches ?: "")
            )
        )
        listDetail.add(
            KeyValueModel(
                key = "${context.getString(R.string.bol)}:",
                value = bulkDeliveryEntity.bolNumber ?: ""
            )
        )
        listDetail.add(
            KeyValueModel(
                key = "${context.getString(R.string.Date)}:",
                value = bulkDeliveryEntity.createdString ?: ""
            )
        )

        // A single copy sets the entity and rows together and keeps the current isShowDetail.
        viewModelState.value = viewModelState.value.copy(
            bulkDeliveryEntity = bulkDeliveryEntity,
            dataDetail = listDetail
        )
    }

    fun onDoneClick() {
        // Does nothing when appState is null.
        appState?.navigateToScreen(
            ScreenSections.Dashboard.getRoute(),
            ScreenSections.BulkDeliverySummary.getRoute()
        )
    }

    override fun onClickBack() {
        super.onClickBack()
    }
}

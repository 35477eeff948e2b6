package android.fuelcloud.com.features.offload.summary.view

import android.fuelcloud.com.anonymusflow.summary.SummaryScreen
import android.fuelcloud.com.anonymusflow.summary.model.SummaryViewModel
import android.fuelcloud.com.anonymusflow.summary.util.CompanyNameItem
import android.fuelcloud.com.anonymusflow.summary.util.DetailsButtonContent
import android.fuelcloud.com.anonymusflow.summary.util.RegisterSummaryItemContent
import android.fuelcloud.com.anonymusflow.summary.util.RegistersButtonContent
import android.fuelcloud.com.anonymusflow.summary.util.SourceSectionHeader
import android.fuelcloud.com.anonymusflow.summary.util.TargetSummaryItemContent
import android.fuelcloud.com.anonymusflow.summary.util.TransactionDetailsContent
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.utils.AppSettings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.androidx.compose.koinViewModel

/** The receipt of an offload, offering to offload another compartment or to end. */
@Composable
fun OffloadSummaryScreen(model: SummaryViewModel = koinViewModel()) {
    SummaryScreen(model, isOffload = true, receipt = { OffloadReceipt(model) })
}

/**
 * The offload's receipt: its source (the compartment's company, then each offload's compartment
 * and volume), the Details (site, the shift's truck, driver, start and end) and the Registers
 * (each offload's register and totalizers), each list shown while its toggle is on.
 */
@Composable
fun OffloadReceipt(model: SummaryViewModel) {
    val state = model.summaryState.value
    val offload = state.pumpActivateEntity
    LazyColumn(modifier = Modifier.fillMaxSize().background(While)) {
        item { SourceSectionHeader(false)(this) }
        item { CompanyNameItem(offload?.targetCompanyName ?: "", offload?.targetCompanyID ?: "")(this) }
        state.listTarget.forEach { target -> item { TargetSummaryItemContent(target)(this) } }
        item { DetailsButtonContent(state.isShowDetail, model::onHandleClick)(this) }
        if (state.isShowDetail) {
            item {
                TransactionDetailsContent(
                    state.siteName, AppSettings.settingData?.shift?.mSelectTruck?.name ?: "", state.driverName,
                    state.getStartTime(false), state.getEndTime(false)
                )(this)
            }
        }
        item { RegistersButtonContent(state.isShowRegister, model::onHandleClick)(this) }
        if (state.isShowRegister) {
            state.listRegister.forEach { register -> item { RegisterSummaryItemContent(register)(this) } }
        }
    }
}

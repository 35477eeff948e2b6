/*
 * Shows the tank-selection body from a BaseSelectTankViewModel: an optional search row, then a
 * lazy list of the tanks returned by getLocalTankList(). Each row's callbacks lead back into the
 * view model. Picking a tank passes isCheckDiff as isCheckProduct, the search callback calls
 * onSearchLocal with an empty string, and the visible-text callback refreshes tanks with the view
 * model's hasNetwork flag.
 */
package android.fuelcloud.com.features.base.view.selecttank

import android.fuelcloud.com.anonymusflow.selecttarget.ShowListTank
import android.fuelcloud.com.anonymusflow.selecttarget.utils.ItemSearch
import android.fuelcloud.com.features.base.viewmodel.BaseSelectTankViewModel
import android.fuelcloud.com.utils.AppSettings
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SelectTankBody(
    selectTankViewModel: BaseSelectTankViewModel,
    isCheckDiff: Boolean,
) {
    // The search field appears only while getTextForSearch() is non-null, and its action searches the
    // text captured at this composition.
    selectTankViewModel.getTextForSearch()?.let { text ->
        ItemSearch(
            text,
            true,
            {
                selectTankViewModel.pressSearchKeyBoard(text)
            },
        )
    }
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(items = selectTankViewModel.getLocalTankList()) {
            // isVisibleInOff is true only when the tank's companyID matches the logged-in user's;
            // with no logged-in user the comparison is against null.
            ShowListTank(
                isVisibleInOff = it.companyID == AppSettings.userLogin?.user?.companyID,
                tank = it,
                onSelectTank = { tank ->
                    selectTankViewModel.onSelectTank(tankEntity = tank, isCheckProduct = isCheckDiff)
                },
                onSearchValue = { selectTankViewModel.onSearchLocal("") },
                onVisibleText = {
                    selectTankViewModel.refreshTanks(selectTankViewModel.hasNetwork)
                },
            )
        }
    }
}

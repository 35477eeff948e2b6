package android.fuelcloud.com.findsites.util

import android.fuelcloud.api.trucksystemmodel.LocationModel
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.findsites.model.FindSiteViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SiteListView(model: FindSiteViewModel?, onSelection: (LocationModel) -> Unit) {
    // A null model, state or list leaves siteList null, so the list then shows only the footer.
    val siteList = model?.viewModelState?.value?.siteList
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LazyColumn {
            siteList?.let {
                items(it) { location ->
                    PostListDivider()
                    SiteListItem(location) { onSelection(location) }
                }
            }
            // Added outside the let, so the footer appears even when there are no sites.
            item {
                CopyrightFooter()
            }
        }
    }
}

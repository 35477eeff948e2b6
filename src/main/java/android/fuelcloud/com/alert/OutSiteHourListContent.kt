/*
 * Fills a lazy column with the error-type icon, then one OutSiteHourItem entry for each schedule
 * in dialogModel.data, passing listDay and context to each entry; when data is null, only the icon
 * is shown.
 */
package android.fuelcloud.com.alert

import android.content.Context
import android.fuelcloud.databases.ScheduleEntity

import androidx.compose.foundation.lazy.LazyListScope

class OutSiteHourListContent(
    private val dialogModel: DialogModel,
    private val listDay: Array<String>,
    private val context: Context,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            IConDialog(dialogModel.errorType)
        }
        dialogModel.data?.forEach { schedule: ScheduleEntity ->
            lazyColumn.item {
                OutSiteHourItem(schedule, listDay, context).Entry()
            }
        }
    }
}

/*
 * Models the header bar of each screen as a family of data classes, each implementing BarUIState
 * with the string resource id of its title plus optional left and right action text and icon
 * resource ids. The states differ in how they set each value: some fix it with a getter in the
 * class body, some take it as a constructor parameter with a default, and others leave it at the
 * interface default. Only constructor values take part in data-class equals, hashCode and copy, so
 * two instances of one state compare by those values alone.
 */
package android.fuelcloud.com.mainmodels

import android.fuelcloud.com.R

interface BarUIState {
    val headerString: Int
    /**
     * Each side slot defaults to 0, which Android treats as no resource id, so a state that
     * overrides none of them carries no left or right action.
     */
    val iconLeft: Int
        get() = 0

    val textLeft: Int
        get() = 0
    val iconRight: Int
        get() = 0

    val textRight: Int
        get() = 0

    data class Intro(override val headerString: Int = R.string.Intro) : BarUIState
    data class Overview(
        override val headerString: Int = R.string.Overview,
    ) : BarUIState

    data class AdminDashboard(
        override val headerString: Int = R.string.admin_dashboard,
    ) : BarUIState

    data class ActivatePump(
        override val headerString: Int = R.string.active_pump2,
    ) : BarUIState

    /**
     * countFilter is the only constructor value here, so two OffloadSummary states are equal
     * exactly when their counts match. Because it is a var, it can be changed in place, and that
     * changes the instance's equals and hashCode.
     */
    data class OffloadSummary(var countFilter: Int = 0) : BarUIState {
        override val headerString: Int
            get() = R.string.offload_summary
    }

    data class CompartmentProduct(
        override val headerString: Int = R.string.load_product,
    ) : BarUIState

    /**
     * The right-hand scan action is set by defaulted constructor parameters, so a caller can swap
     * it per instance with copy or named arguments, unlike the body getters used in Receipt.
     */
    data class SelectTarget(
        override val headerString: Int = R.string.select_a_vehicle,
        override val textRight: Int = R.string.scan,
        override val iconRight: Int = R.drawable.ic_scan
    ) : BarUIState

    data class SelectTank(
        override val headerString: Int = R.string.select_target_tank,
        override val textRight: Int = R.string.scan,
        override val iconRight: Int = R.drawable.ic_scan
    ) : BarUIState

    data class LoadSummary(
        override val headerString: Int = R.string.load_summary,
    ) : BarUIState

    data class LoadSummaryReceipt(
        override val headerString: Int = R.string.load_summary,
    ) : BarUIState {
        override val textLeft: Int
            get() = R.string.share
        override val textRight: Int
            get() = R.string.print
        override val iconLeft: Int
            get() = R.drawable.ic_share
        override val iconRight: Int
            get() = R.drawable.ic_print
    }

    data class ProductList(var countFilter: Int = 0) : BarUIState {
        override val headerString: Int
            get() = R.string.select_a_product
    }

    /**
     * There is no default title, so every caller must pass the header resource, and resendSms
     * takes part in equals along with the title and scan slots.
     */
    data class Authorize(
        override val headerString: Int,
        override val textRight: Int = R.string.scan,
        override val iconRight: Int = R.drawable.ic_scan,
        val resendSms :String =""
    ) : BarUIState

    /**
     * Getters fix share on the left and print on the right, so only the title varies between
     * Receipt instances. LoadSummaryReceipt and BulkDeliverySummary repeat the same four values
     * with fixed default titles.
     */
    data class Receipt(
        override val headerString: Int,
    ) : BarUIState {
        override val textLeft: Int
            get() = R.string.share
        override val textRight: Int
            get() = R.string.print
        override val iconLeft: Int
            get() = R.drawable.ic_share
        override val iconRight: Int
            get() = R.drawable.ic_print
    }

    data class DeliverySite(
        override val headerString: Int = R.string.title_delivery_site,
    ) : BarUIState

    data class DeliveryTankDetail(
        override val headerString: Int = R.string.bulk_details,
    ) : BarUIState

    data class BulkDeliverySummary(
        override val headerString: Int = R.string.bulk_sum,
    ) : BarUIState {
        override val textLeft: Int
            get() = R.string.share
        override val textRight: Int
            get() = R.string.print
        override val iconLeft: Int
            get() = R.drawable.ic_share
        override val iconRight: Int
            get() = R.drawable.ic_print
    }

    data class ReviewDeliveryTankDetail(
        override val headerString: Int = R.string.review_details,
    ) : BarUIState

    data class DeliveryProduct(
        override val headerString: Int = R.string.title_select_a_product,
    ) : BarUIState

    /**
     * This is the only state that sets a left action through its constructor while leaving the
     * right side at the interface defaults.
     */
    data class DeliveryRegister(
        override val headerString: Int = R.string.title_select_a_register,
        override val textLeft: Int = R.string.manual,
        override val iconLeft: Int = R.drawable.ic_manual
    ) : BarUIState

    data class OffloadRegister(
        override val headerString: Int = R.string.title_select_a_register,
    ) : BarUIState

    /**
     * All four side slots are fixed here, with filter on the left and refresh on the right, while
     * countFilter alone decides equality.
     */
    data class PumpList(var countFilter: Int = 0) : BarUIState {
        override val headerString: Int
            get() = R.string.select_apump
        override val textLeft: Int
            get() = R.string.Filters
        override val textRight: Int
            get() = R.string.Refresh
        override val iconLeft: Int
            get() = R.drawable.ic_filter
        override val iconRight: Int
            get() = R.drawable.ic_refresh
    }

    /**
     * Like CustomizeTitle below, Additions has no default title and no side actions, so the caller
     * supplies the whole header.
     */
    data class Additions(
        override val headerString: Int
    ) : BarUIState

    data class PumpInUse(
        override val headerString: Int = R.string.pumps_in_use,
    ) : BarUIState

    data class SelectTruck(
        override val headerString: Int = R.string.Select_your_delivery_truck
    ) : BarUIState

    data class CustomizeTitle(
        override val headerString: Int
    ) : BarUIState
}

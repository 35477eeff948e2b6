/*
 * Carries the chosen sort type and the selected filter items of each category, as built by
 * FilterViewModelState.getFilter.
 */
package android.fuelcloud.com.anonymusflow.pumpslist.data

class FilterData(
    val sortType: Int,
    val arrayCompany: ArrayList<FilterItem>,
    val arrayDevice: ArrayList<FilterItem>,
    val arrayProduct: ArrayList<FilterItem>,
    val arraySite: ArrayList<FilterItem>
) {
    /**
     * Sums the four selections, so 2 companies, 1 site and 3 products give 6; the sort type is not
     * counted.
     */
    fun getCountFilter(): Int {
        return arrayCompany.size + arraySite.size + arrayDevice.size + arrayProduct.size
    }
}

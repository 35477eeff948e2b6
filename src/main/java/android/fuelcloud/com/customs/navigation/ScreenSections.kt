package android.fuelcloud.com.customs.navigation

/**
 * The app's routes: each constant's name is its route string, so valueOf(route) finds it. showTop
 * says whether the app's top bar shows on the route, backPress whether that bar offers its left
 * (back/account) button. None is the route when the back stack is empty.
 */
enum class ScreenSections(val showTop: Boolean = true, val backPress: Boolean = true) {
    PumpsList,
    ProductList,
    Authorize,
    SelectTarget,
    Additional,
    Welcome(showTop = false, backPress = false),
    Activate,
    Pumping,
    PumpingNetwork,
    Summary,
    PumpInUse,
    Login,
    AdminDashboard,
    Menu,
    Setting,
    Restrictions,
    TransactionHistory,
    TransactionsSummary,
    TransactionsBulkDeliverySummary,
    TransactionsShiftSummary,
    Dashboard,
    BulkDeliverySelectTank,
    BulkDeliveryDetail,
    BulkDeliverySummary,
    SelectTruck,
    OffloadCompartment,
    OffloadRegister,
    OffloadSelectTank,
    OffloadPumping,
    OffloadSummary,
    LoadCompartment,
    LoadProduct,
    LoadVolume,
    LoadSummary,
    DeliverySite,
    DeliveryRegister,
    DeliveryProduct,
    FindSites,
    MenuDemo,
    DownloadOS,
    Account,
    None(showTop = false, backPress = false);

    // Callers read both route and getRoute(); the property's JVM getter is renamed so both exist.
    @get:JvmName("routeName")
    val route: String
        get() = name

    fun getRoute(): String = name
}

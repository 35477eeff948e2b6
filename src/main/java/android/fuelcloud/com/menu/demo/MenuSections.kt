package android.fuelcloud.com.menu.demo

/**
 * The steps of the demo flow; each constant's name is its route in the demo's own NavHost.
 */
enum class MenuSections {
    Intro,
    SelectPump,
    InputPin,
    InputPhone,
    InputSMS,
    SelectVehicle,
    ActivatePump,
    Pumping,
    PumpInUse,
    PumpNetwork,
    WebPortal,
    QuoteSites,
    QuoteTanks,
    QuoteFullName,
    QuoteSCompany,
    QuoteEmail,
    QuotePhone,
    QuoteDone;

    val route: String
        get() = name
}

package android.fuelcloud.com.printerutils

/** The row picked in the printer chooser (ShowPrinterView). */
enum class PrinterSelect {
    EPSON_PRINTER,
    BROTHER_PRINTER,
    DEFAULT,
    CANCEL,
}

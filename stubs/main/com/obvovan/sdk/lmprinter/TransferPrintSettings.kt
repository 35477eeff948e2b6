// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): copies print settings into PrinterInfo.
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings

class TransferPrintSettings {
    companion object {
        @JvmStatic
        fun transferSettings(settings: GeneralPrintSettings, printerInfo: PrinterInfo) {
            printerInfo.numberOfCopies = settings.numCopies
        }

        fun transferTemplateSettings(settings: ITemplatePrintSettings, printerInfo: PrinterInfo) {
            printerInfo.numberOfCopies = settings.numCopies
        }
    }
}

// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): the older SDK's model for a reported model name.
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.PrinterInfo

/** Matches "RJ-3150Ai" and the like; an unknown name keeps the default model. */
fun convertPrinterModel(model: String): PrinterInfo.Model =
    PrinterInfo.Model.entries.firstOrNull { it.name == model.replace('-', '_') } ?: PrinterInfo.Model.RJ_2050

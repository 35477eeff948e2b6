// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): print settings of any model.
package com.obvovan.sdk.lmprinter;

import com.obvovan.sdk.lmprinter.setting.PrintSettings;

public class GeneralPrintSettings {
    private final PrintSettings settings;

    public GeneralPrintSettings(PrintSettings settings) {
        this.settings = settings;
    }

    public int getNumCopies() {
        return settings.getNumCopies();
    }
}

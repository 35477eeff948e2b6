// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): settings of a print job.
package com.obvovan.sdk.lmprinter.setting;

public interface PrintSettings {
    int getNumCopies();
}

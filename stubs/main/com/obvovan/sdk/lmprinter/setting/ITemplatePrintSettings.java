// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): settings of a template print.
package com.obvovan.sdk.lmprinter.setting;

public interface ITemplatePrintSettings {
    int getNumCopies();
}

// Stand-in for the Instabug APM helper checkAndReportError, which the served SDK (15.0.1) keeps private:
// an executor failure is logged when interrupted, otherwise reported as a non-fatal and logged.
package com.instabug.apm.common.concurrent

import com.instabug.apm.di.ServiceLocator
import com.instabug.library.diagnostics.IBGDiagnostics

internal fun Throwable.checkAndReportError() {
    val message = "ordered executor(${Thread.currentThread().name}) encountered an error"
    if (this is InterruptedException) ServiceLocator.getApmLogger().logSDKProtected("$message: interrupted")
    else IBGDiagnostics.reportNonFatalAndLog(this, "$message: ${this.message}", "IBG-APM")
}

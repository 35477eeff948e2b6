// Stand-in for the Brother-style label printer SDK (com.obvovan.ptouch.sdk, JNI-backed, not served):
// a printer-information record, read only from a connected printer.
package com.obvovan.ptouch.sdk;

public class PtouchDeviceDependedDataHeader {
}

// Stand-in for Instabug's com.instabug.library.okhttplogger.InstabugOkhttpInterceptor (its artifact is not
// served): hands each call to the served APM interceptor of instabug-apm-okhttp-interceptor.
package com.instabug.library.okhttplogger

import com.instabug.library.apmokhttplogger.InstabugAPMOkhttpInterceptor
import okhttp3.Interceptor

class InstabugOkhttpInterceptor : Interceptor by InstabugAPMOkhttpInterceptor()

/*
 * Application subclass that keeps the application context in a companion field and builds the user
 * agent as name/versionName (versionCode; Android release). appContext and getAppContext read a
 * lateinit field, so they throw if called before onCreate.
 */
package com.rendalio.powerview

import android.app.Application
import android.content.Context
import android.os.Build
import com.rendalio.pvcore.PowerViewCore

class PowerViewApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The context is stored before initializeLibrary runs, so it can already be read during
        // that call.
        context = applicationContext
        PowerViewCore.initializeLibrary(this)
    }

    companion object {
        private lateinit var context: Context

        val appContext: Context
            @JvmName("appContext") get() = context

        val userAgentString: String
            @JvmName("userAgent") get() = getUserAgentString()

        @JvmStatic
        fun getAppContext(): Context = context

        @JvmStatic
        fun getUserAgentString(): String =
            "${BuildConfig.APP_NAME}/${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}; Android ${Build.VERSION.RELEASE})"
    }
}

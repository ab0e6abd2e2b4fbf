package app.valtedex.android.interceptor

import android.app.Application

/**
 * Holds the Application for helpers that run where no Context is at hand. Set once, from
 * PelbeBexApplication.onCreate.
 */
object AppContextHolder {
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }
}

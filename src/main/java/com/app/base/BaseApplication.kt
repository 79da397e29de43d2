package com.app.base

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * The app's Application: holds the instance that helpers reach the context through, and starts
 * Koin with the app's module.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A host that creates the application again in one process (Robolectric) finds Koin
        // already started.
        stopKoin()
        startKoin {
            androidContext(this@BaseApplication)
            modules(appModule)
        }
    }

    companion object {
        lateinit var instance: BaseApplication

        val appModule = module {
        }
    }
}

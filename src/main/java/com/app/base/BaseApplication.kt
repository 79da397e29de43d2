package com.app.base

import android.app.Application
import app.di.definitions.DependentInstanceDefinition
import app.di.definitions.PlainInstanceDefinition
import app.di.definitions.ResolvedInstanceDefinition
import app.location.util.AppManager
import app.network.api.ApiService
import com.app.ui.login.SmsLoginViewModel
import com.presentation.viewmodel.FeedbackViewModel
import com.weatherlogic.viewmodel.WeatherViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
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
        registerActivityLifecycleCallbacks(AppManager.instance)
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
            factory(definition = PlainInstanceDefinition.instance)
            factory(definition = DependentInstanceDefinition.instance)
            factory(definition = ResolvedInstanceDefinition.instance)
            factory { ApiService(2) }
            factory { app.data.source.repository.WeatherRepository(get()) }
            viewModel { WeatherViewModel(get()) }
            viewModel { FeedbackViewModel(get()) }
            viewModel { SmsLoginViewModel(get()) }
        }
    }
}

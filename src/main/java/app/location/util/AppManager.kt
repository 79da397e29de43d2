/*
 * Once registered as lifecycle callbacks, it adds each activity on create and removes it on
 * destroy, so the list holds the live activities. exitApp finishes them all. The single instance
 * is built lazily on first use.
 */
package app.location.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the open activities, so the app can close them all.
 */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    /**
     * Iterates over a copy, so the list can change while the activities finish.
     */
    fun exitApp() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        val instance by lazy { AppManager() }
    }
}

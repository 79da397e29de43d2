/*
 * Caches each class's JVM name in a concurrent map, computing and storing it on the first lookup.
 */
package app.cache.classname

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val fullNames: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.getFullName(): String =
    fullNames[this] ?: computeFullName(this)

/**
 * Stores the name, then returns it unchanged.
 */
fun computeFullName(kClass: KClass<*>): String =
    kClass.java.name.also { fullNames[kClass] = it }

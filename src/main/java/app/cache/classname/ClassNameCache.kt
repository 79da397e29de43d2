package app.cache.classname

import java.util.concurrent.ConcurrentHashMap
import uc9c0uc0c1ue2aue2aue2auc0c1.uc6b4ue2auae30uc0c1.u431uae30uc6b4uae30ue2auc0c1uc9c0uc0c1
import uc9c0uc0c1ue2aue2aue2auc0c1.uae30ue2auae30u431uc0c1uc9c0uc9c0.uae30u431ue2auc0c1uc6b4u431

/**
 * ConcurrentHashMap lets concurrent callers read and fill this cache without extra locking.
 */
@JvmField
val fullNames: MutableMap<u431uae30uc6b4uae30ue2auc0c1uc9c0uc0c1<*>, String> = ConcurrentHashMap()

/**
 * On a miss the name is computed and stored, so later calls read the map.
 */
fun u431uae30uc6b4uae30ue2auc0c1uc9c0uc0c1<*>.getFullName(): String =
    fullNames[this] ?: computeFullName(this)

fun computeFullName(kClass: u431uae30uc6b4uae30ue2auc0c1uc9c0uc0c1<*>): String =
    uae30u431ue2auc0c1uc6b4u431.기бส상운б(kClass).name.also { fullNames[kClass] = it }

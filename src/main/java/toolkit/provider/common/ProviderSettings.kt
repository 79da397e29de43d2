/*
 * Records the page's provider type under "provider_type" through WishItem.put. getInstance returns
 * the object itself for callers that expect an instance.
 */
package toolkit.provider.common

import app.location.util.WishItem

/**
 * Which weather source the last page came from: 0 "hf", 1 "moji".
 */
object ProviderSettings {
    @JvmStatic
    fun getInstance() = this

    fun setProviderType(type: Int) = WishItem.put("provider_type", type)
}

package app.di.definitions

import app.weather.data.WeatherStore
import app.weather.data.WeatherRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Instance definition that depends on another (no params)
class ResolvedInstanceDefinition : Function2<Scope, ParametersHolder, WeatherStore> {

    companion object {
        // Singleton instance
        val instance = ResolvedInstanceDefinition()
    }

    /**
     * Params are unused; the store wraps whatever repository instance the scope returns, so
     * sharing follows the repository's own definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WeatherStore {
        // Get repository from scope
        val repository: WeatherRepository = scope.get(WeatherRepository::class, null, null)
        return WeatherStore(repository)
    }
}

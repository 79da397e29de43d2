package app.di.definitions

import app.weather.data.WeatherRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Instance definition with no dependencies (and no params)
class PlainInstanceDefinition : Function2<Scope, ParametersHolder, WeatherRepository> {

    companion object {
        // Singleton instance
        val instance = PlainInstanceDefinition()
    }

    /**
     * Each call builds a new repository; the scope and params arguments are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WeatherRepository {
        return WeatherRepository()
    }
}

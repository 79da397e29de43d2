package app.di.definitions

import app.domain.weather.service.WeatherService
import app.weather.data.WeatherRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Instance definition that depends on another (no params)
class DependentInstanceDefinition : Function2<Scope, ParametersHolder, WeatherService> {

    companion object {
        // Singleton instance
        val instance = DependentInstanceDefinition()
    }

    /**
     * Params are ignored; the repository is looked up with no qualifier and no parameters, so the
     * call throws if none is declared.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WeatherService {
        // Get repository from scope
        val repository: WeatherRepository = scope.get(WeatherRepository::class, null, null)
        return WeatherService(repository)
    }
}

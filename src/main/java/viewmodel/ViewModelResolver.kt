package viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The activity's view model of a class, made through ViewModelFactory.
 */
class ViewModelResolver(private val activity: ComponentActivity) {
    fun <T : ViewModel> resolve(modelClass: Class<T>): T =
        ViewModelProvider(activity, ViewModelFactory(activity)).get(modelClass)
}

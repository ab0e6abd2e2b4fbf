package app.pelbebex.core.data.local

import androidx.lifecycle.MutableLiveData
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Lets a repository property be read and written through the wrapped MutableLiveData instead of a backing
 * field.
 */
class LiveDataProperty<T>(private val liveData: MutableLiveData<T>): ReadWriteProperty<LocalCacheRepository, T> {

  override fun getValue(thisRef: LocalCacheRepository, property: KProperty<*>): T {
    @Suppress("UNCHECKED_CAST")
    return liveData.value as T
  }

  override fun setValue(thisRef: LocalCacheRepository, property: KProperty<*>, value: T) {
    liveData.value = value
  }
}

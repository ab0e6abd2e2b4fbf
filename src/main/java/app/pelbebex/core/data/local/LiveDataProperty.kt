package app.pelbebex.core.data.local

import g.q.f0
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Lets a repository property be read and written through the wrapped f0 instead of a backing
 * field.
 */
class LiveDataProperty<T>(private val liveData: f0<T>): ReadWriteProperty<LocalCacheRepository, T> {

  override fun getValue(thisRef: LocalCacheRepository, property: KProperty<*>): T {
    return liveData.e()
  }

  override fun setValue(thisRef: LocalCacheRepository, property: KProperty<*>, value: T) {
    liveData.l(value)
  }
}

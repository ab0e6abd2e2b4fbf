package app.pelbebex.core.data.local

import androidx.lifecycle.asFlow
import app.data.dao.SessionDao
import app.chat.message.SessionEntity
import g.q.f0
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o.a.h0
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultLocalCacheRepository(
  sessionDao: SessionDao,
  private val mainDispatcher: h0
) : LocalCacheRepository {

  private val sessionLiveData = f0<SessionEntity>()

  val userSession: SessionEntity by sessionLiveData

  /**
   * Flow over the same holder, so collectors see the same session values as userSession.
   */
  val sessionFlow: Flow<SessionEntity> = sessionLiveData.asFlow()

  /**
   * Collection runs in GlobalScope, so it outlives this repository instance.
   */
  init {
    // Stored session updates are pushed into the LiveData on the main dispatcher
    sessionDao.observeSession().onEach {
      sessionLiveData.o(it)
    }.flowOn(mainDispatcher)
      .launchIn(GlobalScope)
  }

  /**
   * Allows an f0 to follow `by` directly by wrapping it in a LiveDataProperty.
   */
  private operator fun <T> f0<T>.provideDelegate(
    thisRef: LocalCacheRepository,
    property: KProperty<*>
  ): ReadWriteProperty<LocalCacheRepository, T> {
    return LiveDataProperty<T>(this)
  }
}

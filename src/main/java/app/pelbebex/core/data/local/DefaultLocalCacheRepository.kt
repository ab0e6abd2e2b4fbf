package app.pelbebex.core.data.local

import androidx.lifecycle.asFlow
import app.data.dao.SessionDao
import app.chat.message.SessionEntity
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultLocalCacheRepository(
  private val sessionDao: SessionDao,
  private val mainDispatcher: CoroutineDispatcher
) : LocalCacheRepository {

  private val sessionLiveData = MutableLiveData<SessionEntity>()

  /**
   * The stored session itself: the holder follows it a moment late (posted to the main thread), so
   * right after signing in as another account it would still hand out the last account's token.
   */
  val userSession: SessionEntity? get() = runBlocking { sessionDao.getSession() }

  /**
   * Flow over the holder: collectors see each stored session once it reaches the main thread.
   */
  val sessionFlow: Flow<SessionEntity> = sessionLiveData.asFlow()

  /**
   * Collection runs in GlobalScope, so it outlives this repository instance.
   */
  init {
    // Stored session updates are pushed into the LiveData on the main dispatcher
    sessionDao.observeSessions().onEach {
      sessionLiveData.postValue(it)
    }.flowOn(mainDispatcher)
      .launchIn(GlobalScope)
  }

  /**
   * Allows a MutableLiveData to follow `by` directly by wrapping it in a LiveDataProperty.
   */
  private operator fun <T> MutableLiveData<T>.provideDelegate(
    thisRef: LocalCacheRepository,
    property: KProperty<*>
  ): ReadWriteProperty<LocalCacheRepository, T> {
    return LiveDataProperty<T>(this)
  }
}

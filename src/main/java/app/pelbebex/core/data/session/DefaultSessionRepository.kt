/*
 * Keeps the stored login session up to date and exposes it alongside an in-memory login state.
 * createSession either refreshes the tokens of a session for the same phone, or wipes the session,
 * group and user tables before storing a fresh one. updateAccessToken and attachUserWithSession
 * only change a session that is already stored. The login state lives in a processor that callers
 * set explicitly, and it is not derived from the stored session.
 */
package app.pelbebex.core.data.session

import app.pelbebex.core.data.api.dto.response.AccessToken
import app.data.dao.GroupDao
import app.data.dao.SessionDao
import app.data.dao.UserDao
import app.chat.message.SessionEntity
import app.pelbebex.core.data.mapper.UserEntityMapper
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import shared.core.util.time.clock.ClockProvider

/**
 * 세션을 관리하는 저장소로서, Persistent Storage를 통해 사용자 세션을 관리합니다.
 * 주요 기능:
 * 1. 인증 정보 관리
 *    - 액세스 토큰 저장 및 관리
 *    - 리프레시 토큰 저장
 *    - 사용자 전화번호 추적
 * 2. 세션 상태 관리
 *    - 로그인 상태 추적
 *    - 상태 변화 관찰
 * 3. 보안 관련 기능
 *    - 세션 정리
 */
class DefaultSessionRepository(
    private val sessionDao: SessionDao,

    private val groupDao: GroupDao,

    private val userDao: UserDao,

    private val phoneAndAccessTokenToSessionEntityMapper: UserEntityMapper,
) {

    /**
     * Seeded with LoggedOut, so it always holds a value. As a BehaviorProcessor it replays the
     * latest state to each new subscriber.
     */
    private val sessionStateSubject =
        BehaviorProcessor.createDefault<SessionState>(SessionState.LoggedOut)

    suspend fun attachUserWithSession(
        userId: String,
    ) {
        val sessionEntity = sessionDao.getSession()

        // With no stored session this does nothing, and the user id is not recorded.
        if (sessionEntity !== null) {
            // copy keeps tokens, phone and expiry as they are; only the user id and updatedAt
            // change.
            val newSessionEntity = sessionEntity.copy(
                updatedAt = ClockProvider.now(),
                userId = userId,
            )
            sessionDao.insert(newSessionEntity)
        }
    }

    suspend fun createSession(phone: String, accessToken: AccessToken) {
        val existingSessionEntity = sessionDao.getSession()

        // A null stored session never matches, so a first login takes the wipe path below. A
        // matching phone keeps the existing row and the local group and user data.
        if (existingSessionEntity?.phone == phone) {
            // expiresAt is counted from the current instant. For example, an expiresIn of 3600
            // gives a time one hour from now, shown in ClockProvider.zone local time. userId and
            // other untouched fields carry over from the existing row.
            val newSessionEntity = existingSessionEntity.copy(
                updatedAt = ClockProvider.now(),
                accessToken = accessToken.accessToken,
                refreshToken = accessToken.refreshToken,
                expiresAt = ClockProvider.currentInstant()
                    .plus(accessToken.expiresIn, DateTimeUnit.SECOND)
                    .toLocalDateTime(ClockProvider.zone),
                tokenType = accessToken.tokenType
            )
            sessionDao.insert(newSessionEntity)
            return
        }

        // Clear local data left from a previous session
        sessionDao.deleteAll()
        groupDao.deleteAll()
        userDao.deleteAll()

        // Built only after the three tables are emptied, so no data from the previous phone's
        // session stays next to the new row.
        val newSessionEntity = phoneAndAccessTokenToSessionEntityMapper.map(
            UserEntityMapper.From(
                phone = phone,
                accessToken = accessToken
            )
        )
        sessionDao.replace(newSessionEntity)
    }

    suspend fun getSession(): SessionEntity? {
        return sessionDao.getSession()
    }

    suspend fun updateAccessToken(accessToken: AccessToken) {
        val sessionEntity = sessionDao.getSession()
        // With no stored session the new tokens are dropped. Expiry is derived the same way as in
        // the same-phone branch of createSession.
        if (sessionEntity != null) {
            val newSessionEntity = sessionEntity.copy(
                updatedAt = ClockProvider.now(),
                accessToken = accessToken.accessToken,
                refreshToken = accessToken.refreshToken,
                expiresAt = ClockProvider.currentInstant()
                    .plus(accessToken.expiresIn, DateTimeUnit.SECOND)
                    .toLocalDateTime(ClockProvider.zone),
                tokenType = accessToken.tokenType
            )
            sessionDao.insert(newSessionEntity)
        }
    }

    /**
     * The processor starts with a default and onNext only receives non-null SessionState values,
     * so value is present.
     */
    fun getSessionState(): SessionState {
        // Cannot be null.
        return sessionStateSubject.value!!
    }

    /**
     * Reads the DAO's session stream, not the in-memory state that getSessionStateStream exposes.
     */
    fun observeSessions(): Flow<SessionEntity?> {
        return sessionDao.observeSessions()
    }

    fun getSessionStateStream(): Flowable<SessionState> {
        return sessionStateSubject
    }

    /**
     * This is the only writer of the state, and no method in this class calls it, so createSession
     * and updateAccessToken leave the state unchanged.
     */
    fun setSessionState(sessionState: SessionState) {
        sessionStateSubject.onNext(sessionState)
    }
}

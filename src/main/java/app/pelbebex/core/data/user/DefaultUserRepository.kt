/*
 * Mediates between the remote user API and the local user and session tables. Each remote call
 * returns a Result: a Failure is passed back to the caller unchanged, and a Success may first
 * update the stored user rows before its body is returned or reduced to Unit. The current user is
 * found through the stored session, so calls that touch "me" locally need a session row. The sync
 * methods compare the server's lists with stored rows, insert users that are not stored yet and
 * clear flags on stored users the server no longer lists.
 */
package app.pelbebex.core.data.user

import app.pelbebex.api.service.UserApi
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.dto.request.PostNotification
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.request.PostPassword
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.api.dto.request.PutUpdateMe
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.db.DbTransactionRunner
import app.data.dao.SessionDao
import app.data.dao.UserDao
import app.data.dao.UserFtsDao
import app.chat.message.UserEntity
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper.UserFetchRequest
import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.di.entry.DependencyGraph
import app.di.entry.entryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrNull
import okhttp3.RequestBody

class DefaultUserRepository(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    private val dbTransactionRunner: DbTransactionRunner,
    private val userDao: UserDao,
    userFtsDao: UserFtsDao,
    private val sessionDao: SessionDao,
    private val userToUserEntityMapper: UserToUserEntityMapper,
) {

    /**
     * Holder for the network dependency graph; its value is read through apiService on every call,
     * so the user API is looked up per request rather than kept in a field.
     */
    private val apiServiceLazy = networkComponentManager.entryPoint()

    /**
     * The local avatar update happens only when a session exists and its user row is stored;
     * otherwise it is skipped silently and the server response is still returned. Missing avatar
     * fields in the response are stored as empty strings.
     */
    suspend fun uploadUserAvatar(part: RequestBody): Result<ChatResponse<UploadAvatar>> {
        return when (val result = getUserApi().uploadAvatar(part)) {
            is Result.Success -> {
                val response = result.data
                val session = sessionDao.getSession()
                if (session != null) {
                    val user = userDao.getUserById(session.userId)
                    if (user != null) {
                        userDao.updateUser(
                            user.copy(
                                avatar = response.data?.avatar ?: "",
                                avatarThumbnail = response.data?.avatarThumbnail ?: ""
                            )
                        )
                    }
                }
                Result.Success(response)
            }
            is Result.Failure -> result
        }
    }

    suspend fun addContact(contact: PostUserContact): Result<ChatResponseEmpty> {
        return getUserApi().addContact(contact)
    }

    /**
     * Only success or failure matters to callers, so a successful body is dropped and replaced by
     * Unit.
     */
    suspend fun addNotificationToken(notification: PostNotification): Result<Unit> {
        return when (val result = getUserApi().registerDeviceNotification(notification)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> result
        }
    }

    suspend fun blockUser(request: PostBlockUser): Result<Unit> {
        return when (val result = getUserApi().blockUser(request)) {
            is Result.Success -> {
                // Precondition: the blocked user must already be stored, because the non-null
                // assertion throws NullPointerException when the row is missing, after the server
                // has already accepted the block.
                dbTransactionRunner.runInTransaction {
                    val user = userDao.getUserById(request.userId)!!
                    userDao.updateUser(user.copy(blocked = true))
                }
                Result.Success(Unit)
            }
            is Result.Failure -> result
        }
    }

    suspend fun changePassword(oldPassword: String, newPassword: String): Result<Unit> {
        return when (
            val result = getUserApi().changePassword(
                PostPassword(
                    oldPassword,
                    newPassword
                )
            )
        ) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> result
        }
    }

    /**
     * Returns the server response as is; no local session or user rows are touched here.
     */
    suspend fun logoutUser(): Result<ChatResponseEmpty> {
        return getUserApi().deleteCurrentUser()
    }

    suspend fun fetchShare(): Result<ChatResponse<Share>> {
        return getUserApi().getShare()
    }

    suspend fun getUserEntity(userId: String): UserEntity? {
        return userDao.getUserById(userId)
    }

    suspend fun fetchUserMe(): Result<User> {
        return when (val result = getUserApi().getCurrentUser()) {
            is Result.Success -> {
                // A successful response with a null data field throws here. The mapped row is
                // upserted with the contact flag set, but the caller receives the API model, not
                // the stored entity.
                val user = result.data.data!!
                val userEntity = userToUserEntityMapper.map(
                    UserFetchRequest(
                        value = user,
                        mapOptions = UserFetchRequest.UserMapOptions(isContactFlag = true)
                    )
                )
                userDao.upsert(userEntity)
                Result.Success(user)
            }
            is Result.Failure -> result
        }
    }

    fun observeUsers(): Flow<List<UserEntity>> {
        return userDao.observeUsers()
    }

    fun observeContacts(): Flow<List<UserEntity>> {
        return userDao.observeContacts()
    }

    fun observeContactsByUser(myUserId: String): Flow<List<UserEntity>> {
        return userDao.observeContactsByUser(myUserId)
    }

    fun observeUser(userId: String): Flow<UserEntity> {
        // Emissions where the row is missing are dropped, so collectors see nothing until the user
        // is stored.
        return userDao.observeUser(userId).filterNotNull()
    }

    suspend fun removeBlockUser(userId: String): Result<Unit> {
        return when (val result = getUserApi().unblockUser(userId)) {
            is Result.Success -> {
                // Same precondition as blocking: the row must exist, or the assertion throws after
                // the server call has succeeded.
                dbTransactionRunner.runInTransaction {
                    val user = userDao.getUserById(userId)!!
                    userDao.updateUser(user.copy(blocked = false))
                }
                Result.Success(Unit)
            }
            is Result.Failure -> result
        }
    }

    suspend fun removeContact(userId: String): Result<Boolean> {
        return when (val result = getUserApi().removeContact(userId)) {
            is Result.Success -> {
                val response = result.data
                // A response that reports success=false becomes Success(false) with no local
                // change, while a transport failure stays a Failure; only Success(true) clears the
                // friend flag.
                if (!response.success) {
                    Result.Success(false)
                } else {
                    val user = userDao.getUserById(userId)!!
                    userDao.updateUser(user.copy(befriend = false))
                    Result.Success(true)
                }
            }
            is Result.Failure -> result
        }
    }

    suspend fun report(info: PostReportInfo): Result<Unit> {
        return when (val result = getUserApi().reportUser(info)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> result
        }
    }

    suspend fun searchUser(contact: PostSearchUserContact): Result<ChatResponse<User>> {
        return getUserApi().searchUser(contact)
    }

    suspend fun syncBlocks(): Result<Unit> {
        return when (val result = getUserApi().getBlockedUsers()) {
            is Result.Success -> {
                val response = result.data
                val users = response.data ?: emptyList()

                // Diff example: the server blocks [A, B] and stored contacts are [B, C]. A is
                // inserted as a new blocked user, C is rewritten with blocked=false, and B is left
                // as stored. Both writes share one transaction.
                dbTransactionRunner.runInTransaction {
                    val contacts = userDao.getContacts()
                    val contactIds = contacts.map { it.userId }
                    val userIds = users.map { it.id }

                    // Blocked users not stored yet are inserted, stored users missing from the block list are unblocked
                    val newUserIds = userIds.subtract(contactIds)
                    val outdatedContactIds = contactIds.subtract(userIds)

                    val newUserBlocks = users
                        .filter { it.id in newUserIds }
                        .map {
                            userToUserEntityMapper.map(
                                UserFetchRequest(
                                    value = it,
                                    mapOptions = UserFetchRequest.UserMapOptions(blocked = true)
                                )
                            )
                        }
                        .toList()

                    userDao.insertUsers(newUserBlocks)

                    val newContactBlocks = contacts
                        .filter { it.userId in outdatedContactIds }
                        .map { it.copy(blocked = false) }
                        .toList()

                    userDao.insertUsers(newContactBlocks)
                }
                Result.Success(Unit)
            }
            is Result.Failure -> result
        }
    }

    /**
     * Cold flow: each collection sends both requests again. Errors leave the flow as thrown
     * exceptions, not as Result.Failure, so collectors must catch them. Rows are written only
     * after both lists are ready, except that the friend flag is cleared on dropped contacts
     * earlier, inside the contacts step.
     */
    fun syncContacts(): Flow<Result<Unit>> {
        val contactsFlow = flow {
            emit(
                getUserApi().getContacts()
            )
        }
            .map { result ->
                if (result is Result.Failure) throw result.exception
                // successOrNull() cannot be null after the failure check, but a success body without
                // data throws here and fails the whole sync.
                result.successOrNull()!!.data!!
            }
            .map { users ->
                val session = sessionDao.getSession() ?: throw IllegalArgumentException(
                    "current session is NULL (shouldn't happened)"
                )

                // Contacts stored for the session's user are compared with the server's list; a
                // missing session throws before any database change.
                val mainContactIds = userDao
                    .getContactsByUser(session.userId)
                    .map { it.userId }
                val dbContactIds = users.map { it.id }

                // Stored contacts that the server no longer returns lose their friend flag
                mainContactIds.subtract(dbContactIds).forEach { userId ->
                    when(val oldUser = userDao.getUserById(userId)) {
                        // Ids without a stored row are skipped instead of failing the sync.
                        null -> Unit
                        else -> userDao.updateUser(
                            oldUser.copy(befriend = false)
                        )
                    }

                }

                // Every contact from the server is mapped with the contact flag set and left for
                // the combined insert below, whether or not it is already stored.
                users.map {
                    userToUserEntityMapper.map(
                        UserFetchRequest(
                            it,
                            mapOptions = UserFetchRequest.UserMapOptions(isContactFlag = true)
                        )
                    )
                }
            }

        val blocksFlow = flow {
            emit(
                getUserApi().getBlockedUsers()
            )
        }
            .map { result ->
                if (result is Result.Failure) throw result.exception
                // Same handling as the contacts request: a failure is rethrown and a success
                // without data throws a NullPointerException.
                result.successOrNull()!!.data!!
            }
            .map { users ->
                val contacts = userDao.getContacts()
                val contactIds = contacts.map { it.userId }
                val userIds = users.map { it.id }

                // Same diff as syncBlocks: blocked users not stored yet get new blocked rows, and
                // stored users missing from the block list are unblocked. Here the rows are
                // returned for the combined insert instead of being written inside a transaction.
                val newUserIds = userIds.subtract(contactIds)
                val outdatedContactIds = contactIds.subtract(userIds)

                val newUserBlocks = users
                    .filter { it.id in newUserIds }
                    .map {
                        userToUserEntityMapper.map(
                            UserFetchRequest(
                                value = it,
                                mapOptions = UserFetchRequest.UserMapOptions(blocked = true)
                            )
                        )
                    }
                    .toList()

                val newContactBlocks = contacts
                    .filter { it.userId in outdatedContactIds }
                    .map { it.copy(blocked = false) }
                    .toList()

                // New blocked rows come first, then the unblocked stored users.
                newUserBlocks + newContactBlocks
            }

        // combine waits for one list from each source, so with each source emitting once, there is
        // exactly one insertUsers call and one Success. The contact rows come first in the list,
        // followed by the block rows.
        return contactsFlow.combine(blocksFlow) { list1, list2 ->
            list1 + list2
        }
            .onEach { userDao.insertUsers(it) }
            .map { Result.Success(Unit) }
    }

    suspend fun updateMe(name: String): Result<ChatResponse<User>> {
        // Only the server is updated; the stored row for the current user keeps its old name until
        // fetchUserMe runs again.
        return getUserApi().updateCurrentUser(PutUpdateMe(name))
    }

    suspend fun sendNotification(notify: PostNotify): Result<ChatResponseEmpty> {
        return getUserApi().updateNotifySettings(notify)
    }

    /**
     * Reads the holder's value on each access, so every getUserApi call goes through the
     * dependency graph.
     */
    private val apiService: DependencyGraph get() = apiServiceLazy.value

    private fun getUserApi(): UserApi = apiService.getUserApi()
}

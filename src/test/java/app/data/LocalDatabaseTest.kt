/*
 * Works on the Room database without any screen. Each test builds it from the Robolectric
 * application, writes entities through its DAOs and reads them back. The first test goes through
 * FetchSessionUseCase and DefaultSessionRepository, the path that yields the stored session. The
 * second checks that the message and group full-text tables follow inserts and updates. A single
 * timestamp, now, fills every time field, and close() shuts the database after each test.
 */
package app.data

import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.MessageType
import app.chat.message.NotifiedState
import app.chat.message.SessionEntity
import app.chat.message.TransceiverEntity
import app.chat.message.UserEntity
import app.pelbebex.core.common.successOrNull
import app.pelbebex.core.data.db.PelbeBexDatabase
import app.pelbebex.core.data.mapper.UserEntityMapper
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.domain.session.FetchSessionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shared.core.util.time.clock.ClockProvider

/** The app's Room database (the first commit's PelbeBexDatabase_Impl) as the start and the chats use it. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    private val db = PelbeBexDatabase.buildDatabase(RuntimeEnvironment.getApplication())
    private val now = ClockProvider.now()

    @After
    fun close() = db.close()

    @Test
    fun startReadsTheStoredSessionAndNothingOnAFreshInstall() = runBlocking {
        val fetchSession = FetchSessionUseCase(
            DefaultSessionRepository(db.sessionDao, db.groupDao, db.userDao, UserEntityMapper()), Dispatchers.IO
        )
        // Before any session is stored, the first emission carries no success value.
        assertNull(fetchSession(Unit).first().successOrNull())

        db.sessionDao.replace(
            SessionEntity(
                updatedAt = now, createdAt = now, userId = "u1", phone = "8613800138000", accessToken = "token",
                refreshToken = "refresh", expiresAt = now, tokenType = "Bearer"
            )
        )
        // Invoking the use case again re-reads the table and now yields the stored token.
        assertEquals("token", fetchSession(Unit).first().successOrNull()?.accessToken)
    }

    @Test
    fun fullTextSearchFollowsGroupAndMessageWrites() = runBlocking {
        // latestMessageId names m1, the message inserted below.
        val group = GroupEntity(
            updatedAt = now, createdAt = now, groupId = "g1", groupType = GroupType.Multiple, title = "Alpha team",
            avatar = "", wallpaper = "", latestMessageId = "m1", lastViewedMessageId = "", lastReadMessageId = "",
            muted = false, unreadMessageCount = 0, memberCount = 2
        )
        db.userDao.upsert(
            UserEntity(
                updateAt = now, createAt = now, userId = "u2", username = "joanna", nickname = "Joanna", avatar = "",
                avatarThumbnail = "", phone = "1", role = "user", blocked = false, befriend = true
            )
        )
        db.groupDao.upsert(group)
        // upsert returns the row id, which the message below uses as its transceiverId.
        val transceiverId = db.transceiverDao.upsert(
            TransceiverEntity(
                updatedAt = now, createdAt = now, userId = "u2", groupId = "g1", displayAvatar = "",
                displayAvatarThumbnail = "", displayName = "Joanna", leaveAt = null
            )
        )
        db.messageDao.insert(
            MessageEntity(
                updateAt = now, createAt = now, messageId = "m1", groupId = "g1", transceiverId = transceiverId,
                messageType = MessageType.TEXT, content = "hello running world", isRead = false, readAt = null,
                notifiedState = NotifiedState.Sent, notifiedAt = now, isLocalDeleted = false, remoteDeleted = false
            )
        )

        // The partial word run finds the message whose content holds running.
        assertEquals(1, db.messageFtsDao.search("run").size)
        // This search is scoped to group g2, which has no messages, so nothing matches even though
        // hello occurs in g1.
        assertEquals(0, db.messageFtsDao.search("g2", "hello").size)
        // The copy takes the stored row's primary key from getGroupById, since the in-memory group
        // was built without one and Room's update matches rows on that key.
        db.groupDao.update(group.copy(id = db.groupDao.getGroupById("g1")!!.id, title = "Beta"))
        // After the retitle the old word no longer matches, and lowercase beta finds Beta.
        assertEquals(0, db.groupFtsDao.search("alpha").size)
        assertEquals(1, db.groupFtsDao.search("beta").size)
    }
}

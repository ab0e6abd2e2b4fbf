/*
 * Binds the Room database to its SQLite file: it declares five tables (session, users,
 * transceivers, messages, groups) plus three FTS4 indexes over users, messages and groups, checks
 * an existing file against that schema, and hands out one cached DAO per DAO type. RoomOpenHelper
 * drives the lifecycle through the anonymous delegate built in createOpenHelper: createAllTables
 * on a fresh file, onPreMigrate and onPostMigrate around migrations, onValidateSchema to compare
 * the file with the expected shape, and onOpen once a connection is ready. The DAO getters share
 * this object's monitor and build each DAO with this database. Foreign-key cascades and
 * trigger-maintained FTS indexes mean a write to one table changes others, so any edit to the
 * table SQL must be kept consistent across createAllTables, onPostMigrate, onValidateSchema,
 * clearAllTables and the invalidation tracker.
 */
package app.pelbebex.core.data.db;

import app.data.dao.FriendDao;
import app.data.dao.GroupDao;
import app.data.dao.GroupDaoImpl;
import app.data.dao.GroupFtsDao;
import app.data.dao.GroupFtsDaoImpl;
import app.data.dao.MessageDao;
import app.data.dao.MessageDaoImpl;
import app.data.dao.MessageFtsDao;
import app.data.dao.MessageFtsDaoImpl;
import app.data.dao.SessionDao;
import app.data.dao.SessionDaoImpl;
import app.data.dao.TransceiverDao;
import app.data.dao.TransceiverDaoImpl;
import app.data.dao.UserDao;
import app.data.dao.UserDaoImpl;
import app.data.dao.UserFtsDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * State beyond the DAO caches lives in RoomDatabase (mDatabase, mCallbacks, the open helper),
 * which the delegate methods below read and set through PelbeBexDatabase_Impl.this.
 */
public final class PelbeBexDatabase_Impl extends PelbeBexDatabase {
    /**
     * Each of these eight fields caches the DAO its getter builds and stays null until that getter
     * is first called; volatile lets a thread that takes the unlocked fast path see a fully built
     * instance published by another thread.
     */
    public volatile UserDao userDao;
    public volatile UserFtsDao userFtsDao;
    public volatile GroupDao groupDao;
    public volatile GroupFtsDao groupFtsDao;
    public volatile MessageDao messageDao;
    public volatile MessageFtsDao messageFtsDao;
    public volatile SessionDao sessionDao;
    public volatile TransceiverDao transceiverDao;

    /**
     * Double-checked lazy creation: the unlocked read returns the cached DAO on the common path,
     * and on a miss the block locks this object and checks again, so two threads racing on the
     * first call still share one GroupDaoImpl. Every DAO getter below uses the same pattern and
     * the same lock.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public GroupDao getGroupDao() {
        GroupDao groupDao;
        if (this.groupDao != null) {
            return this.groupDao;
        }
        // The monitor is the database object itself, so first calls to different getters briefly
        // wait on each other.
        synchronized (this) {
            if (this.groupDao == null) {
                this.groupDao = new GroupDaoImpl(this);
            }
            // The field is copied into a local while the lock is still held, so the value returned
            // is the one this block saw or created.
            groupDao = this.groupDao;
        }
        return groupDao;
    }

    /**
     * Same pattern, building GroupFtsDaoImpl on the first call.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public GroupFtsDao getGroupFtsDao() {
        GroupFtsDao groupFtsDao;
        if (this.groupFtsDao != null) {
            return this.groupFtsDao;
        }
        synchronized (this) {
            if (this.groupFtsDao == null) {
                this.groupFtsDao = new GroupFtsDaoImpl(this);
            }
            groupFtsDao = this.groupFtsDao;
        }
        return groupFtsDao;
    }

    /**
     * Same pattern, building MessageDaoImpl on the first call.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public MessageDao getMessageDao() {
        MessageDao messageDao;
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new MessageDaoImpl(this);
            }
            messageDao = this.messageDao;
        }
        return messageDao;
    }

    /**
     * Same pattern, building MessageFtsDaoImpl on the first call.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public MessageFtsDao getMessageFtsDao() {
        MessageFtsDao messageFtsDao;
        if (this.messageFtsDao != null) {
            return this.messageFtsDao;
        }
        synchronized (this) {
            if (this.messageFtsDao == null) {
                this.messageFtsDao = new MessageFtsDaoImpl(this);
            }
            messageFtsDao = this.messageFtsDao;
        }
        return messageFtsDao;
    }

    /**
     * Same pattern, building SessionDaoImpl on the first call.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public SessionDao getSessionDao() {
        SessionDao sessionDao;
        if (this.sessionDao != null) {
            return this.sessionDao;
        }
        synchronized (this) {
            if (this.sessionDao == null) {
                this.sessionDao = new SessionDaoImpl(this);
            }
            sessionDao = this.sessionDao;
        }
        return sessionDao;
    }

    /**
     * Same pattern, building TransceiverDaoImpl on the first call.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public TransceiverDao getTransceiverDao() {
        TransceiverDao transceiverDao;
        if (this.transceiverDao != null) {
            return this.transceiverDao;
        }
        synchronized (this) {
            if (this.transceiverDao == null) {
                this.transceiverDao = new TransceiverDaoImpl(this);
            }
            transceiverDao = this.transceiverDao;
        }
        return transceiverDao;
    }

    /**
     * Same pattern, building UserDaoImpl on the first call.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public UserDao getUserDao() {
        UserDao userDao;
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
            userDao = this.userDao;
        }
        return userDao;
    }

    /**
     * Same pattern, but the object cached as the UserFtsDao is a FriendDao;
     * getRequiredTypeConverters pairs the two the same way, so a change here must be mirrored
     * there.
     */
    @Override // app.pelbebex.core.data.db.PelbeBexDatabase
    public UserFtsDao getUserFtsDao() {
        UserFtsDao userFtsDao;
        if (this.userFtsDao != null) {
            return this.userFtsDao;
        }
        synchronized (this) {
            if (this.userFtsDao == null) {
                this.userFtsDao = new FriendDao(this);
            }
            userFtsDao = this.userFtsDao;
        }
        return userFtsDao;
    }

    /**
     * Empties the five content tables in one transaction, then checkpoints the write-ahead log and
     * compacts the file. The FTS tables are not deleted directly: each DELETE on users, messages
     * or groups fires its BEFORE DELETE trigger, which removes the matching docid rows from
     * users_fts, messages_fts or group_fts.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since the deletes and VACUUM below block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // session has no foreign keys, so its place in the order does not matter.
            _db.execSQL("DELETE FROM `session`");
            // Children go before parents: messages ahead of transceivers, and both ahead of users
            // and groups, so the ON DELETE CASCADE actions find nothing left to cascade.
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `transceivers`");
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `groups`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws; if setTransactionSuccessful was not reached, every
            // delete above is rolled back together.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file; the cursor is
            // closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when this call sits
            // inside an outer transaction that is still open after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker that tells observers which tables changed. The first map links each FTS
     * table to its content table, so a query on users_fts is treated as reading users and is
     * refreshed when users is written; the empty map means no views are declared, and the trailing
     * names are the eight tracked tables.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(3);
        hashMap.put("users_fts", "users");
        hashMap.put("messages_fts", "messages");
        hashMap.put("group_fts", "groups");
        return new InvalidationTracker(this, hashMap, new HashMap(0), "session", "users", "users_fts", "transceivers", "messages", "messages_fts", "groups", "group_fts");
    }

    /**
     * Wraps the delegate below in a RoomOpenHelper and passes it as the callback to the
     * open-helper factory from the configuration. The 1 given to the Delegate is the schema
     * version, and the two hash strings are the identity values RoomOpenHelper checks against
     * room_master_table; the first must stay equal to the value written at the end of
     * createAllTables.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs on a fresh file. Every statement uses IF NOT EXISTS, so objects already present
            // are left untouched. transceivers and messages refer to groups before it is created;
            // SQLite checks the parent table when rows are written, not when the foreign key is
            // declared, so this order works.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `access_token` TEXT NOT NULL, `refresh_token` TEXT NOT NULL, `expires_in` TEXT NOT NULL, `token_type` TEXT NOT NULL)");
                // With the index below, no two session rows can share a user_id, nor a phone.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_user_id` ON `session` (`user_id`)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_phone` ON `session` (`phone`)");
                // _id is INTEGER PRIMARY KEY, so it is the rowid alias; the triggers use that
                // rowid as the docid, tying each users_fts entry to exactly one users row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `avatar_thumbnail` TEXT NOT NULL, `phone` TEXT NOT NULL, `role` TEXT NOT NULL, `blocked` INTEGER NOT NULL, `befriend` INTEGER NOT NULL)");
                // The unique user_id index also lets transceivers reference users by user_id,
                // because SQLite requires the referenced parent columns to be unique.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_user_id` ON `users` (`user_id`)");
                // An external-content FTS4 table: it stores only the index and reads nickname and
                // username from users, so it stays correct only through the four triggers that
                // follow.
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `users_fts` USING FTS4(`nickname` TEXT NOT NULL, `username` TEXT NOT NULL, content=`users`)");
                // An update is split into a delete before and an insert after. Example: renaming
                // the user in rowid 5 removes docid 5 with the old nickname and username, then
                // indexes docid 5 again with the new values.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_UPDATE BEFORE UPDATE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_DELETE BEFORE DELETE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_UPDATE AFTER UPDATE ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `nickname`, `username`) VALUES (NEW.`rowid`, NEW.`nickname`, NEW.`username`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_INSERT AFTER INSERT ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `nickname`, `username`) VALUES (NEW.`rowid`, NEW.`nickname`, NEW.`username`); END");
                // Both foreign keys use CASCADE, so deleting a users or groups row deletes the
                // matching transceivers rows, and changing a user_id or group_id there rewrites
                // them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `transceivers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `display_avatar` TEXT NOT NULL, `display_avatar_thumbnail` TEXT NOT NULL, `display_name` TEXT NOT NULL, `leave_at` TEXT, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transceivers_user_id` ON `transceivers` (`user_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transceivers_group_id` ON `transceivers` (`group_id`)");
                // A message references its group by group_id and its transceiver by _id, both with
                // CASCADE. Example: deleting the groups row with group_id g1 deletes its
                // transceivers rows and every messages row whose group_id is g1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `message_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `transceiver_id` INTEGER NOT NULL, `message_type` TEXT NOT NULL, `content` TEXT NOT NULL, `read` INTEGER NOT NULL, `read_at` TEXT, `notified_state` TEXT NOT NULL, `notified_at` TEXT NOT NULL, `local_deleted` INTEGER NOT NULL, `remote_deleted` INTEGER NOT NULL, `image_id` TEXT NOT NULL, `image_path` TEXT, `image_url` TEXT, `image_thumbnail_url` TEXT, `system_event_type` TEXT NOT NULL, `system_event_target_transceiver_id` INTEGER NOT NULL, `recommend_name` TEXT NOT NULL, `recommend_frequency` TEXT NOT NULL, `recommend_period_number` TEXT NOT NULL, `recommend_bet_type` TEXT NOT NULL, `recommend_description` TEXT NOT NULL, `recommend_option_text` TEXT NOT NULL, `recommend_option_color` TEXT NOT NULL, `recommend_action_icon` TEXT NOT NULL, `recommend_action_label` TEXT NOT NULL, `recommend_action_url` TEXT NOT NULL, FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`transceiver_id`) REFERENCES `transceivers`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The unique index forbids two messages rows with the same message_id.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_message_id` ON `messages` (`message_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_group_id` ON `messages` (`group_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_transceiver_id` ON `messages` (`transceiver_id`)");
                // tokenize=porter stems words before indexing, so a search for run also matches
                // running; only content is indexed.
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `messages_fts` USING FTS4(`content` TEXT NOT NULL, tokenize=porter, content=`messages`)");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_UPDATE BEFORE UPDATE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_DELETE BEFORE DELETE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_UPDATE AFTER UPDATE ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_INSERT AFTER INSERT ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `group_id` TEXT NOT NULL, `group_type` TEXT NOT NULL, `title` TEXT NOT NULL, `avatar` TEXT NOT NULL, `wallpaper` TEXT NOT NULL, `latest_message_id` TEXT NOT NULL, `last_viewed_message_id` TEXT NOT NULL, `last_read_message_id` TEXT NOT NULL, `draft_message` TEXT NOT NULL, `muted` INTEGER NOT NULL, `unread_message_count` INTEGER NOT NULL, `member_count` INTEGER NOT NULL, `local_delete_timestamp` TEXT, `hidden` INTEGER NOT NULL)");
                // This unique index is what lets transceivers and messages reference groups by
                // group_id.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groups_group_id` ON `groups` (`group_id`)");
                // Only title is indexed, with the default tokenizer, unlike messages_fts.
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `group_fts` USING FTS4(`title` TEXT NOT NULL, content=`groups`)");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_UPDATE BEFORE UPDATE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_DELETE BEFORE DELETE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_UPDATE AFTER UPDATE ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_INSERT AFTER INSERT ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                // room_master_table keeps a single row under a fixed id; INSERT OR REPLACE
                // overwrites it, and the stored identity_hash must equal the first hash string
                // passed to RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd34a5dbfaec219a1f54aff3f162874b7')");
            }

            // Removes every table declared here, as Room does when it discards the schema.
            // Dropping a table also drops its indexes and triggers, so no DROP TRIGGER is needed.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `session`");
                db.execSQL("DROP TABLE IF EXISTS `users`");
                db.execSQL("DROP TABLE IF EXISTS `users_fts`");
                db.execSQL("DROP TABLE IF EXISTS `transceivers`");
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                db.execSQL("DROP TABLE IF EXISTS `messages_fts`");
                db.execSQL("DROP TABLE IF EXISTS `groups`");
                db.execSQL("DROP TABLE IF EXISTS `group_fts`");
                // mCallbacks may be null, in which case nothing more runs; otherwise each entry gets
                // b(db) after the tables are gone. The size is read once, so the list must not
                // change during the loop.
                if (PelbeBexDatabase_Impl.this.mCallbacks != null) {
                    int size = PelbeBexDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PelbeBexDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables for a new file; it only forwards to the registered
            // callbacks, in list order.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                // Same null-guarded loop, calling a(db) on each mCallbacks entry.
                if (PelbeBexDatabase_Impl.this.mCallbacks != null) {
                    int size = PelbeBexDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PelbeBexDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            // Runs each time a connection is opened, after any creation or migration has finished.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored first so RoomDatabase code run from the tracker setup and the callbacks
                // below sees this connection.
                PelbeBexDatabase_Impl.this.mDatabase = db;
                // SQLite leaves foreign-key enforcement off per connection, so it is switched on
                // at every open; without it none of the CASCADE rules declared above would run and
                // orphan rows could remain.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection before any callback
                // receives it.
                PelbeBexDatabase_Impl.this.internalInitInvalidationTracker(db);
                // Callbacks run after foreign keys are on, so their writes are checked and
                // cascaded.
                if (PelbeBexDatabase_Impl.this.mCallbacks != null) {
                    int size = PelbeBexDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PelbeBexDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            // Recreates the twelve FTS sync triggers that onPreMigrate dropped, four per FTS
            // table, with the same SQL as createAllTables; IF NOT EXISTS keeps this harmless when
            // a migration already made them. Any change to a trigger there must be copied here.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_UPDATE BEFORE UPDATE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_DELETE BEFORE DELETE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_UPDATE AFTER UPDATE ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `nickname`, `username`) VALUES (NEW.`rowid`, NEW.`nickname`, NEW.`username`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_INSERT AFTER INSERT ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `nickname`, `username`) VALUES (NEW.`rowid`, NEW.`nickname`, NEW.`username`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_UPDATE BEFORE UPDATE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_DELETE BEFORE DELETE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_UPDATE AFTER UPDATE ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_INSERT AFTER INSERT ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_UPDATE BEFORE UPDATE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_DELETE BEFORE DELETE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_UPDATE AFTER UPDATE ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_INSERT AFTER INSERT ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
            }

            // Drops the FTS sync triggers before migrations run, so statements that rebuild users,
            // messages or groups do not fire them against FTS tables that may be changing too;
            // onPostMigrate restores them.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Rebuilds the expected shape of each table and compares it with what TableInfo.read
            // or FtsTableInfo.read finds in the file, in the order session, users, users_fts,
            // transceivers, messages, messages_fts, groups, group_fts. The first mismatch returns
            // a failed result whose message shows both shapes; only when all eight match is
            // success returned.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(9);
                // Column arguments are name, declared type, NOT NULL flag, position in the primary
                // key (1 for _id, 0 elsewhere) and default value, null for every column here; they
                // must mirror the CREATE TABLE text or an existing file fails validation.
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                hashMap.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                hashMap.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                hashMap.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                hashMap.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0, null, 1));
                hashMap.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", true, 0, null, 1));
                hashMap.put("expires_in", new TableInfo.Column("expires_in", "TEXT", true, 0, null, 1));
                hashMap.put("token_type", new TableInfo.Column("token_type", "TEXT", true, 0, null, 1));
                // session declares no foreign keys, so that set is empty; the index set carries
                // both unique indexes.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new TableInfo.Index("index_session_user_id", true, Arrays.asList("user_id")));
                hashSet2.add(new TableInfo.Index("index_session_phone", true, Arrays.asList("phone")));
                TableInfo sessionInfo = new TableInfo("session", hashMap, hashSet, hashSet2);
                TableInfo sessionExisting = TableInfo.read(db, "session");
                // TableInfo equality compares the table name, columns, foreign keys and indexes.
                if (!sessionInfo.equals(sessionExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "session(app.pelbebex.core.data.db.entity.SessionEntity).\n Expected:\n" + sessionInfo + "\n Found:\n" + sessionExisting);
                }
                HashMap hashMap2 = new HashMap(12);
                hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                hashMap2.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                hashMap2.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                hashMap2.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                hashMap2.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                hashMap2.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                hashMap2.put("avatar_thumbnail", new TableInfo.Column("avatar_thumbnail", "TEXT", true, 0, null, 1));
                hashMap2.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                hashMap2.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
                hashMap2.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
                hashMap2.put("befriend", new TableInfo.Column("befriend", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new TableInfo.Index("index_users_user_id", true, Arrays.asList("user_id")));
                TableInfo usersInfo = new TableInfo("users", hashMap2, hashSet3, hashSet4);
                TableInfo usersExisting = TableInfo.read(db, "users");
                if (!usersInfo.equals(usersExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "users(app.pelbebex.core.data.db.entity.UserEntity).\n Expected:\n" + usersInfo + "\n Found:\n" + usersExisting);
                }
                HashSet hashSet5 = new HashSet(2);
                hashSet5.add("nickname");
                hashSet5.add("username");
                // FtsTableInfo compares the indexed column names and the options parsed from this
                // statement, such as content=`users`, so this text has to match createAllTables.
                FtsTableInfo usersFtsInfo = new FtsTableInfo("users_fts", hashSet5, "CREATE VIRTUAL TABLE IF NOT EXISTS `users_fts` USING FTS4(`nickname` TEXT NOT NULL, `username` TEXT NOT NULL, content=`users`)");
                FtsTableInfo usersFtsExisting = FtsTableInfo.read(db, "users_fts");
                if (!usersFtsInfo.equals(usersFtsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "users_fts(app.pelbebex.core.data.db.entity.UserFtsEntity).\n Expected:\n" + usersFtsInfo + "\n Found:\n" + usersFtsExisting);
                }
                HashMap hashMap3 = new HashMap(9);
                hashMap3.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap3.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                hashMap3.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                hashMap3.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                hashMap3.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                hashMap3.put("display_avatar", new TableInfo.Column("display_avatar", "TEXT", true, 0, null, 1));
                hashMap3.put("display_avatar_thumbnail", new TableInfo.Column("display_avatar_thumbnail", "TEXT", true, 0, null, 1));
                hashMap3.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
                // leave_at is the only nullable column of transceivers, matching the missing NOT
                // NULL in its CREATE TABLE.
                hashMap3.put("leave_at", new TableInfo.Column("leave_at", "TEXT", false, 0, null, 1));
                HashSet hashSet6 = new HashSet(2);
                // ForeignKey arguments are the parent table, ON DELETE action, ON UPDATE action,
                // child columns and parent columns.
                hashSet6.add(new TableInfo.ForeignKey("users", "CASCADE", "CASCADE", Arrays.asList("user_id"), Arrays.asList("user_id")));
                hashSet6.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("group_id"), Arrays.asList("group_id")));
                HashSet hashSet7 = new HashSet(2);
                // false marks these indexes non-unique, so many transceivers rows may share a
                // user_id or group_id.
                hashSet7.add(new TableInfo.Index("index_transceivers_user_id", false, Arrays.asList("user_id")));
                hashSet7.add(new TableInfo.Index("index_transceivers_group_id", false, Arrays.asList("group_id")));
                TableInfo transceiversInfo = new TableInfo("transceivers", hashMap3, hashSet6, hashSet7);
                TableInfo transceiversExisting = TableInfo.read(db, "transceivers");
                if (!transceiversInfo.equals(transceiversExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "transceivers(app.pelbebex.core.data.db.entity.TransceiverEntity).\n Expected:\n" + transceiversInfo + "\n Found:\n" + transceiversExisting);
                }
                // Thirty columns; read_at, image_path, image_url and image_thumbnail_url are the
                // only nullable ones.
                HashMap hashMap4 = new HashMap(30);
                hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap4.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                hashMap4.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                hashMap4.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
                hashMap4.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                hashMap4.put("transceiver_id", new TableInfo.Column("transceiver_id", "INTEGER", true, 0, null, 1));
                hashMap4.put("message_type", new TableInfo.Column("message_type", "TEXT", true, 0, null, 1));
                hashMap4.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                hashMap4.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                hashMap4.put("read_at", new TableInfo.Column("read_at", "TEXT", false, 0, null, 1));
                hashMap4.put("notified_state", new TableInfo.Column("notified_state", "TEXT", true, 0, null, 1));
                hashMap4.put("notified_at", new TableInfo.Column("notified_at", "TEXT", true, 0, null, 1));
                hashMap4.put("local_deleted", new TableInfo.Column("local_deleted", "INTEGER", true, 0, null, 1));
                hashMap4.put("remote_deleted", new TableInfo.Column("remote_deleted", "INTEGER", true, 0, null, 1));
                hashMap4.put("image_id", new TableInfo.Column("image_id", "TEXT", true, 0, null, 1));
                hashMap4.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
                hashMap4.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                hashMap4.put("image_thumbnail_url", new TableInfo.Column("image_thumbnail_url", "TEXT", false, 0, null, 1));
                hashMap4.put("system_event_type", new TableInfo.Column("system_event_type", "TEXT", true, 0, null, 1));
                hashMap4.put("system_event_target_transceiver_id", new TableInfo.Column("system_event_target_transceiver_id", "INTEGER", true, 0, null, 1));
                hashMap4.put("recommend_name", new TableInfo.Column("recommend_name", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_frequency", new TableInfo.Column("recommend_frequency", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_period_number", new TableInfo.Column("recommend_period_number", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_bet_type", new TableInfo.Column("recommend_bet_type", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_description", new TableInfo.Column("recommend_description", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_option_text", new TableInfo.Column("recommend_option_text", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_option_color", new TableInfo.Column("recommend_option_color", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_action_icon", new TableInfo.Column("recommend_action_icon", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_action_label", new TableInfo.Column("recommend_action_label", "TEXT", true, 0, null, 1));
                hashMap4.put("recommend_action_url", new TableInfo.Column("recommend_action_url", "TEXT", true, 0, null, 1));
                HashSet hashSet8 = new HashSet(2);
                hashSet8.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("group_id"), Arrays.asList("group_id")));
                // transceiver_id points at the integer _id of transceivers, not at a text key like
                // the other references.
                hashSet8.add(new TableInfo.ForeignKey("transceivers", "CASCADE", "CASCADE", Arrays.asList("transceiver_id"), Arrays.asList("_id")));
                HashSet hashSet9 = new HashSet(3);
                hashSet9.add(new TableInfo.Index("index_messages_message_id", true, Arrays.asList("message_id")));
                hashSet9.add(new TableInfo.Index("index_messages_group_id", false, Arrays.asList("group_id")));
                hashSet9.add(new TableInfo.Index("index_messages_transceiver_id", false, Arrays.asList("transceiver_id")));
                TableInfo messagesInfo = new TableInfo("messages", hashMap4, hashSet8, hashSet9);
                TableInfo messagesExisting = TableInfo.read(db, "messages");
                if (!messagesInfo.equals(messagesExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(app.pelbebex.core.data.db.entity.MessageEntity).\n Expected:\n" + messagesInfo + "\n Found:\n" + messagesExisting);
                }
                // Only content is listed as a column; tokenize=porter lives in the statement, so a
                // file whose index uses another tokenizer fails this check.
                HashSet hashSet10 = new HashSet(1);
                hashSet10.add("content");
                FtsTableInfo messagesFtsInfo = new FtsTableInfo("messages_fts", hashSet10, "CREATE VIRTUAL TABLE IF NOT EXISTS `messages_fts` USING FTS4(`content` TEXT NOT NULL, tokenize=porter, content=`messages`)");
                FtsTableInfo messagesFtsExisting = FtsTableInfo.read(db, "messages_fts");
                if (!messagesFtsInfo.equals(messagesFtsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages_fts(app.pelbebex.core.data.db.entity.MessageFtsEntity).\n Expected:\n" + messagesFtsInfo + "\n Found:\n" + messagesFtsExisting);
                }
                HashMap hashMap5 = new HashMap(17);
                hashMap5.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap5.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                hashMap5.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                hashMap5.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                hashMap5.put("group_type", new TableInfo.Column("group_type", "TEXT", true, 0, null, 1));
                hashMap5.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap5.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                hashMap5.put("wallpaper", new TableInfo.Column("wallpaper", "TEXT", true, 0, null, 1));
                hashMap5.put("latest_message_id", new TableInfo.Column("latest_message_id", "TEXT", true, 0, null, 1));
                hashMap5.put("last_viewed_message_id", new TableInfo.Column("last_viewed_message_id", "TEXT", true, 0, null, 1));
                hashMap5.put("last_read_message_id", new TableInfo.Column("last_read_message_id", "TEXT", true, 0, null, 1));
                hashMap5.put("draft_message", new TableInfo.Column("draft_message", "TEXT", true, 0, null, 1));
                hashMap5.put("muted", new TableInfo.Column("muted", "INTEGER", true, 0, null, 1));
                hashMap5.put("unread_message_count", new TableInfo.Column("unread_message_count", "INTEGER", true, 0, null, 1));
                hashMap5.put("member_count", new TableInfo.Column("member_count", "INTEGER", true, 0, null, 1));
                // local_delete_timestamp is the only nullable column of groups.
                hashMap5.put("local_delete_timestamp", new TableInfo.Column("local_delete_timestamp", "TEXT", false, 0, null, 1));
                hashMap5.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(1);
                hashSet12.add(new TableInfo.Index("index_groups_group_id", true, Arrays.asList("group_id")));
                TableInfo groupsInfo = new TableInfo("groups", hashMap5, hashSet11, hashSet12);
                TableInfo groupsExisting = TableInfo.read(db, "groups");
                if (!groupsInfo.equals(groupsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "groups(app.pelbebex.core.data.db.entity.GroupEntity).\n Expected:\n" + groupsInfo + "\n Found:\n" + groupsExisting);
                }
                HashSet hashSet13 = new HashSet(1);
                hashSet13.add("title");
                FtsTableInfo groupFtsInfo = new FtsTableInfo("group_fts", hashSet13, "CREATE VIRTUAL TABLE IF NOT EXISTS `group_fts` USING FTS4(`title` TEXT NOT NULL, content=`groups`)");
                FtsTableInfo groupFtsExisting = FtsTableInfo.read(db, "group_fts");
                if (!groupFtsInfo.equals(groupFtsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_fts(app.pelbebex.core.data.db.entity.GroupFtsEntity).\n Expected:\n" + groupFtsInfo + "\n Found:\n" + groupFtsExisting);
                }
                // Reached only when all eight checks pass; a null message goes with success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d34a5dbfaec219a1f54aff3f162874b7", "2ac249230b3e053a421326b475ac722a");
        // The file name comes from the configuration; under SupportSQLiteOpenHelper's rules a null
        // name opens an in-memory database.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        // openHelper receives create, upgrade and open events and forwards them to the delegate
        // above.
        builder.callback(openHelper);
        // The concrete helper comes from the configured factory rather than being built here.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Each DAO type is paired with the class its getter builds, e.g. SessionDao with
     * SessionDaoImpl. Keep these pairs in step with the getters.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keys are the DAO interfaces and values are the converter classes each implementation
        // reports; Room uses the map to check that those converters were supplied to the builder.
        HashMap hashMap = new HashMap();
        hashMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        hashMap.put(UserFtsDao.class, FriendDao.getRequiredConverters());
        hashMap.put(GroupDao.class, GroupDaoImpl.getRequiredConverters());
        hashMap.put(GroupFtsDao.class, GroupFtsDaoImpl.getRequiredConverters());
        hashMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        hashMap.put(MessageFtsDao.class, MessageFtsDaoImpl.getRequiredConverters());
        hashMap.put(SessionDao.class, SessionDaoImpl.getRequiredConverters());
        hashMap.put(TransceiverDao.class, TransceiverDaoImpl.getRequiredConverters());
        return hashMap;
    }
}

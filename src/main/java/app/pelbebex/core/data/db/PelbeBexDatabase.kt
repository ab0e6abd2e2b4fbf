/*
 * Gives the app one Room database: buildDatabase opens the file named by DATABASE_NAME, and other
 * code reaches each table only through the abstract DAO properties.
 */
package app.pelbebex.core.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.dao.GroupDao
import app.data.dao.GroupFtsDao
import app.data.dao.MessageDao
import app.data.dao.MessageFtsDao
import app.data.dao.SessionDao
import app.data.dao.TransceiverDao
import app.data.dao.UserDao
import app.data.dao.UserFtsDao

/**
 * The app's local database (schema version 1). Room builds PelbeBexDatabase_Impl, which creates
 * the tables and serves the DAOs below.
 */
abstract class PelbeBexDatabase : RoomDatabase() {
    abstract val groupDao: GroupDao

    abstract val groupFtsDao: GroupFtsDao

    abstract val messageDao: MessageDao

    abstract val messageFtsDao: MessageFtsDao

    abstract val sessionDao: SessionDao

    abstract val transceiverDao: TransceiverDao

    abstract val userDao: UserDao

    abstract val userFtsDao: UserFtsDao

    companion object {
        /**
         * Room stores the file under this name, so renaming it makes existing installs open a new,
         * empty database.
         */
        private const val DATABASE_NAME = "pelbebex.db"

        /**
         * Each call builds a separate instance over the same file.
         */
        fun buildDatabase(context: Context): PelbeBexDatabase =
            Room.databaseBuilder(context, PelbeBexDatabase::class.java, DATABASE_NAME).build()
    }
}

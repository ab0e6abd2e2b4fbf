package app.pelbebex.core.data.db

import androidx.room.withTransaction

/**
 * Runs a block of DAO calls in one database transaction: all of them are kept, or none.
 */
class DbTransactionRunner(private val db: PelbeBexDatabase) {
    suspend fun <R> runInTransaction(block: suspend () -> R): R = db.withTransaction(block)
}

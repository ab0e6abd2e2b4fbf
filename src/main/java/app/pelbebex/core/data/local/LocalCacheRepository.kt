/*
 * Marker interface with no members; LiveDataProperty and DefaultLocalCacheRepository are typed
 * against it.
 */
package app.pelbebex.core.data.local

interface LocalCacheRepository

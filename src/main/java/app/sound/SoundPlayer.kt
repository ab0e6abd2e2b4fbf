package app.sound

import android.content.Context
import android.media.MediaPlayer

class SoundPlayer(private val context: Context) {

    fun play(resourceId: Int) {
        playResource(resourceId)
    }

    /**
     * Each call creates its own player, so sounds can overlap; every player is freed by its own
     * completion listener.
     */
    fun playResource(resourceId: Int) {
        val player = MediaPlayer.create(context, resourceId) ?: return
        // Free the player once playback has finished.
        player.setOnCompletionListener { resetAndRelease(player) }
        player.start()
    }

    fun resetAndRelease(player: MediaPlayer) {
        try {
            player.reset()
            player.release()
        } catch (_: Exception) {
            // Suppress any exception thrown while resetting and releasing the player.
        }
    }
}

/*
 * Builds a ViewInteractionDelegate from an activity and a KickOutUseCase.
 */
package app.image

import android.app.Activity
import app.pelbebex.core.domain.session.KickOutUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate

class KickOutModule {

    fun provideKickOut(activity: Activity, kickOutUseCase: KickOutUseCase): ViewInteractionDelegate {
        return ViewInteractionDelegate(activity,kickOutUseCase)
    }
}

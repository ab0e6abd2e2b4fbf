/*
 * Shows a fixed background image and waits for the ViewModel to choose a destination, then starts
 * that screen and closes itself. The ViewModel makes every routing decision. This activity only
 * maps each NavigationEvent to the entrance screen (with its default or login fragment) or to
 * Main. Main receives the group id held under "arg.group.id" in the ViewModel's saved state, which
 * is the key newIntent writes into the splash intent extras.
 */
package app.ixretro.presentation.ui.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.MainActivity
import app.valtedex.android.R
import app.valtedex.android.databinding.SplashBinding
import app.image.ImageLoader
import app.ixretro.splash.hilt.SplashActivityHiltBase
import app.pelbebex.core.common.EventObserver

class SplashActivity : SplashActivityHiltBase<SplashBinding>() {
    private val viewModel by viewModels<SplashViewModel>()

    override fun createViewBinding(): SplashBinding = SplashBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageLoader.with(binding.ivBackground).load(
            R.drawable.concept_image_icon
        ).into(binding.ivBackground)
        // LiveData keeps its last value, so an event set before this observer is attached is still
        // delivered once the activity is started.
        observeNavigation()
    }

    private fun observeNavigation() {
        viewModel.navigationEvents.observe(this, EventObserver { event ->
            when (event) {
                SplashViewModel.NavigationEvent.NavigateToEntrance -> openEntrance()
                SplashViewModel.NavigationEvent.NavigateToLogin -> openEntrance(R.id.loginFragment)
                SplashViewModel.NavigationEvent.NavigateToMain -> startMain()
            }
        })
    }

    /**
     * Defaults to the entrance fragment, and the login case passes R.id.loginFragment instead. The
     * finish() call removes the splash so that Back does not return to it.
     */
    private fun openEntrance(@IdRes specificFragmentId: Int = R.id.entranceFragment) {
        EntranceActivity.start(this, fragmentId = specificFragmentId)
        finish()
    }

    private fun startMain() {
        startActivity(MainActivity.createIntent(this, viewModel.groupId))
        finish()
    }

    companion object {
        /** Opens the splash with a conversation to show once Main is reached (a tapped notification). */
        fun newIntent(context: Context, conversationId: String): Intent =
            Intent(context, SplashActivity::class.java).putExtras(createArguments(conversationId))

        /**
         * Reads the same key that createArguments writes. It falls back to an empty string when
         * the key is absent, so Main is always started with a non-null id.
         */
        private val SplashViewModel.groupId get() = savedStateHandle.get<String>("arg.group.id") ?: ""

        private fun createIntent(context: Context, groupId: String): Intent =
            Intent(context, MainActivity::class.java).putExtras(createArguments(groupId))

        private fun createArguments(groupId: String) = bundleOf("arg.group.id" to groupId)
    }
}

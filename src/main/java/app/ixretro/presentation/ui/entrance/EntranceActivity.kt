/*
 * Hosts the entrance navigation graph and reads its launch options from intent extras written by
 * the companion's start, createIntent and createArgs. On first creation it navigates straight to
 * login when the fragment-id extra equals the login fragment's id. It shows a one-button notice
 * whenever the kicked-out flag is set. A no-op network status observer is registered for the
 * activity's lifecycle, so statuses arrive and are discarded.
 */
package app.ixretro.presentation.ui.entrance

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ActivityEntranceBinding
import app.valtedex.android.interceptor.showTwoButtonDialog
import dagger.hilt.android.AndroidEntryPoint
import lib.common.android.core.network.monitor.NetworkMonitor
import lib.common.android.core.network.monitor.NetworkStatus
import toolkit.android.arch.presentation.base.binding.BaseBindingActivity

@AndroidEntryPoint(BaseBindingActivity::class)
class EntranceActivity : Hilt_EntranceActivity<ActivityEntranceBinding>(){

    override fun createViewBinding(): ActivityEntranceBinding {
        return ActivityEntranceBinding.inflate(layoutInflater)
    }

    /**
     * A stateless object, so one instance serves every registration, and its handler discards each
     * status.
     */
    object EmptyObserver: Observer<NetworkStatus> {
        override fun onChanged(value: NetworkStatus) {

        }

    }

    private object DismissDialogClickListener: DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {

            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NetworkMonitor.getInstance().observe(this, EmptyObserver)

        // The null check skips this on recreation, where the navigation back stack is restored
        // rather than rebuilt. The extra defaults to -1, so launches without it never navigate
        // here.
        if (savedInstanceState == null && getFragmentId(this@EntranceActivity) == R.id.loginFragment) {
            val navHost: NavHostFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container_fl) as NavHostFragment
            val navController = navHost.navController
            navController.navigate(R.id.action_entranceFragment_to_loginFragment)
        }
        // The intent keeps the flag, and nothing here checks savedInstanceState, so the dialog is
        // raised on every onCreate, including after rotation.
        if (getKickedOut(this@EntranceActivity)) {
            showTwoButtonDialog {
                this.setMessage(getString(R.string.error_handling_unauthorized_android, getString(R.string.chat_app_name)))
                this.setPositiveButton(R.string.sure, DismissDialogClickListener)
            }
        }
    }

    companion object EntranceArgs {

        private const val ARG_GROUP_ID = "arg.group.id"
        private const val ARG_TO_LOGIN = "arg.fragment.id"
        private const val ARG_KICKED_OUT = "arg.kicked.out"

        /**
         * Throws if the extra is absent; intents built by createIntent always carry it, empty by
         * default.
         */
        fun getGroupId(activity: EntranceActivity): String = activity.intent.getStringExtra(ARG_GROUP_ID)!!

        fun getFragmentId(activity: EntranceActivity): Int = activity.intent.getIntExtra(ARG_TO_LOGIN, -1)

        fun getKickedOut(activity: EntranceActivity): Boolean = activity.intent.getBooleanExtra(ARG_KICKED_OUT, false)

        /**
         * Example: start(context, fragmentId = R.id.loginFragment) leaves groupId empty and the
         * flag false, so onCreate navigates to login without showing the dialog.
         */
        fun start(context: Context, groupId: String = "", fragmentId: Int = -1, isKickedOut: Boolean = false) {
            context.startActivity(createIntent(context, groupId, fragmentId, isKickedOut))
        }

        fun createIntent(context: Context, groupId: String, fragmentId: Int, kickedOut: Boolean): Intent {
            return Intent(context, EntranceActivity::class.java)
                .putExtras(createArgs(groupId, fragmentId, kickedOut))
       }

        fun createArgs(groupId: String, fragmentId: Int, isKickedOut: Boolean):Bundle {
            return bundleOf(
                ARG_GROUP_ID to groupId,
                ARG_TO_LOGIN to fragmentId,
                ARG_KICKED_OUT to isKickedOut
            )
        }

    }


}

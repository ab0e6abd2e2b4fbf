/*
 * Hosts a bottom-navigation shell: it rebuilds the tab menu from the view model's tab list, loads
 * each tab's icon with Glide, and attaches the tabs to navigation through NavigationInterceptor,
 * which returns a LiveData of the active NavController. A destination listener, re-attached on
 * every controller change, shows the bar only on the four tab roots and records the selected group
 * id in the view model. onCreate binds WebSocketService, and its connection callback asks the view
 * model to watch for left groups. When a left-group event matches the selected group, the user is
 * sent back to the chat or buddy-list root. Resume and pause are forwarded to JPush, and each
 * resume posts the registration id.
 */
package app.ixretro.presentation.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import app.pelbebex.core.common.EventObserver
import lib.common.android.core.network.monitor.NetworkMonitor
import lib.common.android.core.network.monitor.NetworkStatus
import shared.core.util.time.clock.ClockProvider
import app.ixretro.main.hilt.MainActivityHiltBase
import app.ixretro.main.hilt.navigation.BottomNavItem
import app.ixretro.presentation.service.WebSocketService
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ActivityMainBinding
import app.valtedex.android.interceptor.NavigationInterceptor
import app.image.GlideApp
import cn.jpush.android.api.JPushInterface
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.ref.WeakReference

class MainActivity : MainActivityHiltBase<ActivityMainBinding>() {
    companion object {
        private const val KEY_ARG_GROUP_ID = "arg.group.id"

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        /**
         * The extras bundle stores the group id under KEY_ARG_GROUP_ID, the same key the groupId
         * extension reads back from the view model.
         */
        fun createIntent(context: Context, groupId: String = ""): Intent =
            Intent(context, MainActivity::class.java).putExtras(requiredBundle(groupId))

        fun requiredBundle(groupId: String) = bundleOf(KEY_ARG_GROUP_ID to groupId)

        /**
         * Returns "" when the saved-state data has no value under the key, so callers never see
         * null.
         */
        val MainActivityViewModel.groupId: String
            get() = savedStateHandleData.get(KEY_ARG_GROUP_ID) ?: ""

        /**
         * The group the activity was opened for ("" for none), handed once to the chat tab.
         */
        fun initialSession(viewModel: MainActivityViewModel): String = viewModel.groupId
    }

    /**
     * A nested rather than inner class holding the view model through a WeakReference, so the
     * bound connection keeps neither the activity nor the view model alive; if the view model is
     * already collected, onServiceConnected does nothing.
     */
    class WebSocketServiceConnection(viewModel: MainActivityViewModel) :
        ServiceConnection {
        private val viewModelRef = WeakReference(viewModel)

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            viewModelRef.get()?.observeGroupLeft()
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    private inner class BottomNavItemsObserver : Observer<List<BottomNavItem>> {
        /**
         * Puts each loaded drawable on its menu item; onLoadCleared leaves the current icon
         * untouched.
         */
        private inner class MenuIconTarget(private val menuItem: MenuItem) : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                menuItem.icon = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        // One target per tab item, so a later icon load replaces the one still pending.
        private val iconTargets = mutableMapOf<Int, MenuIconTarget>()

        private inner class DestinationChangeListener(
            private val destinationIds: List<Int>,
            private val bottomNav: BottomNavigationView,
            private val observer: BottomNavItemsObserver,
            private val mainBottomNavItems: List<BottomNavItem>
        ) : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                this@BottomNavItemsObserver.run {
                    val destinationId = destination.id
                    // The bar is visible only on the tab roots, so moving to groupDetailFragment,
                    // for example, hides it.
                    viewBinding.bottomNavigationMain.isVisible = destinationId in destinationIds

                    // Conversation screens take the group id from the RequiredBundle argument and
                    // group detail from a plain String argument. A missing or wrongly typed
                    // argument selects "", and any other destination leaves the selection
                    // unchanged.
                    when (destinationId) {
                        R.id.conversationFragment, R.id.conversationSearchFragment -> {
                            viewModel.setSelectedGroupId(
                                (arguments?.get("arg.require.bundle") as? ConversationFragment.RequiredBundle)?.groupId
                                    ?: ""
                            )
                        }

                        R.id.groupDetailFragment -> {
                            viewModel.setSelectedGroupId(
                                arguments?.get("key.group.id") as? String ?: ""
                            )
                        }
                    }
                }
            }
        }

        private inner class NavGraphObserver(
            private val destinationListener: NavController.OnDestinationChangedListener,
            private val bottomNav: BottomNavigationView,
            private val mainBottomNavItems: List<BottomNavItem>
        ) : Observer<NavController> {
            override fun onChanged(curNavController: NavController) {
                // update icons
                val currentDestination = curNavController.graph.id

                for (i in 0 until bottomNav.menu.size()) {
                    val menuItem = bottomNav.menu.getItem(i)
                    val thisItemId = menuItem.itemId

                    // getOrPut reuses the item's existing target, so Glide replaces any load still
                    // pending on it instead of letting an older icon land later.
                    mainBottomNavItems.firstOrNull { thisItemId == it.itemId }?.let { tab ->
                        // update the icon
                        GlideApp.with(bottomNav.context)
                            .load(if (thisItemId == currentDestination) tab.iconActive else tab.iconInactive)
                            .into(iconTargets.getOrPut(thisItemId) { MenuIconTarget(menuItem) })
                    }
                }

                // re-register the listener so it is attached only once
                curNavController.run {
                    // addOnDestinationChangedListener also reports the current destination
                    // immediately, so bar visibility and the selected group are refreshed each
                    // time the controller changes.
                    removeOnDestinationChangedListener(destinationListener)
                    addOnDestinationChangedListener(destinationListener)
                }
            }
        }

        /**
         * Runs for every emission of the tab list and rebuilds the whole menu and navigation
         * wiring.
         */
        override fun onChanged(mainBottomNavItems: List<BottomNavItem>) {
            bindNavItems(mainBottomNavItems)
        }

        fun bindNavItems(mainBottomNavItems: List<BottomNavItem>) {
            // create menu items
            viewBinding.bottomNavigationMain.run {
                menu.apply {
                    // Clearing first makes a new tab list replace the menu instead of appending to
                    // it. Each new item gets a fresh target under its id, which NavGraphObserver
                    // later reuses.
                    clear()
                    mainBottomNavItems.forEachIndexed { _, bottomNavItem ->
                        // add the menu item with its inactive icon
                        add(
                            Menu.NONE, bottomNavItem.itemId, Menu.NONE, bottomNavItem.title
                        ).apply {
                            val iconTarget = MenuIconTarget(this)
                            iconTargets[bottomNavItem.itemId] = iconTarget
                            GlideApp.with(this@MainActivity).load(bottomNavItem.iconInactive)
                                .into(iconTarget)
                        }
                    }
                }

                NavigationInterceptor.disableShiftMode(this)
                // remove old hooks
                currentNavController?.removeObservers(this@MainActivity)

                // hook fresh nav navController
                val curNavController =
                    NavigationInterceptor.setupWithNavController(
                        this,
                        mainBottomNavItems.map { it.destinationId },
                        supportFragmentManager,
                        R.id.fragment_container_fl,
                        intent
                    )

                // destinations on which the bottom navigation is shown
                val destinationIds = listOf(
                    R.id.chatFragment,
                    R.id.buddyListFragment,
                    R.id.stockFragment,
                    R.id.personalFragment
                )
                // destination changed listener
                val destinationListener =
                    DestinationChangeListener(destinationIds, this, this@BottomNavItemsObserver, mainBottomNavItems)
                // UI updated by data observer
                curNavController.observe(
                    this@MainActivity,
                    NavGraphObserver(destinationListener, this, mainBottomNavItems)
                )

                // cache nav controller
                currentNavController = curNavController
            }
        }
    }

    override fun createViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    private val viewModel: MainActivityViewModel by viewModels()

    /**
     * Holds the LiveData from the latest setup. It stays null until the first tab list arrives,
     * and back handling and left-group handling do nothing until then.
     */
    private var currentNavController: LiveData<NavController>? = null

    private lateinit var webSocketServiceConnection: WebSocketServiceConnection

    /**
     * Returns false when there is no controller yet or navigateUp cannot move up.
     */
    override fun handleBackPressed(): Boolean = currentNavController?.value?.navigateUp() ?: false

    private fun observeViewModel() {
        viewModel.run {
            tabs.observe(this@MainActivity, BottomNavItemsObserver())
            // Events carry a menu position, not an item id. A value of 1 selects the second tab,
            // whatever its item id is.
            selectedTab.observe(this@MainActivity, EventObserver { id: Int ->
                viewBinding.bottomNavigationMain.run {
                    selectedItemId = menu.getItem(id).itemId
                }
            })
            notificationTokenLiveData.observe(this@MainActivity) { token ->
                viewModel.addNotificationToken(token)
            }
            // Every transition to Connected refreshes the session, including each reconnect after
            // the network drops.
            NetworkMonitor.getInstance().observe(this@MainActivity) { status ->
                if (status == NetworkStatus.Connected) viewModel.refreshSession()
            }
            // Only the chat and friend graphs react to a left group; on any other graph the event
            // is consumed with no navigation.
            leftGroupEventLiveData.observe(this@MainActivity, EventObserver<String> { groupId ->
                val navController = currentNavController?.value ?: return@EventObserver
                when (navController.graph.id) {
                    R.id.chat_navigation -> {
                        val destId = R.id.chatFragment
                        navigateToGroupIfStale(navController, groupId, destId)
                    }
                    R.id.friend_navigation -> {
                        val destId = R.id.buddyListFragment
                        navigateToGroupIfStale(navController, groupId, destId)
                    }
                }
            })
        }
    }

    // Returns to the tab root only when the left group is the selected one and
    // the timestamp kept by the view model is at least 5 seconds old.
    private fun navigateToGroupIfStale(
        controller: NavController,
        groupId: String,
        dest: Int
    ) {
        // Example: with the clock at 12,000 ms and a stored timestamp of 9,000, the gap is 3,000,
        // which is under 5,000, so nothing happens. With 6,000 the gap is 6,000 and navigation
        // proceeds if the ids match. A missing timestamp counts as 0, which passes the age check,
        // and a null selected id never equals groupId, so it returns early.
        if (ClockProvider.currentInstant().toEpochMilliseconds() - (viewModel.groupTimestampLiveData.value
                ?: 0) < 5000
            || !viewModel.selectedGroupIdData.value.equals(groupId)
        ) return
        // popUpTo dest, inclusive, drops dest and whatever is stacked above it in this graph
        // before navigating to it.
        controller.navigate(
            dest,
            null,
            NavOptions.Builder().setPopUpTo(dest, true).build()
        )
    }

    private fun bindWebSocketService() {
        val intent = Intent(this, WebSocketService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not already running. The binding lasts from
        // onCreate to onDestroy.
        bindService(intent, webSocketServiceConnection, BIND_AUTO_CREATE)
    }

    private fun unbindWebSocketService() {
        // Must receive the same connection instance that was bound, which is why it is kept in a
        // field.
        unbindService(webSocketServiceConnection)
    }

    private fun disableIconTint(binding: ActivityMainBinding) {
        // show icons in their original colors
        binding.bottomNavigationMain.itemIconTintList = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit connection has to be assigned before binding, and unbindWebSocketService
        // reuses it in onDestroy.
        webSocketServiceConnection = WebSocketServiceConnection(viewModel)
        bindWebSocketService()

        // Tinting is turned off before the first tab list arrives, so the Glide-loaded icons keep
        // their own colors from the start.
        disableIconTint(viewBinding)
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindWebSocketService()
    }

    override fun onPause() {
        super.onPause()
        // Paired with JPushInterface.onResume so JPush sees this activity's foreground state.
        JPushInterface.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        JPushInterface.onResume(this)
        // The registration id is read and posted again on every resume, not only on the first.
        viewModel.postNotificationToken(JPushInterface.getRegistrationID(this))
    }
}

package app.valtedex.android.interceptor

import android.content.Intent
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

/**
 * Bottom tabs that each keep their own navigation graph: one NavHostFragment a tab, attached while
 * its tab is selected and detached otherwise, so every tab keeps its own back stack.
 */
object NavigationInterceptor {

    private fun getFragmentTag(index: Int) = "bottomNavigation#$index"

    /**
     * Every tab shows its label, also when there are more than three tabs.
     */
    fun disableShiftMode(bottomNav: BottomNavigationView) {
        bottomNav.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }

    /**
     * Builds (or finds again, after a re-creation) the NavHostFragment of each graph in
     * [navGraphIds] in [containerId] and switches between them when a tab is selected. Each menu
     * item's id is the id of its graph. Returns the NavController of the selected tab.
     */
    fun setupWithNavController(
        bottomNav: BottomNavigationView,
        navGraphIds: List<Int>,
        fragmentManager: FragmentManager,
        containerId: Int,
        intent: Intent
    ): LiveData<NavController> {
        val graphIdToTagMap = SparseArray<String>()
        val selectedNavController = MutableLiveData<NavController>()
        var firstFragmentGraphId = 0

        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = getFragmentTag(index)
            val navHostFragment =
                obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId, containerId)
            val graphId = navHostFragment.navController.graph.id
            if (index == 0) firstFragmentGraphId = graphId
            graphIdToTagMap.put(graphId, fragmentTag)

            if (bottomNav.selectedItemId == graphId) {
                selectedNavController.value = navHostFragment.navController
                attachNavHostFragment(fragmentManager, navHostFragment, index == 0)
            } else {
                detachNavHostFragment(fragmentManager, navHostFragment)
            }
        }

        // Each NavHostFragment added to the container sets its controller on it, and each one
        // detached clears it again: the container goes back to the selected tab's controller.
        (fragmentManager.findFragmentByTag(graphIdToTagMap[bottomNav.selectedItemId]) as NavHostFragment?)?.let {
            Navigation.setViewNavController(it.requireView().parent as View, it.navController)
        }

        var selectedItemTag = graphIdToTagMap[bottomNav.selectedItemId]
        val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
        var isOnFirstFragment = selectedItemTag == firstFragmentTag

        bottomNav.setOnItemSelectedListener { item ->
            if (fragmentManager.isStateSaved) return@setOnItemSelectedListener false
            val newlySelectedItemTag = graphIdToTagMap[item.itemId]
            if (selectedItemTag == newlySelectedItemTag) return@setOnItemSelectedListener false

            // The first tab stays at the bottom of the back stack: back from any other tab
            // returns to it. Once popped, only the first tab is attached, so only it is detached
            // here (popping this transaction again must not attach the other tabs).
            fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val selectedFragment =
                fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
            if (firstFragmentTag != newlySelectedItemTag) {
                fragmentManager.beginTransaction()
                    .attach(selectedFragment)
                    .setPrimaryNavigationFragment(selectedFragment)
                    .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                    .addToBackStack(firstFragmentTag)
                    .setReorderingAllowed(true)
                    .commit()
            }
            selectedItemTag = newlySelectedItemTag
            isOnFirstFragment = selectedItemTag == firstFragmentTag
            selectedNavController.value = selectedFragment.navController
            true
        }

        // Selecting the open tab again returns to its start destination.
        bottomNav.setOnItemReselectedListener { item ->
            val selectedFragment =
                fragmentManager.findFragmentByTag(graphIdToTagMap[item.itemId]) as NavHostFragment
            val navController = selectedFragment.navController
            navController.popBackStack(navController.graph.startDestinationId, false)
        }

        navGraphIds.forEachIndexed { index, navGraphId ->
            val navHostFragment = obtainNavHostFragment(
                fragmentManager, getFragmentTag(index), navGraphId, containerId
            )
            // A deep link in the intent opens the tab whose graph holds it.
            if (navHostFragment.navController.handleDeepLink(intent)
                && bottomNav.selectedItemId != navHostFragment.navController.graph.id
            ) {
                bottomNav.selectedItemId = navHostFragment.navController.graph.id
            }
        }

        fragmentManager.addOnBackStackChangedListener {
            if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag)) {
                bottomNav.selectedItemId = firstFragmentGraphId
            }
            selectedNavController.value?.let { controller ->
                if (controller.currentDestination == null) {
                    controller.navigate(controller.graph.id)
                }
            }
        }
        return selectedNavController
    }

    private fun detachNavHostFragment(
        fragmentManager: FragmentManager,
        navHostFragment: NavHostFragment
    ) {
        fragmentManager.beginTransaction()
            .detach(navHostFragment)
            .commitNow()
    }

    private fun attachNavHostFragment(
        fragmentManager: FragmentManager,
        navHostFragment: NavHostFragment,
        isPrimaryNavFragment: Boolean
    ) {
        fragmentManager.beginTransaction()
            .attach(navHostFragment)
            .apply { if (isPrimaryNavFragment) setPrimaryNavigationFragment(navHostFragment) }
            .commitNow()
    }

    private fun obtainNavHostFragment(
        fragmentManager: FragmentManager,
        fragmentTag: String,
        navGraphId: Int,
        containerId: Int
    ): NavHostFragment {
        val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
        existingFragment?.let { return it }
        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager.beginTransaction()
            .add(containerId, navHostFragment, fragmentTag)
            .commitNow()
        return navHostFragment
    }

    private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
        for (index in 0 until backStackEntryCount) {
            if (getBackStackEntryAt(index).name == backStackName) return true
        }
        return false
    }
}

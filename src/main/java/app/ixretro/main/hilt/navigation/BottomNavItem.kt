package app.ixretro.main.hilt.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.annotation.StringRes

/**
 * One bottom tab of MainActivity: its title, its icons, its navigation graph and the graph's id
 * (the menu item id).
 */
data class BottomNavItem(
    @StringRes val title: Int,
    @DrawableRes val iconActive: Int,
    @DrawableRes val iconInactive: Int,
    @NavigationRes val destinationId: Int,
    @IdRes val itemId: Int
)

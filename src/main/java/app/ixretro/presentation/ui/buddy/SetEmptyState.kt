/*
 * Reducer that sets the search view state to Empty, whatever the current state.
 */
package app.ixretro.presentation.ui.buddy

internal object SetEmptyState :
    Function1<BuddyListViewModel.ViewState, BuddyListViewModel.ViewState> {
    override fun invoke(
        currentState: BuddyListViewModel.ViewState
    ) = BuddyListViewModel.ViewState.Empty
}

/*
 * Reducer that resets the search view state to Idle, whatever the current state.
 */
package app.ixretro.presentation.ui.buddy

internal object ClearSearchState :
    Function1<BuddyListViewModel.ViewState, BuddyListViewModel.ViewState> {
    override fun invoke(
        currentState: BuddyListViewModel.ViewState
    ) = BuddyListViewModel.ViewState.Idle
}

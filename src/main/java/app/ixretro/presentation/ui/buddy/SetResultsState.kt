/*
 * Reducer that sets the search view state to Results, whatever the current state.
 */
package app.ixretro.presentation.ui.buddy

internal object SetResultsState :
    Function1<BuddyListViewModel.ViewState, BuddyListViewModel.ViewState> {
    override fun invoke(
        currentState: BuddyListViewModel.ViewState
    ) = BuddyListViewModel.ViewState.Results
}

/*
 * Static helper that builds an AddDirectGroupViewModelFactory from four providers, passing them
 * straight through.
 */
package app.ixretro.di.adddirectgroup;

import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.valtedex.android.interceptor.ViewInteractionDelegate;

import javax.inject.Provider;

public final class AddDirectGroupViewModelFactoryCreator {
  public static AddDirectGroupViewModelFactory create(
      Provider<ViewInteractionDelegate> repositoryProvider,
      Provider<SyncContactsUseCase> groupRepositoryProvider,
      Provider<ObserveFriendsUseCase> friendRepositoryProvider,
      Provider<AddDirectGroupUseCase> sessionProvider) {
    // Parameters go through by position, and their declared types match the factory constructor in
    // the same order, so a reorder here must be mirrored there.
    return new AddDirectGroupViewModelFactory(repositoryProvider, groupRepositoryProvider, friendRepositoryProvider, sessionProvider);
  }
}

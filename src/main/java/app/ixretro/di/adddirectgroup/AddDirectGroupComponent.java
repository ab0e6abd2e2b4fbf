package app.ixretro.di.adddirectgroup;

import app.ixretro.presentation.ui.chat.adddirectgroup.AddDirectGroupFragment;

/**
 * Injection target for AddDirectGroupFragment. The fragment reaches it by casting its component.
 */
public interface AddDirectGroupComponent {
  void inject(AddDirectGroupFragment fragment);
}

package app.ixretro.main.detail.hilt;

import app.ixretro.presentation.ui.main.detail.GroupMemberListFragment;

/**
 * Implemented by the fragment component. inject() casts generatedComponent() to this type and
 * fails if the component does not implement it.
 */
public interface GroupMemberListInjector {
    void injectGroupMemberListFragment(GroupMemberListFragment groupMemberListFragment);
}

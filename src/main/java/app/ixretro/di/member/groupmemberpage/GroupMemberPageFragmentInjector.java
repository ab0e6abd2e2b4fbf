package app.ixretro.di.member.groupmemberpage;

import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment;

/**
 * The object from generatedComponent() must implement this, or the cast in
 * HiltGroupMemberPageFragment fails.
 */
public interface GroupMemberPageFragmentInjector {
    void injectGroupMemberPageFragment(GroupMemberPageFragment fragment);
}

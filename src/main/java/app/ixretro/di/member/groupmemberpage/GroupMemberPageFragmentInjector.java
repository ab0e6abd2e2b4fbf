/*
 * Fragment-component entry point whose single method lets the component fill the injected members
 * of a GroupMemberPageFragment.
 */
package app.ixretro.di.member.groupmemberpage;

import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface GroupMemberPageFragmentInjector {
    void injectGroupMemberPageFragment(GroupMemberPageFragment fragment);
}

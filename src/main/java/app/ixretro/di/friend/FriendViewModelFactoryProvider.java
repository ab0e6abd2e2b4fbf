/*
 * Static helper that returns a new FriendViewModelFactory on each call.
 */
package app.ixretro.di.friend;

public final class FriendViewModelFactoryProvider {
    public static FriendViewModelFactory create() {
        return new FriendViewModelFactory();
    }
}

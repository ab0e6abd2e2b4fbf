/*
 * Provides the domain use cases over the shared singletons: DefaultUserRepository,
 * DefaultSessionRepository and the chat repository. The unscoped AuthRemoteDataSource and
 * RegistrationRepository are used alongside them. Every provider is unscoped, so each injection
 * gets a new object, and each receives the CoroutineDispatcher that DispatcherModule binds to
 * Dispatchers.IO. Dagger keys each binding by its inferred return type, so a fully qualified
 * constructor call works the same as an imported one. A second provider of any of these types in
 * SingletonComponent fails the build as a duplicate binding.
 */
package app.di.module

import app.chat.repository.ChatRepository
import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.domain.chat.ObserveGroupAddedAndLeftUseCase
import app.pelbebex.core.domain.chat.ObserveGroupInfoUseCase
import app.pelbebex.core.data.registration.RegistrationRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.login.GetVerifyCodeUseCase
import app.pelbebex.core.domain.login.LoginUseCase
import app.pelbebex.core.domain.login.PhoneScope
import app.pelbebex.core.domain.login.VerificationScope
import app.pelbebex.core.domain.login.ResetPasswordUseCase
import app.pelbebex.core.domain.user.ModifyNicknameUseCase
import app.pelbebex.core.domain.user.ObserveBlacklistUseCase
import app.pelbebex.core.domain.user.ObserveFriendsExcludeMeUseCase
import app.pelbebex.core.domain.user.ObserveFriendsUseCase
import app.push.token.PostNotificationTokenUseCase
import app.register.GetSupportPhoneCountryCodeUseCase
import app.register.IsPhoneCanRegisterUseCase
import app.register.RegisterUseCase
import app.report.ReportUserUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The domain use cases, each on the dispatcher of DispatcherModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object UseCaseModule {

    /**
     * Gets the same user and session repository singletons as the registration and logout use
     * cases. The argument order must match the LoginUseCase constructor.
     */
    @Provides
    fun provideLoginUseCase(
        authRemoteDataSource: AuthRemoteDataSource,
        userRepository: DefaultUserRepository,
        sessionRepository: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = LoginUseCase(authRemoteDataSource, userRepository, sessionRepository, dispatcher)

    /**
     * Needs only the remote data source, which is unscoped and so built new for this use case.
     */
    @Provides
    fun provideResetPasswordUseCase(
        authRemoteDataSource: AuthRemoteDataSource,
        dispatcher: CoroutineDispatcher,
    ) = ResetPasswordUseCase(authRemoteDataSource, dispatcher)

    /**
     * The data source comes first and the dispatcher second, as in every provider here that uses
     * only the auth data source.
     */
    @Provides
    fun provideGetVerifyCodeUseCase(
        authRemoteDataSource: AuthRemoteDataSource,
        dispatcher: CoroutineDispatcher,
    ) = GetVerifyCodeUseCase(authRemoteDataSource, dispatcher)

    /**
     * PhoneScope is provided as an ordinary unscoped object, like the use cases around it.
     */
    @Provides
    fun providePhoneScope(
        authRemoteDataSource: AuthRemoteDataSource,
        dispatcher: CoroutineDispatcher,
    ) = PhoneScope(authRemoteDataSource, dispatcher)

    /**
     * Takes the same two arguments as PhoneScope, and each injection builds a separate instance.
     */
    @Provides
    fun provideVerificationScope(
        authRemoteDataSource: AuthRemoteDataSource,
        dispatcher: CoroutineDispatcher,
    ) = VerificationScope(authRemoteDataSource, dispatcher)

    /**
     * Its only dependency besides the dispatcher is RegistrationRepository; it shares nothing else
     * with the login providers.
     */
    @Provides
    fun provideGetSupportPhoneCountryCodeUseCase(
        registrationRepository: RegistrationRepository,
        dispatcher: CoroutineDispatcher,
    ) = GetSupportPhoneCountryCodeUseCase(registrationRepository, dispatcher)

    /**
     * Also gets a new RegistrationRepository, because that binding is unscoped.
     */
    @Provides
    fun provideIsPhoneCanRegisterUseCase(
        registrationRepository: RegistrationRepository,
        dispatcher: CoroutineDispatcher,
    ) = IsPhoneCanRegisterUseCase(registrationRepository, dispatcher)

    /**
     * This is the only registration provider that also takes the user and session repositories.
     * Its argument order must match the RegisterUseCase constructor.
     */
    @Provides
    fun provideRegisterUseCase(
        registrationRepository: RegistrationRepository,
        userRepository: DefaultUserRepository,
        sessionRepository: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = RegisterUseCase(registrationRepository, userRepository, sessionRepository, dispatcher)

    /**
     * Works through DefaultUserRepository, the singleton shared by most of the providers below.
     */
    @Provides
    fun provideModifyNicknameUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ModifyNicknameUseCase(userRepository, dispatcher)

    /**
     * A new instance is built on each injection, over the same user repository singleton.
     */
    @Provides
    fun provideObserveBlacklistUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveBlacklistUseCase(userRepository, dispatcher)

    /**
     * Differs from ObserveFriendsUseCase by also taking the session repository, which is passed
     * first.
     */
    @Provides
    fun provideObserveFriendsExcludeMeUseCase(
        sessionRepository: DefaultSessionRepository,
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveFriendsExcludeMeUseCase(sessionRepository, userRepository, dispatcher)

    /**
     * Takes only the user repository, unlike the exclude-me variant above.
     */
    @Provides
    fun provideObserveFriendsUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveFriendsUseCase(userRepository, dispatcher)

    /**
     * The report view model's factory in DetailViewModelFactoriesModule requests this through a
     * Provider.
     */
    @Provides
    fun provideReportUserUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ReportUserUseCase(userRepository, dispatcher)

    /**
     * This class lives in the app.push.token package, yet it is bound here like the domain use
     * cases.
     */
    @Provides
    fun providePostNotificationTokenUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = PostNotificationTokenUseCase(userRepository, dispatcher)
    /**
     * The call is fully qualified, but the binding key is still the type FetchMeUseCase.
     */
    @Provides
    fun provideFetchMeUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.friend.FetchMeUseCase(userRepository, dispatcher)

    /**
     * Has the same repository-plus-dispatcher shape as its neighbours; it is qualified by package
     * instead of imported.
     */
    @Provides
    fun provideGetShareInfoUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.GetShareInfoUseCase(userRepository, dispatcher)

    @Provides
    fun provideUpdateNotifyUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.UpdateNotifyUseCase(userRepository, dispatcher)

    /**
     * AccountDeletionScope is bound as an ordinary unscoped class, like PhoneScope.
     */
    @Provides
    fun provideAccountDeletionScope(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.AccountDeletionScope(userRepository, dispatcher)

    /**
     * Pairs the auth data source with the session repository, and a new data source is built for
     * each injection.
     */
    @Provides
    fun provideLogoutUseCase(
        authRemoteDataSource: AuthRemoteDataSource,
        sessionRepository: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.session.LogoutUseCase(authRemoteDataSource, sessionRepository, dispatcher)

    /**
     * Takes the ChatRepository interface, which ChatRepositoryModule resolves to the
     * DefaultChatRepository singleton.
     */
    @Provides
    fun provideObserveGroupAddedAndLeftUseCase(
        chatRepository: ChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveGroupAddedAndLeftUseCase(chatRepository, dispatcher)

    /**
     * Receives the same chat repository instance as ObserveGroupAddedAndLeftUseCase.
     */
    @Provides
    fun provideObserveGroupLeftUseCase(
        chatRepository: ChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.chat.ObserveGroupLeftUseCase(chatRepository, dispatcher)

    /**
     * The group-info use case also receives that same chat repository singleton.
     */
    @Provides
    fun provideObserveGroupInfoUseCase(
        chatRepository: ChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveGroupInfoUseCase(chatRepository, dispatcher)
    /**
     * PasswordScope is unscoped, like the other Scope classes here.
     */
    @Provides
    fun providePasswordScope(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.PasswordScope(userRepository, dispatcher)
    /**
     * The session repository comes first and the user repository second, the same order as
     * ObserveFriendsExcludeMeUseCase.
     */
    @Provides
    fun provideObserveUserMeUseCase(
        sessionRepository: DefaultSessionRepository,
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.ObserveUserMeUseCase(sessionRepository, userRepository, dispatcher)
    /**
     * The report view model's factory requests this through a Provider, alongside
     * ReportUserUseCase.
     */
    @Provides
    fun provideReportGroupUseCase(
        chatRepository: ChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.chat.ReportGroupUseCase(chatRepository, dispatcher)
    /**
     * Paired with BlockMemberUseCase below; both take only the user repository.
     */
    @Provides
    fun provideUnblockMemberUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.friend.UnblockMemberUseCase(userRepository, dispatcher)
    /**
     * This use case sits in the friend package and is built from the user repository.
     * ObserveGroupMembersUseCase below takes the chat repository instead.
     */
    @Provides
    fun provideObserveGroupMemberUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase(userRepository, dispatcher)
    /**
     * This group-package type is distinct from ObserveGroupMemberUseCase, so both bindings can
     * exist together.
     */
    @Provides
    fun provideObserveGroupMembersUseCase(
        chatRepository: ChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.group.ObserveGroupMembersUseCase(chatRepository, dispatcher)
    /**
     * SyncGroupMembersUseCase (group package) and SyncGroupMemberUseCase (user package, below) are
     * different types, so their bindings do not clash.
     */
    @Provides
    fun provideSyncGroupMembersUseCase(
        chatRepository: ChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.group.SyncGroupMembersUseCase(chatRepository, dispatcher)
    /**
     * GroupMemberListViewModel's factory requests this lazily through a Provider.
     */
    @Provides
    fun provideGetUserWithUserIdUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.GetUserWithUserIdUseCase(userRepository, dispatcher)
    /**
     * ImageUploadScope is another unscoped Scope class built over the user repository.
     */
    @Provides
    fun provideImageUploadScope(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.ImageUploadScope(userRepository, dispatcher)
    /**
     * This is the only provider here that takes a Context. The application qualifier supplies the
     * app-wide context, never an activity.
     */
    @Provides
    fun provideSaveInternalImageToExternalUseCase(
        @dagger.hilt.android.qualifiers.ApplicationContext context: android.content.Context,
        dispatcher: CoroutineDispatcher,
    ) = app.image.save.SaveInternalImageToExternalUseCase(context, dispatcher)

    /**
     * Injects DefaultChatRepository directly rather than the interface; both keys resolve to the
     * same singleton.
     */
    @Provides
    fun provideObserveSummariesTotalGroupUnreadMessageCountUseCase(
        chatRepository: app.chat.repository.DefaultChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.conversation.ObserveSummariesTotalGroupUnreadMessageCountUseCase(chatRepository, dispatcher)

    /**
     * Built from the user repository, whereas GetDirectMessageUserIdUseCase in
     * ConversationRepositoryModule uses the conversation and session repositories.
     */
    @Provides
    fun provideGetDirectMessageUserUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.conversation.GetDirectMessageUserUseCase(userRepository, dispatcher)

    /**
     * Takes the concrete chat repository again. ChatDetailViewModel's factory requests this use
     * case through a Provider.
     */
    @Provides
    fun provideSyncGroupMemberUseCase(
        chatRepository: app.chat.repository.DefaultChatRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.SyncGroupMemberUseCase(chatRepository, dispatcher)

    /**
     * ContactScope is built over the user repository, like SyncContactsUseCase at the end of the
     * module.
     */
    @Provides
    fun provideContactScope(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.ContactScope(userRepository, dispatcher)

    /**
     * Block and unblock are separate use cases, each given the same user repository singleton.
     */
    @Provides
    fun provideBlockMemberUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.BlockMemberUseCase(userRepository, dispatcher)

    /**
     * Contact syncing shares the user repository with ContactScope above.
     */
    @Provides
    fun provideSyncContactsUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = app.pelbebex.core.domain.user.SyncContactsUseCase(userRepository, dispatcher)
}

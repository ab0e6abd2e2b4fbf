package app.di.module

import app.pelbebex.core.data.login.AuthRemoteDataSource
import app.pelbebex.core.data.registration.RegistrationRepository
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.login.LoginUseCase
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

    @Provides
    fun provideLoginUseCase(
        authRemoteDataSource: AuthRemoteDataSource,
        userRepository: DefaultUserRepository,
        sessionRepository: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = LoginUseCase(authRemoteDataSource, userRepository, sessionRepository, dispatcher)

    @Provides
    fun provideResetPasswordUseCase(
        authRemoteDataSource: AuthRemoteDataSource,
        dispatcher: CoroutineDispatcher,
    ) = ResetPasswordUseCase(authRemoteDataSource, dispatcher)

    @Provides
    fun provideGetSupportPhoneCountryCodeUseCase(
        registrationRepository: RegistrationRepository,
        dispatcher: CoroutineDispatcher,
    ) = GetSupportPhoneCountryCodeUseCase(registrationRepository, dispatcher)

    @Provides
    fun provideIsPhoneCanRegisterUseCase(
        registrationRepository: RegistrationRepository,
        dispatcher: CoroutineDispatcher,
    ) = IsPhoneCanRegisterUseCase(registrationRepository, dispatcher)

    @Provides
    fun provideRegisterUseCase(
        registrationRepository: RegistrationRepository,
        userRepository: DefaultUserRepository,
        sessionRepository: DefaultSessionRepository,
        dispatcher: CoroutineDispatcher,
    ) = RegisterUseCase(registrationRepository, userRepository, sessionRepository, dispatcher)

    @Provides
    fun provideModifyNicknameUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ModifyNicknameUseCase(userRepository, dispatcher)

    @Provides
    fun provideObserveBlacklistUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveBlacklistUseCase(userRepository, dispatcher)

    @Provides
    fun provideObserveFriendsExcludeMeUseCase(
        sessionRepository: DefaultSessionRepository,
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveFriendsExcludeMeUseCase(sessionRepository, userRepository, dispatcher)

    @Provides
    fun provideObserveFriendsUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ObserveFriendsUseCase(userRepository, dispatcher)

    @Provides
    fun provideReportUserUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = ReportUserUseCase(userRepository, dispatcher)

    @Provides
    fun providePostNotificationTokenUseCase(
        userRepository: DefaultUserRepository,
        dispatcher: CoroutineDispatcher,
    ) = PostNotificationTokenUseCase(userRepository, dispatcher)
}

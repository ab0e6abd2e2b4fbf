package app.pelbebex.core.data.api.chat.connection

import app.pelbebex.core.data.api.error.ChatErrorKind

/** The failed response a connection-failure handler is given: a [ChatErrorKind.ApiErrorCode]. */
typealias ConnectionResult = ChatErrorKind.ApiErrorCode

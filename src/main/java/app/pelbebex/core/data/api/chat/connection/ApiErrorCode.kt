package app.pelbebex.core.data.api.chat.connection

import app.pelbebex.core.data.api.error.ChatErrorKind

/** A non-2xx response of the chat server; the one definition is [ChatErrorKind.ApiErrorCode]. */
typealias ApiErrorCode = ChatErrorKind.ApiErrorCode

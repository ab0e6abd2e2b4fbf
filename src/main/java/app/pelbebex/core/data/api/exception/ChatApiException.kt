package app.pelbebex.core.data.api.exception

import app.pelbebex.core.data.api.error.ChatErrorKind

/**
 * A failed call to the chat server, with why it failed.
 */
class ChatApiException(val errorKind: ChatErrorKind) : Exception(errorKind.toString())

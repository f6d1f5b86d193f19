package app.chat.model

import kotlinx.serialization.Serializable

/** A work-chat attachment as a message frame carries it; no field of it is read. */
@Serializable
class WorkChatAttachment

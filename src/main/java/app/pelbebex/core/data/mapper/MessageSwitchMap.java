/*
 * Maps enum constants to small case numbers starting at 1. Each array is indexed by a constant's
 * ordinal() and filled during class initialization, so every table follows the enum's declaration
 * order as it stands when the class loads. A constant with no entry reads as 0, the int array
 * default.
 */
package app.pelbebex.core.data.mapper;

import app.pelbebex.core.data.api.dto.response.Message;
import app.chat.message.MessageType;

// Ordinal lookup tables backing switch statements over the message enums.
public final class MessageSwitchMap {
    /**
     * Indexed by app.chat.message.MessageType ordinals and sized to that enum. It is created at
     * its declaration, which runs before the static block writes into it.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind = new int[MessageType.values().length];
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type;
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$;

    static {
        // SYSTEM_EVENT maps to 1, IMAGE to 2 and RECOMMEND to 3, and every other MessageType stays
        // 0.
        $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind[MessageType.SYSTEM_EVENT.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind[MessageType.IMAGE.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind[MessageType.RECOMMEND.ordinal()] = 3;
        // Indexed by Message.MessageType ordinals: TEXT maps to 1, IMAGE to 2 and RECOMMEND to 3.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type = new int[Message.MessageType.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.MessageType.TEXT.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.MessageType.IMAGE.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.MessageType.RECOMMEND.ordinal()] = 3;
        // Uses the same enum as the previous table but numbers it separately: the seven group and
        // member constants map to 1 through 7. So TEXT reads 0 here but 1 in the previous table.
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$ = new int[Message.MessageType.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.GROUP_CREATE.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.GROUP_DISPLAY_NAME.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.GROUP_ICON.ordinal()] = 3;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.INVITE_MEMBER.ordinal()] = 4;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.REMOVE_MEMBER.ordinal()] = 5;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.MEMBER_JOIN.ordinal()] = 6;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.MessageType.MEMBER_LEFT.ordinal()] = 7;
    }
}

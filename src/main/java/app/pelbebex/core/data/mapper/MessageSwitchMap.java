package app.pelbebex.core.data.mapper;

import app.pelbebex.core.data.api.dto.response.Message;
import app.pelbebex.core.data.persistence.entity.MessageKind;

// Ordinal lookup tables backing switch statements over the message enums.
public final class MessageSwitchMap {
    /**
     * Sized from values() when the class loads, so every constant has a slot. A constant not
     * assigned below keeps 0, a value none of the entries here use.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind = new int[MessageKind.values().length];
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type;
    /**
     * A separate table over the same Message.Type enum, for a different switch. Only the trailing
     * $ keeps its name apart from the table above.
     */
    public static final int[] $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$;

    static {
        // Slots are indexed by ordinal() at runtime, so reordering the enum keeps the tables
        // consistent. The stored 1, 2, 3 are case numbers, not ordinals.
        $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind[MessageKind.SYSTEM_EVENT.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind[MessageKind.IMAGE.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$persistence$entity$MessageKind[MessageKind.RECOMMEND.ordinal()] = 3;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type = new int[Message.Type.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.Type.TEXT.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.Type.IMAGE.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type[Message.Type.RECOMMEND.ordinal()] = 3;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$ = new int[Message.Type.values().length];
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.GROUP_CREATE.ordinal()] = 1;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.GROUP_DISPLAY_NAME.ordinal()] = 2;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.GROUP_ICON.ordinal()] = 3;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.INVITE_MEMBER.ordinal()] = 4;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.REMOVE_MEMBER.ordinal()] = 5;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.MEMBER_JOIN.ordinal()] = 6;
        $SwitchMap$app$pelbebex$core$data$api$dto$response$Message$Type$[Message.Type.MEMBER_LEFT.ordinal()] = 7;
    }
}

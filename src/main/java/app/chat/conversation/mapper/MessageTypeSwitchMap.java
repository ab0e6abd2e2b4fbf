/*
 * Builds three ordinal-to-case tables in one static initializer: two over MessageType and one over
 * GroupEventType. Each is sized by its enum's values().length, and any slot not assigned stays 0,
 * which matches no case.
 */
package app.chat.conversation.mapper;

import app.chat.message.MessageType;
import app.chat.message.GroupEventType;

// Maps each enum constant's ordinal to its case index for switch statements.
public final class MessageTypeSwitchMap {
  public static final int[] $SwitchMap$app$shared$core$model$chat$message$MessageType =
      new int[MessageType.values().length];

  /**
   * Blank final with no initializer, so the static block must assign it exactly once before
   * writing its entries.
   */
  public static final int[] $SwitchMap$app$shared$core$model$chat$message$MessageType$;

  public static final int[] $SwitchMap$app$shared$core$model$chat$message$SystemEventType;

  static {
    // This table sets only SYSTEM_EVENT, so a switch over it separates system events (case 1) from
    // every other type.
    $SwitchMap$app$shared$core$model$chat$message$MessageType[MessageType.SYSTEM_EVENT.ordinal()] = 1;
    $SwitchMap$app$shared$core$model$chat$message$MessageType$ = new int[MessageType.values().length];
    // TEXT, IMAGE and RECOMMEND get 1 to 3; SYSTEM_EVENT stays 0 in this table.
    $SwitchMap$app$shared$core$model$chat$message$MessageType$[MessageType.TEXT.ordinal()] = 1;
    $SwitchMap$app$shared$core$model$chat$message$MessageType$[MessageType.IMAGE.ordinal()] = 2;
    $SwitchMap$app$shared$core$model$chat$message$MessageType$[MessageType.RECOMMEND.ordinal()] = 3;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType = new int[GroupEventType.values().length];
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.UNKNOWN.ordinal()] = 1;
    // Numbering differs from GroupEventSwitchMap: GROUP_CREATED is 2 here but 1 there, so each
    // table fits only its own switch.
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_CREATED.ordinal()] = 2;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_DISPLAY_NAME_CHANGED.ordinal()] = 3;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_ICON_CHANGED.ordinal()] = 4;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_INVITED_MEMBER.ordinal()] = 5;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_KICKED_OUT_MEMBER.ordinal()] = 6;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_MEMBER_JOINED.ordinal()] = 7;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_MEMBER_LEFT.ordinal()] = 8;
  }

  public MessageTypeSwitchMap() {}
}

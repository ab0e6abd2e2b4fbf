package app.chat.conversation.adapter;

import app.chat.message.GroupEventType;

// Maps each enum constant's ordinal to its case index for switch statements.
public final class GroupEventSwitchMap {
  /**
   * Only GROUP_CREATED (1) and GROUP_DISPLAY_NAME_CHANGED (2) are mapped. Every other
   * SystemEventType reads 0 and takes the default branch.
   */
  public static final int[] $SwitchMap$app$shared$core$model$chat$message$SystemEventType =
      new int[GroupEventType.values().length];

  static {
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_CREATED.ordinal()] = 1;
    $SwitchMap$app$shared$core$model$chat$message$SystemEventType[GroupEventType.GROUP_DISPLAY_NAME_CHANGED.ordinal()] = 2;
  }

  public GroupEventSwitchMap() {}
}

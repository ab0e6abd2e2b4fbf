/*
 * Lookup table turning an OutgoingState constant into a case number, filled once when the class
 * loads: Sending 1, Failure 2, Sent 3, Read 4.
 */
package app.chat.conversation.adapter;

import app.ixretro.presentation.widget.conversation.item.OutgoingMessageItem.OutgoingState;

// Maps each enum constant's ordinal to its case index for switch statements.
public final class ConversationStatusSwitchMap {
  /**
   * Sized by values().length so every ordinal is a valid index; any constant left unset keeps 0
   * and matches no case.
   */
  public static final int[] $SwitchMap$app$ixretro$presentation$ui$chat$conversation$model$message$MessageStatus =
      new int[OutgoingState.values().length];

  static {
    $SwitchMap$app$ixretro$presentation$ui$chat$conversation$model$message$MessageStatus[OutgoingState.Sending.ordinal()] = 1;
    $SwitchMap$app$ixretro$presentation$ui$chat$conversation$model$message$MessageStatus[OutgoingState.Failure.ordinal()] = 2;
    $SwitchMap$app$ixretro$presentation$ui$chat$conversation$model$message$MessageStatus[OutgoingState.Sent.ordinal()] = 3;
    $SwitchMap$app$ixretro$presentation$ui$chat$conversation$model$message$MessageStatus[OutgoingState.Read.ordinal()] = 4;
  }

  public ConversationStatusSwitchMap() {}
}

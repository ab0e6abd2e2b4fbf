/*
 * Holds three int tables, each indexed by a CallType constant's ordinal, that give INCOMING case
 * number 1 and OUTGOING case number 2, so a switch can branch on a fixed number rather than on
 * where a constant sits in the enum. All three are filled identically in the static block and
 * sized to CallType.values().length; any other constant keeps the default 0.
 */
package app.conversation.di;

import app.ixretro.presentation.widget.conversation.ComplexConversationBody;

/**
 * Maps message direction ordinals to switch case indices.
 */
public final class ComplexConversationBodySwitchMap {
	/**
	 * Only this table gets its array at the declaration; the other two are blank finals given
	 * their arrays in the static block.
	 */
	public static final int[] $SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b = new int[ComplexConversationBody.CallType.values().length];
	public static final int[] $SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$;
	public static final int[] $SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$$;
	
	static {
		ComplexConversationBody.CallType incoming = ComplexConversationBody.CallType.INCOMING;
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b[incoming.ordinal()] = 1;
		ComplexConversationBody.CallType outgoing = ComplexConversationBody.CallType.OUTGOING;
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b[outgoing.ordinal()] = 2;
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$ = new int[ComplexConversationBody.CallType.values().length];
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$[incoming.ordinal()] = 1;
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$[outgoing.ordinal()] = 2;
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$$ = new int[ComplexConversationBody.CallType.values().length];
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$$[incoming.ordinal()] = 1;
		$SwitchMap$app$ixretro$presentation$widget$conversation$ComplexConversationBody$b$$[outgoing.ordinal()] = 2;
	}
}

/*
 * View binding for one incoming message row. bind requires the content container, the message
 * body, the header icon button, the sender name and the sent time, and builds the binding only
 * when all five are found. The fields keep the root, the body, the icon button and both text
 * views; the content container is checked but dropped. inflate creates
 * item_conversation_incoming_message, attaches it only when asked, then calls bind.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.widget.conversation.ComplexConversationBody;
import app.valtedex.android.R;

public final class ItemConversationIncomingMessageBinding implements ViewBinding {
    /**
     * getRoot returns this field; it is the ConstraintLayout view that was passed to bind.
     */
    public final ConstraintLayout rootView;
    /**
     * A custom ComplexConversationBody view; bind's cast fails if complex_body has another type.
     */
    public final ComplexConversationBody complexBody;
    public final ImageButton ivBtnIncomingHeaderIcon;
    public final TextView tvSenderName;
    public final AppCompatTextView tvSentTime;

    /**
     * The second argument, the cl_content container, is required by bind but not stored.
     */
    public ItemConversationIncomingMessageBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ComplexConversationBody complexConversationBody, ImageButton imageButton, TextView textView, AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.complexBody = complexConversationBody;
        this.ivBtnIncomingHeaderIcon = imageButton;
        this.tvSenderName = textView;
        this.tvSentTime = appCompatTextView;
    }

    public static ItemConversationIncomingMessageBinding bind(View view) {
        // i2 tracks the ID being looked up. With cl_content and complex_body present but the
        // header icon missing, the exception names iv_btn_incoming_header_icon.
        int i2 = R.id.cl_content;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cl_content);
        if (constraintLayout != null) {
            i2 = R.id.complex_body;
            ComplexConversationBody complexConversationBody = (ComplexConversationBody) view.findViewById(R.id.complex_body);
            if (complexConversationBody != null) {
                i2 = R.id.iv_btn_incoming_header_icon;
                ImageButton imageButton = (ImageButton) view.findViewById(R.id.iv_btn_incoming_header_icon);
                if (imageButton != null) {
                    i2 = R.id.tv_sender_name;
                    TextView textView = (TextView) view.findViewById(R.id.tv_sender_name);
                    if (textView != null) {
                        i2 = R.id.tv_sent_time;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tv_sent_time);
                        if (appCompatTextView != null) {
                            return new ItemConversationIncomingMessageBinding((ConstraintLayout) view, constraintLayout, complexConversationBody, imageButton, textView, appCompatTextView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * Inflates detached so that bind receives the row's own root; z true attaches it to viewGroup,
     * which must then be non-null.
     */
    public static ItemConversationIncomingMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_conversation_incoming_message, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

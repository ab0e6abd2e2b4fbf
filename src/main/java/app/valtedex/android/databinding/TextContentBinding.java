/*
 * Binds the text content area of a conversation item. inflate adds
 * layout_conversation_content_text directly into parent and then binds parent itself, so the
 * binding's root is the caller's container. bind requires a tv_content view inside that root and
 * throws a NullPointerException naming the ID when it is absent.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

/**
 * 会话的文字内容区
 */
public final class TextContentBinding implements ViewBinding {

    public final AppCompatTextView contentText;
    /**
     * Holds whatever view was passed to bind. After inflate, that is the parent container, not the
     * inflated layout; getRoot returns it unchanged.
     */
    public final View rootView;

    public TextContentBinding(@NonNull View rootView, AppCompatTextView contentText) {
        this.rootView = rootView;
        this.contentText = contentText;
    }

    @NonNull
    public static TextContentBinding bind(@NonNull View rootView) {
        // The ID is checked only once, so a null result here is the only failure path. Its name is
        // resolved directly from R.id.tv_content.
        AppCompatTextView tvContent = rootView.findViewById(R.id.tv_content);
        if (tvContent == null) {
            String missingId =
                rootView.getResources().getResourceName(R.id.tv_content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new TextContentBinding(rootView, tvContent);
    }

    @NonNull
    public static TextContentBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent. bind is therefore called on
        // parent rather than on the returned view, and findViewById searches everything parent
        // contains.
        inflater.inflate(R.layout.layout_conversation_content_text, parent);
        return TextContentBinding.bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

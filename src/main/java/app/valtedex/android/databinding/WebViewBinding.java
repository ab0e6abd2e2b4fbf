/*
 * Binds the in-app web page screen. inflate builds fragment_webview and bind finds the close
 * button, divider, toolbar, title text and WebView by ID in that order. The close button, title
 * and WebView are public fields. Each looked-up view must exist, or bind throws a
 * NullPointerException naming the first missing ID.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

/**
 * WebView的ViewBinding类
 */
public final class WebViewBinding implements ViewBinding {

    /**
     * bind casts its argument to ConstraintLayout, so fragment_webview's top element must be a
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    /** 关闭按钮 */
    public final AppCompatButton closeButton;

    /** 标题 */
    public final AppCompatTextView titleText;

    /** 网页视图 */
    public final WebView webView;

    /**
     * The parameters follow bind's lookup order; the root comes first, as cast in bind.
     */
    public WebViewBinding(
            @NonNull ConstraintLayout rootView, AppCompatButton closeButton, View divider,
            ConstraintLayout toolBar, AppCompatTextView titleText, WebView webView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.webView = webView;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        // 依次查找必需的子视图，缺失时报告其ID
        int id;
        // id is written before every lookup, so a break out of this block leaves it naming the
        // absent view. For example, if wv_webView is missing, the four earlier views are found and
        // the message names wv_webView.
        missingId: {
            id = R.id.btn_close;
            AppCompatButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.wv_webView;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            return new WebViewBinding((ConstraintLayout) rootView, closeButton, divider, toolBar,
                    titleText, webView);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that parent only supplies layout params. The view is attached
        // manually below when attachToParent is true, and bind always receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

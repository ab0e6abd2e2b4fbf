/*
 * Binds the video content area of a conversation item. inflate adds
 * layout_conversation_content_video straight into parent and then binds parent, so the binding's
 * root is the caller's container. bind requires a VideoView with ID video_view somewhere under
 * that root and throws a NullPointerException naming the ID otherwise.
 */
package app.valtedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.valtedex.android.R;

import java.util.Objects;

/**
 * 会话的视频内容区
 */
public final class VideoContentBinding implements ViewBinding {

    public final VideoView videoView;
    /**
     * Set to the view passed to bind. When created through inflate, this is the parent container,
     * not the inflated layout.
     */
    public final View rootView;

    public VideoContentBinding(@NonNull View rootView, VideoView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @NonNull
    public static VideoContentBinding bind(@NonNull View rootView) {
        // A view under video_view that is not a VideoView fails the cast on assignment with
        // ClassCastException rather than being reported as missing.
        VideoView videoView = rootView.findViewById(R.id.video_view);
        if (videoView == null) {
            String missingId =
                rootView.getResources().getResourceName(R.id.video_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new VideoContentBinding(rootView, videoView);
    }

    @NonNull
    public static VideoContentBinding inflate(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent, so bind searches parent for
        // video_view rather than the returned view.
        inflater.inflate(R.layout.layout_conversation_content_video, parent);
        return VideoContentBinding.bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

/*
 * Binds chat_im_sent_message_voice_item_view, holding only its IMSenderMessageItemView root. The
 * inflate overloads inflate the layout, optionally add it to parent, and pass it to bind, which
 * null-checks and casts it before constructing the binding.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMSenderMessageItemView;

public final class ChatImSentMessageVoiceItemViewBinding implements ViewBinding {
    @NonNull
    private final IMSenderMessageItemView rootView;

    private ChatImSentMessageVoiceItemViewBinding(@NonNull IMSenderMessageItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public IMSenderMessageItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatImSentMessageVoiceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the returned root is detached and carries no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatImSentMessageVoiceItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_im_sent_message_voice_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatImSentMessageVoiceItemViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Only the root is cast; no child views are looked up, so no missing-ID error can arise
        // here.
        return new ChatImSentMessageVoiceItemViewBinding((IMSenderMessageItemView) rootView);
    }
}

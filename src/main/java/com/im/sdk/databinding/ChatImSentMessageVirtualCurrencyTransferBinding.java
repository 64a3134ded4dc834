/*
 * Inflates chat_im_sent_message_virtual_currency_transfer and wraps its root, typed as
 * IMSenderMessageItemView, in a binding without child references. The two inflate overloads share
 * one path into bind, which validates the root only by a null check and a cast, so all access to
 * the content goes through getRoot.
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

public final class ChatImSentMessageVirtualCurrencyTransferBinding implements ViewBinding {
    @NonNull
    private final IMSenderMessageItemView rootView;

    private ChatImSentMessageVirtualCurrencyTransferBinding(@NonNull IMSenderMessageItemView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public IMSenderMessageItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatImSentMessageVirtualCurrencyTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatImSentMessageVirtualCurrencyTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false keeps parent-based layout params while
        // leaving the attach decision to the flag; a true flag with a null parent would fail at
        // addView.
        View root = inflater.inflate(R.layout.chat_im_sent_message_virtual_currency_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatImSentMessageVirtualCurrencyTransferBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be an IMSenderMessageItemView or this cast throws.
        return new ChatImSentMessageVirtualCurrencyTransferBinding((IMSenderMessageItemView) rootView);
    }
}

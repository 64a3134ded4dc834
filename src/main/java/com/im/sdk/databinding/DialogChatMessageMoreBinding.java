/*
 * Inflates dialog_chat_message_more and binds its single required child, the RecyclerView
 * rvChatMessageMorePop, under a RelativeLayout root. The inflate overloads pass the root to bind,
 * which returns a binding only when that RecyclerView is found and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class DialogChatMessageMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView rvChatMessageMorePop;

    private DialogChatMessageMoreBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView rvChatMessageMorePop) {
        this.rootView = rootView;
        this.rvChatMessageMorePop = rvChatMessageMorePop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatMessageMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatMessageMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_chat_message_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatMessageMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only lookup, so id always holds this value if control reaches the error path.
            id = R.id.rvChatMessageMorePop;
            // The result is assigned straight to RecyclerView; a view of another class under this
            // ID fails with ClassCastException.
            RecyclerView rvChatMessageMorePop = ViewBindings.findChildViewById(rootView, id);
            if (rvChatMessageMorePop == null) {
                break missingId;
            }

            return new DialogChatMessageMoreBinding((RelativeLayout) rootView, rvChatMessageMorePop);
        }
        // A missing RecyclerView yields a message built from its resource name rather than a bare
        // null dereference later on.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

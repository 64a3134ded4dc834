/*
 * Inflates dialog_chat_delete_message and binds its RelativeLayout root plus four text views and a
 * divider for a delete-message dialog. bind looks up alertText, delete, deleteCancel, deleteRecall
 * and viewDivider in that order, breaking to a NullPointerException that names the first missing
 * ID. The root is held both as rootView and as boxPlane, and the private constructor is reached
 * only through bind, so every field in a returned binding is non-null.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class DialogChatDeleteMessageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView alertText;

    /**
     * Same instance as rootView; the root element carries this ID, so it is bound by cast rather
     * than searched for among children.
     */
    @NonNull
    public final RelativeLayout boxPlane;

    @NonNull
    public final AppCompatTextView delete;

    @NonNull
    public final AppCompatTextView deleteCancel;

    @NonNull
    public final AppCompatTextView deleteRecall;

    @NonNull
    public final View viewDivider;

    private DialogChatDeleteMessageBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView alertText, @NonNull RelativeLayout boxPlane,
            @NonNull AppCompatTextView delete, @NonNull AppCompatTextView deleteCancel,
            @NonNull AppCompatTextView deleteRecall, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.alertText = alertText;
        this.boxPlane = boxPlane;
        this.delete = delete;
        this.deleteCancel = deleteCancel;
        this.deleteRecall = deleteRecall;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatDeleteMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatDeleteMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_chat_delete_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatDeleteMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.alertText;
            AppCompatTextView alertText = ViewBindings.findChildViewById(rootView, id);
            if (alertText == null) {
                break missingId;
            }

            // Casting the root here cannot fail on a missing ID, so id is not updated before it; a
            // non-RelativeLayout root throws ClassCastException instead.
            RelativeLayout boxPlane = (RelativeLayout) rootView;

            // Lookups resume after the root cast; a null at any step breaks out with id set to
            // that step's ID, for example R.id.deleteRecall if only that view is missing.
            id = R.id.delete;
            AppCompatTextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.deleteCancel;
            AppCompatTextView deleteCancel = ViewBindings.findChildViewById(rootView, id);
            if (deleteCancel == null) {
                break missingId;
            }

            id = R.id.deleteRecall;
            AppCompatTextView deleteRecall = ViewBindings.findChildViewById(rootView, id);
            if (deleteRecall == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            // Typed as plain View, so any view class with this ID satisfies the lookup.
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // rootView and boxPlane are the same RelativeLayout passed twice.
            return new DialogChatDeleteMessageBinding((RelativeLayout) rootView, alertText, boxPlane, delete,
                    deleteCancel, deleteRecall, viewDivider);
        }
        // Runs only when some lookup broke out early; the resource name of the failing ID goes
        // into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

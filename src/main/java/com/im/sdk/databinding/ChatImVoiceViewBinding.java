/*
 * Inflates chat_im_voice_view and resolves its six required children by ID into public final
 * fields, with a ConstraintLayout as the root. The inflate overloads hand the root to bind, which
 * looks up each child in a fixed order and constructs the binding only when all six are found. If
 * any lookup returns null, bind stops at that point and throws a NullPointerException naming the
 * missing ID's resource name, so a returned binding never has a null field.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.downview.IMVoiceMessageDownCellView;

public final class ChatImVoiceViewBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivVoicePlay;

    @NonNull
    public final SeekBar sbVoice;

    @NonNull
    public final AppCompatTextView tvUserName;

    @NonNull
    public final AppCompatTextView tvVoiceDuration;

    @NonNull
    public final AppCompatTextView tvVoiceTime;

    /**
     * Custom IMVoiceMessageDownCellView found inside the layout; its lookup, the last of six,
     * fails bind if the ID is absent.
     */
    @NonNull
    public final IMVoiceMessageDownCellView viewMessageVoiceTransfer;

    private ChatImVoiceViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivVoicePlay, @NonNull SeekBar sbVoice,
            @NonNull AppCompatTextView tvUserName, @NonNull AppCompatTextView tvVoiceDuration,
            @NonNull AppCompatTextView tvVoiceTime,
            @NonNull IMVoiceMessageDownCellView viewMessageVoiceTransfer) {
        this.rootView = rootView;
        this.ivVoicePlay = ivVoicePlay;
        this.sbVoice = sbVoice;
        this.tvUserName = tvUserName;
        this.tvVoiceDuration = tvVoiceDuration;
        this.tvVoiceTime = tvVoiceTime;
        this.viewMessageVoiceTransfer = viewMessageVoiceTransfer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatImVoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatImVoiceViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_im_voice_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatImVoiceViewBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Each failed lookup breaks out of this labeled block to the error code below; for
        // example, if tvUserName is absent, id is still R.id.tvUserName when control leaves the
        // block.
        missingId: {
            id = R.id.ivVoicePlay;
            AppCompatImageView ivVoicePlay = ViewBindings.findChildViewById(rootView, id);
            if (ivVoicePlay == null) {
                break missingId;
            }

            id = R.id.sbVoice;
            SeekBar sbVoice = ViewBindings.findChildViewById(rootView, id);
            if (sbVoice == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tvVoiceDuration;
            AppCompatTextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceDuration == null) {
                break missingId;
            }

            id = R.id.tvVoiceTime;
            AppCompatTextView tvVoiceTime = ViewBindings.findChildViewById(rootView, id);
            if (tvVoiceTime == null) {
                break missingId;
            }

            id = R.id.viewMessageVoiceTransfer;
            IMVoiceMessageDownCellView viewMessageVoiceTransfer = ViewBindings.findChildViewById(rootView, id);
            if (viewMessageVoiceTransfer == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; a root that is not a ConstraintLayout
            // fails here with ClassCastException.
            return new ChatImVoiceViewBinding((ConstraintLayout) rootView, ivVoicePlay, sbVoice, tvUserName,
                    tvVoiceDuration, tvVoiceTime, viewMessageVoiceTransfer);
        }
        // Converts the numeric ID to its resource name for the message; the ID must exist in the
        // root's resources or getResourceName throws.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows the exit dialog and forwards its three controls to an ExitListener set by the host. The
 * dialog closes itself only on the close button, leaving the exit button's effect to the listener.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import databinding.DialogExitBinding;
import helper.ClickListener;

/**
 * The dialog that the back press on home opens: an exit button, a choice and a close button,
 * each reported to the listener.
 */
public class DialogExitFragment extends DialogFragment {

    /**
     * A plain field is not kept when the fragment is recreated, so it can be null; every callback
     * checks it first.
     */
    private ExitListener listener;

    public interface ExitListener {
        void onExitClick();

        void onChoice(boolean isChecked);

        void onClose();
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogExitBinding binding = DialogExitBinding.inflate(inflater, container, false);
        binding.btnExit.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) listener.onExitClick();
            }
        });
        // Fires on every change, so both checking and unchecking are reported.
        binding.cbChoice.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) listener.onChoice(isChecked);
        });
        binding.btnClose.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismisses before notifying, so onClose runs while the dialog is already closing.
                dismiss();
                if (listener != null) listener.onClose();
            }
        });
        return binding.getRoot();
    }
}

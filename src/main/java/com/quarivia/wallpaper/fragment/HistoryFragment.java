/*
 * Reuses the bookmark screen for history. It reports the history list mode and its own navigation
 * action, and feeds the activity-scoped history LiveData to onBookmarksLoaded. It also shows its
 * own title, empty text and clear button.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.quarivia.wallpaper.R;

import app.viewmodel.HistoryViewModel;
import constants.ListMode;
import helper.ClickListener;

/**
 * The bookmark screen over the history list, with a button that clears it.
 */
public class HistoryFragment extends BookmarkFragment {

    /**
     * Stays null when observeData finds no activity, so the clear button checks it before use.
     */
    private HistoryViewModel historyViewModel;

    @Override
    ListMode getListMode() {
        return ListMode.KEY_HISTORY;
    }

    @Override
    int getDetailAction() {
        return R.id.action_historyFragment_to_detailListImageFragment;
    }

    @Override
    protected void observeData() {
        if (getActivity() == null) return;
        historyViewModel = new ViewModelProvider(getActivity()).get(HistoryViewModel.class);
        // Observing with the view's lifecycle stops updates when the view is destroyed, while the
        // ViewModel, scoped to the activity, outlives this screen.
        historyViewModel.getHistory().observe(getViewLifecycleOwner(), this::onBookmarksLoaded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding.tvTitle.setText(R.string.str_history);
        binding.tvEmpty.setText(R.string.str_history_empty);
        binding.btnClear.setVisibility(View.VISIBLE);
        binding.btnClear.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (historyViewModel != null) historyViewModel.clearHistory();
            }
        });
        return view;
    }
}

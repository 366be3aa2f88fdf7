/*
 * Shows the day's hashtags as a row-wrapping flexbox list, loaded from the AppConfig data URL
 * after Firebase Remote Config is fetched and activated. The loaded CategoryItem list is saved
 * into CategoryListViewModel, and its observed items flow through showTags into HashtagAdapter.
 * loadedHash and pendingHash decide whether a reload is saved at all and whether a delivery
 * refreshes the adapter. Choosing a hashtag navigates to its detail screen with id, title and page
 * list. The host activity is cast to MainActivity for the padding and the loading indicator.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;

import adapter.HashtagAdapter;

import java.util.ArrayList;
import java.util.List;

import model.CategoryItem;

import helper.ClickListener;
import helper.AppConfig;
import helper.HashUtils;

import com.google.android.gms.tasks.Task;

import app.viewmodel.CategoryListViewModel;

import databinding.FragmentTagSpecialBinding;

import callback.DataCallback;

import data.CategoryRepository;

public class TagSpecialFragment extends BaseFragment<CategoryListViewModel> {

    FragmentTagSpecialBinding binding;
    private HashtagAdapter adapter;

    // Hash of the list last saved to the view model
    private int loadedHash = -2;
    // Hash of the list last shown by the adapter
    private int pendingHash = -1;

    @Override
    protected void setupViews() {
        observeRemoteConfig();
    }

    @Override
    protected Class<CategoryListViewModel> getViewModelClass() {
        return CategoryListViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // The value the view model already holds is delivered again whenever a recreated view
            // starts observing, so the new adapter is refilled without a reload.
            viewModel.getItems().observe(getViewLifecycleOwner(), this::showTags);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentTagSpecialBinding.inflate(inflater, container, false);
        setupRecycler();

        return binding.getRoot();
    }

    private void observeRemoteConfig() {
        // Loading waits for fetch-and-activate. If it fails, handleResult (from the complete
        // listener) and showException (from the failure listener) both run.
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(this::onConfigFetched)
                .addOnFailureListener(this::showException);
    }

    private void bindListeners() {
        if (adapter != null) {
            // The click listener is attached to the adapter instance that setupRecycler just
            // placed on the RecyclerView.
            adapter.setClickListener(this::onTagClicked);
        }

        if (binding == null) return;
        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * The adapter is refilled only while the two hashes differ, meaning a list was saved that
     * showTags has not yet caught up with. pendingHash is then set to this list's hash. Example:
     * loadedHash H and pendingHash -1 refill the adapter, after which both equal H.
     */
    private void showTags(List<CategoryItem> tagList) {
        if (tagList == null) return;

        if (pendingHash != loadedHash && adapter != null) {
            adapter.setItems(tagList);
        }

        pendingHash = HashUtils.getInstance().hashCategories(tagList);
        // Keeps the loader on for an empty list and turns it off otherwise.
        setLoading(tagList.isEmpty());
    }

    private void setupRecycler() {
        if (binding == null) return;

        applyTopPadding();
        binding.tvTitle.setText(getString(R.string.str_hash_tag_for_today));

        // Reused while it exists; releaseResources nulls it so the next view gets a new adapter.
        adapter = (adapter == null) ? new HashtagAdapter() : adapter;

        // Items flow left to right, wrap onto new lines as width runs out, and pack toward the
        // start of each line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        binding.rvTags.setLayoutManager(layoutManager);
        binding.rvTags.setAdapter(adapter);

        bindListeners();
    }

    private void onConfigFetched(Task task) {
        if (task.isSuccessful()) {
            // Refreshing AppConfig first makes loadTags read the URL from the activated values.
            AppConfig.getInstance().refreshConfig();
            loadTags();
        } else {
            handleResult(task);
        }
    }

    private void onTagClicked(CategoryItem tag) {
        if (tag != null) {
            openTagDetail(tag);
        }
    }

    private void openTagDetail(CategoryItem tag) {
        if (tag == null) return;

        try {
            Bundle args = new Bundle();
            args.putString("idAlbum", tag.id);
            args.putString("titleAlbum", tag.title);
            // The cast needs tag.listPage to be an ArrayList at runtime.
            args.putStringArrayList("list_page", (ArrayList<String>) tag.listPage);

            NavHostFragment.findNavController(this)
                .navigate(R.id.action_tagSpecialFragment_to_detailTaSpecialFragment, args);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Covers a missing NavController (IllegalStateException) or an action not valid from
            // the current destination (IllegalArgumentException). The message is shown only when
            // the host is MainActivity.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;

        // Pads only the top, by the status bar height.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setLoading(boolean isLoading) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).showLoading(isLoading);
    }

    private void loadTags() {
        if (getActivity() == null) return;

        // The loader appears only if nothing is displayed yet, so refreshing existing hashtags
        // happens quietly.
        setLoading(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());

        String url = AppConfig.getInstance().getDataUrl();

        CategoryRepository.getInstance().load(getActivity(), url, new DataCallback<List<CategoryItem>, Exception>() {
            @Override
            public void onError(Exception error) {
                // An error leaves the saved list and both hashes untouched.
                showError(error);
                setLoading(false);
                showExceptionMessage(error);
            }

            @Override
            public void onSuccess(List<CategoryItem> tags) {
                // Turned off before any branching, so both the empty and the normal path hide it.
                setLoading(false);
                // Null or empty data only shows a toast, while the screen is attached; the hashes
                // stay as they were.
                if (tags == null || tags.isEmpty()) {
                    if (getActivity() != null) showToast(getString(R.string.str_data_empty));
                    return;
                }

                // Saving happens only when the list differs from the one last shown (pendingHash),
                // and loadedHash is then set to the saved list's hash.
                int hash = HashUtils.getInstance().hashCategories(tags);
                if (hash != pendingHash) {
                    if (viewModel != null) {
                        viewModel.saveItems(tags);
                    }
                    loadedHash = hash;
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        // Frees the adapter and nulls it so setupRecycler builds a new one.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Restores the two distinct starting values so the next view's first delivery refreshes
        // the adapter.
        loadedHash = -2;
        pendingHash = -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding releases the view hierarchy, and the helpers' binding == null checks
        // rely on it.
        binding = null;
    }
}

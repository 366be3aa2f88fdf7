/*
 * Shows a two-column grid of tags that are loaded once Firebase Remote Config has been fetched and
 * activated, using the data URL that AppConfig supplies. A successful load saves the list into
 * ThumbnailListViewModel, and the view model's observed items come back through showTags into
 * TagAdapter, so the adapter is never filled straight from the network callback. Two hash fields
 * let a reload skip saving a list identical to the one already shown. Tapping a tag navigates to
 * the detail screen with its id, title and page list. The host activity is cast to MainActivity
 * for the status bar height and the loading indicator.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;
import com.quarivia.wallpaper.utils.GridLayoutManagerWrapper;

import adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import model.Tag;

import helper.AppConfig;
import helper.ClickListener;
import helper.HashUtils;

import com.google.android.gms.tasks.Task;

import app.viewmodel.ThumbnailListViewModel;

import databinding.FragmentTagNormalBinding;

import callback.DataCallback;

import data.TagRepository;

public class TagNormalFragment extends BaseFragment<ThumbnailListViewModel> {
    
    FragmentTagNormalBinding binding;
    private TagAdapter adapter;
    // Hash of the list last saved to the view model
    private int loadedHash = -2;
    // Hash of the list last shown by the adapter
    private int pendingHash = -1;
    
    @Override
    protected void setupViews() {
        observeRemoteConfig();
    }
    
    @Override
    protected Class<ThumbnailListViewModel> getViewModelClass() {
        return ThumbnailListViewModel.class;
    }
    
    @Override
    protected void observeData() {
        // Observe tags list
        if (viewModel != null) {
            // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
            // A new view observing again receives the value the view model already holds, which
            // refills the adapter.
            viewModel.getItems().observe(getViewLifecycleOwner(), this::showTags);
        }
    }
    
    private void observeRemoteConfig() {
        // On failure both listeners run: onConfigFetched takes its unsuccessful branch and calls
        // handleResult, and showException also receives the exception.
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(this::onConfigFetched)
                .addOnFailureListener(this::showException);
    }
    
    private void bindListeners() {
        if (adapter != null) {
            // Set on whichever adapter instance exists at this point, so it has to run after
            // setupRecycler creates or reuses the adapter.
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
     * Trace: the first load hashes to H, and loadTags sets loadedHash to H. The observer then sees
     * pendingHash -1 differ from H, fills the adapter and sets pendingHash to H, so both fields
     * agree until a different list arrives. The distinct starting values, -2 and -1, make the
     * first delivery after creation always reach the adapter.
     */
    private void showTags(List<Tag> tagList) {
        if (tagList == null) return;
        
        // Chỉ update adapter khi cần thiết
        if (pendingHash != loadedHash) {
            if (adapter != null) {
                adapter.setItems(tagList);
            }
        }
        
        pendingHash = HashUtils.getInstance().hashTags(tagList);
        // The loader stays visible while the delivered list is empty and is hidden once it has
        // items.
        setLoading(tagList.isEmpty());
    }
    
    private void setupRecycler() {
        if (binding == null) return;
        
        applyTopPadding();
        binding.tvTitle.setText(R.string.str_albums);
        
        // The adapter is kept across view recreation; releaseResources nulls it, so a fresh one is
        // built after a release.
        adapter = (adapter == null) ? new TagAdapter() : adapter;
        
        // Two columns per row.
        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(
            binding.rvTags.getContext(),
            2
        );
        
        binding.rvTags.setLayoutManager(layoutManager);
        binding.rvTags.setAdapter(adapter);
        
        bindListeners();
    }
    
    private void onConfigFetched(Task task) {
        if (task.isSuccessful()) {
            // refreshConfig runs before loadTags so that the URL read there comes from the newly
            // activated values.
            AppConfig.getInstance().refreshConfig();
            loadTags();
        } else {
            handleResult(task);
        }
    }
    
    private void onTagClicked(Tag tag) {
        if (tag != null) {
            openTagDetail(tag);
        }
    }
    
    private void openTagDetail(Tag tag) {
        if (tag == null) return;
        
        try {
            Bundle args = new Bundle();
            args.putString("idTAG_NORMAL", tag.id);
            args.putString("titleTAG_NORMAL", tag.title);
            // The cast requires tag.listPage to be an ArrayList at runtime.
            args.putStringArrayList("list_page", (ArrayList<String>) tag.listPage);
            
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_tagNormalFragment_to_detailTagNormalFragment, args);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // navigate throws IllegalArgumentException when the action is unknown from the current
            // destination, and findNavController throws IllegalStateException when no
            // NavController is found. Either way a message is shown, but only if the host is
            // MainActivity.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }
    
    private void applyTopPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;
        
        // Only the top is padded, by the status bar height, so content starts below the status
        // bar; the other sides are set to 0.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutContainer.setPadding(0, statusBarHeight, 0, 0);
    }
    
    private void setLoading(boolean isLoading) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).showLoading(isLoading);
    }
    
    private void loadTags() {
        if (getActivity() == null) return;
        
        // The loader is shown only when the adapter has nothing to display, so a refresh over
        // existing tags runs without it.
        setLoading(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());
        
        String url = AppConfig.getInstance().getDataUrl();
        
        // Load tags từ API
        TagRepository.getInstance().load(getActivity(), url, new DataCallback<List<Tag>, Exception>() {
            @Override
            public void onError(Exception error) {
                // On error the view model and the hashes are unchanged, so any list already on
                // screen stays.
                showError(error);
                setLoading(false);
                showExceptionMessage(error);
            }
            
            @Override
            public void onSuccess(List<Tag> tags) {
                // Hidden before the empty check so that the loader clears on both paths.
                setLoading(false);
                // A null or empty result shows a toast while the screen is attached and leaves the
                // view model and both hashes untouched.
                if (tags == null || tags.isEmpty()) {
                    if (getActivity() != null) showToast(getString(R.string.str_data_empty));
                    return;
                }
                
                // Lưu và hiển thị tags nếu hash khác
                int hash = HashUtils.getInstance().hashTags(tags);
                // Compared with pendingHash, the hash of the list showTags last received, so an
                // identical reload neither saves nor redraws. A saved list reaches the adapter
                // only through the observer in observeData.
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
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Put back to their distinct starting values so the adapter built next time gets filled on
        // its first delivery.
        loadedHash = -2;
        pendingHash = -1;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
        
        // Inflated without attaching, since the fragment manager attaches the returned root.
        binding = FragmentTagNormalBinding.inflate(inflater, container, false);
        setupRecycler();
        
        return binding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be collected; the binding == null
        // guards in the helpers depend on it.
        binding = null;
    }
}

/*
 * Shows a tag search screen: a text field that feeds its query into TagViewModel, and a
 * three-column grid of results from SearchTagAdapter. setupViews turns on the spinner and fetches
 * Remote Config. On success, AppConfig is refreshed and loadSearchResults fetches SearchData, maps
 * it and stores tag info, albums as special tags, and normal tags in the view model. The view
 * model's tag info LiveData goes to onTagInfoLoaded and its tag list goes to showResults. Three
 * hash fields keep repeated data from being saved or rebound. Tapping a result opens an album or
 * normal-tag detail screen, with the id, title and page list passed in a Bundle.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;
import com.quarivia.wallpaper.utils.GridLayoutManagerWrapper;

import adapter.SearchTagAdapter;
import callback.DataCallback;
import data.SearchData;
import data.SearchRepository;
import databinding.SearchBinding;
import constants.TagType;
import helper.AppConfig;
import helper.AppInfoHelper;
import helper.ClickListener;
import helper.HashUtils;
import helper.KeyboardHelper;
import helper.Logger;
import helper.SearchResultMapper;
import items.AdapterItem;
import entity.AlbumItem;
import entity.NormalTag;
import entity.SearchResult;
import com.google.android.gms.tasks.Task;
import app.viewmodel.TagViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment<TagViewModel> {
    /**
     * Set in onCreateView and cleared in onDestroyView; view helpers return early while it is
     * null.
     */
    SearchBinding binding;
    /**
     * Current search text. The text watcher updates it only while the input has focus, and
     * releaseResources resets it to empty.
     */
    private String query;
    private SearchTagAdapter adapter;
    /**
     * loadedHash is the hash of the SearchData last saved, newHash the hash onTagInfoLoaded last
     * recorded, and resultHash that of the last list given to showResults. The unequal starting
     * values let the first save and the first bind through.
     */
    private int loadedHash = -2;
    private int newHash = -1;
    private int resultHash = -2;

    public SearchFragment() {
        query = "";
    }

    private void loadSearchResults() {
        if (getActivity() == null) {
            return;
        }

        // The spinner shows only when the grid is empty, so a reload over existing results keeps
        // them visible.
        setLoading(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());
        String url = AppConfig.getInstance().getApiUrl();
        SearchRepository.getInstance().search(getActivity(), url, new DataCallback<SearchData, Exception>() {
            @Override
            public void onSuccess(SearchData data) {
                setLoading(false);

                if (data != null) {
                    // Data is saved only while the two hashes differ. onTagInfoLoaded records
                    // newHash from the tag info emissions.
                    if (loadedHash != newHash) {
                        if (viewModel != null) {
                            // The response is mapped three ways: one SearchResult for tag info,
                            // the albums as special tags and the tags as normal tags, each saved
                            // on its own.
                            SearchResult searchResult = SearchResultMapper.getInstance()
                                    .toSearchResult(data);
                            viewModel.saveTagInfo(searchResult);

                            List<AlbumItem> albums = SearchResultMapper.getInstance()
                                    .mapAlbums(data.albums);
                            viewModel.saveSpecialTags(albums);

                            List<NormalTag> tags = SearchResultMapper.getInstance()
                                    .mapNormalTags(data.tags);
                            viewModel.saveNormalTags(tags);
                        }
                        // Recorded even when no view model was present, so in that case nothing is
                        // saved but loadedHash still moves.
                        loadedHash = HashUtils.getInstance().hashSearchData(data);
                    }
                } else if (getActivity() != null) {
                    showToast(getString(R.string.str_data_empty));
                }
            }

            @Override
            public void onError(Exception error) {
                // The spinner is cleared between the two error reports so it does not stay up
                // after a failed load.
                showError(error);
                setLoading(false);
                showExceptionMessage(error);
            }
        });
    }

    private void observeRemoteConfig() {
        // addOnCompleteListener runs on success and on failure, so a failed fetch reaches
        // handleResult as well as showException.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onConfigFetched)
                .addOnFailureListener(this::showException);
    }

    private void setupAdapterListeners() {
        if (adapter != null) {
            adapter.setClickListener(new SearchTagAdapter.SearchTagClickListener() {
                @Override
                public void onSearchTagClick(AlbumItem item) {
                    openAlbumDetail(item);
                }

                @Override
                public void onNormalTagClick(NormalTag item) {
                    openTagNormalDetail(item);
                }
            });
        }

        if (binding == null) return;
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    KeyboardHelper.getInstance().hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void setupEditorAction() {
        if (binding == null) return;
        if (viewModel != null) {
            binding.searchInput.setOnEditorActionListener(this::onEditorAction);
        }
    }

    private void setupFocusListener() {
        if (binding == null) return;
        binding.searchInput.setOnFocusChangeListener(this::onFocusChanged);
    }

    private void setupTextWatcher() {
        if (binding == null) return;
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text changes while the field is focused update the query, and each such
                // change runs a search, so results follow every keystroke; text changed while
                // unfocused is not searched.
                if (binding.searchInput.isFocused()) {
                    query = s.toString();
                    search(query);
                }
            }
        });
    }

    private void showResults(List<AdapterItem> data) {
        if (data == null) {
            return;
        }
        Logger.getInstance().log("Size:" + data.size());
        // This local newHash is separate from the field of the same name. The adapter is rebound
        // only when the list hash changes, but resultHash is updated either way.
        int newHash = HashUtils.getInstance().hashAdapterItems(data);
        if (newHash != resultHash) {
            if (adapter != null) {
                adapter.setItems(data);
            }
        }
        resultHash = newHash;
    }

    /**
     * Typing, gaining focus and the editor's search action all end here; without a view model it
     * does nothing.
     */
    private void search(String query) {
        if (viewModel != null) {
            viewModel.setTagQuery(query);
        }
    }

    private void setupRecyclerView() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) return;
        applyTopPadding();

        if (adapter == null) {
            adapter = new SearchTagAdapter();
        }
        // Three spans per row. Normal tags take one span, so three sit side by side; every other
        // type, and any position past the list, takes the full row of three.
        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(binding.resultsList.getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > position) {
                    return adapter.getItems().get(position).type == TagType.KEY_TYPE_TAG_NORMAL ? 1 : 3;
                }
                return 3;
            }
        });
        binding.resultsList.setLayoutManager(layoutManager);
        binding.resultsList.setAdapter(adapter);

        // Runs after the adapter exists so its click listener can be attached; the input listeners
        // follow.
        setupAdapterListeners();

        setupEditorAction();
        setupFocusListener();
        setupTextWatcher();
    }

    private void onConfigFetched(Task remoteResult) {
        if (remoteResult.isSuccessful()) {
            // AppConfig is refreshed before loadSearchResults because that method reads its API
            // URL; a failed fetch goes to handleResult and nothing is loaded.
            AppConfig.getInstance().refreshConfig();
            loadSearchResults();
        } else {
            handleResult(remoteResult);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (getActivity() != null) {
            // The keyboard is hidden for any editor action, not only search.
            KeyboardHelper.getInstance().hideKeyboard(getActivity());
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A valid query is written back, focus is cleared and the search runs. setText happens
            // while the field is still focused, so the text watcher also searches before
            // clearFocus.
            if (AppInfoHelper.getInstance().isValidQuery(query)) {
                binding.searchInput.setText(query);
                binding.searchInput.clearFocus();
                search(query);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        // Gaining focus reruns the search with the current query and shows the keyboard.
        if (hasFocus && viewModel != null) {
            search(query);
        }
        if (hasFocus && getActivity() != null) {
            KeyboardHelper.getInstance().showKeyboard(getActivity());
        }
    }

    private void onTagInfoLoaded(SearchResult data) {
        if (newHash != loadedHash) {
            // Records the tag-info hash only while it differs from loadedHash. Once they match,
            // loadSearchResults skips saving on later loads, so neither hash moves until
            // releaseResources resets both.
            newHash = HashUtils.getInstance().hashSearchResult(data);
        }
        // Any tag info emission turns off the spinner that setupViews turned on.
        setLoading(false);
    }

    private void openTagNormalDetail(NormalTag item) {
        if (item != null) {
            try {
                Bundle bundle = new Bundle();
                // The id is passed as a string. pages is cast to ArrayList for the Bundle, so it
                // must already be one; a ClassCastException is not among the caught exceptions.
                bundle.putString("idTAG_NORMAL", "" + item.id);
                bundle.putString("titleTAG_NORMAL", item.title);
                bundle.putStringArrayList("list_page", (ArrayList<String>) item.pages);
                NavHostFragment.findNavController(this).navigate(R.id.action_searchFragment_to_detailTagNormalFragment, bundle);
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
                }
            }
        }
    }

    private void openAlbumDetail(AlbumItem item) {
        if (item != null) {
            try {
                Bundle bundle = new Bundle();
                // Uses the same bundle layout as normal tags but with album keys and the
                // special-tag detail destination.
                bundle.putString("idAlbum", "" + item.id);
                bundle.putString("titleAlbum", item.title);
                bundle.putStringArrayList("list_page", (ArrayList<String>) item.pages);
                NavHostFragment.findNavController(this).navigate(R.id.action_searchFragment_to_detailTaSpecialFragment, bundle);
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
                }
            }
        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        // Requires a MainActivity host because of the cast; the whole root layout is padded by the
        // status bar height.
        int topPadding = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.rootLayout.setPadding(0, topPadding, 0, 0);
    }

    private void setLoading(boolean loading) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showLoading(loading);
    }

    @Override
    protected void setupViews() {
        // The spinner shows from setup until onTagInfoLoaded turns it off.
        setLoading(true);
        observeRemoteConfig();
    }

    @Override
    protected void releaseResources() {
        // Resets the query and all three hashes to their starting values, so the next view
        // searches from an empty query and saves the first response again.
        query = "";
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        newHash = -1;
        loadedHash = -2;
        resultHash = -2;
    }

    @NonNull
    @Override
    protected Class<TagViewModel> getViewModelClass() {
        return TagViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // Pushes the current query before observing, so after releaseResources the tag list
            // starts from an empty query.
            viewModel.setTagQuery(query);
            viewModel.getTagInfo().observe(getViewLifecycleOwner(), this::onTagInfoLoaded);
            viewModel.getTags().observe(getViewLifecycleOwner(), this::showResults);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before setupRecyclerView because it and its helpers return early on a null
        // binding.
        binding = SearchBinding.inflate(inflater, container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held; the adapter stays until
        // releaseResources.
        binding = null;
        super.onDestroyView();
    }
}

/*
 * Shows the wallpapers of one tag, split into pages, in a three-column grid with a dialog to
 * switch pages. onCreateView reads the tag id, title and page URLs from the arguments, builds one
 * QueryParams per page and picks the page at pageIndex. The base class then calls setupViews,
 * which starts a remote config fetch, and observeData, which points the view model's query at that
 * page and renders each result it emits. When the fetch completes, the page is loaded with
 * ImageLoader and stored through the view model only when its hash differs from the last rendered
 * result.
 */
package com.quarivia.wallpaper.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;
import com.quarivia.wallpaper.utils.GridLayoutManagerWrapper;

import adapter.WallpaperAdapter;

import app.viewmodel.PrimaryQueryViewModel;

import databinding.FragmentDetailTagNormalV1Binding;

import constants.ListMode;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

import item.QueryParams;

import model.ImageResult;

import model.WallpaperItem;

import helper.AppConfig;
import helper.ClickListener;
import helper.HashUtils;
import helper.Logger;
import helper.NumberParser;

import url.UrlBuilder;

import loader.ImageLoader;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class DetailTagNormalV1Fragment extends BaseFragment<PrimaryQueryViewModel> {

    FragmentDetailTagNormalV1Binding binding;
    /**
     * The page whose data is loaded and queried; null when no page list was passed, which stops
     * both loading and observing.
     */
    QueryParams selectedPage;
    List<QueryParams> pages = new ArrayList<>();
    /**
     * The radio choice in the open page dialog; pageIndex holds the confirmed one.
     */
    int selectedPageIndex = 0;
    private WallpaperAdapter adapter;
    String title;
    private ArrayList<String> pageUrls;
    /**
     * Index of the confirmed page; reset to 0 only in releaseResources, so a recreated view
     * reopens on the same page.
     */
    private int pageIndex;
    /**
     * Hash of the latest loaded result, compared with lastHash, the hash of the latest rendered
     * one; lastHash starts at -1, so a first load is stored unless its hash equals -1.
     */
    private int currentHash = -2;
    private int lastHash = -1;
    String tagId;

    @Override
    protected void setupViews() {

        if (binding == null) {
            return;
        }

        // Page data loads only after the remote config fetch completes, since the data URL is read
        // from AppConfig after refreshConfig.
        fetchRemoteConfig();

        binding.tvTitle.setText(title);

    }

    private void loadPageData() {

        if (getActivity() == null) return;

        String url = AppConfig.getInstance().getDataUrl();

        if (selectedPage == null) {
            showToast(getString(R.string.str_data_empty));
            return;
        }
        ImageLoader.getInstance().load(getActivity(), url, selectedPage.path, new DataCallback<ImageResult, Exception>() {
            @Override
            public void onSuccess(ImageResult data) {
                // Loading is cleared before the result is checked, so it also stops when the
                // result is null.
                setLoading(false);
                if (data == null) {
                    if (getActivity() != null) showToast(getString(R.string.str_data_empty));
                } else {
                    // Only store the result when it differs from what is already shown
                    currentHash = HashUtils.getInstance().hash(data);
                    if (currentHash != lastHash) {

                        if (viewModel != null && selectedPage != null) {
                            saveResult(data);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure goes to the activity's error handler and also appears as a toast with
                // the exception's message.
                showError(e);
                setLoading(false);
                showExceptionMessage(e);
            }
        });
    }

    private void fetchRemoteConfig() {
        // A failed fetch reaches both listeners: completion runs for any outcome, so
        // onRemoteConfigFetched passes the task on and showException reports the exception as
        // well.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched)
                .addOnFailureListener(this::showException);

    }

    private void setupListeners() {
        if (adapter != null) adapter.setOnItemClickListener(this::onImageClicked);

        if (binding == null) {
            return;
        }

        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        binding.btnPage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showPageDialog();
            }
        });

    }

    private void updatePageData(ImageResult result) {
        boolean isEmpty = true;
        if (result != null) {
            // Recording the rendered result's hash lets loadPageData skip storing identical data.
            lastHash = HashUtils.getInstance().hash(result);
            if (adapter != null)
                adapter.setItems(result.items);
            isEmpty = result.items.isEmpty();

        }

        // The loading indicator stays on while the page has no items or no result arrived, and
        // turns off once items are shown.
        setLoading(isEmpty);
    }

    void readArguments() {
        if (getArguments() != null) {
            tagId = getArguments().getString("idTAG_NORMAL");
            title = getArguments().getString("titleTAG_NORMAL");
            pageUrls = getArguments().getStringArrayList("list_page");

        } else {
            // Without arguments pageUrls keeps its earlier value, null on first creation, so no
            // pages are built and the page button stays hidden.
            title = "";
            tagId = "";
        }
    }

    private void buildPageList() {
        if (pageUrls != null) {
            int index = 0;
            pages = new ArrayList<>();
            for (String item : pageUrls) {
                QueryParams page = new QueryParams();
                // Pages are named by their zero-based position, matching the dialog labels Page 0,
                // Page 1 and so on.
                page.name = "" + index;
                page.path = item;
                page.tagId = tagId;
                String url = UrlBuilder.getInstance().buildUrl(item, AppConfig.getInstance().getBaseUrl());
                // The page number is taken from the URL part starting at the last underscore
                page.number = (int) NumberParser.getInstance().parse(url.substring(url.lastIndexOf("_")));
                index++;
                pages.add(page);
            }
            // The confirmed pageIndex picks the starting page: 0 unless the user switched pages
            // before the view was recreated.
            selectedPage = pages.get(pageIndex);
        }
    }

    private void setupView() {

        if (binding == null) {
            return;
        }

        applyTopPadding();

        // Read arguments
        readArguments();
        buildPageList();
        // initialize adapter
        adapter = adapter == null ? new WallpaperAdapter() : adapter;

        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(binding.rvImages.getContext(), 3);
        binding.rvImages.setLayoutManager(layoutManager);

        binding.rvImages.setAdapter(adapter);

        // The page button is shown only when there is more than one page; a single page URL leaves
        // it invisible.
        setPageIndicatorVisible(pageUrls != null && pageUrls.size() > 1);

        setupListeners();

    }

    private void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            AppConfig.getInstance().refreshConfig();
            loadPageData();
        } else {
            handleResult(task);
        }
    }

    @Override
    protected void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        pageIndex = 0;
    }

    @Override
    protected Class<PrimaryQueryViewModel> getViewModelClass() {
        return PrimaryQueryViewModel.class;
    }

    @Override
    protected void observeData() {

        if (viewModel == null) return;
        if (selectedPage == null) return;

        Logger.getInstance().log("mPageIndexNameCurrent:" + selectedPage.tagId);
        setQuery(selectedPage);


        getResults()
                .observe(getViewLifecycleOwner(), this::onPageDataChanged);
    }

    /**
     * Where a page is stored and read back, and the action that opens the pager from this screen;
     * the album screen keeps its pages in its own view model.
     */
    void saveResult(ImageResult data) {
        // The result is keyed by tag id and the page number parsed from the page URL, not by the
        // page's position in the list.
        viewModel.saveResult(tagId, selectedPage.number, data);
    }

    void setQuery(QueryParams page) {
        viewModel.setQuery(page);
    }

    LiveData<? extends ImageResult> getResults() {
        return viewModel.getResults();
    }

    int getDetailAction() {
        return R.id.action_detailTagNormalFragment_to_detailListImageFragment;
    }

    private void onPageDataChanged(ImageResult result) {
        if (result != null) {
            updatePageData(result);
        }
    }

    /**
     * The radio choice is only remembered here and takes effect when the user confirms; each
     * dialog starts from the current page.
     */
    private void onPageChosen(DialogInterface dialog, int which) {
        selectedPageIndex = which;
    }

    private void onPageConfirmed(DialogInterface dialog, int which) {

        if (pages == null) return;
        // The guard checks the old pageIndex; the new index comes from the dialog, whose choices
        // are built from the same URL list as pages.
        if (pages.size() > pageIndex) {
            pageIndex = selectedPageIndex;
            selectedPage = pages.get(pageIndex);
            // Loading starts the fetch for the new page, and setQuery switches the observed
            // results to it.
            loadPageData();
            setQuery(selectedPage);
        }
    }

    void showPageDialog() {

        if (getActivity() == null) return;

        if (pageUrls == null) {
            return;
        }
        int size = pageUrls.size();


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        selectedPageIndex = pageIndex;
        // Labels are zero-based, so three pages show Page 0 to Page 2; the negative button only
        // dismisses the dialog.
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = "Page " + i;
        }

        builder
                .setTitle("Select Page:")
                .setSingleChoiceItems(items, pageIndex, (dialog, which) -> onPageChosen(dialog, which))
                .setPositiveButton(R.string.str_yes, (dialog, which) -> onPageConfirmed(dialog, which))
                .setNegativeButton(R.string.str_no, null);
        builder.show();
    }

    private void onImageClicked(WallpaperItem result) {

        if (adapter == null) return;

        if (result == null) {
            return;
        }

        List<WallpaperItem> wallpapers = adapter.getItems();

        // Locate the clicked item in the adapter's list
        int index = -1;
        // The index counts up before each compare, so a match on the first item gives 0 and an
        // empty list leaves -1.
        for (WallpaperItem item : wallpapers) {
            index += 1;
            if (result.id.equals(item.id) && result.path.equals(item.path)) {
                break;
            }
        }

        if (index < 0) {
            return;
        }

        if (wallpapers.size() > index) {
            if (getActivity() instanceof MainActivity) {
                try {
                    // Stored with the fixed tag-normal mode; for example, tapping the fifth of
                    // twelve images (index 4) passes eight items, from the tapped one to the last.
                    AppConfig.getInstance().setWallpaperItems(wallpapers.subList(index, wallpapers.size()), ListMode.KEY_DT_TAG_NORMAL);
                    NavHostFragment.findNavController(this).navigate(getDetailAction());
                } catch (IllegalArgumentException | IllegalStateException e) {
                    ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
                }
            }
        }

    }

    private void applyTopPadding() {
        if (getActivity() == null) return;

        if (binding == null) {
            return;
        }

        int topPadding = ((MainActivity) getActivity()).getStatusBarHeight();
        // Status bar height as top padding keeps the grid below the status bar.
        binding.content.setPadding(0, topPadding, 0, 0);
    }

    private void setPageIndicatorVisible(boolean visible) {
        if (binding == null) {
            return;
        }

        // INVISIBLE keeps the button's space in the layout.
        binding.btnPage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setLoading(boolean loading) {
        if (getActivity() != null)
            ((MainActivity) getActivity()).showLoading(loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailTagNormalV1Binding.inflate(inflater, container, false);
        // setupView runs here, before the base class calls setupViews and observeData, so the
        // arguments and the selected page are ready when those run.
        setupView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


}

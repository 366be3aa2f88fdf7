/*
 * Shows the user's bookmarked images in a three-column grid and opens the pager at a tapped image.
 * onCreateView inflates the binding and builds the grid, adapter and listeners through setupView;
 * the base class then calls observeData, which feeds the bookmark list from the activity-scoped
 * view model into the adapter and toggles the empty message. A tap hands the records from the
 * tapped one to the end to AppConfig and navigates to the detail screen. The binding lives only as
 * long as the view, while the adapter lives until onDestroy.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;
import com.quarivia.wallpaper.utils.GridLayoutManagerWrapper;

import adapter.BookmarkAdapter;

import app.viewmodel.BookmarkViewModel;

import databinding.FragmentBookmarkBinding;

import constants.ListMode;

import entity.ImageRecord;

import java.util.List;

import helper.AppConfig;
import helper.ClickListener;

public class BookmarkFragment extends BaseFragment<BookmarkViewModel> {

    FragmentBookmarkBinding binding;
    /**
     * Created once and reused when the view is recreated; released and cleared only in
     * releaseResources.
     */
    private BookmarkAdapter adapter;

    private void onBookmarkClicked(ImageRecord result) {

        if (adapter == null) return;

        if (result == null) {
            return;
        }

        List<ImageRecord> records = adapter.getItems();

        // Locate the clicked item in the adapter's list
        int index = -1;
        // The index counts up before each compare, so a match on the first item gives 0, and an
        // empty list leaves -1 so the method returns.
        for (ImageRecord item : records) {
            ++index;
            if (result.id.equals(item.id) && result.path.equals(item.path)) {
                break;
            }
        }

        if (index < 0) {
            return;
        }

        if (records.size() > index) {
            if (getActivity() instanceof MainActivity) {
                // Navigation can throw when the controller is missing or the action does not fit
                // the current destination; the user is then told to reopen the app.
                try {
                    // The pager gets the records from the tapped one onward; for example, tapping
                    // the third of five bookmarks (index 2) passes items 2 to 4, so the pager
                    // starts at the tapped image with three pages.
                    AppConfig.getInstance().setImageRecords(records.subList(index, records.size()), getListMode());
                    NavHostFragment.findNavController(this).navigate(getDetailAction());
                } catch (IllegalArgumentException | IllegalStateException e) {
                    ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
                }
            }
        }
    }

    /**
     * The list whose records the pager opens, and the action that opens it from this screen.
     */
    ListMode getListMode() {
        return ListMode.KEY_BOOKMARK;
    }

    int getDetailAction() {
        return R.id.action_bookmarkFragment_to_detailListImageFragment;
    }

    private void applyTopPadding() {
        if (getActivity() == null) return;

        if (binding == null) {
            return;
        }

        int topPadding = ((MainActivity) getActivity()).getStatusBarHeight();
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.content.setPadding(0, topPadding, 0, 0);
    }


    /**
     * Left empty; view setup happens in setupView from onCreateView, before the base class's
     * onViewCreated runs.
     */
    @Override
    protected void setupViews() {

    }

    private void setupView() {
        if (binding == null) {
            return;
        }

        applyTopPadding();

        binding.tvTitle.setText(getString(R.string.str_bookmarks));
        binding.tvEmpty.setText(getString(R.string.str_bookmark_the_images_vvv));

        // Reuses an adapter that outlived a previous view so its items stay.
        adapter = adapter == null ? new BookmarkAdapter() : adapter;

        GridLayoutManager layoutManager = new GridLayoutManagerWrapper(binding.rvBookmarks.getContext(), 3);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every cell takes one of the three spans, so no item fills a whole row.
                return 1;
            }
        });
        binding.rvBookmarks.setLayoutManager(layoutManager);

        binding.rvBookmarks.setAdapter(adapter);

        setupListeners();
    }

    private void setupListeners() {
        if (adapter != null) adapter.setOnItemClickListener(this::onBookmarkClicked);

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
    }


    @Override
    protected void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    protected Class<BookmarkViewModel> getViewModelClass() {
        return BookmarkViewModel.class;
    }

    @Override
    protected void observeData() {

        if (viewModel != null) {
            viewModel.getBookmarks()
                    .observe(getViewLifecycleOwner(), this::onBookmarksLoaded);
        }

    }

    void onBookmarksLoaded(List<ImageRecord> bookmarks) {
        // Submit data to adapter
        submitBookmarks(bookmarks);
        // Show or hide empty message
        setEmptyMessageVisible(bookmarks == null || bookmarks.isEmpty());
    }

    private void submitBookmarks(List<ImageRecord> bookmarks) {
        // A null list keeps the adapter's current items, yet onBookmarksLoaded still shows the
        // empty message.
        if (bookmarks == null) return;
        if (adapter != null)
            adapter.setItems(bookmarks);
    }

    private void setEmptyMessageVisible(boolean visible) {
        if (binding == null) {
            return;
        }
        // INVISIBLE keeps the message's space in the layout.
        binding.tvEmpty.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBookmarkBinding.inflate(inflater, container, false);
        setupView();
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view; the helpers that use binding check it for null.
        binding = null;
    }


}

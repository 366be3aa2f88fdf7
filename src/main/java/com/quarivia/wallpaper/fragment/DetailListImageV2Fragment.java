/*
 * Full-screen pager over the image list another screen placed in AppConfig, with favourite, save,
 * download, wallpaper and zoom actions for the image in view. onCreateView builds the pager and
 * its listeners; observeData, called afterwards by the base class, loads the list into the
 * adapter, adds the first image to history and observes the bookmark lookup. Each page change
 * stores the image's id, position and full URL in fields and sends the id to the view model, whose
 * bookmark result sets isFavorite and the heart icon; the action buttons read those fields.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;

import adapter.ImagePagerAdapter;

import app.viewmodel.BookmarkSearchViewModel;

import databinding.FragmentDetailListImageV2Binding;

import constants.ListMode;

import java.util.List;
import java.util.Locale;

import callback.SelectionCallback;

import entity.ImageRecord;

import helper.AppConfig;
import helper.AppInfoHelper;
import helper.ClickListener;
import helper.Logger;
import helper.SearchResultMapper;

import url.UrlBuilder;

public class DetailListImageV2Fragment extends BaseFragment<BookmarkSearchViewModel> {

    FragmentDetailListImageV2Binding binding;
    private ImagePagerAdapter adapter;
    /**
     * Read from AppConfig in observeData; onPageSelected ignores positions past its end.
     */
    private List<ImageRecord> images;
    private ViewPager2.OnPageChangeCallback pageCallback;
    /**
     * Set only by onPageSelected together with currentImageId and currentImageUrl; until a page is
     * selected they hold 0 and null, and the action buttons use whatever they hold.
     */
    private int currentPosition;
    private String currentImageId;
    private String currentImageUrl;
    /**
     * Mirrors the latest bookmark lookup for the current image; a click flips it before the
     * activity is asked to add or remove.
     */
    private boolean isFavorite;


    @Override
    protected void setupViews() {

    }

    private void setupView() {
        if (getActivity() == null) return;
        if (binding == null) {
            return;
        }

        // Hide loading indicator
        ((MainActivity) getActivity()).showLoading(false);

        applyTopMargin();


        adapter = adapter == null ? new ImagePagerAdapter() : adapter;

        // Keeps two pages on each side of the current one built, so neighbouring images are ready
        // when swiped to.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(adapter);

        setupClickListeners();
        setupPageListener();
    }

    private void onBookmarkLoaded(ImageRecord result) {
        // A non-null record means the current image is bookmarked; null means it is not.
        isFavorite = result != null;
        updateFavoriteIcon(result != null);
    }

    private void onDownloadClick() {
        downloadImage(currentImageUrl);
    }

    private void onWallpaperClick() {
        requestWallpaper(currentImageUrl);
    }

    private void onSaveClick() {
        saveImage(currentImageUrl);
    }

    private void applyTopMargin() {
        if (getActivity() == null) return;

        if (binding == null) {
            return;
        }

        int topMargin = ((MainActivity) getActivity()).getStatusBarHeight();
        // Applied only when the top bar already has layout params, which are cast to
        // ConstraintLayout params, so the top bar must sit in a ConstraintLayout.
        if (binding.layoutTop.getLayoutParams() != null) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) binding.layoutTop.getLayoutParams();
            params.topMargin = topMargin;

            binding.layoutTop.setLayoutParams(params);
        }
    }

    private void updateFavoriteIcon(boolean isFavorite) {

        if (binding == null) {
            return;
        }

        binding.btnFavorite.setIconResource(isFavorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
    }

    private void updateCounter(int currentPosition, int total) {

        if (binding == null) return;
        // Shows a one-based position on the back button; for example, position 0 of 12 images
        // reads 1/12.
        binding.btnBack.setText(String.format(Locale.getDefault(), "%d/%d", currentPosition + 1, total));
    }

    private void setupClickListeners() {

        if (binding == null) {
            return;
        }

        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onBackClick();
            }
        });
        binding.btnFavorite.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onFavoriteClick();
            }
        });
        binding.btnSave.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onSaveClick();
            }
        });
        binding.btnDownload.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onDownloadClick();
            }
        });
        binding.btnWallpaper.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {

                onWallpaperClick();
            }
        });
        binding.btnZoom.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                onZoomClick();
            }
        });
    }

    private void setupPageListener() {

        if (binding == null) {
            return;
        }

        pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position < 0) {
                    return;
                }
                DetailListImageV2Fragment.this.onPageSelected(position);
            }
        };
        binding.viewPager.registerOnPageChangeCallback(pageCallback);
    }

    /**
     * Records the selected image, builds its full URL from the base URL, and passes its id to the
     * view model. The bookmark result then refreshes the favourite icon through onBookmarkLoaded.
     */
    private void onPageSelected(int position) {
        if (position < 0) return;
        if (images == null || images.size() <= position) return;

        if (binding == null) {
            return;
        }

        ImageRecord currentImage = images.get(position);
        currentImageId = currentImage.id;
        currentPosition = position;
        // The record holds a path; the full link built against AppConfig's base URL is what save,
        // download, wallpaper and zoom use.
        currentImageUrl = UrlBuilder.getInstance().buildUrl(currentImage.path, AppConfig.getInstance().getBaseUrl());


        updateCounter(position, images.size());

        if (viewModel != null) {
            viewModel.setKeyword(currentImageId);
        }
    }

    void onFavoriteClick() {
        if (getActivity() == null) return;
        // Records are read again from AppConfig and indexed by currentPosition; adding stores the
        // whole record while removing uses only the id, and the icon is not changed here.
        List<ImageRecord> records = AppConfig.getInstance().getImageRecords();
        isFavorite = !isFavorite;
        if (records == null) return;
        if (records.size() > currentPosition) {
            if (isFavorite) {
                ((MainActivity) getActivity()).addBookmark(records.get(currentPosition));
            } else {
                ((MainActivity) getActivity()).removeBookmark(currentImageId);
            }
        }
    }

    void onBackClick() {
        if (getActivity() != null) getActivity().onBackPressed();
    }

    /**
     * Zoom opens only when access is granted with true or the request reports an error; a false or
     * null answer does nothing, whereas the base class's actions go ahead on any answer.
     */
    void onZoomClick() {
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).requestAccess(new SelectionCallback<Boolean>() {
            @Override
            public void onSelected(Boolean data) {
                if (data != null) {
                    if (data) openZoomImage();
                }
            }

            @Override
            public void onError(String error) {
                openZoomImage();
            }
        });
    }

    void openZoomImage() {

        Bundle bundle = new Bundle();
        // The zoom destination receives the current full URL under the linkImg key.
        bundle.putString("linkImg", currentImageUrl);

        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_detailListImageFragment_to_zoomImageFragment, bundle);
        } catch (IllegalArgumentException | IllegalStateException e) {

            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));

            Logger.getInstance().log(AppInfoHelper.getInstance().safeText(e.getMessage()));
        }

    }


    @Override
    protected void releaseResources() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (images != null) {
            images.clear();
            images = null;
        }
    }

    @Override
    protected Class<BookmarkSearchViewModel> getViewModelClass() {
        return BookmarkSearchViewModel.class;
    }

    @Override
    protected void observeData() {
        // Runs after onCreateView, so the adapter made in setupView already exists, and the
        // counter shows 1/N before any page callback.
        images = AppConfig.getInstance().getImageRecords();
        if (images != null) {
            updateCounter(0, images.size());
            adapter.setItems(images);
            if (getActivity() != null) {
                // Only the first record, tagged with the history mode, is added to history, once
                // each time observeData runs.
                if (images.size() > 0) {
                    ((MainActivity) getActivity()).addHistory(SearchResultMapper.getInstance().withMode(images.get(0), ListMode.KEY_HISTORY));
                }
            }
        }
        if (viewModel != null) {
            // Observed with the view's lifecycle, so updates stop when the view is destroyed and
            // start again with the next view.
            viewModel
                    .getBookmarks()
                    .observe(getViewLifecycleOwner(), this::onBookmarkLoaded);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailListImageV2Binding.inflate(inflater, container, false);
        setupView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback reference is dropped with the view; setupPageListener registers a new one
        // on the next view.
        pageCallback = null;
        binding = null;
    }


}

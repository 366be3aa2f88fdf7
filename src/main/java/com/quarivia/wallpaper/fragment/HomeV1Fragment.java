/*
 * Shows the home wallpaper pager and its header buttons for a MainActivity host, which several
 * helpers cast getActivity() to. setupViews starts a Remote Config fetch. Once that fetch
 * succeeds, AppConfig is refreshed and loadData asks HomeRepository for a FavoriteItem, which is
 * pushed into FavoriteViewModel. The view model's favorites LiveData feeds showData, which hands
 * the items to the PagerAdapter; the loadedHash/newHash pair between them keeps an unchanged
 * result from being pushed again. Item taps open a detail list or run save, download and request
 * actions, while header buttons navigate, send email or exit. Back presses are counted around an
 * exit dialog, and the activity finishes once the count passes 1.
 */
package com.quarivia.wallpaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;

import adapter.PagerAdapter;
import callback.DataCallback;
import model.FavoriteItem;
import databinding.HomeV1Binding;
import constants.ListMode;
import helper.ActivityExitHelper;
import helper.AppConfig;
import helper.AppInfoHelper;
import helper.ClickListener;
import helper.DepthPageTransformer;
import helper.EmailHelper;
import helper.HashUtils;
import model.WallpaperItem;
import repository.HomeRepository;
import com.google.android.gms.tasks.Task;
import url.UrlBuilder;
import app.viewmodel.FavoriteViewModel;

import java.util.List;

public class HomeV1Fragment extends BaseFragment<FavoriteViewModel> {
    /**
     * Set in onCreateView and cleared in onDestroyView; methods that touch views return early
     * while it is null.
     */
    HomeV1Binding binding;
    /**
     * Counts back presses toward exiting: handleBackPress finishes the activity once it passes 1,
     * onChoice can set it to -1 so more presses are needed, and releaseResources resets it to 0.
     */
    private int backPressCount = 0;
    /**
     * Kept across view recreation: setupViewPager reuses it if present, and only releaseResources
     * releases and clears it.
     */
    private PagerAdapter adapter;
    /**
     * loadedHash is the hash last pushed to the view model, newHash the one showData last recorded.
     * They start unequal, so showData records the first result, and no load matches newHash's -1.
     */
    private int loadedHash = -2;
    private int newHash = -1;

    private void loadData() {
        if (getActivity() == null) {
            return;
        }

        // The spinner shows only when the pager has nothing to show, so a reload over existing
        // wallpapers keeps them visible without the loading overlay.
        setLoading(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty());
        // Read after onConfigFetched has refreshed AppConfig, so the URL reflects the activated
        // Remote Config values.
        String url = AppConfig.getInstance().getApiUrl();
        HomeRepository.getInstance().loadWallpapers(getActivity(), url, new DataCallback<FavoriteItem, Exception>() {
            @Override
            public void onSuccess(FavoriteItem favorite) {
                setLoading(false);

                if (favorite != null) {
                    // Results are pushed only when they differ from what showData last recorded,
                    // so a reload with changed wallpapers reaches the view model.
                    int hash = HashUtils.getInstance().hashFavorite(favorite);
                    if (hash != newHash) {
                        // loadedHash only moves when the result was actually pushed to a view
                        // model.
                        if (viewModel != null) {
                            viewModel.addFavorite(favorite);
                            loadedHash = hash;
                        }
                    }
                } else if (getActivity() != null) {
                    // A null result with a live activity only shows the empty-data toast; the
                    // pager keeps its current items.
                    showToast(getString(R.string.str_data_empty));
                }
            }

            @Override
            public void onError(Exception error) {
                // The spinner is cleared between the two error reports, so it does not stay up
                // after a failed load.
                showError(error);
                setLoading(false);

                showExceptionMessage(error);
            }
        });
    }

    private void observeRemoteConfig() {
        // addOnCompleteListener runs on success and on failure, so a failed fetch reaches
        // onConfigFetched's handleResult branch as well as showException.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(this::onConfigFetched)
                .addOnFailureListener(this::showException);
    }

    private void setupListeners() {
        if (adapter != null) {
            // Each action builds the full image URL from the item's path and AppConfig's base URL
            // before handing it on; a tap on the item itself opens the detail list instead.
            adapter.setClickListener(new PagerAdapter.ItemClickListener() {
                @Override
                public void onItemClick(WallpaperItem item) {
                    openDetail(item);
                }

                @Override
                public void onSaveClick(WallpaperItem item) {
                    String url = UrlBuilder.getInstance().buildUrl(item.path, AppConfig.getInstance().getBaseUrl());
                    saveImage(url);
                }

                @Override
                public void onDownloadClick(WallpaperItem item) {
                    String url = UrlBuilder.getInstance().buildUrl(item.path, AppConfig.getInstance().getBaseUrl());
                    downloadImage(url);
                }

                @Override
                public void onRequestClick(WallpaperItem item) {
                    String url = UrlBuilder.getInstance().buildUrl(item.path, AppConfig.getInstance().getBaseUrl());
                    requestWallpaper(url);
                }
            });
        }

        // Adapter listeners are attached even without a binding; the header buttons below need it.
        if (binding == null) return;
        binding.menuButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openMenu();
            }
        });
        binding.specialTagButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openTagSpecial();
            }
        });
        binding.searchButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openSearch();
            }
        });
        binding.normalTagButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openTagNormal();
            }
        });
        binding.exitButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The exit button closes the app directly, without the back-press count or the
                // exit dialog.
                ActivityExitHelper.getInstance().finishApp(getActivity());
            }
        });
        binding.emailButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The recipient comes from the Remote Config key email_v2, the subject fills the
                // format string with the app name and feedback label, and the body is device info
                // from AppInfoHelper.
                EmailHelper.getInstance().sendEmail(getActivity(), "", FirebaseRemoteConfig.getInstance().getString("email_v2"),
                        String.format(getString(R.string.str_email_subject_format),
                                getString(R.string.app_mapp), getString(R.string.str_feedback)),
                        AppInfoHelper.getInstance().getDeviceInfo(getContext(), ""));
            }
        });
    }

    /**
     * Observer for the favorites LiveData; a null emission is ignored and leaves the pager as it
     * is.
     */
    private void showData(FavoriteItem data) {
        if (data == null) {
            return;
        }
        // Records the hash only while it differs from loadedHash, so it stays fixed until loadData
        // pushes a different result. Example: the first load pushes hash H and sets loadedHash to
        // H, this line sets newHash to H, and a later load that hashes to H is skipped in
        // onSuccess.
        if (newHash != loadedHash) {
            newHash = HashUtils.getInstance().hashFavorite(data);
        }
        if (adapter != null) {
            adapter.setItems(data.items);
        }

        // The spinner stays up while the favorite holds no items.
        setLoading(data.items.isEmpty());
    }

    /**
     * Increments before checking. From 0, the first call reaches 1 and does nothing, and the
     * second reaches 2 and finishes the activity; from -1 it takes three calls.
     */
    private void handleBackPress() {
        backPressCount++;
        if (backPressCount > 1 && getActivity() != null) {
            getActivity().finish();
        }
    }

    private void setupViewPager() {
        if (binding == null) return;
        applyTopMargin();

        // Shown until showData receives items or loadData's callback turns it off.
        setLoading(true);
        if (adapter == null) {
            adapter = new PagerAdapter();
        }
        binding.viewPager.setAdapter(adapter);

        // Keeps three pages on each side of the current one attached, so neighbouring wallpapers
        // are not rebuilt while swiping.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setPageTransformer(new DepthPageTransformer(3));

        // Runs after the adapter exists so its click listener can be set.
        setupListeners();
    }

    /**
     * AppConfig is refreshed before loadData because loadData reads its API URL; a failed fetch
     * goes to handleResult and nothing is loaded.
     */
    private void onConfigFetched(Task remoteResult) {
        if (remoteResult.isSuccessful()) {
            AppConfig.getInstance().refreshConfig();
            loadData();
        } else {
            handleResult(remoteResult);
        }
    }

    private void openTagSpecial() {
        try {
            // navigate throws IllegalArgumentException for an action not valid from the current
            // destination, and findNavController throws IllegalStateException without a
            // controller. Both become a reopen-app message on a MainActivity host.
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_tagSpecialFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    private void openDetail(WallpaperItem item) {
        if (adapter == null || item == null) return;

        // The loop stops with position on the first item that matches both id and path. It stays
        // -1 only for an empty list, which returns below.
        List<WallpaperItem> showItems = adapter.getItems();
        int position = -1;
        for (WallpaperItem element : showItems) {
            position++;
            if (item.id.equals(element.id) && item.path.equals(element.path)) {
                break;
            }
        }

        if (position < 0) {
            return;
        }

        // Example: for items [A, B, C] with B tapped, position is 1, so AppConfig receives [B, C]
        // under ListMode.KEY_DEFAULT and the detail list starts at the tapped wallpaper.
        if (showItems.size() > position && getActivity() instanceof MainActivity) {
            try {
                AppConfig.getInstance().setWallpaperItems(showItems.subList(position, showItems.size()), ListMode.KEY_DEFAULT);
                NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_detailListImageFragment);
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    /**
     * Requires a MainActivity host because of the cast below.
     */
    private void applyTopMargin() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        int topMargin = ((MainActivity) getActivity()).getStatusBarHeight();

        if (binding.headerLayout.getLayoutParams() != null) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) binding.headerLayout.getLayoutParams();
            // The margin is the status bar height plus the 10dp dimension in pixels, for example
            // 72 px plus 30 px giving 102 px. setLayoutParams makes the view lay out again with
            // the changed margin.
            params.topMargin = topMargin + (int) binding.headerLayout.getResources().getDimension(R.dimen.dimen_10dp);
            binding.headerLayout.setLayoutParams(params);
        }
    }

    /**
     * The loading overlay belongs to MainActivity; a detached fragment does nothing.
     */
    private void setLoading(boolean isLoading) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showLoading(isLoading);
    }

    /**
     * Shows DialogExitFragment as a child dialog, first removing any earlier instance with the
     * same tag so only one is open.
     */
    private void showExitDialog() {
        String fragmentTag = DialogExitFragment.class.getSimpleName();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (prev != null) {
            ft.remove(prev);
        }
        // show(ft, tag) commits this transaction, so the removal, the back-stack entry and the new
        // dialog are applied together.
        ft.addToBackStack(null);

        DialogExitFragment dialog = new DialogExitFragment();
        dialog.setListener(new DialogExitFragment.ExitListener() {

            @Override
            public void onExitClick() {
                if (getActivity() != null) {
                    ActivityExitHelper.getInstance().finishApp(getActivity());
                }
            }

            @Override
            public void onChoice(boolean isChecked) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isChecked) {
                        handleBackPress();
                    } else {
                        // An unchecked choice sets the count to -1, so three more counted presses
                        // are needed to finish. The dialog is then dismissed if it is still
                        // showing.
                        backPressCount = -1;
                        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onClose() {
                // Closing the dialog counts as a press. After the single press that opened it from
                // 0, this reaches 2 and finishes the activity.
                handleBackPress();
            }
        });
        dialog.show(ft, fragmentTag);
    }

    void openMenu() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_menuFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    void openSearch() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_searchFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    void openTagNormal() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_tagNormalFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    @Override
    protected void setupViews() {
        // The first data load waits for the Remote Config fetch; nothing is requested before it
        // completes.
        observeRemoteConfig();
    }

    @Override
    protected void releaseResources() {
        // Resets screen state so a later view starts with a zero back-press count and a new
        // adapter.
        backPressCount = 0;
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
    }

    @NonNull
    @Override
    protected Class<FavoriteViewModel> getViewModelClass() {
        return FavoriteViewModel.class;
    }

    @Override
    protected void observeData() {
        if (viewModel != null) {
            // Bound to the view lifecycle, so the observer goes away with the view and is added
            // again for the next one.
            viewModel.getFavorites().observe(getViewLifecycleOwner(), this::showData);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Enabled from the start and registered with the fragment as owner, so it only intercepts
        // back while this fragment is started. Each press is counted once, then the exit dialog
        // opens.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
                showExitDialog();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before setupViewPager because that method and its helpers return early on a
        // null binding.
        binding = HomeV1Binding.inflate(inflater, container, false);
        setupViewPager();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held; the adapter is kept until
        // releaseResources.
        binding = null;
    }
}

/*
 * Gives each screen of the app a common lifecycle tied to a view model, and routes image actions
 * and error reporting to the hosting MainActivity. After the view exists, onViewCreated fetches an
 * activity-scoped view model of the class the subclass names, then calls setupViews and then
 * observeData, so viewModel is assigned (or left null) before observing starts. onDestroy calls
 * releaseResources before the framework teardown. The wallpaper, download and save paths first ask
 * the activity for access and go on with either outcome.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;

import constants.WallpaperTarget;

import callback.SelectionCallback;

import helper.AppInfoHelper;
import helper.Logger;

import com.google.android.gms.tasks.Task;

abstract class BaseFragment<VM extends ViewModel> extends Fragment {
    /**
     * Scoped to the activity, so fragments of the same activity that ask for the same class share
     * one instance; stays null when there is no activity or getViewModelClass returns null, which
     * is why subclasses check it.
     */
    VM viewModel;

    protected abstract void setupViews();

    protected abstract void releaseResources();

    protected abstract Class<VM> getViewModelClass();

    protected abstract void observeData();


    /**
     * An empty link stops here before any access request; applyWallpaper then runs whether the
     * request reports a value or an error, and the Boolean is not inspected.
     */
    public void requestWallpaper(String linkImg) {
        if (!AppInfoHelper.getInstance().isNotEmpty(linkImg)) return;
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).requestAccess(new SelectionCallback<Boolean>() {
            @Override
            public void onSelected(Boolean data) {
                applyWallpaper(linkImg);
            }

            @Override
            public void onError(String error) {
                applyWallpaper(linkImg);
            }
        });
    }

    private void applyWallpaper(String linkImg) {
        // From Android N the user picks which screen gets the wallpaper; on older versions home
        // and lock screen are both set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity() == null) return;

            ((MainActivity) getActivity()).chooseWallpaperTarget(new SelectionCallback<WallpaperTarget>() {
                @Override
                public void onSelected(WallpaperTarget data) {
                    // A null choice, like an error from the chooser, leaves the wallpaper
                    // unchanged.
                    if (data == null) return;

                    // Checked again because the fragment may have been detached while the chooser
                    // was open.
                    if (getActivity() == null) return;
                    ((MainActivity) getActivity()).setWallpaper(linkImg, data);
                }

                @Override
                public void onError(String error) {
                }
            });
        } else {
            if (getActivity() == null) return;
            ((MainActivity) getActivity()).setWallpaper(linkImg, WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN);
        }
    }


    /**
     * Same flow as requestWallpaper: the download goes ahead after the access request either
     * succeeds or reports an error.
     */
    public void downloadImage(String linkImg) {
        if (!AppInfoHelper.getInstance().isNotEmpty(linkImg)) return;
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).requestAccess(new SelectionCallback<Boolean>() {
            @Override
            public void onSelected(Boolean data) {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).downloadImage(linkImg);
            }

            @Override
            public void onError(String error) {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).downloadImage(linkImg);
            }
        });
    }


    /**
     * Mirrors downloadImage but hands the link to the activity's save path.
     */
    public void saveImage(String linkImg) {
        if (!AppInfoHelper.getInstance().isNotEmpty(linkImg)) return;
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).requestAccess(new SelectionCallback<Boolean>() {
            @Override
            public void onSelected(Boolean data) {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).saveImage(linkImg);
            }

            @Override
            public void onError(String error) {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).saveImage(linkImg);
            }
        });
    }

    @Override
    public void onDestroy() {
        Logger.getInstance().log("Destroy Fragment: " + getClass().getSimpleName());
        // Runs on fragment destruction, not view destruction, so resources a subclass keeps across
        // view recreation live until here.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null) {
            Logger.getInstance().log("My ViewModel null!");
        } else {
            if (getViewModelClass() != null)
                viewModel = new ViewModelProvider(getActivity()).get(getViewModelClass());
        }

        Logger.getInstance().log("Fragment Created: " + getClass().getSimpleName());

        // Reports the subclass's simple class name as the current screen, for example
        // BookmarkFragment.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCurrentScreen(this.getClass().getSimpleName());
        }

        // setupViews runs before observeData so anything the observers touch is prepared first.
        setupViews();
        observeData();
    }


    public void handleResult(Task<Boolean> result) {
        // Only a task that carries an exception is passed on; a null task or one without an
        // exception is ignored.
        if (result == null || result.getException() == null) return;
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).handleTaskResult(result);
    }


    public void showError(Throwable error) {
        if (getActivity() == null) return;

        // A null error or one with an empty message is dropped without notice.
        if (error != null && AppInfoHelper.getInstance().isNotEmpty(error.getMessage())) {
            ((MainActivity) getActivity()).handleError(error);

        }
    }


    public void showException(Exception e) {
        if (getActivity() == null) return;

        if (e != null && AppInfoHelper.getInstance().isNotEmpty(e.getMessage())) {
            ((MainActivity) getActivity()).handleException(e);

        }
    }


    public void showExceptionMessage(Exception e) {
        if (getActivity() == null) return;
        // Unlike showException, this shows the exception's own message as a toast instead of
        // handing the exception to the activity.
        if (e != null && AppInfoHelper.getInstance().isNotEmpty(e.getMessage())) showToast(e.getMessage());
    }


    /**
     * An empty message is replaced by the str_please_open_app_again string.
     */
    public void showToast(String error) {
        if (getActivity() == null) return;

        ((MainActivity) getActivity()).showMessage(AppInfoHelper.getInstance().isNotEmpty(error) ? error : getString(R.string.str_please_open_app_again));
    }
}

/*
 * Shows the side menu for a MainActivity host: a version label, padding for the status bar, and
 * buttons for feedback, rating, history, bookmarks and going back. Rate and feedback open
 * MainActivity dialogs. A negative answer in the rate dialog exits the app, and a negative answer
 * in the feedback dialog opens a feedback email. Navigation goes through the NavController and
 * turns failures into a reopen-app message. The data hooks inherited from BaseFragment are
 * overridden and left empty.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quarivia.wallpaper.MenuViewModel;
import com.quarivia.wallpaper.R;
import com.quarivia.wallpaper.activities.MainActivity;

import callback.SelectionCallback;
import databinding.MenuBinding;
import enums.DialogResult;
import helper.ActivityExitHelper;
import helper.AppInfoHelper;
import helper.ClickListener;
import helper.EmailHelper;

import java.util.Locale;

public class MenuFragment extends BaseFragment<MenuViewModel> {
    /**
     * Set in onCreateView before setupView reads it, and cleared in onDestroyView.
     */
    MenuBinding binding;

    private void applyTopPadding() {
        if (getActivity() == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        // Pads the whole root layout by the status bar height so the menu content starts below it;
        // this requires a MainActivity host because of the cast.
        int topPadding = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.rootLayout.setPadding(0, topPadding, 0, 0);
    }

    private void setupClickListeners() {
        if (binding == null) return;
        binding.feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showFeedbackDialog();
            }
        });
        binding.rateButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showRateDialog();
            }
        });
        binding.historyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openHistory();
            }
        });
        binding.bookmarkButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                openBookmark();
            }
        });
        binding.backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                goBack();
            }
        });
        // A tap on the root layout itself also goes back, the same as the back button.
        binding.rootLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                goBack();
            }
        });
    }

    private void showRateDialog() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showRateDialog(new SelectionCallback<DialogResult>() {
            @Override
            public void onSelected(DialogResult result) {
                if (result == null) {
                    return;
                }
                // Only the negative button acts, by finishing the app; a null result or any other
                // result does nothing here.
                if (result == DialogResult.KEY_NEGATIVE_BUTTON && getActivity() != null) {
                    ActivityExitHelper.getInstance().finishApp(getActivity());
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void showFeedbackDialog() {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).showFeedbackDialog(new SelectionCallback<DialogResult>() {
            @Override
            public void onSelected(DialogResult result) {
                if (result == null) {
                    return;
                }
                // The negative button opens a feedback email with the same recipient key, subject
                // format and device-info body as the home screen's email button; other results do
                // nothing.
                if (result == DialogResult.KEY_NEGATIVE_BUTTON && getActivity() != null) {
                    EmailHelper.getInstance().sendEmail(getActivity(), "",
                            FirebaseRemoteConfig.getInstance().getString("email_v2"),
                            String.format(getString(R.string.str_email_subject_format),
                                    getString(R.string.app_mapp), getString(R.string.str_feedback)),
                            AppInfoHelper.getInstance().getDeviceInfo(getContext(), ""));
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void setupView() {
        if (getActivity() == null) {
            return;
        }
        // Reads as "v" followed by the version name, formatted with the default locale. binding is
        // used without a null check, so this relies on onCreateView having just inflated it.
        binding.versionText.setText(String.format(Locale.getDefault(), "v%s",
                AppInfoHelper.getInstance().getVersionName()));

        applyTopPadding();

        // Listeners are attached once per view, after the binding and padding are in place.
        setupClickListeners();
    }

    private void openBookmark() {
        try {
            // NavController failures are caught and shown as a reopen-app message on a
            // MainActivity host.
            NavHostFragment.findNavController(this).navigate(R.id.action_menuFragment_to_bookmarkFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    void goBack() {
        if (getActivity() != null) {
            // Goes through the activity's back handling, so any registered OnBackPressedCallbacks
            // run before the default behaviour.
            getActivity().onBackPressed();
        }
    }

    void openHistory() {
        try {
            NavHostFragment.findNavController(this).navigate(R.id.action_menuFragment_to_historyFragment);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showMessage(getString(R.string.str_please_open_app_again));
            }
        }
    }

    /**
     * The menu loads no data and keeps no adapter or observers, so setupViews, releaseResources
     * and observeData have empty bodies.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @NonNull
    @Override
    protected Class<MenuViewModel> getViewModelClass() {
        return MenuViewModel.class;
    }

    @Override
    protected void observeData() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before setupView, which reads the binding.
        binding = MenuBinding.inflate(inflater, container, false);

        setupView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held after the view goes away.
        binding = null;
    }
}

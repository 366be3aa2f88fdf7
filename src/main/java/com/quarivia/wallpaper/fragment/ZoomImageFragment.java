/*
 * Shows a single image full screen from the URL passed in the "linkImg" argument, with a back
 * button and the content padded below the status bar. All setup runs from onCreateView through
 * setupView, which pads the container, loads the image, wires the back button and hides
 * MainActivity's loading indicator.
 */
package com.quarivia.wallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarivia.wallpaper.activities.MainActivity;
import com.quarivia.wallpaper.MenuViewModel;

import helper.AppInfoHelper;
import helper.ClickListener;

import databinding.FragmentZoomImageBinding;

public class ZoomImageFragment
        extends BaseFragment<MenuViewModel> {

    FragmentZoomImageBinding binding;

    @Override
    protected void setupViews() {
        // Setup is done in onCreateView
    }

    @Override
    protected Class<MenuViewModel> getViewModelClass() {
        return MenuViewModel.class;
    }

    @Override
    protected void observeData() {
        // No data to observe in this fragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {

        binding = FragmentZoomImageBinding.inflate(inflater, container, false);
        // setupView runs here, after inflation, because each step it takes needs the binding.
        setupView();

        return binding.getRoot();
    }

    @Override
    protected void releaseResources() {
        // No resources to release
    }
    
    private void setupCloseButton() {
        if (binding == null) return;

        // Back calls the activity's back handling only while the fragment is attached.
        binding.btnBack.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void setupView() {
        if (binding == null) return;

        applyTopPadding();

        // With no arguments nothing is loaded, but the back button and loader handling still run.
        if (getArguments() != null) {
            String urlImage = getArguments().getString("linkImg");
            loadImage(urlImage);
        }

        setupCloseButton();

        // The cast requires the host to be MainActivity; the loader is hidden even when no image
        // was requested.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).showLoading(false);
    }

    private void loadImage(String urlImage) {
        if (binding == null) return;

        // Glide runs only for a link that isValidLink accepts; otherwise the image view keeps
        // whatever it already shows.
        if (AppInfoHelper.getInstance().isValidLink(urlImage)) {
            // Glide.with(this) ties the request to this fragment's lifecycle.
            // DiskCacheStrategy.ALL caches both the original data and the transformed resource on
            // disk.
            Glide
                    .with(this)
                    .load(urlImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.imgZoom);
        }
    }

    private void applyTopPadding() {
        if (getActivity() == null) return;
        if (binding == null) return;

        // Only the top is padded, by the status bar height.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
        binding.layoutContainer.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}

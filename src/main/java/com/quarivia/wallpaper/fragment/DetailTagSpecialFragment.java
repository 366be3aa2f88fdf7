package com.quarivia.wallpaper.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.wallpaper.R;

import app.viewmodel.SecondaryQueryViewModel;
import item.QueryParams;
import model.ImageResult;
import model.ResultEntry;

/**
 * Album detail: the tag detail screen over an album's pages, which are kept in the second layer
 * (SecondaryQueryViewModel).
 */
public class DetailTagSpecialFragment extends DetailTagNormalV1Fragment {

    private SecondaryQueryViewModel albumViewModel;

    /**
     * Taken from the activity on first use, while the screen is attached, and kept like the first
     * layer's viewModel: a page that arrives after the user left is still stored.
     */
    private SecondaryQueryViewModel albumViewModel() {
        if (albumViewModel == null) {
            albumViewModel = new ViewModelProvider(requireActivity()).get(SecondaryQueryViewModel.class);
        }
        return albumViewModel;
    }

    @Override
    void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            tagId = getArguments().getString("idAlbum");
            title = getArguments().getString("titleAlbum");
        }
    }

    @Override
    void saveResult(ImageResult data) {
        ResultEntry entry = new ResultEntry();
        entry.items = data.items;
        albumViewModel().saveResult(tagId, selectedPage.number, entry);
    }

    @Override
    void setQuery(QueryParams page) {
        albumViewModel().setQuery(page);
    }

    @Override
    LiveData<? extends ImageResult> getResults() {
        return albumViewModel().getResults();
    }

    @Override
    int getDetailAction() {
        return R.id.action_detailTaSpecialFragment_to_detailListImageFragment;
    }
}

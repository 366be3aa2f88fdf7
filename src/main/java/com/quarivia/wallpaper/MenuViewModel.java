package com.quarivia.wallpaper;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the screens that keep no data of their own (menu, zoom).
 */
public class MenuViewModel extends ViewModel {
}

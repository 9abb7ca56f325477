/*
 * Binds the main layout's four required child views to final fields by looking each one up under
 * the given root. bind() checks the views in a fixed order and stops at the first one that is
 * missing, reporting its resource name. Only when all four exist does it build the binding, with
 * the root cast to LinearLayout. Callers then reach the views through the fields and the root
 * through getRoot().
 */
package com.bralavan.sackesmemakinesi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bralavan.sackesmemakinesi.R;

/**
 * The view binding of res/layout/activity_main.xml, as view binding generates it.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout adViewContainer;
    public final FrameLayout contentLayout;
    public final Button settingsButton;
    public final ImageView showerImage;

    private ActivityMainBinding(LinearLayout rootView, FrameLayout adViewContainer, FrameLayout contentLayout,
                                Button settingsButton, ImageView showerImage) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.contentLayout = contentLayout;
        this.settingsButton = settingsButton;
        this.showerImage = showerImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding bind(View rootView) {
        // id always holds the last ID tried, so after a failed lookup it names the missing view in
        // the exception below.
        int id = R.id.adViewContainer;
        FrameLayout adViewContainer = rootView.findViewById(id);
        if (adViewContainer != null) {
            id = R.id.contentLayout;
            FrameLayout contentLayout = rootView.findViewById(id);
            if (contentLayout != null) {
                id = R.id.settingsButton;
                Button settingsButton = rootView.findViewById(id);
                if (settingsButton != null) {
                    id = R.id.showerImage;
                    ImageView showerImage = rootView.findViewById(id);
                    if (showerImage != null) {
                        // The cast needs the layout's root to be a LinearLayout; any other root
                        // type throws ClassCastException here.
                        return new ActivityMainBinding((LinearLayout) rootView, adViewContainer, contentLayout,
                                settingsButton, showerImage);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

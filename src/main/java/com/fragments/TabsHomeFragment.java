/*
 * Inflates fragment_tabs_home with attachToRoot false, because the fragment manager adds the
 * returned view to the container itself.
 */
package com.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import birthday.birthdaymovie.birthdayvideomaker.R;

/**
 * The home screen's body in container_body.
 */
public class TabsHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabs_home, container, false);
    }
}

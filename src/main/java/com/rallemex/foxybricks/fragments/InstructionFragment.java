/*
 * Loads an instruction image from a URL passed in the fragment's arguments into a TouchImageView,
 * using Glide.
 */
package com.rallemex.foxybricks.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallemex.foxybricks.R;
import com.rallemex.foxybricks.widgets.TouchImageView;

public class InstructionFragment extends Fragment {
    private String mUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.instruction_view, container, false);

        TouchImageView iv = root.findViewById(R.id.img);
        // The arguments must be set before the view is created, since getArguments returns null
        // otherwise and this line throws.
        mUrl = getArguments().getString("url");
        // Glide loads the image asynchronously, tied to the activity's lifecycle.
        Glide.with(getActivity())
                .load(mUrl)
                .into(iv);

        return iv;
    }

}

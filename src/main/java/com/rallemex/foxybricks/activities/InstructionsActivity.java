/*
 * Shows a set's building instructions as swipeable pages titled with the set's title. Each page is
 * made on demand as an InstructionFragment given that page's URL.
 */
package com.rallemex.foxybricks.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.rallemex.foxybricks.MyBaseActivity;
import com.rallemex.foxybricks.R;
import com.rallemex.foxybricks.fragments.InstructionFragment;
import com.rallemex.foxybricks.models.SetPOJO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_instructions)
public class InstructionsActivity extends MyBaseActivity {

    @Extra
    SetPOJO set;
    @ViewById
    ViewPager pager;

    @AfterViews
    void after_views() {
        setTitle(set.getTitle());
        // A state pager adapter destroys fragments far from the current page and keeps only their
        // saved state, so all 999 pages are never held at once.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Pager positions start at zero and page numbers at one, so position 0 loads page
                // 1 and position 998 loads page 999.
                args.putString("url", set.getInstructionUrl(position + 1));
                Fragment fragment = new InstructionFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Page names have three digits.
                return 999;
            }
        });
    }

}

/*
 * Shows the sets from the API in a two-column grid with pull-to-refresh, and lets the user narrow
 * them with the toolbar search. Each refresh builds a new adapter from the API result, with the
 * sets from App's recent list moved to the front. The sets field holds that full list. Submitting
 * a search filters it into the adapter, and clearing the query puts it back whole. The menu also
 * opens a settings fragment on the back stack, and onBackPressed pops that fragment before the
 * activity is left.
 */
package com.rallemex.foxybricks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.rallemex.foxybricks.App;
import com.rallemex.foxybricks.MyBaseActivity;
import com.rallemex.foxybricks.R;
import com.rallemex.foxybricks.adapters.RecyclerAdapter;
import com.rallemex.foxybricks.models.SetPOJO;
import com.rallemex.foxybricks.utils.DUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_main)
@OptionsMenu(R.menu.main)
public class MainActivity extends MyBaseActivity implements SearchView.OnQueryTextListener {

    private MainActivity mContext;
    @ViewById
    SwipeRefreshLayout x_swipe_refresh_layout;
    @ViewById(R.id.x_recycler)
    RecyclerView x_recycler;
    private RecyclerAdapter fadapter;
    /**
     * Full list from the last successful refresh, recents first; searches build their results from
     * it.
     */
    private List<SetPOJO> sets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sets = new ArrayList<SetPOJO>();
    }

    /**
     * Ranks every pair as equal, so the sorted list does no real ordering of its own; a bulk add
     * into an empty list keeps the given order, which refresh and replaceAll both rely on.
     */
    private static final Comparator<SetPOJO> EQUAL_RANK_COMPARATOR = new Comparator<SetPOJO>() {
        @Override
        public int compare(SetPOJO a, SetPOJO b) {
            return 0;
        }
    };

    /**
     * Keeps a set when its lowercased text contains the lowercased query, else when its id equals
     * the lowercased query, else when its lowercased category title contains it. Sets with no text
     * are dropped. Query "Car" keeps text "Race Car"; the id is compared as stored while the query
     * is lowercased.
     */
    private static List<SetPOJO> filter(List<SetPOJO> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<SetPOJO> filteredModelList = new ArrayList<>();
        for (SetPOJO model : models) {
            if (model != null && model.getText() != null) {
                final String text = model.getText().toLowerCase();
                if (text.contains(lowerCaseQuery)) {
                    filteredModelList.add(model);
                } else {
                    String id = model.getSetId();
                    if (id.equals(lowerCaseQuery)) {
                        filteredModelList.add(model);
                    } else {
                        String cat = model.getCategoryTitle().toLowerCase();
                        if (cat.contains(lowerCaseQuery)) {
                            filteredModelList.add(model);
                        }
                    }
                }
            }
        }
        return filteredModelList;
    }


    @AfterViews
    void after_views() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        x_recycler.setLayoutManager(layoutManager);

        // Empty adapter so the grid has one before the first refresh returns; each successful
        // refresh replaces it.
        fadapter = new RecyclerAdapter(mContext, EQUAL_RANK_COMPARATOR);
        x_recycler.swapAdapter(fadapter, false);

        x_swipe_refresh_layout.setColorSchemeResources(R.color.primaryDark, R.color.accent, R.color.app_color_1);
        x_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                do_a_refresh();
            }
        });
        // Loads the sets once on start, in addition to each pull.
        do_a_refresh();
    }

    private void do_a_refresh() {
        x_swipe_refresh_layout.setEnabled(false);
        x_swipe_refresh_layout.setEnabled(true);
        getMyAPI().getSets(new retrofit.Callback<List<SetPOJO>>() {
            @Override
            public void success(final List<SetPOJO> result, final Response response) {
                sets = result;
                Log.i("TEST", "result: " + result);


                // Moves recently opened sets to the front: any API set sharing a recent's id is
                // removed, then the recents are prepended. Result [A, B, C] with recents [C, X]
                // becomes [C, X, A, B], so a recent that is no longer in the API result still
                // shows.
                List<SetPOJO> recents = App.get().getRecents();
                for (SetPOJO recent : recents) {
                    for (Iterator<SetPOJO> it = sets.iterator(); it.hasNext(); ) {
                        if (TextUtils.equals(it.next().getSetId(), recent.getSetId())) {
                            it.remove();
                        }
                    }
                }
                sets.addAll(0, recents);

                // A fresh adapter is built rather than reusing the current one; passing true to
                // swapAdapter lets the RecyclerView recycle the old rows.
                fadapter = new RecyclerAdapter(mContext, EQUAL_RANK_COMPARATOR);
                fadapter.add(sets);

                x_recycler.swapAdapter(fadapter, true);
                fadapter.notifyDataSetChanged();
                x_swipe_refresh_layout.setRefreshing(false);
                // Back to the top so the recents are in view.
                x_recycler.scrollToPosition(0);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Log.i("TEST", "result: " + error);
                // Only the spinner is reset; sets and the adapter keep the previous result.
                DUtils.inform(mContext, "api call faild :(", R.color.white);
                x_swipe_refresh_layout.setRefreshing(false);
            }
        });

    }

    @OptionsItem(R.id.menu_settings)
    void menu_settings() {
        // Covers the activity content with the settings fragment; the back-stack entry lets
        // onBackPressed return to the grid.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsPreferenceFragment())
                .addToBackStack("settings")
                .commit();
    }

    @OptionsItem(R.id.menu_feedback)
    void menu_feedback() {
        // Hands a send intent with a fixed recipient and subject to whatever app handles it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"support@contact.example"});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Foxy Bricks Feedback");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The search view reports query changes and submits back to this activity.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Clearing the query restores the full list; typed text alone does not filter, only a
        // submit does.
        if (query == null || query.equals("")) {
            fadapter.replaceAll(sets);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        final List<SetPOJO> filteredModelList = filter(sets, query);
        fadapter.replaceAll(filteredModelList);
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Pops the settings fragment first, so back closes settings before it leaves the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

}

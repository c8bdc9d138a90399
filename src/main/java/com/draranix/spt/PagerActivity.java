/*
 * Shows one category's items as swipeable pages in random order, with copy and share buttons for
 * the current page. ListActivity supplies the category id as a string extra. On a first start the
 * items are queried; a recreated activity instead rebuilds the same sequence from the strings
 * saved in onSaveInstanceState. SectionsPagerAdapter reads each page from one shared cursor by
 * position, and copy and share get the current page's text through getPageTitle. The cursor and
 * the database are closed in onDestroy.
 */
package com.draranix.spt;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PagerActivity extends FragmentActivity {
    static final String CATEGORY_ID = "CATEGORY_ID";
    /**
     * Saved state key. Its value is every page's content, in the order that the pages were shown in.
     */
    private static final String ITEMS = "ITEMS";
    private DB db;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        db = new DB(this);
        // The cursor stays open for the life of the activity, and the adapter reads pages from it
        // by position. A recreated activity keeps the order that its restored pages were shown in.
        Cursor items;
        if (savedInstanceState == null) {
            items = db.getItems(getIntent().getStringExtra(CATEGORY_ID));
        } else {
            MatrixCursor shown = new MatrixCursor(new String[]{"content"});
            for (String content : savedInstanceState.getStringArray(ITEMS)) {
                shown.addRow(new String[]{content});
            }
            items = shown;
        }
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), items);

        mViewPager = findViewById(R.id.pager);
        mViewPager.getRootView().setBackgroundResource(android.R.color.transparent);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        findViewById(R.id.splash).setVisibility(View.GONE);

        // Look up the AdView as a resource and load a request.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("221D847582E8DDE8483627985AE31D39")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the text rather than the category avoids a new ORDER BY RANDOM() query, which
        // would reshuffle the pages on rotation. For a category of 3 items this stores 3 strings
        // at indexes 0 to 2.
        String[] shown = new String[mSectionsPagerAdapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = mSectionsPagerAdapter.getPageTitle(i).toString();
        }
        outState.putStringArray(ITEMS, shown);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the cursor made in onCreate, either the query result or the restored
        // MatrixCursor, so whichever one was used gets closed.
        mSectionsPagerAdapter.items.close();
        db.close();
    }

    public void apps(View view) {
        Actions.openMarket(this);
    }

    public void copy(View view) {
        Actions.copy(this, mSectionsPagerAdapter.getPageTitle(mViewPager.getCurrentItem()).toString(), getString(R.string.copied));
    }

    public void share(View view) {
        Actions.share(this, null, mSectionsPagerAdapter.getPageTitle(mViewPager.getCurrentItem()).toString());
    }

    /**
     * getItem and getPageTitle both move the shared cursor to the requested row and read column 0,
     * the content. Each call repositions before it reads, so no call depends on where an earlier
     * one left the cursor.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final Cursor items;

        public SectionsPagerAdapter(FragmentManager fm, Cursor items) {
            super(fm);
            this.items = items;
        }

        public Fragment getItem(int position) {
            items.moveToPosition(position);
            // The text is copied into the fragment's arguments, so a page that the framework
            // recreates does not need the cursor.
            return PlaceholderFragment.newInstance(items.getString(0));
        }

        public int getCount() {
            return items.getCount();
        }

        public CharSequence getPageTitle(int position) {
            items.moveToPosition(position);
            return items.getString(0);
        }
    }


    /**
     * Displays one item's text, taken from its arguments when the view is built. The empty
     * constructor lets the framework recreate the fragment, and newInstance is how pages get their
     * content.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_CONTENT = "content";

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(String content) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CONTENT, content);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pager, container, false);
            TextView textView = rootView.findViewById(R.id.section_label);
            textView.setText(getArguments().getString(ARG_CONTENT));
            return rootView;
        }
    }
}

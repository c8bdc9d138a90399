/*
 * Shows the list of categories behind a splash view and opens the chosen one in PagerActivity.
 * onCreate starts SplashTask, which creates the DB object off the main thread and waits two
 * seconds. Its onPostExecute then fills the list from a category cursor, hides the splash and
 * loads a banner ad. The db and adapter fields are set only by that task, so onDestroy closes the
 * cursor and the database only once the adapter exists.
 */
package com.draranix.spt;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ListActivity extends Activity implements AdapterView.OnItemClickListener {
    private DB db;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        new SplashTask().execute();
        AppBrain.init(this);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, PagerActivity.class);
        // id is the category row's _id, not the list position. It is passed as a string because
        // DB.getItems binds it as one.
        intent.putExtra(PagerActivity.CATEGORY_ID, "" + id);
        startActivity(intent);
    }

    public void apps(View view) {
        Actions.openMarket(this);
    }

    @Override
    public void onBackPressed() {
        // An interstitial ad may be shown before the activity finishes.
        AppBrain.getAds().maybeShowInterstitial(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.getCursor().close();
            db.close();
        }
    }

    private class SplashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Only the helper object is built here. The database is opened, and on first run
            // created and filled, when onPostExecute asks for the categories.
            db = new DB(ListActivity.this);

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            ListView lv = findViewById(R.id.list);
            // The "name" column fills R.id.text in each row. The cursor's _id column supplies the
            // id that onItemClick receives.
            adapter = new SimpleCursorAdapter(ListActivity.this, R.layout.view_one_line,
                    db.getCategories(), new String[]{"name"},
                    new int[]{R.id.text}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

            lv.setAdapter(adapter);
            lv.setOnItemClickListener(ListActivity.this);

            findViewById(R.id.splash).setVisibility(View.GONE);


            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("221D847582E8DDE8483627985AE31D39")
                    .build();
            adView.loadAd(adRequest);
        }
    }
}

/*
 * Shows the answers recorded for one session, with a bottom banner when the caller asks for one.
 * onCreate reads the extras IDSESSION, TGLSESSION and VIEW_ADS. When the id is non-negative,
 * GettingScore queries the scores on a background thread and hands the list to pasteToList, which
 * binds MyScoreAdapter to the list view. setIklan loads an AdView: on success tempelAdview places
 * it in the id_iklan container, and on failure setIklanSendiri puts a clickable image layout there
 * instead. Both paths clear that container first, so it holds one banner at a time.
 */
package com.velterex.fractionfraction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.velterex.databasescore.AppDatabase;
import com.velterex.databasescore.Score;

import java.util.ArrayList;
import java.util.List;

public class ViewScoreActivity extends AppCompatActivity {
    /**
     * Stays -1 when there are no extras or no IDSESSION key, and onCreate then skips the score
     * query entirely.
     */
    private int IDSESSION = -1;
    private AdView adView = null;
    /**
     * Set to true only by onAdLoaded, and tempelAdview refuses to attach the AdView while it is
     * false.
     */
    private boolean ADAIKLANBANNER = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewscorelayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With no extras, the title keeps its default, no ad is requested and IDSESSION stays -1.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            IDSESSION = bundle.getInt("IDSESSION", -1);
            String ts = bundle.getString("TGLSESSION", "Session");

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(ts);
            }

            // A missing VIEW_ADS key reads as 0, which requests a banner; any other value, such as
            // 1, skips it.
            int adds = bundle.getInt("VIEW_ADS", 0);
            if (adds == 0) {
                setIklan();
            }
        }

        if (IDSESSION >= 0) {
            // The query result arrives later on the main thread through onPostExecute. If
            // MainActivity.appDatabase is null, GettingScore yields an empty list, so the screen
            // shows no rows.
            new GettingScore(this, MainActivity.appDatabase, IDSESSION).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // adView is only created when setIklan passed its checks, so it is released only in that
        // case.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen, and the item is still passed to super, whose result is
            // returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void pasteToList(List<Score> scores) {
        ListView list_item = findViewById(R.id.score_list);
        list_item.setAdapter(new MyScoreAdapter(this, scores));
    }

    /**
     * Each getView inflates a fresh row and ignores convertView. values is the same list handed to
     * the ArrayAdapter superclass, so the count and the rows agree.
     */
    public class MyScoreAdapter extends ArrayAdapter<Score> {
        private final Context context;
        private final List<Score> values;

        public MyScoreAdapter(Context context, List<Score> objs) {
            super(context, R.layout.itemscorelayout, objs);
            this.context = context;
            this.values = objs;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.itemscorelayout, parent, false);

            TextView score_level = rowView.findViewById(R.id.score_level);
            // The level name is parsed as HTML, so any markup in it shows styled rather than as
            // raw tags.
            score_level.setText(setFromHtml(values.get(position).name));

            TextView score_err = rowView.findViewById(R.id.score_err);
            score_err.setText(values.get(position).yourAnswer);

            TextView score_mark = rowView.findViewById(R.id.score_mark);
            // yourError is rounded before the test, so a value of 0.4 counts as 0 and 0.6 counts
            // as 1. A rounded value of 0 shows "Correct"; any other value shows "Incorrect".
            int salah = (int) Math.round(values.get(position).yourError);
            if (salah == 0) {
                score_mark.setText("Correct");
            } else {
                score_mark.setText("Incorrect");
            }

            TextView score_grd = rowView.findViewById(R.id.score_grd);
            // Appending "" makes the score a String; an int passed straight to setText would be
            // taken as a resource id.
            score_grd.setText(values.get(position).yourScore + "");

            return rowView;
        }
    }

    /**
     * From API 24 (N) the flagged overload is used with FROM_HTML_MODE_LEGACY; older releases use
     * the single-argument form.
     */
    public static Spanned setFromHtml(String strHtml) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(strHtml, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(strHtml);
        }
        return result;
    }

    /**
     * A static nested class that holds the activity in a field, so the result can reach
     * pasteToList.
     */
    private static class GettingScore extends AsyncTask<Void, Void, List<Score>> {
        private int idsession = -1;
        private ViewScoreActivity mActivity;
        private AppDatabase appDatabase;

        GettingScore(ViewScoreActivity context, AppDatabase appDatabase, int idsession) {
            mActivity = context;
            this.appDatabase = appDatabase;
            this.idsession = idsession;
        }

        @Override
        protected List<Score> doInBackground(final Void... params) {
            if (appDatabase != null) {
                return appDatabase.scoreDao().getAtSession(idsession);
            } else {
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Score> scores) {
            // Runs on the main thread, where pasteToList can find and fill the list view.
            mActivity.pasteToList(scores);
        }
    }

    private void setIklan() {

        // No banner is built when MainActivity.INITIALIZE is false or MainActivity.DIBELI is true;
        // adView then stays null.
        if (!MainActivity.INITIALIZE || MainActivity.DIBELI) return;

        adView = new AdView(this);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        String adunitid = getResources().getString(R.string.admobsidsubgrade);
        adView.setAdUnitId(adunitid);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The failed AdView is hidden, and the image banner takes the container.
                ADAIKLANBANNER = false;
                adView.setVisibility(View.GONE);
                setIklanSendiri();
            }

            @Override
            public void onAdLoaded() {
                // The flag must be set before tempelAdview, which returns early while it is false.
                ADAIKLANBANNER = true;
                tempelAdview();
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates: 1080 px at density 2.75 gives 392.7, so adWidth is
        // 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * A view can have only one parent, so the AdView is detached first; otherwise addView would
     * throw. removeAllViews then drops any image banner. The ad fills the width and is pinned to
     * the bottom.
     */
    public void tempelAdview() {
        if (!MainActivity.INITIALIZE ||
                adView == null ||
                !ADAIKLANBANNER) return;

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // This undoes the GONE set by the failure path if the AdView is shown again.
        if (!adView.isShown()) {
            adView.setVisibility(View.VISIBLE);
        }

        RelativeLayout relativeLayout = findViewById(R.id.id_iklan);
        relativeLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(adView, params);
    }

    /**
     * The fallback banner is sized to its own content in both directions and aligned to the
     * bottom.
     */
    private void setIklanSendiri() {
        if (!MainActivity.INITIALIZE ||
                MainActivity.DIBELI) return;

        RelativeLayout relativeLayout = findViewById(R.id.id_iklan);
        relativeLayout.removeAllViews();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Inflated with no parent, so the XML root's layout parameters are not applied; the params
        // built above are used instead.
        View rowView = LayoutInflater.from(this).inflate(R.layout.iklanbannerimg, null);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed address with ACTION_VIEW, then removes the tapped banner from
                // its container so it disappears after one tap.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-publisher.example"));
                startActivity(browse);
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        });

        relativeLayout.addView(rowView, params);

    }
}

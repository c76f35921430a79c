/*
 * Lists every stored session with its correct and incorrect counts, a ring chart and a percentage
 * score out of 50. onCreate calls requestList, which runs GettingSession in the background to load
 * the sessions and count each one's answers, then pasteToList binds MySessionAdapter. Tapping a
 * row opens ViewScoreActivity with that session's id, title and ad flag. Deleting goes through
 * MyMenuPopup and requestDelete, which keeps the tapped view in sView and runs DeleteSession. On
 * success, requestList2 fades that view out and only then reloads the list. The banner logic
 * matches the score screen, but with a different ad unit string.
 */
package com.velterex.fractionfraction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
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
import com.velterex.databasescore.Session;

import java.text.SimpleDateFormat;
import java.util.List;

public class ViewSessionActivity extends AppCompatActivity {
    /**
     * Replaced on every pasteToList, and the item click listener reads sessions from the current
     * one.
     */
    private MySessionAdapter adapter;
    /**
     * The menu anchor view from the most recent delete request. If it is null, requestList2
     * neither animates nor reloads.
     */
    private View sView;
    private AdView adView = null;
    private boolean ADAIKLANBANNER = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewsessionlayout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is fixed here, unlike the score screen, which takes its title from the
            // extras.
            getSupportActionBar().setTitle("Grade Record");
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Without extras no banner is requested; with extras a missing VIEW_ADS counts as 0
            // and requests one.
            int adds = bundle.getInt("VIEW_ADS", 0);
            if(adds == 0) {
                setIklan();
            }
        }

        // The session list loads whether or not extras were given.
        requestList();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void requestList() {
        new GettingSession(this, MainActivity.appDatabase).execute();
    }

    /**
     * The reload waits for the fade to end, so the view vanishes before the adapter is replaced.
     */
    public void requestList2() {
        if (sView != null) {


            Animation animFadeOut = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out);

            animFadeOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // A view animation does not change the view's real visibility, so GONE is set
                    // to keep it hidden after the fade.
                    sView.setVisibility(View.GONE);
                    requestList();
                }
            });

            sView.startAnimation(animFadeOut);
        }
    }

    /**
     * The view is stored before the task starts so requestList2 can find it when the delete
     * finishes.
     */
    public void requestDelete(int id, View view) {
        sView = view;
        new DeleteSession(this, MainActivity.appDatabase, id).execute();
    }

    private void pasteToList(Session[] sessions) {
        ListView list_item = findViewById(R.id.session_list);
        adapter = new MySessionAdapter(this, sessions);
        list_item.setAdapter(adapter);

        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The session comes from the adapter's array by position.
                Session sesi = adapter.getItemAtPosition(position);
                Intent intent = new Intent(ViewSessionActivity.this, ViewScoreActivity.class);
                intent.putExtra("IDSESSION", sesi.id);
                // ViewScoreActivity requests a banner only when VIEW_ADS is 0, so sessions opened
                // with DIBELI true get 1 and no ad.
                if(MainActivity.DIBELI){
                    intent.putExtra("VIEW_ADS", 1);
                } else {
                    intent.putExtra("VIEW_ADS", 0);
                }
                // As in the row text, a session with no createdAt gets no date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy - hh:mm a");
                // The pattern gives a two-digit day, the full month name in the default locale, a
                // four-digit year and 12-hour time with an AM/PM marker.
                intent.putExtra("TGLSESSION", "Session " + (sesi.createdAt == null ? "" : sdf.format(sesi.createdAt)));
                startActivity(intent);
            }
        });
    }

    public class MySessionAdapter extends ArrayAdapter<Session> {
        private Context context;
        private Session[] values;

        public MySessionAdapter(Context context, Session[] objs) {
            super(context, R.layout.itemsessionlayout, objs);
            this.context = context;
            this.values = objs;

        }

        /**
         * Replaces the array read by getView and getItemAtPosition and redraws the list; the row
         * count still comes from the array given to super.
         */
        public void setValues(Session[] objs) {
            this.values = objs;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.itemsessionlayout, parent, false);

            TextView item_session = rowView.findViewById(R.id.item_session);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy - hh:mm a");
            item_session.setText("Session " + (values[position].createdAt == null ? "" : sdf.format(values[position].createdAt)));

            ImageView three_dot = rowView.findViewById(R.id.three_dot);

            // The row at position 0 gets no menu, so that session cannot be deleted from this
            // screen.
            if (position == 0) {
                three_dot.setVisibility(View.GONE);
            } else {
                three_dot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos is a final copy of position so the anonymous listener can read it;
                        // the session id is looked up when the icon is tapped.
                        showPopupMenu(v, values[pos].id);
                    }
                });
            }

            // Ring chart of incorrect, correct and remaining answers out of 50
            ImageView graph_arc = rowView.findViewById(R.id.graph_arc);

            // The chart is drawn at a fixed 150x150 pixels, whatever the screen density.
            Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            int padding = 0;
            float density = getResources().getDisplayMetrics().density;
            // padding is 0, so innerCircle is 0 at any density, and the ring is placed by inset
            // alone.
            int innerCircle = (int) (padding * density);

            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // The 20 px stroke is centred on the oval's edge, so the ring reaches 10 px inside and
            // outside the drawing area.
            paint.setStrokeWidth(20);


            float startAngle = 0;

            int incorrect = values[position].incorrect;
            // Each answer is 360/50 = 7.2 degrees, so 10 incorrect answers sweep 72 degrees.
            float drawAngle = (360f * incorrect) / 50;
            // One sixth of the 150 px width gives an inset of 25 px, so the oval spans from 25 to
            // 124 on each axis.
            int inset =(int)(1.0/6.0* bitmap.getWidth());

            RectF drawingArea = new RectF(
                    innerCircle + inset,
                    innerCircle + inset,
                    bitmap.getWidth() - 1 - innerCircle - inset,
                    bitmap.getHeight() - 1 - innerCircle - inset
            );
            paint.setColor(getResources().getColor(R.color.merah));
            // Canvas angle 0 points right, so -90 starts the arc at the top, and it sweeps
            // clockwise.
            canvas.drawArc(drawingArea, -90 + startAngle, drawAngle, false, paint);

            // The correct arc starts where the incorrect one ends, so the segments follow each
            // other round the ring.
            startAngle += drawAngle;

            int correct = values[position].correct;
            drawAngle = (360f * correct) / 50;

            paint.setColor(getResources().getColor(R.color.biru));
            canvas.drawArc(drawingArea, -90 + startAngle, drawAngle, false, paint);

            startAngle += drawAngle;
            // Grey fills what is left: 10 incorrect and 30 correct sweep 72 + 216 = 288 degrees,
            // leaving a 72 degree grey arc. At 50 or more answers in total, no grey arc is drawn.
            if (startAngle < 360) {
                drawAngle = 360 - startAngle;
                paint.setColor(getResources().getColor(R.color.grey));
                canvas.drawArc(drawingArea, -90 + startAngle, drawAngle, false, paint);
            }
            graph_arc.setImageBitmap(bitmap);

            // A percentage of 50: 37 correct gives 74.0, which rounds to 74.
            int val = (int) Math.round((values[position].correct * 100.0)/50.0);
            TextView item_val = rowView.findViewById(R.id.item_val);
            // Appending "" makes the value a String, so setText does not treat it as a resource
            // id.
            item_val.setText("" + val);

            // Below 25 is merah, 25 to 49 kuning, 50 to 74 biru, and 75 or more hijau.
            if (val < 25) {
                item_val.setTextColor(getResources().getColor(R.color.merah));
            } else if (val >= 25 && val < 50) {
                item_val.setTextColor(getResources().getColor(R.color.kuning));
            } else if (val >= 50 && val < 75) {
                item_val.setTextColor(getResources().getColor(R.color.biru));
            } else if (val >= 75) {
                item_val.setTextColor(getResources().getColor(R.color.hijau));
            }

            return rowView;
        }

        /**
         * Passes the session id on to MyMenuPopup.
         */
        private void showPopupMenu(View vw, int idsession) {
            // inflate menu
            PopupMenu popup = new PopupMenu(context, vw);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_session, popup.getMenu());
            popup.setOnMenuItemClickListener(new MyMenuPopup(idsession, vw));
            popup.show();
        }

        /**
         * Reads from the array this adapter currently holds, so a session opened by a tap matches
         * the row that was drawn.
         */
        public Session getItemAtPosition(int position) {
            return values[position];
        }
    }

    /**
     * Keeps the session id and the tapped three-dot icon until a menu item is chosen.
     */
    private class MyMenuPopup implements PopupMenu.OnMenuItemClickListener {
        private int idsession = 0;
        private View view;

        public MyMenuPopup(int id, View vw) {
            idsession = id;
            view = vw;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only btn_delete is handled, and it returns true to consume the click; every other
            // item returns false.
            switch (item.getItemId()) {
                case R.id.btn_delete:
                    requestDelete(idsession, view);
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * Static, like the other tasks, and it delivers its result through the activity it was given.
     */
    private static class GettingSession extends AsyncTask<Void, Void, Session[]> {
        private ViewSessionActivity mActivity;
        private AppDatabase appDatabase;

        GettingSession(ViewSessionActivity context, AppDatabase appDatabase) {
            mActivity = context;
            this.appDatabase = appDatabase;
        }

        @Override
        protected Session[] doInBackground(final Void... params) {

            // Stays null when there is no database, and onPostExecute then leaves the current list
            // as it is.
            Session[] s = null;

            if (appDatabase != null) {

                List<Session> sesi = appDatabase.sessionDao().getAllSession();

                // Runs two queries per session and stores the result sizes in its incorrect and
                // correct fields. A null result leaves the field as it was.
                for(int i=0;i<sesi.size();i++) {
                    List<Score> incorrect = appDatabase.scoreDao().getAllIncorrect(sesi.get(i).id);
                    if(incorrect != null) {
                        sesi.get(i).incorrect = incorrect.size();
                    }
                    List<Score> correct = appDatabase.scoreDao().getAllCorrect(sesi.get(i).id);
                    if(correct != null) {
                        sesi.get(i).correct = correct.size();
                    }
                }
                // A zero-length array tells toArray the element type, and it returns a new array
                // of the right size.
                s = sesi.toArray(new Session[0]);
            }
            return s;
        }

        @Override
        protected void onPostExecute(Session[] sessions) {
            if (sessions != null)
                mActivity.pasteToList(sessions);
        }
    }

    /**
     * Removes a session and its scores, then tells the activity whether anything was deleted.
     */
    private static class DeleteSession extends AsyncTask<Void, Void, Boolean> {
        private ViewSessionActivity mActivity;
        private int idsession = 0;
        private AppDatabase appDatabase;

        DeleteSession(ViewSessionActivity context, AppDatabase appDatabase, int id) {
            mActivity = context;
            idsession = id;
            this.appDatabase = appDatabase;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            boolean behasil = false;

            if (appDatabase != null) {
                // If no session has this id, nothing is deleted, the task yields false and the
                // list is not reloaded.
                List<Session> sesi = appDatabase.sessionDao().getSessionWithId(idsession);
                if(sesi.size() > 0) {
                    List<Score> scores = appDatabase.scoreDao().getAtSession(sesi.get(0).id);
                    if(scores.size() > 0) {
                        // Each score of the session is deleted one at a time, from last to first.
                        for(int i=scores.size()-1;i>=0;i--) {
                            appDatabase.scoreDao().delete(scores.get(i));
                        }
                    }
                    // The session row is deleted only after its scores.
                    appDatabase.sessionDao().delete(sesi.get(0));
                    behasil = true;
                }

            }
            return behasil;
        }

        @Override
        protected void onPostExecute(Boolean hasil) {
            // Only a true result triggers the fade-out and reload.
            if (hasil)
                mActivity.requestList2();
        }
    }

    private void setIklan() {

        // No banner is built when MainActivity.INITIALIZE is false or MainActivity.DIBELI is true.
        if (!MainActivity.INITIALIZE || MainActivity.DIBELI) return;

        adView = new AdView(this);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // This screen uses the admobsidgrade ad unit, while the score screen uses
        // admobsidsubgrade.
        String adunitid = getResources().getString(R.string.admobsidgrade);
        adView.setAdUnitId(adunitid);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // On failure the AdView is hidden and the image banner fills the container.
                ADAIKLANBANNER = false;
                adView.setVisibility(View.GONE);
                setIklanSendiri();

            }

            @Override
            public void onAdLoaded() {
                // The flag is set first because tempelAdview returns early while it is false.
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

        // Pixels over density gives the width in dp, truncated: 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The AdView is detached from any earlier parent so addView cannot fail on a second attach,
     * and the container is cleared first so only this banner stays.
     */
    public void tempelAdview() {
        if (!MainActivity.INITIALIZE ||
                adView == null ||
                !ADAIKLANBANNER) return;

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // This undoes the GONE set by a previous failure.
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

    private void setIklanSendiri() {
        if (!MainActivity.INITIALIZE ||
                MainActivity.DIBELI) return;

        RelativeLayout relativeLayout = findViewById(R.id.id_iklan);
        // Clearing the container first means a banner loaded earlier is replaced, not stacked.
        relativeLayout.removeAllViews();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Inflated without a parent, so the params built above decide its size and its place at
        // the bottom.
        View rowView = LayoutInflater.from(this).inflate(R.layout.iklanbannerimg, null);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed address in a viewer, then removes the tapped banner so it is
                // shown only until first use.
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

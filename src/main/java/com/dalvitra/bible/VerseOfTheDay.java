/*
 * Builds the verse-of-the-day screen in one onCreate pass. It picks a header icon and title for
 * New Year, Christmas or the days around Easter, then a greeting from the current hour. It then
 * chooses an index into the bundled verses JSON array: today's day of year, or a random one when
 * the launching intent asks for it. The chosen entry's verse, text, thought and prayer fill the
 * views and the fields that the share action later joins into plain text. onCreate also records
 * the day, bumps a dashboard counter, starts an ad task and registers back handling. Up shows the
 * interstitial when one is held and otherwise finishes.
 */
package com.dalvitra.bible;

import androidx.core.view.WindowCompat;

import app.bible.ui.ListenerFlag;
import helpers.VerseOfTheDayAdsTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.bible.BibleData;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.bible.dispatch.InsetsListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerseOfTheDay extends AppCompatActivity {

    public TextView greetingText;
    public ImageView greetingIcon;
    public ImageView verseIcon;
    /**
     * When this is null, pressing Up finishes the activity directly instead of showing an ad.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * verse, verseText, thought and prayer keep the parsed entry so the share action can rebuild
     * the text; they stay null if the JSON could not be read.
     */
    public String verse;
    public String verseText;
    public String thought;
    public String prayer;

    /**
     * Read from the launching intent's extras; it stays false when there are no extras, because
     * the lookup's exception is swallowed.
     */
    public boolean randomise = false;
    /**
     * Becomes true on the first onResume and is never reset in this class.
     */
    public boolean resumed = false;
    public static final int UNSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_fragment);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws at once if the theme provides no action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // Default title; the holiday branches and the random-mode greeting extra may replace it
        // further down.
        setTitle("Verse of the Day");

        ScrollView vodLayout = findViewById(R.id.vodRoot);

        verseIcon = findViewById(R.id.icon);
        greetingText =findViewById(R.id.greetingText);
        greetingIcon = findViewById(R.id.greetingImages);

        TextView vodAuthor = findViewById(R.id.author);
        TextView vodVerse = findViewById(R.id.verse);
        TextView vodThoughtTitle = findViewById(R.id.thoughtTitle);
        TextView vodPrayerTitle = findViewById(R.id.prayerTitle);
        TextView vodDate = findViewById(R.id.date);

        setTitle("Verse of the Day");

        //Set Icon
        BibleData bibleData = new BibleData(VerseOfTheDay.this);

        Calendar gregorianCalendar = Calendar.getInstance();
        // Index of the everyday icon, read from the vodDrawablePosition store with 0 as the
        // default; every non-holiday branch below falls back to this same icon.
        int position = getSharedPreferences("vodDrawablePosition", MODE_PRIVATE).getInt("iconNumber", 0);
        // Only element 1 is read, as a month compared with Calendar.MONTH + 1, so it must be
        // 1-based (April is 4).
        int easter[]= BibleData.getEasterDate();
        int easterMonth = easter[1];
        verseIcon.setImageDrawable(bibleData.getIconDrawable(position));

        //================ New Year ===================
        if ((gregorianCalendar.get(Calendar.MONTH) + 1) == 1) {
            // Only January 1 to 3 get the New Year title and icon; the rest of January keeps the
            // everyday icon.
            if ((gregorianCalendar.get(Calendar.DAY_OF_MONTH) == 1) || (gregorianCalendar.get(Calendar.DAY_OF_MONTH) == 2) || (gregorianCalendar.get(Calendar.DAY_OF_MONTH) == 3)) {
                setTitle("Happy New Year");
                verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_new_year));
            } else {
                BibleData dd = new BibleData(VerseOfTheDay.this);
                verseIcon.setImageDrawable(dd.getIconDrawable(position));
            }
            //================ Christmas ===================
        } else
        if ((gregorianCalendar.get(Calendar.MONTH) + 1) == 12) {
            // December 25 alone gets the Christmas title and icon.
            if ((gregorianCalendar.get(Calendar.DAY_OF_MONTH) == 25)) {
                setTitle("Merry Christmas");
                verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_baby_jesus));
            } else {
                BibleData jd = new BibleData(VerseOfTheDay.this);
                verseIcon.setImageDrawable(jd.getIconDrawable(position));
            }
            //================ Easter subtraction ===================
        }else
        if (Math.abs((gregorianCalendar.get(Calendar.MONTH) + 1) - easterMonth) <= 1) {
            // Offsets are day-of-year arithmetic, so they roll over month boundaries; with Easter
            // on April 2, Palm Sunday is March 26.
            int easterSunday = BibleData.easterDayOfYear(easter);
            // The Easter window runs from the month before Easter's month to the month after it,
            // so Easter in April checks every day from March to May; January and December never
            // get here because their branches come first.
            int goodFriday = easterSunday-2; //id_ic_cross
            int crucifiction = easterSunday-3;
            int easterSaturday = easterSunday-1;
            int easterMonday = easterSunday+1;
            int palmSunday  = easterSunday-7; //id_ic_palm_sunday

            // With Easter on day 100, days 93, 97, 98, 99, 100 and 101 get Palm Sunday, Last
            // Supper, Good Friday, Easter Saturday, Easter Sunday and Easter Monday; other days in
            // the window keep the everyday icon.
            if ((gregorianCalendar.get(Calendar.DAY_OF_YEAR) == palmSunday)) {
                setTitle("Palm Sunday");
                verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_ic_palm_sunday));

            }else

                if ((gregorianCalendar.get(Calendar.DAY_OF_YEAR) == crucifiction)) {
                    setTitle("Last Supper");
                    verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_ic_crucifixion));

                }
                else if ((gregorianCalendar.get(Calendar.DAY_OF_YEAR) == goodFriday)) {
                    setTitle("Good Friday");
                    verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_ic_cross));

                } else if ((gregorianCalendar.get(Calendar.DAY_OF_YEAR) == easterSaturday)) {
                    setTitle("Easter Saturday");
                    verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_ic_jesus));

                } else if ((gregorianCalendar.get(Calendar.DAY_OF_YEAR) == easterSunday)) {
                    setTitle("Easter Sunday");
                    verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_ic_christ));

                } else if ((gregorianCalendar.get(Calendar.DAY_OF_YEAR) == easterMonday)) {
                    setTitle("Easter Monday");
                    verseIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_ic_christ));

                } else {
                    BibleData jd = new BibleData(VerseOfTheDay.this);
                    verseIcon.setImageDrawable(jd.getIconDrawable(position));
                }

        } else {
            BibleData jd = new BibleData(VerseOfTheDay.this);
            verseIcon.setImageDrawable(jd.getIconDrawable(position));
        }


        //Get the time of day
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23: 0–11 is morning, 12–15 afternoon, 16–20 evening and 21–23
        // night; at 14:30 the hour is 14, so afternoon.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        String timeOfTheDay;
        if (timeOfDay >= 0 && timeOfDay < 12) {
            timeOfTheDay = "morning";
        } else if(timeOfDay >= 12 && timeOfDay < 16){
            timeOfTheDay = "afternoon";
        } else if(timeOfDay >= 16 && timeOfDay < 21){
            timeOfTheDay = "evening";
        } else if(timeOfDay >= 21 && timeOfDay < 24){
            timeOfTheDay = "night";
        } else {
            timeOfTheDay = "love";
        }

        // Morning and afternoon share the daybreak image; evening and night share the moon.
        if (timeOfTheDay.equals("morning")) {
            greetingText.setText("Good Morning!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_daybreak));
        }
        if (timeOfTheDay.equals("afternoon")) {
            greetingText.setText("Good Afternoon!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_daybreak));
        }
        if (timeOfTheDay.equals("evening")) {
            greetingText.setText("Good Evening!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_moon));
        }
        if (timeOfTheDay.equals("night")) {
            greetingText.setText("Good Night!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_moon));
        }
        if (timeOfTheDay.equals("love")) {
            greetingText.setText("God loves you!");
            greetingIcon.setImageDrawable(getResources().getDrawable(R.drawable.id_love));
        }

        //Make Views visible
        greetingText.setVisibility(View.VISIBLE);
        // Both views are made visible only after their text and image are set.
        greetingIcon.setVisibility(View.VISIBLE);


        try {
            // getExtras() is null when the intent carries no extras; the exception that follows is
            // caught, so randomise keeps false.
            randomise = getIntent().getExtras().getBoolean("randomise");
        } catch (Exception ignored) {
        }

        int position1;
        if (randomise) {
            //Choose from 0-364 randomly
            Random rand = new Random();
            // nextInt(365) yields 0 to 364, so only the first 365 array entries can be drawn.
            position1 = rand.nextInt(365);
            // In random mode the title comes from the greeting extra and replaces any holiday
            // title set above.
            setTitle(getIntent().getExtras().getString("greeting"));
        } else {
            //get yearly position
            position1 = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;//-1 because array indices start from 0
            // Day of year is 1-based, so January 1 maps to index 0 and February 1 to index 31;
            // only this dated mode shows the date line.
            vodDate.setVisibility(View.VISIBLE);
            // The pattern gives abbreviated weekday and month with the day, for example "Mon , Jan
            // 5" in an English locale.
            vodDate.setText(new SimpleDateFormat("E , MMM d").format(Calendar.getInstance().getTimeInMillis()));

            SharedPreferences prefs = getSharedPreferences("vodDays", MODE_PRIVATE);
            // Records the visit in vodDays, keyed by the day-of-year string with the same number
            // as its value, e.g. key "45" holds 45.
            String positionDays = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

            SharedPreferences.Editor PosEdit = prefs.edit();
            PosEdit.putInt(positionDays, Integer.parseInt(positionDays));
            PosEdit.apply();
        }

        try {

            // The whole raw resource is copied into memory one byte at a time before parsing.
            InputStream is = getResources().openRawResource(R.raw.versesoftheday);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                int i = is.read();
                while (i != -1) {
                    baos.write(i);
                    i = is.read();
                }
                is.close();
            } catch (IOException e) {
                // A read error is only logged; parsing then runs on whatever bytes were collected.
                e.printStackTrace();
            }

            // toString decodes the bytes with the platform default charset.
            String json = baos.toString();
            JSONArray jsonArray = new JSONArray(json);
            // getJSONObject throws JSONException if position1 is past the end of the array, which
            // skips all the view updates below.
            JSONObject vods = jsonArray.getJSONObject(position1);
            // The entry is parsed again from its JSON text into a separate object before its four
            // string fields are read.
            JSONObject vod = new JSONObject(String.valueOf(vods));

            // getString throws if a key is missing, which leaves that field and every later one
            // null and their views unset.
            verse = vod.getString("verse");
            verseText = vod.getString("verseText");
            thought = vod.getString("thought");
            prayer = vod.getString("prayer");

            vodVerse.setText(verse);
            vodVerse.setLineSpacing(0, 1.2f);

            vodAuthor.setText(verseText);
            // Each of these three calls loads the typeface from assets anew.
            vodAuthor.setTypeface(Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf"));

            vodAuthor.setLineSpacing(0, 1.2f);

            vodThoughtTitle.setText(thought);
            vodThoughtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf"));
            vodThoughtTitle.setLineSpacing(0, 1.2f);

            vodPrayerTitle.setText(prayer);
            vodPrayerTitle.setLineSpacing(0, 1.2f);
            vodPrayerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "TimesNewRomanPSMT.ttf"));

        }catch (JSONException e) {
            // A JSON failure is only logged; the views keep their layout text and onCreate carries
            // on.
            e.printStackTrace();
        }


        //Set insets
        try{
            // Inset handling applies only from API 35; any exception it throws is ignored so the
            // screen still opens.
            if (Build.VERSION.SDK_INT >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View v = findViewById(R.id.root_layout);
                ViewCompat.setOnApplyWindowInsetsListener(v, new InsetsListener(this,23));
            }
        }catch (Exception ignored) {

        }

        //Back pressed dispatcher
        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this,9));


        // VerseOfTheDayAdsTask runs on a new raw thread each time onCreate runs, including after
        // configuration changes.
        new Thread(new VerseOfTheDayAdsTask(this, 0)).start();
        
        // modify dashboardData
        getSharedPreferences("bible_dashboard", MODE_PRIVATE).edit().putInt("pray",
                getSharedPreferences("bible_dashboard", MODE_PRIVATE).getInt("pray", 0)+1).apply();

        // Just before this call the pray counter is raised by one on every onCreate, configuration
        // changes included; apply updates the in-memory preferences at once, so later reads in
        // this process see the new count.
        DashboardNotification.update(this, false);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vod, menu);
        // Returning true shows the menu_vod items.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        //Handle Action back button
        if (item.getItemId() == android.R.id.home){
            // Up shows the interstitial if one is held and finishes otherwise; in both cases the
            // method still returns super's result below.
            if(interstitialAd != null){
                interstitialAd.show(VerseOfTheDay.this);
            } else {
                finish();
            }
        }

        //Handle share
        if (item.getItemId() == R.id.action_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The share text joins the four stored strings with headings and blank lines, then
            // appends a fixed promotional line.
            String text = verse + "\n\n" + verseText + "\n\n" + "Inspiration\n\n" + thought + "\n\n" + "Prayer\n\n" + prayer + "\n\nGet the latest Daily Offline Bible with KJV,NIV,NLT,NKJV and more bible versions from the Google Play Store. \n\nhttps://play.google.com/store/apps/details?id=com.dalvitra.bible";
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");
            // createChooser asks the user to pick the receiving app each time.
            startActivity(Intent.createChooser(shareIntent, "Share Verse of the day"));
        }
        // Super's result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume(){
        super.onResume();
        resumed = true;
    }



}

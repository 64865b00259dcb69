/*
 * Runs the background loads for MainActivity as an AsyncTask: onPreExecute and onPostExecute run
 * on the UI thread, and doInBackground runs on a worker thread with its returned list passed on.
 * Mode 0 parses a testament's book list into BookRecord rows with null separators and installs it
 * in the activity's recycler view behind a progress bar. Any other mode builds one
 * VerseOfDayResult with the day's verse, date, background and festival flags. It then either shows
 * the verse dialog or, failing that, randomly shows a quiz prompt or the rating prompt.
 */
package app.bible.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.R;

import app.bible.BibleData;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadVersesTask extends AsyncTask {
    /**
     * Value 0 selects the book-list load; any other value selects the verse-of-the-day path in all
     * three callbacks.
     */
    public final int mode;
    public final MainActivity activity;

    public LoadVersesTask(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Parameters arrive as execute's varargs and must be Strings. Mode 0 takes the testament
        // key from the first one, and the other mode ignores them.
        String[] strArr = (String[]) objArr;
        switch (this.mode) {
            case 0: {
                int i = 0;
                String str = strArr[0];
                ArrayList arrayList = new ArrayList();
                Context applicationContext = this.activity.getApplicationContext();
                BibleData bibleData = new BibleData(applicationContext);
                try {
                    // A JSONException anywhere stops both loops, so the list returned holds only
                    // the books parsed so far and has no null separators.
                    JSONArray jSONArray = new JSONArray(bibleData.readTestamentJson(str));
                    for (int j = 0; j < jSONArray.length(); j++) {
                        JSONObject jSONObject = new JSONObject(String.valueOf(jSONArray.getJSONObject(j)));
                        String englishBook = jSONObject.getString("englishBook");
                        String number = jSONObject.getString("number");
                        String count = jSONObject.getString("count");
                        BookRecord bookRecord = new BookRecord();
                        bookRecord.englishBook = englishBook;
                        bookRecord.number = number;
                        bookRecord.count = count;
                        arrayList.add(bookRecord);
                    }
                    // Insert a null entry at every tenth position
                    for (; i < arrayList.size(); i++) {
                        if (i % 10 == 0) {
                            arrayList.add(i, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return arrayList;
            }
            default: {
                Context context = this.activity;
                BibleData bibleData = new BibleData(context.getApplicationContext());
                ArrayList arrayList = new ArrayList();
                // isEaster starts as FALSE and doubles as the FALSE value that the other flags
                // fall back to.
                Boolean isEaster = Boolean.FALSE;
                int[] easterDate = BibleData.getEasterDate();
                int easterMonth = easterDate[1];
                // vodDays maps a day-of-year string to an int. Only the default 444, returned for
                // an absent key, lets the full result be built, and this task never writes to the
                // file.
                SharedPreferences sharedPreferences = context.getSharedPreferences("vodDays", Context.MODE_PRIVATE);
                Calendar instance = Calendar.getInstance();
                // Calendar field 6 is DAY_OF_YEAR, 2 is the zero-based MONTH (hence the +1) and 5
                // is DAY_OF_MONTH.
                String dayKey = String.valueOf(instance.get(6));
                int month = instance.get(2) + 1;
                if (sharedPreferences.getInt(dayKey, 444) == 444) {
                    // The Christmas flag covers all of December; onPostExecute narrows its title
                    // to the 25th.
                    Boolean isDecember = month == 12 ? Boolean.TRUE : isEaster;
                    Boolean isNewYear;
                    if (month == 1) {
                        int day = instance.get(5);
                        // The New Year flag holds only for January 1 to 3.
                        if (day == 1 || day == 2 || day == 3) {
                            isNewYear = Boolean.TRUE;
                        } else {
                            isNewYear = isEaster;
                        }
                    } else {
                        isNewYear = isEaster;
                    }
                    // The Easter flags compare days of the year, so Palm Sunday or Easter Monday
                    // in the month beside Easter's count too, and the window runs from
                    // easterDay - 7 to easterDay + 1. Days -6, -5 and -4 are excluded.
                    if (Math.abs(month - easterMonth) <= 1) {
                        // The month test only limits the work; the day-of-year comparisons decide.
                        // If Easter is day 100, days 93, 97, 98, 99, 100 and 101 set the flag.
                        int easterDay = BibleData.easterDayOfYear(easterDate);
                        int day = instance.get(6);
                        if (day == easterDay + 1) {
                            isEaster = Boolean.TRUE;
                        }
                        if (day == easterDay - 7) {
                            isEaster = Boolean.TRUE;
                        }
                        if (day == easterDay - 3) {
                            isEaster = Boolean.TRUE;
                        }
                        if (day == easterDay - 2) {
                            isEaster = Boolean.TRUE;
                        }
                        if (day == easterDay) {
                            isEaster = Boolean.TRUE;
                        }
                        if (day == easterDay - 1) {
                            isEaster = Boolean.TRUE;
                        }
                    }
                    int dayOfYear = Calendar.getInstance().get(6);
                    String verse;
                    try {
                        // Day of year is 1-based, so day 1 reads array index 0. An index past the
                        // array's end, or bad JSON, throws JSONException and leaves the verse
                        // empty.
                        int index = dayOfYear - 1;
                        InputStream openRawResource = bibleData.context.getResources().openRawResource(R.raw.verse_of_day);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        try {
                            // Copies the raw resource one byte at a time. After an IOException,
                            // whatever was already read is still parsed, and toString decodes with
                            // the platform default charset.
                            for (int read = openRawResource.read(); read != -1; read = openRawResource.read()) {
                                byteArrayOutputStream.write(read);
                            }
                            openRawResource.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        String json = byteArrayOutputStream.toString();
                        verse = new JSONObject(String.valueOf(new JSONArray(json).getJSONObject(index))).getString("verse");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        verse = "";
                    }
                    // The pattern yields text like "Mon , Jan 5" in the default locale, keeping
                    // the space before the comma.
                    String date = new SimpleDateFormat("E , MMM d")
                            .format(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                    Context resContext = bibleData.context;
                    Calendar instance2 = Calendar.getInstance();
                    int[] easterDate2 = BibleData.getEasterDate();
                    int easterMonth2 = easterDate2[1];
                    Drawable drawable;
                    // Uses the same Easter-day offsets as the flag, so the picture matches the
                    // title. Days -6 to -4, and days outside the month range, get pickRandomIcon
                    // instead.
                    if (Math.abs(instance2.get(2) + 1 - easterMonth2) <= 1) {
                        int easterDay = BibleData.easterDayOfYear(easterDate2);
                        int day = instance2.get(6);
                        drawable = day == easterDay - 7 ? resContext.getResources().getDrawable(R.drawable.palm_sunday)
                                : day == easterDay - 3 ? resContext.getResources().getDrawable(R.drawable.supper)
                                : day == easterDay - 2 ? resContext.getResources().getDrawable(R.drawable.good_friday)
                                : day == easterDay - 1 ? resContext.getResources().getDrawable(R.drawable.black_saturday)
                                : day == easterDay ? resContext.getResources().getDrawable(R.drawable.easter)
                                : day == easterDay + 1 ? resContext.getResources().getDrawable(R.drawable.easter)
                                : bibleData.pickRandomIcon();
                    } else {
                        drawable = bibleData.pickRandomIcon();
                    }
                    // show is TRUE only on this branch. The else result carries empty strings, a
                    // null drawable and FALSE for every flag, which onPostExecute treats as
                    // nothing to display.
                    Boolean show = Boolean.TRUE;
                    arrayList.add(new VerseOfDayResult(verse, date, drawable, show, isNewYear, isEaster, isDecember, easterDate));
                } else {
                    arrayList.add(new VerseOfDayResult("", "", null, isEaster, isEaster, isEaster, isEaster, easterDate));
                }
                return arrayList;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                List list = (List) obj;
                // 8 is View.GONE, hiding the bar shown in onPreExecute.
                activity.progressBar.setVisibility(8);
                List list2 = activity.bookList;
                // The previous list is emptied before the new one replaces it. An empty new list
                // skips the adapter setup and leaves the recycler's current adapter attached.
                if (list2 != null) {
                    list2.clear();
                }
                activity.bookList = list;
                if (list.size() != 0) {
                    activity.sectionAdapter = new TopicalAdapter(activity, activity.bookList, activity.titleTextView, activity.testamentFilter);
                    activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    // The layout animation resource comes from themeAttrs[0] and is scheduled
                    // before setAdapter, so it plays when the new rows are first laid out.
                    LayoutAnimationController loadLayoutAnimation = AnimationUtils.loadLayoutAnimation(activity, activity.themeAttrs[0]);
                    activity.recyclerView.setLayoutAnimation(loadLayoutAnimation);
                    activity.recyclerView.scheduleLayoutAnimation();
                    activity.recyclerView.setAdapter(activity.sectionAdapter);
                    activity.sectionAdapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                List list3 = (List) obj;
                // doInBackground always returns exactly one element in this mode, so index 0 is
                // the whole result.
                if (((VerseOfDayResult) list3.get(0)).show) {
                    String verse = ((VerseOfDayResult) list3.get(0)).verse;
                    String date = ((VerseOfDayResult) list3.get(0)).date;
                    Drawable background = ((VerseOfDayResult) list3.get(0)).background;
                    Boolean newYear = ((VerseOfDayResult) list3.get(0)).newYear;
                    Boolean easter = ((VerseOfDayResult) list3.get(0)).easter;
                    Boolean christmas = ((VerseOfDayResult) list3.get(0)).christmas;
                    int[] easterDate = ((VerseOfDayResult) list3.get(0)).easterDate;
                    try {
                        // pendingLoad is set before the dialog is built, so even if building
                        // throws, the random prompt below is skipped for this run.
                        activity.pendingLoad = true;
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Vodialogstyle);
                        Calendar instance = Calendar.getInstance();
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.slideviewtoday_layout, (ViewGroup) activity.findViewById(android.R.id.content), false);
                        Button button = (Button) inflate.findViewById(R.id.buttonClose);
                        Button button2 = (Button) inflate.findViewById(R.id.buttonmore);
                        TextView textView = (TextView) inflate.findViewById(R.id.votDescription);
                        TextView textView2 = (TextView) inflate.findViewById(R.id.votDate);
                        TextView textView3 = (TextView) inflate.findViewById(R.id.vottitle);
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.vot_constraint_layout);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.anchor);
                        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.anchor2);
                        textView.setText(verse);
                        textView2.setText(date);
                        constraintLayout.setBackground(background);
                        textView2.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                        textView3.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                        textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                        // Sets no extra spacing and a 1.2 line-height multiplier.
                        textView.setLineSpacing(0.0f, 1.2f);
                        // Banners apply in the order New Year, Easter, Christmas. Each makes both
                        // anchor images visible (0 is View.VISIBLE) and sets a title only on its
                        // exact days.
                        if (newYear) {
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.happy_newyear));
                            imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.happy_newyear));
                            imageView.setVisibility(0);
                            imageView2.setVisibility(0);
                            int i2 = instance.get(5);
                            if (i2 == 1 || i2 == 2 || i2 == 3) {
                                textView3.setText("Happy New Year");
                            }
                        }
                        if (easter) {
                            // Each of the six days that set the easter flag gets a title here,
                            // using the same offsets as doInBackground.
                            int i3 = BibleData.easterDayOfYear(easterDate);
                            int i4 = i3 - 2;
                            int i5 = i3 - 1;
                            int i6 = i3 - 3;
                            int i7 = i3 + 1;
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.easter_flower));
                            imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.easter_flower));
                            imageView.setVisibility(0);
                            imageView2.setVisibility(0);
                            int i8 = instance.get(6);
                            if (i8 == i3 - 7) {
                                textView3.setText("Palm Sunday");
                            } else if (i8 == i6) {
                                textView3.setText("Last Supper");
                            } else if (i8 == i4) {
                                textView3.setText("Good Friday");
                            } else if (i8 == i5) {
                                textView3.setText("Easter Saturday");
                            } else if (i8 == i3) {
                                textView3.setText("He is Risen");
                            } else if (i8 == i7) {
                                textView3.setText("Easter Monday");
                            }
                        }
                        if (christmas) {
                            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.merry_christmas));
                            imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.merry_christmas));
                            imageView.setVisibility(0);
                            imageView2.setVisibility(0);
                            // The flag covers all of December but the title changes only on the
                            // 25th; other December days keep the layout's own title.
                            if (instance.get(5) == 25) {
                                textView3.setText("Merry Christmas");
                            }
                        }
                        alertDialogBuilder.setView(inflate);
                        AlertDialog c = alertDialogBuilder.create();
                        // More opens the verse of the day through mode 1 and dismisses the dialog.
                        // Close is handled by DialogCloseListener with mode 2.
                        button2.setOnClickListener(new MainDialogClickListener(activity, c, 1));
                        button.setOnClickListener(new DialogCloseListener(c, 2));
                        c.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs only while pendingLoad is still false, so neither prompt follows a verse
                // dialog from this run.
                if (!activity.pendingLoad) {
                    // nextInt(3) gives 0, 1 or 2. Zero shows the quiz dialog, while 1 and 2 both
                    // call showRatingPrompt, so the rating prompt comes about two times in three.
                    int nextInt = new Random().nextInt(3);
                    if (nextInt == 0) {
                        try {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Vodialogstyle);
                            View inflate = LayoutInflater.from(activity).inflate(2131427510, (ViewGroup) activity.findViewById(android.R.id.content), false);
                            Button button = (Button) inflate.findViewById(R.id.buttonClose);
                            Button button2 = (Button) inflate.findViewById(R.id.buttonmore);
                            TextView textView = (TextView) inflate.findViewById(R.id.votDescription);
                            TextView textView2 = (TextView) inflate.findViewById(R.id.votDate);
                            TextView textView3 = (TextView) inflate.findViewById(R.id.vottitle);
                            textView2.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                            textView3.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                            textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "TimesNewRomanPSMT.ttf"));
                            textView.setLineSpacing(0.0f, 1.2f);
                            alertDialogBuilder.setView(inflate);
                            AlertDialog c = alertDialogBuilder.create();
                            // More starts the quiz through mode 0, and close uses
                            // DialogCloseListener with mode 1.
                            button2.setOnClickListener(new MainDialogClickListener(activity, c, 0));
                            button.setOnClickListener(new DialogCloseListener(c, 1));
                            // Back presses and outside taps cannot cancel this dialog, unlike the
                            // verse dialog, so its buttons are the way out.
                            c.setCancelable(false);
                            c.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (nextInt == 1) {
                        MainActivity.showRatingPrompt(activity);
                    } else {
                        MainActivity.showRatingPrompt(activity);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                // 0 is View.VISIBLE; onPostExecute hides the bar again in mode 0.
                this.activity.progressBar.setVisibility(0);
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}

/*
 * Background task that builds the discipleship list from the bundled discipleship.json asset. Each
 * array element becomes a DiscipleshipPojo made from its fileName and the read flag that
 * BibleDatabaseHelper reports for that name. The finished list goes to the screen on the UI
 * thread. The first load creates the TopicalAdapter, layout manager and fast scroller and sets
 * adapterReady; later loads diff against the existing adapter and replace its contents.
 * onPreExecute shows the progress bar only when asked, while onPostExecute always hides it.
 */
package app.bible.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvitra.bible.DiscipleshipList;
import com.dalvitra.bible.data.DiscipleshipPojo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

public final class DiscipleshipLoadTask extends AsyncTask<String, Integer, List<DiscipleshipPojo>> {

    public final DiscipleshipList screen;
    /**
     * False lets the list reload silently, without showing the progress bar.
     */
    public final boolean showProgress;

    public DiscipleshipLoadTask(DiscipleshipList act, boolean show)
    {
        super();
        this.screen = act;
        this.showProgress = show;
    }

    @Override
    public final List<DiscipleshipPojo> doInBackground(String[] strings)
    {
        final List<DiscipleshipPojo> list = new ArrayList<>();
        BibleDatabaseHelper db = new BibleDatabaseHelper(screen);
        InputStream open;
        try {
            InputStream istm = this.screen.getResources().getAssets().open("discipleship.json");
            open = istm;
        }
        catch (IOException e) {
            e.printStackTrace();
            open = null;
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Copies the asset one byte at a time; toString later decodes the bytes with the
            // platform default charset. If the asset could not be opened, nothing is copied, the
            // JSON parse below throws, and an empty list is returned.
            for (int i = open.read(); i != -1; i = open.read()) {
                baos.write(i);
            }
            open.close();
        }
        catch (Exception obj2) {
            obj2.printStackTrace();
        }

        try {
            final JSONArray jsonArray = new JSONArray(baos.toString());

            // A JSONException on any element ends the loop but keeps the entries already added.
            // For example, a malformed element at index 3 leaves a list of the first three
            // entries.
            for (int j = 0; j < jsonArray.length(); ++j) {
                final JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.getJSONObject(j)));
                final String s3 = jsonObject.getString("fileName");

                // The third argument is always the empty string here; only the file name and its
                // read state come from the data.
                final DiscipleshipPojo object = new DiscipleshipPojo(
                        s3, db
                        .isDiscipleshipRead(s3)
                        , "");

                list.add(object);

            }
        }
        catch (JSONException obj) {
            obj.printStackTrace();
        }
        return list;
    }

    @Override
    public final void onPostExecute(List<DiscipleshipPojo> list) {
        this.screen.progressBar.setVisibility(View.GONE);
        final TopicalAdapter adapter;
        if (screen.adapterReady)
        {
            adapter = screen.adapter;
            // The diff is computed before the lists are cleared because the callback compares the
            // adapter's current items against the new list. Clearing first would make every row
            // look newly inserted.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(adapter.items, list, 1));
            adapter.items.clear();
            // Both items and allItems receive the full new list, so the shown rows are unfiltered
            // until the filter runs again.
            adapter.allItems.clear();
            adapter.items.addAll(list);
            adapter.allItems.addAll(list);
            diffResult.dispatchUpdatesTo(adapter);
            adapter.refresh();
        }
        else {

            // The previous list is emptied before the field points at the new one.
            if (screen.items != null)
                screen.items.clear();

            screen.items = list;
            screen.adapter = new TopicalAdapter(screen, list, screen.emptyStudyText, 1);

            screen.recyclerView.setLayoutManager(new LinearLayoutManager(screen));
            screen.recyclerView.setAdapter(screen.adapter);
            if (!screen.adapterReady)
                screen.adapterReady = true;

            final FastScrollerBuilder scrollerBuilder = new FastScrollerBuilder(screen.recyclerView);
            scrollerBuilder.useMd2Style();
            final Drawable drawable = AppCompatResources.getDrawable(screen, 2131165620);
            // Throws NullPointerException right away if the thumb drawable cannot be resolved,
            // instead of passing null to the builder.
            Objects.requireNonNull(drawable);
            scrollerBuilder.setThumbDrawable(drawable);
            scrollerBuilder.build();

            screen.adapter.refresh();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (showProgress)
        {
            this.screen.progressBar.setVisibility(View.VISIBLE);
        }
    }

}

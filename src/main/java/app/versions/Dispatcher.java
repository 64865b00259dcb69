/*
 * Routes callbacks from three sources (RecyclerView list updates, a guide view's dismissal and a
 * rewarded ad's reward) to the object stored in target. The type that target must have depends on
 * which callback runs and on kind. List updates go to a ContentAdapter's adapter when kind is 8
 * and to a NotesAdapterHolder's adapter for any other kind. A dismissal expects a BookViewer and
 * shows a follow-up guide, and a reward expects a UserProfile and starts a SyncTask. A target of
 * the wrong type fails with a ClassCastException.
 */
package app.versions;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListUpdateCallback;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import app.bible.ui.ContentAdapter;
import app.bible.ui.NotesAdapterHolder;
import app.bible.ui.SyncTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.dalvitra.bible.BookViewer;
import com.dalvitra.bible.UserProfile;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Objects;

public final class Dispatcher implements ListUpdateCallback, GuideListener, OnUserEarnedRewardListener {
    public static volatile Dispatcher instance;

    /**
     * Holds the object that each callback casts to its expected type; the (target, kind)
     * constructor sets it directly.
     */
    public Object target;
    public final int kind;

    // Leaves the target unset.
    public Dispatcher(int kind, boolean flag) {
        this.kind = kind;
    }

    public Dispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public Dispatcher(int kind) {
        this.kind = kind;
        // Kind 13 starts with a MutableLiveData target; every other kind starts with none.
        switch (kind) {
            case 13:
                this.target = new MutableLiveData();
                break;
        }
    }

    @Override
    public final void onInserted(int position, int itemCount) {
        // The same kind switch is repeated in onRemoved, onChanged and onMoved, so a new target
        // type needs a case in all four.
        switch (kind) {
            case 8:
                ((ContentAdapter) target).adapter.notifyItemRangeInserted(position, itemCount);
                break;
            default:
                ((NotesAdapterHolder) target).adapter.notifyItemRangeInserted(position, itemCount);
        }
    }
    @Override
    public final void onRemoved(int position, int itemCount) {
        switch (kind) {
            case 8:
                ((ContentAdapter) target).adapter.notifyItemRangeRemoved(position, itemCount);
                break;
            default:
                ((NotesAdapterHolder) target).adapter.notifyItemRangeRemoved(position, itemCount);
        }
    }
    @Override
    public final void onChanged(int position, int itemCount, Object payload) {
        // The payload is not passed on, so the adapter gets a plain range change and rebinds those
        // rows in full.
        switch (kind) {
            case 8:
                ((ContentAdapter) target).adapter.notifyItemRangeChanged(position, itemCount);
                break;
            default:
                ((NotesAdapterHolder) target).adapter.notifyItemRangeChanged(position, itemCount);
        }
    }
    @Override
    public void onDismiss(View anchor) {
        BookViewer bookViewer = (BookViewer) this.target;
        final Typeface sans = Typeface.SANS_SERIF;
        final Typeface serif = Typeface.SERIF;
        try {
                // Targets the row at adapter position 1; if that row is not currently bound, the
                // holder is null, requireNonNull throws, and the catch ends the method without
                // showing a guide.
                RecyclerView.ViewHolder holder = bookViewer.verseList.findViewHolderForAdapterPosition(1);
                Objects.requireNonNull(holder);
                View view = holder.itemView;
                // No-op listener: dismissing this second guide triggers nothing further.
                GuideListener listener = next -> { };
                float density = bookViewer.getResources().getDisplayMetrics().density;
                    GuideView.Builder guideBuilder = new GuideView.Builder(bookViewer).setTargetView(view);
                guideBuilder.setGravity(Gravity.auto);
                guideBuilder.setDismissType(DismissType.anywhere);
                guideBuilder.setPointerType(PointerType.arrow);
                    guideBuilder.setTitle("More Options");
                    guideBuilder.setContentText("Long press any verse for more options.....");
                    if (serif != null) {
                        guideBuilder.setTitleTypeFace(serif);
                    }
                    if (sans != null) {
                        guideBuilder.setContentTypeFace(sans);
                    }
                    guideBuilder.setGuideListener(listener);
                    // Any exception while finding the row or building or showing the guide is
                    // swallowed by the empty catch.
                    guideBuilder.build().show();
            } catch (Exception ignored) {
        }
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        UserProfile userProfile = (UserProfile) this.target;
        // Uses a private preference file whose flag defaults to true when absent, so the first
        // reward after install takes the first branch.
        SharedPreferences sPref = userProfile.getSharedPreferences("firstSyncOffline", Context.MODE_PRIVATE);
            if (sPref.getBoolean("isfirstSyncOffline", true)) {
                SharedPreferences.Editor sPrefEditor = sPref.edit();
                sPrefEditor.putBoolean("isfirstSyncOffline", false);
                // apply writes to disk asynchronously, but the in-memory value is already false,
                // so a reward right after this reads false and takes the else branch.
                sPrefEditor.apply();
                String[] offlineParams = {""};
                // The first reward runs SyncTask with 1, and every later reward, once the flag is
                // false, runs it with 0; both pass a single empty string.
                new SyncTask(userProfile, 1).execute(offlineParams);
            } else {
                String[] offlineParams = {""};
                new SyncTask(userProfile, 0).execute(offlineParams);
            }
    }
    @Override
    public final void onMoved(int position, int toPosition) {
        switch (kind) {
            case 8:
                ((ContentAdapter) target).adapter.notifyItemMoved(position, toPosition);
                break;
            default:
                ((NotesAdapterHolder) target).adapter.notifyItemMoved(position, toPosition);
        }
    }
}

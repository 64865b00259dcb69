/*
 * Holds a plan row's views for a RecyclerView; the constructor only passes the item view up, so
 * every field stays null until the caller assigns it.
 */
package app.reading.handlers;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PlanViewHolder extends RecyclerView.ViewHolder {

  public View container;
  public TextView titleView;
  public TextView dayView;
  public ProgressBar progressBar;
  public TextView subtitleView;
  public TextView statusView;

  public PlanViewHolder(View v) {
    super(v);
  }
}

/*
 * Click listener that turns a topic group's title and topics into text through the adapter's
 * formatText. It then either copies that text to the clipboard (mode 0) or hands it to a system
 * share chooser (any other mode). The adapter supplies both the formatting and the Context used
 * for the clipboard, toast and chooser.
 */
package app.bible.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class CopyShareClickListener implements View.OnClickListener {

    public final SearchResultAdapter sharer;
    public final TopicGroup entry ;

    /**
     * 0 selects copy; every other value selects share.
     */
    public final int mode;

    public CopyShareClickListener(SearchResultAdapter category, TopicGroup entry, int code) {
        this.mode = code;
        this.sharer = category;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0: {
                final TopicGroup entry = this.entry;
                final String title = entry.title;
                final SearchResultAdapter helper = sharer;
                final String text = helper
                        .formatText(title, entry.topics);
                Context context = helper.context;
                // The toast is shown before the copy is tried, so it still appears if getting the
                // clipboard service or setting the clip throws and the exception is swallowed.
                Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_LONG).show();
                try {
                    final ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    final ClipData clipData = ClipData.newPlainText("WordKeeper",text);
                    cm.setPrimaryClip(clipData);
                }
                catch (Exception e) { }
                break;
            }
            default: {
                final TopicGroup entry2 = this.entry;
                final String title2 = entry2.title;
                final SearchResultAdapter helper2 = sharer;
                final String text2 = helper2
                        .formatText(title2, entry2.topics);
                // Builds a plain-text ACTION_SEND intent. The chooser title is "Share " followed
                // by the group title, so a group titled Faith shows "Share Faith".
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", text2);
                intent.setType("text/plain");
                helper2.context.startActivity(Intent.createChooser(intent, "Share " + title2));
            }
        }

    }

}

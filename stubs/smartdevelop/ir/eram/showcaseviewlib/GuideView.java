// Stand-in for the ShowCaseView "GuideView" tutorial overlay (com.github.mreram:showcaseview), which is
// not served here. This is NOT the real library: a plain overlay with the title and text.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * A dimmed full-screen overlay holding the title and the content text. show() adds it to the
 * activity's content view; a click on it (whatever the dismiss type) removes it and calls the
 * listener's onDismiss with the target view. Gravity and pointer type are kept but not drawn.
 */
public class GuideView extends FrameLayout {
    private final View target;
    private final TextView titleView;
    private final TextView contentView;
    private Gravity gravity = Gravity.auto;
    /**
     * This value is only stored. In the library the dismiss type picks which touch closes the
     * guide; here the click listener set in the constructor closes it on any click.
     */
    private DismissType dismissType = DismissType.targetView;
    private PointerType pointerType = PointerType.circle;
    private GuideListener guideListener;
    private boolean showing;

    private GuideView(Context context, View target) {
        super(context);
        this.target = target;
        setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        LinearLayout message = new LinearLayout(context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        contentView = new TextView(context);
        message.addView(titleView);
        message.addView(contentView);
        // The message box is always centred on the screen. The library instead highlights the
        // target view and places the box beside it according to the gravity.
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTypeFace(Typeface typeFace) {
        titleView.setTypeface(typeFace);
    }

    public void setContentTypeFace(Typeface typeFace) {
        contentView.setTypeface(typeFace);
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private Gravity gravity;
        private DismissType dismissType;
        private PointerType pointerType;
        private Typeface titleTypeFace;
        private Typeface contentTypeFace;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setPointerType(PointerType pointerType) {
            this.pointerType = pointerType;
            return this;
        }

        public Builder setTitleTypeFace(Typeface typeFace) {
            this.titleTypeFace = typeFace;
            return this;
        }

        public Builder setContentTypeFace(Typeface typeFace) {
            this.contentTypeFace = typeFace;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            GuideView view = new GuideView(context, targetView);
            if (gravity != null) {
                view.gravity = gravity;
            }
            if (dismissType != null) {
                view.dismissType = dismissType;
            }
            if (pointerType != null) {
                view.pointerType = pointerType;
            }
            view.setTitle(title);
            if (contentText != null) {
                view.setContentText(contentText);
            }
            if (titleTypeFace != null) {
                view.setTitleTypeFace(titleTypeFace);
            }
            if (contentTypeFace != null) {
                view.setContentTypeFace(contentTypeFace);
            }
            view.guideListener = guideListener;
            return view;
        }
    }
}

/*
 * Builds styled text in one SpannableStringBuilder. append records where the new piece starts, and
 * each set* call spans from there to the current end. A style therefore covers the latest piece
 * until another append moves the start.
 */
package com.melmetor.elvatix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each set* call styles the piece appended last.
 */
public class SpanUtils {
    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Start index of the last appended piece; it stays 0 before any append, so a style applied
     * then covers nothing.
     */
    private int mStart;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(Context context, TextView textView) {
        return new SpanUtils(textView);
    }

    /**
     * Example: append("Read ") then append("terms") leaves mStart at 5 and the length at 10, so a
     * following setBold styles only terms.
     */
    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    /**
     * Makes the last piece a link in the given colour. The TextView gets a movement method so the
     * link can be clicked.
     */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        // A ClickableSpan receives no clicks unless the TextView uses LinkMovementMethod.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHighlightColor(Color.TRANSPARENT);
        return setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setBoldItalic() {
        return setSpan(new StyleSpan(Typeface.BOLD_ITALIC));
    }

    /**
     * Returns the live builder, not a copy, so later appends change it.
     */
    public SpannableStringBuilder create() {
        return mBuilder;
    }

    private SpanUtils setSpan(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the span.
        mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}

/*
 * Turns a path into a SpannableString in which each non-empty segment between platform separators
 * is a clickable span. Clicking a segment reports the prefix of the path that ends with it. The
 * first loop records each segment's start in separatorPositions and its text in segments; the
 * second loop attaches spans using these two parallel lists. Both lists are instance state cleared
 * and refilled on every call, so one instance should not linkify from several threads at once.
 */
package app.fileops.messages;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public class SpanLinkifier {
    public static final Character separatorChar = File.separatorChar;
    public static final SpannableString emptySpan = new SpannableString("");
    public ArrayList<Integer> separatorPositions = new ArrayList<>();
    public ArrayList<String> segments = new ArrayList<>();

    public interface SpanClickListener {
        void onSpanClicked(CharSequence text);
    }

    public SpannableString linkify(String text, final SpanClickListener listener) {
        if (text == null || text.length() == 0) {
            // Null or empty text returns the shared static empty instance rather than a new one.
            return emptySpan;
        }
        separatorPositions.clear();
        segments.clear();
        final SpannableString spannableString = new SpannableString(text);
        StringBuilder segmentBuilder = new StringBuilder();
        boolean startOfSegment = true;
        int len = spannableString.length();
        for (int i = 0; i < len; i++) {
            Character ch = spannableString.charAt(i);
            // A separator only ends a segment; repeated separators yield no empty segment, because
            // a start is recorded only at the next non-separator character.
            if (ch == separatorChar) {
                segmentBuilder.setLength(0);
                startOfSegment = true;
                continue;
            }
            if (startOfSegment) {
                separatorPositions.add(i);
                segmentBuilder.setLength(0);
                startOfSegment = false;
            }
            segmentBuilder.append(ch);
            // A segment is stored at the end of the text or just before a separator. Example:
            // "/sdcard/Download" with '/' gives starts [1, 8] and segments ["sdcard", "Download"].
            if (i >= len - 1) {
                segments.add(segmentBuilder.toString());
                break;
            } else {
                if (spannableString.charAt(i + 1) == separatorChar) {
                    segments.add(segmentBuilder.toString());
                }
            }
        }

        final int strLen = separatorPositions.size();

        for (int i = 0; i < strLen; i++) {
            final int start = separatorPositions.get(i);
            final int segmentIndex = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Hand back the path up to the end of the clicked segment
                    CharSequence cs = spannableString.subSequence(0, start + segments.get(segmentIndex).length());
                    if (listener != null) {
                        listener.onSpanClicked(cs);
                    }
                    System.out.println("======= span click  " + cs);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Leave the text without link styling
                }
            }, start, start + segments.get(i).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}

/*
 * Builds a spannable copy of a string in which every match of each keyword is coloured and, when a
 * listener is given for that keyword, also made clickable.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    public static CharSequence highlight(String orig, List<String> highlights, Map<String, Integer> colorMapping) {
        return highlightWithClicks(orig, highlights, colorMapping, null);
    }

    public static CharSequence highlightWithClicks(String orig, List<String> highlights, Map<String, Integer> colorMapping, Map<String, View.OnClickListener> listeners) {
        final SpannableString spanned = new SpannableString(orig);
        for (int i = 0; i < highlights.size(); i++) {
            final String keyWord = highlights.get(i);
            // Each keyword is compiled as a regular expression, so "a.b" also matches "axb";
            // literal special characters have to be quoted.
            Pattern pattern = Pattern.compile(keyWord);
            final Matcher matcher = pattern.matcher(spanned);

            while (matcher.find()) {
                final int start = matcher.start();
                final int end = matcher.end();
                // colorMapping must contain every keyword; a missing entry unboxes null and throws
                // NullPointerException.
                final int color = colorMapping.get(keyWord);

                spanned.setSpan(new ForegroundColorSpan(color),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (listeners != null) {
                    final View.OnClickListener listener = listeners.get(keyWord);
                    if (listener != null) {
                        // The clickable span covers the same range as the colour. A TextView only
                        // delivers its clicks when it uses a LinkMovementMethod.
                        spanned.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(final View v) {
                                listener.onClick(v);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Redraws in the keyword colour without an underline instead of
                                // the default link style.
                                ds.setColor(colorMapping.get(keyWord));
                                ds.setUnderlineText(false);
                            }

                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spanned;
    }
}

/*
 * Starts a SearchEngineServer on any free port (0), points the search_host pref at it, and checks
 * KeywordSearcher's answer: a recommendation line, then numbered snippets.
 */
package unnamed;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import searchengine.SearchEngineServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class KeywordSearcherTest {

    @Test
    public void resultsAreNumberedWithTheRecommendedOption() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchEngineServer engine = new SearchEngineServer(0);
        engine.start();
        try {
            PrefsUtils.putString(context, "TRICKY_HELPER", "search_host", "127.0.0.1:" + engine.getPort());
            // The question text is followed by options, each after a "~".
            CharSequence answer = KeywordSearcher.search(context, "中国最长的河流是哪一条？~A.长江~B.黄河~C.珠江");
            assertTrue(answer.toString(), answer.toString().startsWith(
                    "装币君推荐选项：【长江】\n（1）长江是中国最长的河流.\n\n（2）长江三峡位于中国最长的河流长江的上游.\n\n（3）"));
            // The recommended option is coloured as option 1.
            ForegroundColorSpan[] spans = ((Spanned) answer).getSpans(9, 11, ForegroundColorSpan.class);
            assertEquals(0xFFFF801A, spans[0].getForegroundColor());
            // A question with a negation recommends the least supported option.
            answer = KeywordSearcher.search(context, "以下哪个城市不是中国的直辖市？~A.上海~B.重庆~C.杭州");
            assertTrue(answer.toString(), answer.toString().startsWith("装币君推荐选项：【杭州】\n（1）上海是中国的直辖市"));
        } finally {
            // Stopped in finally so the server ends even when an assertion fails.
            engine.stop();
        }
    }
}

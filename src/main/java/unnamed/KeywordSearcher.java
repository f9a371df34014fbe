/*
 * Turns a recognised question into a numbered list of search-result titles and, when answer
 * options are present, adds a recommended option and colour highlighting. searchWithType splits
 * the input on '~' into a keyword and up to three options, runs SearchClient, and counts how often
 * each cleaned option appears in the result text. getRecommendOption picks the option with the
 * unique highest count, or the unique lowest count when the question contains a negation word.
 * markChars and the whole-option entries build the character list and colour map that are passed
 * to SpanUtils.highlight.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordSearcher {

    public static CharSequence search(Context context, String keywords) {
        // Plain search always uses search type 1.
        return searchWithType(context, keywords, 1);
    }

    public static CharSequence searchWithType(Context context, String keywords, int searchType) {
        String searchKeyWord, option1, option2, option3;
        String[] split = keywords.split("~");
        // Options are read only when the input has exactly four parts, e.g.
        // "question~A.x~B.y~C.z"; any other count keeps only the first part as the keyword and
        // returns just the result list. The final else is reached only when the input consists
        // solely of '~' characters, because split drops trailing empty strings and then returns an
        // empty array.
        if (split.length == 4) {
            searchKeyWord = split[0];
            option1 = split[1];
            option2 = split[2];
            option3 = split[3];
        } else if (split.length > 0) {
            searchKeyWord = split[0];
            option1 = null;
            option2 = null;
            option3 = null;
        } else return "获取关键词失败";

        LogUtils.d("searchKeyWords: " + searchKeyWord + "," + option1 + "," + option2 + "," + option3);
        SearchResult searchResult = new SearchClient().search(context, searchKeyWord, searchType);
        List<SearchItem> items = searchResult.getItems();
        if (items != null) {
            StringBuilder builder = new StringBuilder();
            int i = 1;
            // Each title becomes a line like "（1）title." followed by a blank line. Options are
            // counted in this same text, so the numbering and separators are part of what is
            // searched.
            for (SearchItem item : items) {
                builder.append("（").append(i++).append("）")
                        .append(item.getTitle()).append(".")
                        .append("\n").append("\n");
            }
            String content = builder.toString();
            // option1 is non-null only in the four-part case, and in that case option2 and option3
            // are set too.
            if (option1 != null) {
                //去除掉选项中的ABC123
                option1 = stripOptionPrefix(option1);
                if (option2 != null) option2 = stripOptionPrefix(option2);
                if (option3 != null) option3 = stripOptionPrefix(option3);
                //题目中含否定词时需要反推
                boolean isReverse = containsNegation(searchKeyWord);
                String recommendOption = getRecommendOption(isReverse, content, option1, option2, option3);
                String result1 = "装币君推荐选项：【" + recommendOption + "】" + "\n" + content;
                CharSequence sequence = result1;

                //检测需要标记颜色的字符
                List<String> chars = new ArrayList<>();
                Map<String, Integer> colors = new HashMap<>();
                // Colours are claimed in option order, so a character shared by several options
                // keeps the first option's colour.
                if (!TextUtils.isEmpty(option1)) {
                    markChars(chars, colors, option1, 0xFFFF801A);
                    //考虑到如果选项1为单字母的情况，需要避免被之前相同的单字母覆盖而失效
                    if (!chars.contains(option1) && !option1.equals(".")) {
                        chars.add(option1);
                        colors.put(option1, 0xFFFF801A);
                    }
                }
                if (!TextUtils.isEmpty(option2)) {
                    markChars(chars, colors, option2, 0xFFFC595A);
                    if (!chars.contains(option2) && !option2.equals(".")) {
                        chars.add(option2);
                        colors.put(option2, 0xFFFC595A);
                    }
                }
                if (!TextUtils.isEmpty(option3)) {
                    markChars(chars, colors, option3, 0xFF4F7FFA);
                    if (!chars.contains(option3) && !option3.equals(".")) {
                        chars.add(option3);
                        colors.put(option3, 0xFF4F7FFA);
                    }
                }
                if (chars.size() > 0) {
                    sequence = SpanUtils.highlight(result1, chars, colors);
                }
                return sequence;
            }
            // Without options, the plain numbered list is returned without highlighting.
            return builder.toString();
        } else return "没有搜索到结果";
    }

    //标记选项中每个字符的颜色
    private static void markChars(List<String> chars, Map<String, Integer> colors, String string, int color) {
        // Each distinct character except '.' is added once, and a later option cannot overwrite a
        // character that is already listed.
        for (char aChar : string.toCharArray()) {
            String s = String.valueOf(aChar);
            if (!chars.contains(s) && !s.equals(".")) {
                chars.add(s);
                colors.put(s, color);
            }
        }
    }

    //获得推荐选项
    private static String getRecommendOption(boolean isReverse, String content, String option1,
                                             String option2, String option3) {
        // Counts are taken over the full result text, and any tie at the winning end gives "无推荐"
        // (no recommendation). E.g. counts 3, 1, 1 pick option1 normally, but in reverse mode
        // there is no unique minimum, so nothing is recommended.
        int optionCount1 = countMatches(content, option1);
        int optionCount2 = countMatches(content, option2);
        int optionCount3 = countMatches(content, option3);
        LogUtils.d("getRecommendOption: 是否需要反向: " + isReverse);
        LogUtils.d("getRecommendOption: " + option1 + ":" + optionCount1);
        LogUtils.d("getRecommendOption: " + option2 + ":" + optionCount2);
        LogUtils.d("getRecommendOption: " + option3 + ":" + optionCount3);
        //如果是反向则取最少的，否则取最多的
        if (isReverse) {
            //选项1最少
            if (optionCount1 < optionCount2 && optionCount1 < optionCount3) {
                option1 = option1;
            }//选项2最少
            else if (optionCount2 < optionCount1 && optionCount2 < optionCount3) {
                option1 = option2;
            }//选项3最少
            else if (optionCount3 < optionCount1 && optionCount3 < optionCount2) {
                option1 = option3;
            }//无推荐
            else {
                option1 = "无推荐";
            }
        } else {
            //选项1最多
            if (optionCount1 > optionCount2 && optionCount1 > optionCount3) {
                option1 = option1;
            }//选项2最多
            else if (optionCount2 > optionCount1 && optionCount2 > optionCount3) {
                option1 = option2;
            }//选项3最多
            else if (optionCount3 > optionCount1 && optionCount3 > optionCount2) {
                option1 = option3;
            }//无推荐
            else {
                option1 = "无推荐";
            }
        }
        return option1;
    }

    private static boolean containsNegation(String string) {
        // Negation is detected by a plain substring test for "不" or "没有" anywhere in the question.
        return string.contains("不") || string.contains("没有");
    }

    private static String stripOptionPrefix(String option) {
        // These prefixes are removed wherever they appear, along with all spaces; e.g. "A. 北京"
        // becomes "北京".
        option = option.replace("A.", "")
                .replace("B.", "")
                .replace("C.", "")
                .replace("1.", "")
                .replace("2.", "")
                .replace("3.", "")
                .replace(" ", "");
        // A leading bare letter is also dropped when more text follows it, e.g. "A北京" becomes
        // "北京", while a lone "A" is kept.
        if (option.startsWith("A") && option.length() > 1)
            option = option.substring(1);
        if (option.startsWith("B") && option.length() > 1)
            option = option.substring(1);
        if (option.startsWith("C") && option.length() > 1)
            option = option.substring(1);
        return option;
    }

    public static int countMatches(String content, String key) {
        int count = 0;
        if (key != null) {
            // The key is quoted so it matches literally, and matches do not overlap: "aa" occurs
            // once in "aaa". A null key counts 0.
            Pattern p = Pattern.compile(Pattern.quote(key));
            Matcher m = p.matcher(content);
            while (m.find()) {
                count++;
            }
        }
        return count;
    }
}

/*
 * Measures how alike two strings are. levenshtein counts the fewest single-character insertions,
 * deletions and substitutions that turn one string into the other, and similarity scales that
 * count to a score against the longer length.
 */
package unnamed;

public class StringSimilarity {

    private static int min3(int a, int b, int c){
        return Math.min(Math.min(a, b), c);
    }

    public static int levenshtein(String s, String t) {
        final int m, n;
        // An empty input returns the other string's length, since that many insertions build it.
        if ((m = s.length()) == 0)
            return n = t.length();
        if ((n = t.length()) == 0)
            return m;

        // d[i][j] holds the distance between the first i chars of s and the first j chars of t, so
        // the table needs m+1 by n+1 cells.
        int[][] d = new int[m+1][n+1];

        int i, j, cost;
        char chI, chJ;
        for (i = 0; i <= m; i++)
            d[i][0] = i;

        for (j = 0; j <= n; j++)
            d[0][j] = j;

        for (i = 1; i <= m; i++) {
            chI = s.charAt(i-1);
            for (j = 1; j <= n; j++) {
                chJ = t.charAt(j-1);
                cost = (chI == chJ) ? 0 : 1;
                // For s "ab" and t "b", d[2][1] takes d[1][0]+0 = 1 because the two b's match,
                // giving a distance of 1.
                d[i][j] = min3(d[i-1][j]+1, d[i][j-1]+1, d[i-1][j-1]+cost);
            }
        }
        return d[m][n];
    }

    public static double similarity(String s1, String s2){
        try {
            // Distance 3 over a longer length of 7 gives about 0.571; two empty strings are the
            // same. Any exception, such as from null input, yields 0.1.
            int longer = Math.max(s1.length(), s2.length());
            return longer == 0 ? 1 : 1-((double) levenshtein(s1, s2)/(double) longer);
        } catch (Exception e){
        } return 0.1;
    }
}

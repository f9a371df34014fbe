/*
 * A value object for one lab platform row, set in the constructor and read through getters.
 * PlatformFragment uses the url and the share code.
 */
package unnamed;

public class LabPlatform {
    private String name;
    private String url;
    private String bonus;
    private int star;
    private String shareCode;

    public LabPlatform(String name, String url, String bonus, int star, String shareCode) {
        this.name = name;
        this.url = url;
        this.bonus = bonus;
        this.star = star;
        this.shareCode = shareCode;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getBonus() {
        return bonus;
    }

    public int getStar() {
        return star;
    }

    public String getShareCode() {
        return shareCode;
    }
}

/*
 * Carries one time slot's index, title, time and bonus text, all set by the constructor. There are
 * only getters, so the values stay as given.
 */
package unnamed;

public class TimeSlot {
    private int index;
    private String title;
    private String time;
    private String bonus;

    public TimeSlot(int index, String title, String time, String bonus) {
        this.index = index;
        this.title = title;
        this.time = time;
        this.bonus = bonus;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getBonus() {
        return bonus;
    }
}

/*
 * A plain data holder for one message's text, time and date string. Its fields are set only in the
 * constructor and have no getters, so they are read through serialisation.
 */
package unnamed;

/**
 * One sent message as HeroRecordLog uploads it (serialised with Gson).
 */
public class ChatRecord {
    private String text;
    private long time;
    private String date;

    public ChatRecord(String text, long time, String date) {
        this.text = text;
        this.time = time;
        this.date = date;
    }
}

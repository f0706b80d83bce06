/*
 * Orders task priorities by an int level, with shared constants from LOWEST 0 up to HIGH 3.
 */
package coroutine.task;

public class Priority2 implements Comparable<Priority2> {
    public final int level;
    public static final Priority2 LOWEST = new Priority2(0);
    public static final Priority2 LOW = new Priority2(1);
    public static final Priority2 NORMAL = new Priority2(2);
    public static final Priority2 HIGH = new Priority2(3);

    public Priority2(int level) {
        this.level = level;
    }

    @Override
    public int compareTo(Priority2 other) {
        // A null other makes this instance compare as smaller; otherwise the level difference
        // decides, e.g. HIGH against LOW gives 3 - 1 = 2.
        if (other == null) {
            return -1;
        }
        return this.level - other.level;
    }
}

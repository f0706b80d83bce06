/*
 * Holds the fields of one trace entry plus a key derived from them.
 */
package app.exposure;

public class TraceRecord {
    public int sceneId;
    public String trace;
    public String eventId;
    public String action;
    public String alg;
    public String combinedKey;
    public boolean enabled;
    public TraceRecord(int sceneId, String trace, String eventId, String action, String alg) {
        this.sceneId = sceneId;this.trace = trace;this.eventId = eventId;this.action = action;this.alg = alg;
        // Concatenates as a string, so 3, "t", "e", "a" gives "3tea"; alg and enabled are left out
        // of the key.
        combinedKey = sceneId+trace+eventId+action;
    }

}

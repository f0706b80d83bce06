/*
 * Maps thread names to HandlerThreads; DelayedRunner locks it for each lookup and update.
 */
package ad.thread2;

import java.util.HashMap;

public abstract class ThreadRegistry {
    public static final HashMap threadMap = new HashMap();
}

/*
 * Holds a single success flag describing the outcome of an initialization.
 */
package app.drama.sdk;

public class InitResult{
    public boolean success;
    public InitResult(boolean success){
        this.success = success;
    }
}

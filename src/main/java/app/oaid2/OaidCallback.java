/*
 * Receives the outcome of an OAID request, either the identifier string or the exception that
 * caused the failure.
 */
package app.oaid2;

public interface OaidCallback {
    void oaidSucc(String oaid);

    void oaidError(Exception e);
}

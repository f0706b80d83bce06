/*
 * Class with no members; only its type carries meaning.
 */
package app.pay;

public class PayMarker {
}

/*
 * Integer constants zero to two, each named after its value.
 */
package ad.response.bidding;

public interface ShowType {

    int ZERO =0;
    int TWO =2;
    int ONE=1;
}

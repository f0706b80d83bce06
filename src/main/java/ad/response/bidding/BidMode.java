/*
 * Integer constants zero to three, each named after its value.
 */
package ad.response.bidding;

public interface BidMode {

    int ZERO =0;
    int TWO=2;
    int ONE=1;
    int THREE=3;
}

/*
 * Integer constants one to seven, each named after its value.
 */
package ad.response.bidding;

public interface AdStatusCode {
    int ONE = 1;

    int THREE = 3;
    int TWO=2;

    int FOUR = 4;
    int FIVE = 5;
    int SIX = 6;
    int SEVEN = 7;
}

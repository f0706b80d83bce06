/*
 * Integer codes for each ad format, from 0 for no ad through 11, shared as constants through this
 * interface.
 */
package ad.sdk.data.coupon;

public interface AdTypeCode {
    int NONE = 0;
    
    int SPLASH = 1;
    
    int BANNER = 2;
    
    int INSERT = 3;
    
    int NATIVE_BANNER = 4;
    
    int NATIVE_INSERT = 5;
    
    int NATIVE_FEED = 6;
    
    int NATIVE_DRAW = 7;
    
    int NATIVE_PATCH = 8;
    
    int REWARD = 9;
    
    int FULL_SCREEN = 10;
    
    int FEED = 11;
}

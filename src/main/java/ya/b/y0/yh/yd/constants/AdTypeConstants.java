/*
 * Shared int codes; VALUE_NONE is -1, outside the 1–3 range.
 */
package ya.b.y0.yh.yd.constants;

public interface AdTypeConstants {

    int VALUE_NONE = -1;
    int VALUE_ONE = 1;

    int VALUE_TWO = 2;
    int VALUE_THREE = 3;

}

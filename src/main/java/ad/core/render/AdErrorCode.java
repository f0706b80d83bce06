/*
 * Source-retained annotation that names integer result codes as constants: 201 to 207, 77, and
 * CODE_NONE as -1.
 */
package ad.core.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdErrorCode {
    int CODE_201 = 201;
    int CODE_202 = 202;
    int CODE_203 = 203;
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_206 = 206;
    int CODE_207 = 207;
    int CODE_77 = 77;
    int CODE_NONE = -1;

}

/*
 * String constants for event codes, each a hyphenated three-part value, also usable as a
 * source-only annotation to mark String parameters meant to carry one.
 */
package app.bi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Event codes reported to BI.
@Retention(RetentionPolicy.SOURCE)
public @interface TrackCode {
    /**
     * Each constant name repeats its value with underscores for hyphens, so a renamed value must
     * have its name changed to match, or lookups by name mislead.
     */
    String CODE_93_1_1 = "93-1-1";
    String CODE_72_1_1 = "72-1-1";
    String CODE_72_1_2 = "72-1-2";
    String CODE_72_1_3 = "72-1-3";
    String CODE_72_1_4 = "72-1-4";
    String CODE_72_1_5 = "72-1-5";
    String CODE_72_1_6 = "72-1-6";
    String CODE_72_1_7 = "72-1-7";
    String CODE_76_1_1 = "76-1-1";
    String CODE_85_1_1 = "85-1-1";
    String CODE_85_2_1 = "85-2-1";
    String CODE_85_2_2 = "85-2-2";
    String CODE_85_2_3 = "85-2-3";
    String CODE_86_1_1 = "86-1-1";
    String CODE_86_1_2 = "86-1-2";
    String CODE_86_1_3 = "86-1-3";
    String CODE_86_2_1 = "86-2-1";
    String CODE_86_2_2 = "86-2-2";
    String CODE_86_2_3 = "86-2-3";
    String CODE_86_3_1 = "86-3-1";
    String CODE_86_5_1 = "86-5-1";
    String CODE_86_5_2 = "86-5-2";
    String CODE_86_5_3 = "86-5-3";
    String CODE_88_1_1 = "88-1-1";
    String CODE_88_1_2 = "88-1-2";
    String CODE_88_1_3 = "88-1-3";
    String CODE_88_1_4 = "88-1-4";
    String CODE_88_1_5 = "88-1-5";
    String CODE_89_1_1 = "89-1-1";
    String CODE_89_1_2 = "89-1-2";
    String CODE_89_1_3 = "89-1-3";
    String CODE_89_1_4 = "89-1-4";
    String CODE_89_1_5 = "89-1-5";
    String CODE_89_1_6 = "89-1-6";
    String CODE_90_1_1 = "90-1-1";
    String CODE_90_1_2 = "90-1-2";
    String CODE_87_1_1 = "87-1-1";
    String CODE_87_1_2 = "87-1-2";
    String CODE_87_1_3 = "87-1-3";
    String CODE_91_1_1 = "91-1-1";
    String CODE_91_1_2 = "91-1-2";
    String CODE_91_1_3 = "91-1-3";
    String CODE_91_1_4 = "91-1-4";
    String CODE_91_2_1 = "91-2-1";
    String CODE_91_2_2 = "91-2-2";
    String CODE_92_1_1 = "92-1-1";
    String CODE_92_1_2 = "92-1-2";
}

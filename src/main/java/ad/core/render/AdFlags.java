/*
 * Source-retained annotation of int flags. Each flag is a distinct power of two, so several can be
 * OR-ed into one int and tested bit by bit.
 */
package ad.core.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdFlags {

    int FLAG_1 = 1;
    int FLAG_2 = 2;
    int FLAG_4 = 4;
    int FLAG_8 = 8;
    int FLAG_16 = 16;
    int FLAG_32 = 32;
    int FLAG_64 = 64;
    int FLAG_128 = 128;
    int FLAG_256 = 256;
    int FLAG_512 = 512;
    int FLAG_1024 = 1024;
    int FLAG_2048 = 2048;
    int FLAG_4096 = 4096;
    int FLAG_65536 = 65536;


}

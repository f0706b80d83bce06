/*
 * Declares five string constants, four of them hyphenated extensions of the first.
 */
package app.constants;

public interface ConfigKeys {
    String CONFIG_KEY_1 = "78";
    String CONFIG_KEY_2 = "78-2-2";
    String CONFIG_KEY_3 = "78-2-1";
    String CONFIG_KEY_4 = "78-2-3";
    String CONFIG_KEY_5 = "78-2-4";
}

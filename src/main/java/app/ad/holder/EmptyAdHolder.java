/*
 * Empty class with no fields or methods beyond the implicit constructor.
 */
package app.ad.holder;

public class EmptyAdHolder {
}

/*
 * Empty abstract base that ResponseHandler bounds its parsed data type to.
 */
package ad.bridge;

public abstract class BaseData {
}

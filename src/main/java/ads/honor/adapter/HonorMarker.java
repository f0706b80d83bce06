/*
 * Empty marker interface with no members to implement.
 */
package ads.honor.adapter;

public interface HonorMarker {
}

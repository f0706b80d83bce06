/*
 * An empty marker event that is not page-scoped and carries no data.
 */
package app.page.event;

public class RefreshEvent {

}

/*
 * Request parameters with no fields beyond those of the base class.
 */
package app.task.reward;

import app.ad.request.base.BaseRequestParams;

public class EmptyReward extends BaseRequestParams {

}

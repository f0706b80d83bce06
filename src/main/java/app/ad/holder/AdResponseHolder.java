/*
 * A ResultTask over AdResponse that adds public position, total and text fields.
 */
package app.ad.holder;

import com.zenvorio.ad.base.AdResponse;

import coroutine.task.flow.ResultTask;

public class AdResponseHolder extends ResultTask<AdResponse> {
    public int position;
    public int total;
    public String text;
}

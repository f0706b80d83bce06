package ya.b.yg.y0.yj.reward;

import ad.reward2.RewardAdImpl;

/** 激励 */
public class RewardAdapter extends RewardAdImpl {
}

package app.ads.pool.chain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ad.callback.AdWrapper;
import ad.level.AdLevelBuilder;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ad.filter.chain.FilterManager;
import app.ads.sdk.core.load.strategy.LoadStrategy;
import app.ads.waterfall.AdLevel;

/**
 * The request order of one site's placements, the "adapter" a BaseAdManager loads through. The
 * configs are grouped into levels by priority (AdLevelBuilder: priority / 10, configs without a
 * priority last), each level ordered by price, highest first. {@link #nextAds} hands out the next
 * step of levels; items the FilterManager rules reject (failed or capped networks) are skipped.
 * An ad returned at a price no lower level can beat, a timeout ({@link #setFinished}) or the
 * lower limit reached with an ad in hand ends the round.
 */
public abstract class BaseAdPool {
    public final int siteId;
    public final List<AdLevel> levels = new ArrayList<>();
    public final LoadStrategy strategy = new LoadStrategy();
    public final LoadStrategy fillController = new LoadStrategy();
    public final LoadStrategy poolScheduler = new LoadStrategy();
    /** The next level to hand out. */
    public int cursor;
    /** The best price returned in this round, -1 before any. */
    public int bestEcpm = -1;
    public boolean reachedLowerLimit;
    private boolean finished;

    public BaseAdPool(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs) {
        this.siteId = siteId;
        levels.addAll(new AdLevelBuilder().buildLevels(adConfigs, backupAdConfigs));
        // Levels ascend by number; the rest level is appended after sorting, so it always comes
        // last.
        Collections.sort(levels, Comparator.comparingInt(AdLevel::getLevel));
        // Configs with no priority, from both lists, go into one level numbered Integer.MAX_VALUE.
        AdLevel rest = new AdLevel(Integer.MAX_VALUE);
        for (List<AdConfig2> list : new List[]{adConfigs, backupAdConfigs}) {
            if (list != null) {
                for (AdConfig2 config : list) {
                    if (config.isNoPriority()) {
                        rest.addItem(new AdContentItem(config));
                    }
                }
            }
        }
        // Added only when it holds items.
        if (rest.getItemCount() > 0) {
            levels.add(rest);
        }
        for (int i = 0; i < levels.size(); i++) {
            AdLevel level = levels.get(i);
            // Highest price first; topEcpm relies on item 0 being the level's best price.
            level.items.sort((a, b) -> Integer.compare(b.getEcpmLevel(), a.getEcpmLevel()));
            for (AdContentItem item : level.items) {
                // levelIndex and isLast follow the final order, so they are set only after the
                // rest level is added.
                item.levelIndex = i;
                item.isLast = i == levels.size() - 1;
            }
        }
    }

    /** How many levels one call of nextAds hands out. */
    protected int step() {
        return 1;
    }

    /** The items of the next step of levels that pass the filters; empty once the round is over. */
    public List<AdContentItem> nextAds(int originId, int siteId) {
        List<AdContentItem> result = new ArrayList<>();
        // cursor moves past every level looked at, even one whose items were all filtered; only
        // levels with survivors count toward step().
        for (int taken = 0; !getFinished() && taken < step() && cursor < levels.size(); cursor++) {
            List<AdContentItem> items = filter(levels.get(cursor).getItems(), originId);
            if (!items.isEmpty()) {
                result.addAll(items);
                taken++;
            }
        }
        return result;
    }

    protected List<AdContentItem> filter(List<AdContentItem> items, int originId) {
        List<AdContentItem> result = new ArrayList<>();
        for (AdContentItem item : items) {
            if (!FilterManager.getInstance().shouldFilter(item, originId)) {
                result.add(item);
            }
        }
        return result;
    }

    /** An ad came back: keeps the best price; the round ends when no level left can pay more. */
    public void onResponse(AdWrapper response) {
        int ecpm = response.commonParams().getEcpm();
        bestEcpm = Math.max(bestEcpm, ecpm);
        // Levels [500, 300] and [200]: after the first step cursor is 1; an ad at 250 beats 200
        // and ends the round, one at 150 does not.
        if (cursor >= levels.size() || bestEcpm >= topEcpm(levels.get(cursor))) {
            finished = true;
        }
    }

    public void onAdReturned(AdWrapper response) {
        onResponse(response);
    }

    private static int topEcpm(AdLevel level) {
        // An empty level counts as 0, so any returned ad ends the round before it.
        return level.getItemCount() == 0 ? 0 : level.getItems().get(0).getEcpmLevel();
    }

    public void onLayerStart() {
        // Clears only the finished flag; cursor and bestEcpm carry on into the layer.
        finished = false;
    }

    public void onLowerLimit(boolean reached) {
        setReachedLowerLimit(reached);
        // bestEcpm stays -1 until an ad returns, so reaching the limit with nothing in hand keeps
        // the round going.
        if (reached && bestEcpm >= 0) {
            finished = true;
        }
    }

    public void setReachedLowerLimit(boolean reached) {
        reachedLowerLimit = reached;
    }

    /** A layer ended: as {@link #onLayerStart}, the next layer follows on from the cursor. */
    public void onRoundEnd() {
        onLayerStart();
    }

    public void reset() {
        // reachedLowerLimit is left as it is.
        cursor = 0;
        bestEcpm = -1;
        finished = false;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean getFinished() {
        // Past the last level the round is over whatever the flag says.
        return finished || cursor >= levels.size();
    }
}

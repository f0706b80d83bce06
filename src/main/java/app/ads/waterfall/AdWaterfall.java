/*
 * Walks one ad source's tiers to pick which ad items to request next, keeping a cursor into the
 * tier list between calls. Without bidding, the cursor starts at tier 0 and moves forward. With
 * bidding, setMaxBiddingEcpm records the best bid, findBiddingStart places the cursor on the
 * deepest tier whose floor beats it, and collectItems gathers tiers from there toward tier 0. Each
 * tier passes through the shared FilterManager first, and tiers left empty are skipped.
 */
package app.ads.waterfall;

import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import app.ad.filter.chain.FilterManager;
import ad.sdk.core.content.AdContentItem;
import androidx.annotation.Nullable;

/**
 * 一个广告商配置的全部广告信息的抽象
 * 包含的广告位组成了AdLevel
 * {@link AdLevel}
 * {@link AdContentItem}
 * 为广告请求提供配置
 */
public class AdWaterfall
{
    public final String TAG = "OptimizeRequestAdapter";
    /**
     * 分层配置
     */
    public List<AdLevel> levels;

    /**
     * 竞价时一次收集的层数
     */
    public int remainingSteps;
    /**
     * 包含竞价
     */
    public boolean containsBidding;
    /**
     * 请求的广告商
     */
    public String sourceName;
    /**
     * 保价层级保存的遍历游标
     */
    public int cursor;
    /**
     * 返回了保价广告
     */
    public boolean insuredReturned;
    /**
     * 竞价广告返回的最大竞价价格
     */
    public int maxBiddingEcpm = -1;
    /**
     * 是否找到保价价格大于竞价价格的层级
     */
    public boolean biddingLevelFound = false;

    public AdWaterfall(String cp, List<AdLevel> items, int upSteps, boolean containsBidding)
    {
        // Copies the given tiers into a new list, so later changes to the caller's list do not
        // alter this one; null yields no tiers.
        this.levels = new ArrayList<>();
        if (items != null)
        {
            this.levels.addAll(items);
        }
        this.sourceName = cp;
        this.remainingSteps = upSteps;
        this.containsBidding = containsBidding;
        // Runs after levels is filled because reset reads its size to place the cursor.
        reset(containsBidding);
        if (AdManager2.getInstance().getPlatformConfig().isDebug())
        {
            String sb = "广告商: " + cp + " 配置层级数量: " + this.levels.size() + " 是否有竞价层: " + containsBidding;
            for (AdLevel level : this.levels)
            {
                for (AdContentItem info : level.getItems())
                {
                    String line = "广告商: " + info.config.cp + " 代码位: " + info.config.placeId + " 优先级: " + info.config.priority +
                            " " + "保价: " + info.getBidFloor();
                }
            }
        }
    }

    @Nullable
    private List<AdContentItem> filterItems(AdLevel levelItem, int originId)
    {
        // Keeps items in tier order, dropping each one the filter rejects for originId; the result
        // may be empty but is never null.
        List<AdContentItem> items = new ArrayList<>();
        List<AdContentItem> levelItems = levelItem.getItems();
        for (AdContentItem item : levelItems)
        {
            if (FilterManager.getInstance().shouldFilter(item, originId))
            {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * 收集定量的广告
     *
     * @param originId 过滤时使用的id
     * @return 返回的广告数组实例
     */
    public List<AdContentItem> collectItems(int originId)
    {
        List<AdContentItem> resultSet = new ArrayList<>();
        int stepsCount = 0;
        if (!containsBidding)
        {
            int totalLevelCount = levels.size();
            // Non-bidding: stepsCount starts at 1, so the loop stops at the first tier with items
            // left after filtering, or at the end. The cursor moves past every tier examined; e.g.
            // cursor 0, tier 0 filtered empty and tier 1 not, returns tier 1's items and leaves
            // cursor at 2.
            for (stepsCount = 1; stepsCount > 0; )
            {
                if (cursor < totalLevelCount)
                {
                    List<AdContentItem> items = filterItems(levels.get(cursor), originId);
                    if (items.size() > 0)
                    {
                        stepsCount--;
                        resultSet.addAll(items);
                    }
                }
                else
                {
                    break;
                }
                ++cursor;
            }
        }
        else
        {
            if (biddingLevelFound)
            {
                // Bidding: a local copy of the cursor walks toward tier 0, taking up to
                // remainingSteps non-empty tiers; e.g. cursor 3, remainingSteps 2, tier 3 empty,
                // tiers 2 and 1 non-empty, returns tiers 2 and 1.
                int localCursor = cursor;
                stepsCount = remainingSteps;
                while (stepsCount > 0 && localCursor >= 0)
                {
                    List<AdContentItem> items = filterItems(levels.get(localCursor), originId);
                    if (items.size() > 0)
                    {
                        stepsCount--;
                        resultSet.addAll(items);
                    }
                    localCursor--;
                }
            }
            // The stored cursor still moves up by one per call, which isExhausted compares against
            // the tier count.
            cursor++;
        }
        return resultSet;
    }

    /**
     * 获取下一轮保价请求的广告
     *
     * @return 返回的广告
     */
    public List<AdContentItem> nextItems(int originId, boolean reachLowerLimit)
    {
        List<AdContentItem> items;
        items = new ArrayList<>();
        if (AdManager2.getInstance().getPlatformConfig().isDebug())
        {
            String sb = "获取其他阶广告配置，广告商: " + sourceName + " 是否达到下限: " + reachLowerLimit + " 是否有保价广告返回: " + insuredReturned +
                    " 是否有竞价层: " + containsBidding + " 起始层: " + cursor + " 总层数: " + levels.size();
        }
        // Once the lower limit is reached and an insured ad has come back, no further tier is
        // offered.
        if (reachLowerLimit && insuredReturned)
        {
            return items;
        }
        // Stops at the first tier with items left after filtering; if none remain, the last empty
        // result is returned and the cursor ends at the tier count.
        for (int i = cursor, size = levels.size(); i < size; i++)
        {
            items = filterItems(levels.get(i), originId);
            cursor++;
            if (items.size() > 0)
            {
                break;
            }
        }
        return items;
    }

    public void onInsuredReturn()
    {
        if (AdManager2.getInstance().getPlatformConfig().isDebug())
        {
            String sb = "广告商: " + sourceName +
                    " 有保价广告返回";
        }
        insuredReturned = true;
    }

    public boolean isExhausted(boolean reachLowerLimit)
    {
        // Done when the cursor has passed the last tier, or, without bidding, when the lower limit
        // is reached after an insured return.
        if (cursor >= levels.size() || (!containsBidding && reachLowerLimit && insuredReturned))
        {
            return true;
        }
        return false;
    }


    /**
     * 重置游标
     *
     * @param containsBidding 阶序包含竞价
     */
    public void reset(boolean containsBidding)
    {
        maxBiddingEcpm = -1;
        insuredReturned = false;
        // With bidding the cursor starts at the last tier; with no tiers it is left unchanged.
        // biddingLevelFound is not cleared here.
        if (containsBidding)
        {
            if (levels.size() > 0)
            {
                this.cursor = levels.size() - 1;
            }
        }
        else
        {
            this.cursor = 0;
        }
    }

    /**
     * Starting from -1, any non-negative bid is taken; afterwards a lower bid is ignored, e.g. 50
     * then 30 keeps 50, then 80 gives 80.
     */
    public void setMaxBiddingEcpm(int biddingEcpm)
    {
        //取竞价广告返回价格最高的
        if (this.maxBiddingEcpm > biddingEcpm)
        {
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug())
        {
            String sb = "包含竞价层的广告商: " + sourceName + " 当前最大竞价价格: " + this.maxBiddingEcpm + " 竞价广告返回竞价价格: " + biddingEcpm;
        }
        this.maxBiddingEcpm = biddingEcpm;
    }

    /**
     * 包含竞价层时查找起始层级
     * 寻找标准, 从最后一层向前找到第一个保价价格大于竞价层返回广告的最大竞价价格的层级
     */
    public void findBiddingStart()
    {
        // Scans tiers from last to first and stops at the first holding any item whose floor is
        // strictly above maxBiddingEcpm, moving the cursor there; e.g. floors 100, 60, 30 for
        // tiers 0 to 2 with a best bid of 50 pick tier 1. If none qualifies, the cursor is
        // unchanged and collectItems returns nothing.
        biddingLevelFound = false;
        int insuranceEcpm = 0;
        int priority = 0;
        for (int i = levels.size() - 1; i >= 0; i--)
        {
            List<AdContentItem> items = levels.get(i).getItems();
            for (AdContentItem item : items)
            {
                insuranceEcpm = item.getBidFloor();
                priority = item.config.priority;
                if (AdManager2.getInstance().getPlatformConfig().isDebug())
                {
                    String sb = "查找起始层级，" +
                            "现有广告商: " + item.config.cp + " 代码位: " + item.config.placeId + " 保价价格: " + insuranceEcpm + " " +
                            "配置优先级: " + priority + " 该广告商最大竞价价格: " + maxBiddingEcpm;
                }
                if (insuranceEcpm > maxBiddingEcpm)
                {
                    biddingLevelFound = true;
                    break;
                }
            }
            if (biddingLevelFound)
            {
                cursor = i;
                break;
            }
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug())
        {

            String sb = "广告商: " + sourceName + " 包含竞价层，遍历后获取起始层级: " + cursor + " 配置优先级: " + priority +
                    " 是否找到大于竞价价格的保价代码位: " + biddingLevelFound;

        }
    }
}

/*
 * Holds one waterfall tier: ad items plus a parallel list of boolean marks sharing their indexes.
 * addItem appends an unset mark with each item, and marks are then read, set or cleared by index.
 */
package app.ads.waterfall;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.content.AdContentItem;

/**
 * @Description: 广告层级
 */
public class AdLevel
{
    public int currentIndex;

    /**
     * 当前层级
     */
    public int level;

    public int position;

    /**
     * 包含的广告
     */
    public List<AdContentItem> items;

    /**
     * 每个广告对应的标记
     */
    public List<Boolean> flags;

    /**
     * @param level 层级
     */
    public AdLevel(int level)
    {
        this.level = level;
        this.position = 0;
        this.items = new ArrayList<>();
        this.flags = new ArrayList<>();
    }

    /**
     * 添加一个广告
     *
     * @param adContentItem 广告
     */
    public void addItem(AdContentItem adContentItem)
    {
        // Items and flags grow together here; adding to items directly would leave later indexes
        // without a mark.
        items.add(adContentItem);
        flags.add(false);
    }

    public List<AdContentItem> getItems()
    {
        return items;
    }

    public int getItemCount()
    {
        return items.size();
    }

    public int getLevel()
    {
        return level;
    }

    public boolean isFlagged(int index)
    {
        // The index must be below getItemCount, or the list throws IndexOutOfBoundsException.
        return flags.get(index);
    }

    public void clearFlags()
    {
        for (int i = 0; i < flags.size(); i++)
        {
            // Resets every mark to false while keeping one per item.
            setFlag(i, false);
        }
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setFlag(int index, boolean flag)
    {
        this.flags.set(index, flag);
    }
}

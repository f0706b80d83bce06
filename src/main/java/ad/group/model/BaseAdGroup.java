/*
 * Collects ad responses into a group of fixed size and keeps running aggregates as each one
 * arrives. addResponse is the one place that changes state: it fills the cp slot for the response,
 * records bivalence and immediate-use markers, adds sort and real ecpm, tracks the earliest load
 * time, orientation counts and request ids, and marks the group complete once the count reaches
 * getMaxCount. Subclasses supply getMaxCount and getLayout, and the getters only read what
 * addResponse has built.
 */
package ad.group.model;

import androidx.annotation.NonNull;

import com.evveza.common.YYUtils;

import ad.nativead.model.template.TemplateAdContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdGroup implements AdGroup{
    public int verticalCount;      //竖图响应数量
    public int horizontalCount;    //横图响应数量
    public int pendingCount;
    public long earliestLoadTime;//最早响应的时间
    public int style;

    public int responseCount = 0;
    public boolean complete = false;

    public boolean differentCp = true;       //构成广告组的cp是否不相同
    public boolean bivalence = false;        //是否含有二价
    public int bivalenceEcpm = 0;            //二价广告的ecpm

    public boolean immUse = false;           //组内是否有立即使用
    public TemplateAdContract immResponse = null;            //立即使用广告

    public int sortEcpmSum = 0;              //上游对应的排名之和
    public int realEcpmSum = 0;              //实际返回的排序对应的上游排名之和
    public List<TemplateAdContract> responses;
    /**
     * One cp per response, indexed by arrival order; responseCount is the next free slot.
     */
    public String[] cps;
    public StringBuilder requestIds;

    public BaseAdGroup(int style) {
        this.verticalCount = 0;
        this.horizontalCount = 0;
        this.earliestLoadTime = 0;
        this.responses = new ArrayList<>();
        this.requestIds = new StringBuilder();

        setStyle(style);
        // getMaxCount is called during construction, so the slot array length is fixed here for
        // the group's whole life.
        cps = new String[getMaxCount()];
    }

    @Override
    public String getGroupId() {
        // The id hashes the request ids in arrival order, so the same responses added in another
        // order give a different id.
        return YYUtils.md5(requestIds.toString());
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public boolean isImmUse() {
        return immUse;
    }

    @Override
    public boolean isDifferentCp() {
        return differentCp;
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    @NonNull
    @Override
    public List<TemplateAdContract> getResponses() {
        return responses;
    }

    @Override
    public int getBivalenceEcpm() {
        return bivalenceEcpm;
    }

    @Override
    public String getCpList() {
        // Joins every slot, filled or not; StringBuilder appends a null String as "null", so a
        // group of max 3 holding cps a and b gives "a,b,null".
        StringBuilder cpBuilder = new StringBuilder();
        for (int i = 0; i < cps.length; i++) {
            if (0 != i) {
                cpBuilder.append(",");
            }
            cpBuilder.append(cps[i]);
        }
        return cpBuilder.toString();
    }

    @Override
    public void addResponse(@NonNull TemplateAdContract response) {
        // Once complete, later responses are dropped, which also keeps responseCount within the
        // cps array.
        if (isComplete()) {
            return;
        }

        cps[responseCount] = response.commonParams().getCp();
        // If several bivalence ads arrive, only the last one's sort ecpm is kept.
        if (response.isBivalenceAd()) {
            bivalence = true;
            bivalenceEcpm = response.commonParams().getSortEcpm();
        }

        // The response must be both reserved and immediate-use; the latest such response replaces
        // any earlier one.
        if (response.isReserved() && response.isImmUse()) {
            immUse = true;
            immResponse = response;
        }
        realEcpmSum = realEcpmSum + response.commonParams().getRealEcpm();
        sortEcpmSum = sortEcpmSum + response.commonParams().getSortEcpm();
        this.responseCount++;

        // Zero means unset, so the first response always sets it; loads at 500 then 300 leave 300.
        if (0 == earliestLoadTime || (response.commonParams().loadTime() < earliestLoadTime)) {
            earliestLoadTime = response.commonParams().loadTime();
        }
        // Ids are appended with no separator between them.
        requestIds.append(response.commonParams().getRealRequestId());
        // Any response that is not vertical counts as horizontal, so the two counts always add up
        // to responseCount.
        if (response.isVerticalAd()) {
            this.verticalCount++;
        } else {
            this.horizontalCount++;
        }

        responses.add(response);

        // Completion is tied to the count alone, so the last allowed response both fills the group
        // and closes it.
        if (this.responseCount >= getMaxCount()) {
            setComplete(true);
        }
    }

    @Override
    public int getVerticalCount() {
        return verticalCount;
    }

    @Override
    public boolean isBivalence() {
        return bivalence;
    }

    @Override
    public int getHorizontalCount() {
        return horizontalCount;
    }

    @Override
    public int getRealEcpmSum() {
        return realEcpmSum;
    }

    @Override
    public TemplateAdContract getImmResponse() {
        return immResponse;
    }

    @Override
    public long getEarliestLoadTime() {
        return earliestLoadTime;
    }

    @Override
    public void setDifferentCp(boolean different) {
        this.differentCp = different;
    }

    @Override
    public int getSecondEcpm() {
        // Picks the highest sort ecpm strictly below the bivalence ecpm. With bivalence 100 and
        // others 80, 120 and 60 it returns 80; the bivalence ad itself is skipped because it is
        // not below itself, and 0 comes back when nothing qualifies.
        int secondEcpm = 0;
        if (!isBivalence()) {
            return secondEcpm;
        }

        List<TemplateAdContract> responses = getResponses();
        for (TemplateAdContract response : responses) {
            int ecpm = response.commonParams().getSortEcpm();
            if (ecpm < bivalenceEcpm && ecpm > secondEcpm) {
                secondEcpm = ecpm;
            }
        }
        return secondEcpm;
    }

    @Override
    public int getSortEcpmSum() {
        return sortEcpmSum;
    }

    /**
     * Setting true before the group is full makes addResponse ignore any further responses.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}

/*
 * Declares the contract for a group of template ad responses that fills up to a maximum count and
 * then reports aggregate figures, such as orientation counts, the earliest load time and ecpm
 * sums, used to judge the group.
 */
package ad.group.model;

import androidx.annotation.NonNull;

import ad.nativead.model.template.TemplateAdContract;

import java.util.List;

public interface AdGroup {

    String getGroupId();

    int getStyle();

    int getMaxCount();

    boolean isComplete();

    void setStyle(int style);

    /**
     * Declared non-null, so callers can iterate the responses without a null check.
     */
    @NonNull
    List<TemplateAdContract> getResponses();

    int getBivalenceEcpm();

    String getCpList();

    void addResponse(@NonNull TemplateAdContract response);


//********************************** 扩展属性 ***********************************/

    int getVerticalCount();

    int getHorizontalCount();

    long getEarliestLoadTime();

    int getSortEcpmSum();       //上游排名总和

    int getRealEcpmSum();       //实际排名总和

    void setDifferentCp(boolean different);

    boolean isBivalence();

    int getSecondEcpm();        //二价以下最大的一个上游价格

    boolean isImmUse();

    int getLayout();

    boolean isDifferentCp();

    TemplateAdContract getImmResponse();

}

/*
 * Binds one template ad into a RecyclerView holder at its position, on top of AdListener2.
 */
package app.ad.popup.item;

import androidx.recyclerview.widget.RecyclerView;

import ad.error.model.AdListener2;
import ad.nativead.model.template.TemplateAdContract;

public interface MultiItemBinder extends AdListener2 {

    void bindItem(RecyclerView.ViewHolder holder, TemplateAdContract data, int position);
}

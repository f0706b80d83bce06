/*
 * Placeholder layer shown over content for a failed load, an empty result or loading. It inflates
 * its own layout and starts hidden, and it becomes visible only when setPageStatus or showState is
 * called; hide and showContent make it GONE again. Status 0 shows the error image, the error text
 * and a refresh button. Status 1 shows the empty image and text, and status 2 shows only the
 * loading view. Texts and drawables come from XML attributes with string and mipmap fallbacks. The
 * single button forwards clicks to the refresh or empty listener according to the current status.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvorio.qingcheng.R;

/**
 * 默认页面
 */
public class DefaultPageView extends FrameLayout {

    //默认状态
    public static final int PAGE_STATUS_STATUS_DEFAULT = 0;

    //空数据的提示
    public static final int PAGE_STATUS_EMPTY = 1;

    //加载中
    public static final int PAGE_STATUS_LOADING = 2;


    private ImageView defaultImage;

    private TextView textView;

    private TextView buttonView;

    private View loadingView;

    private View containerView;

    /**
     * Resolved once in init; the empty pair can be replaced later through setDrawableEmpty and
     * setTextEmpty.
     */
    private Drawable emptyDrawable;

    private String emptyText;

    private Drawable errorDrawable;

    private String errorText;

    private String refreshText;


    //当前页面状态
    public int pageStatus = PAGE_STATUS_STATUS_DEFAULT;


    public OnClickListener refreshClickListener, emptyClickListener;

    /**
     * Updates the image at once only while the empty status is showing; otherwise the new drawable
     * is used the next time status 1 is set.
     */
    public void setDrawableEmpty(Drawable drawableEmpty) {
        this.emptyDrawable = drawableEmpty;
        if (pageStatus == PAGE_STATUS_EMPTY) {
            defaultImage.setImageDrawable(drawableEmpty);
        }
    }

    /**
     * The empty-state button is shown only if this listener is non-null when status 1 is set. Set
     * it before calling setPageStatus; setting it afterwards has no visible effect until the
     * status is set again.
     */
    public void setOnEmptyClick(OnClickListener onEmptyClick) {
        emptyClickListener = onEmptyClick;
    }

    public void setOnRefreshClick(OnClickListener onRefreshClick) {
        refreshClickListener = onRefreshClick;
    }

    public void setTextEmpty(String textEmpty) {
        this.emptyText = textEmpty;
        if (pageStatus == PAGE_STATUS_EMPTY) {
            textView.setText(textEmpty);
        }
    }


    public void hide() {
        setVisibility(GONE);
    }

    // The names the presenters call these by.
    public void showState(int status) {
        setPageStatus(status);
    }

    public void showContent() {
        hide();
    }


    public DefaultPageView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public DefaultPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DefaultPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setPageStatus(int status) {
        setVisibility(View.VISIBLE);
        this.pageStatus = status;
        switch (status) {
            // The button label here comes straight from the string resource, not from refreshText.
            case PAGE_STATUS_STATUS_DEFAULT:
                loadingView.setVisibility(View.GONE);
                containerView.setVisibility(View.VISIBLE);
                defaultImage.setImageDrawable(errorDrawable);
                textView.setText(errorText);
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setText(getContext().getString(R.string.default_error_refresh));
                break;
            case PAGE_STATUS_EMPTY:
                loadingView.setVisibility(View.GONE);
                containerView.setVisibility(View.VISIBLE);
                defaultImage.setImageDrawable(emptyDrawable);
                textView.setText(emptyText);
                if (emptyClickListener == null){
                    buttonView.setVisibility(View.GONE);
                }else {
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText(refreshText);
                }
                break;
            // Loading leaves the image and texts as they were and hides the whole container,
            // button included, so no button click can arrive with this status.
            case PAGE_STATUS_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                containerView.setVisibility(View.GONE);
                break;
        }
    }

    public void init(Context context, AttributeSet attributeSet) {
        // Inflation must come before the findViewById calls below, which look up children of the
        // inflated layout.
        FrameLayout.inflate(context, R.layout.view_default_page, this);
        hide();
        if (attributeSet != null) {
            // Attributes are read by index into the DefaultPageView styleable array, and the
            // TypedArray is recycled once read. Any attribute left unset stays null and is filled
            // by the fallbacks below.
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.DefaultPageView);
            emptyText = array.getString(2);
            errorText = array.getString(4);
            refreshText = array.getString(0);
            emptyDrawable = array.getDrawable(1);
            errorDrawable = array.getDrawable(3);
            array.recycle();
        }
        if (emptyText == null) {
            emptyText = context.getString(R.string.default_empty);
        }
        if (refreshText == null) {
            refreshText = context.getString(R.string.default_error_refresh);
        }
        if (errorText == null) {
            errorText = context.getString(R.string.default_error);
        }
        if (emptyDrawable == null) {
            emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.default_empty);
        }
        if (errorDrawable == null) {
            errorDrawable = ContextCompat.getDrawable(context, R.mipmap.default_error);
        }
        defaultImage = findViewById(R.id.image_default);
        textView = findViewById(R.id.text_default);
        buttonView = findViewById(R.id.button_default);
        loadingView = findViewById(R.id.loading_view);
        containerView = findViewById(R.id.ll_default_container);
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch follows the status at click time, so the same button acts as refresh in
                // status 0 and as the empty action in status 1.
                switch (pageStatus) {
                    case PAGE_STATUS_EMPTY:
                        if (emptyClickListener != null) {
                            emptyClickListener.onClick(v);
                        }
                        break;
                    case PAGE_STATUS_STATUS_DEFAULT:
                        if (refreshClickListener != null) {
                            refreshClickListener.onClick(v);
                        }
                        break;
                }
            }
        });
    }
}

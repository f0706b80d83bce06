/*
 * Search screen with three fragments that share one container: main at page 0, associate at page 1
 * and results at page 2. showPage switches between them in a single hide/show transaction and
 * records currentPage. The search button, the keyboard search action and SearchHistoryEvent all
 * set the presenter's keyword, falling back to the input's hint when the field is empty. Each then
 * calls submitSearch, which saves history, shows the results page and later reloads the history on
 * the main page. Back from pages 1 or 2 clears the input and returns to page 0, and back from page
 * 0 finishes the screen. The static helpers let anonymous listener classes reach private members.
 */
package com.zenvorio.qingcheng.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.search.associate.SearchAssociateFragment;
import com.zenvorio.qingcheng.search.main.SearchMainFragment;
import com.zenvorio.qingcheng.search.result.SearchResultFragment;
import com.zenvorio.qingcheng.trace.ReportEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.ui.recycle.event.ThrottledClickListener;
import app.page.event.SearchHistoryEvent;
import app.search.home.SearchPresenter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class SearchActivity extends YLBaseActivity<SearchPresenter> {

    private ImageView clearButton;
    private TextView searchButton;
    private SearchMainFragment mainFragment;
    private Fragment associateFragment;
    private SearchResultFragment resultFragment;
    public EditText searchInput;

    //当前所在页面
    private int currentPage = 0;


    /**
     * Trace extras are always attached. The word and isSearch extras are added only when word is
     * not empty.
     */
    public static void start(Activity context,
                             String word,
                             boolean isSearch,
                             String traceInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtras(TraceUtils.createTraceBundle(traceInfo));
        if (!TextUtils.isEmpty(word)) {
            intent.putExtra("word", word);
            intent.putExtra("isSearch", isSearch);
        }
        context.startActivity(intent);
    }


    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_search, null);
    }

    @Override
    public void initView(View viewRoot) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // The on-screen back arrow goes through handleBack, just like the system back key.
        viewRoot.findViewById(R.id.iv_back).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                goBack(SearchActivity.this);
            }
        });

        clearButton = viewRoot.findViewById(R.id.iv_search_clear);
        // Clearing resets the text and hint, hides the clear button and reopens the keyboard after
        // 300 ms.
        clearButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clearInput(SearchActivity.this);
                getClearButton(SearchActivity.this).setVisibility(View.GONE);
                searchInput.postDelayed(() -> showKeyboard(), 300);
            }

            private void showKeyboard() {
                Util.Keyboard.showSoftInput(searchInput);
            }
        });


        //搜索

        searchInput = viewRoot.findViewById(R.id.et_search);
        // The keyboard is opened 300 ms after the view is set up.
        searchInput.postDelayed(() -> showKeyboard(), 300);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            return hideKeyboardOnAction(v, actionId, event);
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button. When the text becomes empty, the button
                // is hidden, the input is reset, the main page is shown and the keyboard is
                // reopened after 300 ms.
                if (!TextUtils.isEmpty(s.toString())) {
                    getClearButton(SearchActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearButton(SearchActivity.this).setVisibility(View.GONE);
                    clearInput(SearchActivity.this);
                    showPageOf(SearchActivity.this, 0);
                    searchInput.postDelayed(() -> showKeyboard(), 300);
                }
            }
            private void showKeyboard() {
                Util.Keyboard.showSoftInput(searchInput);
            }
        });
        // Handles the keyboard's search action; see onSubmitAction.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            return onSubmitAction(v, actionId, event);
        });

        searchButton = viewRoot.findViewById(R.id.tv_search_btn);
        // Ties a report event to the search button through TraceUtils.
        ReportHolder reportHolder = new ReportHolder(new ReportEvent("91-1-3", false, true));
        TraceUtils.bindReport(reportHolder, searchButton);
        searchButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The trimmed input is set as the keyword before validation, so a blank entry
                // first sets an empty keyword.
                String input = searchInput.getText().toString().trim();
                String hint = searchInput.getHint().toString();
                presenter.setKeyword(input);
                // If the input is empty and the hint is empty or still the default prompt, a toast
                // is shown and nothing is searched. If only the input is empty, the hint is used:
                // a hint "abc" is placed in the field with the cursor at the end and becomes the
                // keyword.
                if (TextUtils.isEmpty(input) && (TextUtils.isEmpty(hint) || hint.equals(getResources().getString(R.string.search_default_text)))) {
                    ToastUtil.showShortRes(R.string.search_default_text);
                    return;
                } else if (TextUtils.isEmpty(input)) {
                    searchInput.setText(hint);
                    searchInput.setSelection(hint.length());
                    ((SearchPresenter) getSubmitPresenter(SearchActivity.this)).setKeyword(hint);
                }
                submitSearch();
            }
        });
        // Fragments are found by their simple class names, the same tags used when they are added.
        // After the activity is recreated, the existing fragments are reused instead of being
        // added again.
        if (mainFragment == null) {
            mainFragment = (SearchMainFragment) getSupportFragmentManager().findFragmentByTag(SearchMainFragment.class.getSimpleName());
        }
        if (associateFragment == null) {
            associateFragment = getSupportFragmentManager().findFragmentByTag(SearchAssociateFragment.class.getSimpleName());
        }
        if (resultFragment == null) {
            resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag(SearchResultFragment.class.getSimpleName());
        }
        //到达某页面
        showPage(currentPage);
    }


    //到达某个页面
    private void showPage(int page) {
        // Hides every existing fragment, then shows or creates the target in the same transaction.
        // Any page value other than 0 or 1 shows the results. commitAllowingStateLoss does not
        // throw if state has already been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏所有已显示的 Fragment
        hideAllFragments(transaction);
        // 显示对应的 Fragment
        if (page == 0) {
            showMainFragment(transaction);
        } else if (page == 1) {
            showAssociateFragment(transaction);
        } else {
            showResultFragment(transaction);
        }
        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    //返回事件
    private void handleBack() {
        // Page values other than 0, 1 and 2 leave the screen unchanged.
        switch (currentPage) {
            case 0:
                finish();
                break;
            case 1:
                resetInput();
                showPage(0);
                break;
            case 2:
                resetInput();
                showPage(0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onPause() {
        // Hides the keyboard and drops focus when the screen pauses, guarded in case the input is
        // null.
        if(searchInput != null) {
            Util.Keyboard.hideSoftInput(searchInput);
            searchInput.clearFocus();
        }
        super.onPause();
    }

    //隐藏所有的页面
    private void hideAllFragments(FragmentTransaction transaction) {
        // Only fragments that exist are hidden; fragments not yet created are skipped.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (associateFragment != null) {
            transaction.hide(associateFragment);
        }
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
    }

    private void hideAssociateFragment() {
        if (associateFragment == null) return;
        getSupportFragmentManager().beginTransaction().hide(associateFragment);
        currentPage = 0;
    }

    private void hideResultFragment() {
        if (resultFragment == null) return;
        getSupportFragmentManager().beginTransaction().hide(resultFragment);
        currentPage = 0;
    }

    /**
     * Reloads the history list on the main fragment if it exists.
     */
    private void refreshMainFragment() {
        if (mainFragment != null) {
            mainFragment.loadHistory();
        }
    }

    private void showKeyboard() {
        Util.Keyboard.showSoftInput(searchInput);
    }
    /**
     * Hides the keyboard and returns false, so the editor action is not marked as consumed.
     */
    private boolean hideKeyboardOnAction(TextView v, int actionId, KeyEvent event) {
        Util.Keyboard.hideSoftInput(searchInput);
        return false;
    }

    //搜索事件
    private boolean onSubmitAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed, and true is returned even when the empty-input toast
        // is shown. Other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = searchInput.getText().toString().trim();
            String hint = searchInput.getHint().toString();
            presenter.setKeyword(input);
            if (TextUtils.isEmpty(input) && (TextUtils.isEmpty(hint) || hint.equals(getResources().getString(R.string.search_default_text)))) {
                ToastUtil.showShortRes(R.string.search_default_text);
            } else {
                if (TextUtils.isEmpty(input)) {
                    searchInput.setText(hint);
                    searchInput.setSelection(hint.length());
                    presenter.setKeyword(hint);
                }
                submitSearch();
            }
            return true;
        }
        return false;
    }


    /**
     * 清空搜索栏并展示默认文案
     */
    private void resetInput() {
        // Replaces the whole editable content with an empty string and restores the default hint,
        // so a later empty submit hits the toast branch instead of searching the hint.
        searchInput.getEditableText().replace(0, searchInput.getEditableText().length(), "");
        searchInput.setHint(getResources().getString(R.string.search_default_text));
    }

    /**
     * 展示SearchAssociateFragment
     */
    private void showAssociateFragment(FragmentTransaction transaction) {
        // Created and added with its class-name tag the first time it is shown; after that it is
        // only shown.
        if (associateFragment == null) {
            associateFragment = new SearchAssociateFragment();
            transaction.add(R.id.fragment_container, associateFragment, SearchAssociateFragment.class.getSimpleName());
        } else {
            transaction.show(associateFragment);
        }
        currentPage = 1;
    }

    /**
     * 展示SearchMainFragment
     */
    private void showMainFragment(FragmentTransaction transaction) {
        if (mainFragment == null) {
            mainFragment = new SearchMainFragment();
            transaction.add(R.id.fragment_container, mainFragment, SearchMainFragment.class.getSimpleName());
        } else {
            transaction.show(mainFragment);
        }
        currentPage = 0;
    }

    /**
     * 展示SearchResultFragment
     */
    private void showResultFragment(FragmentTransaction transaction) {
        // Created and added with its tag on first use, otherwise shown again.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            transaction.add(R.id.fragment_container, resultFragment, SearchResultFragment.class.getSimpleName());
        } else {
            transaction.show(resultFragment);
        }
        // The second argument is read before currentPage is updated. It is false when coming from
        // another page and true when searching again from the results page.
        resultFragment.search(presenter.getKeyword(), currentPage == 2);
        currentPage = 2;
    }


    /**
     * 点击搜索事件
     */
    public void submitSearch() {
        // Saves the keyword to history, shows the results, hides the keyboard, then reloads the
        // main page's history 100 ms later.
        presenter.saveHistory(presenter.getKeyword());
        showPage(2);
        Util.Keyboard.hideSoftInput(searchInput);
        searchInput.postDelayed(() -> refreshMainFragment(), 100);
    }

    /**
     * 按下时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down anywhere hides the keyboard before normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Util.Keyboard.hideSoftInput(searchInput);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs on the main thread and ignores null or empty content. Otherwise it puts the content in
     * the input with the cursor at the end and submits it as a search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchToResult(SearchHistoryEvent event) {
        if (event == null || TextUtils.isEmpty(event.content)) {
            return;
        }
        presenter.setKeyword(event.content);
        searchInput.setText(presenter.getKeyword());
        searchInput.setSelection(presenter.getKeyword().length());
        submitSearch();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Static wrappers give anonymous listener classes access to private members.
     * getSearchPresenter and getSubmitPresenter both return the same presenter.
     */
    public static void goBack(SearchActivity searchActivity) {
        searchActivity.handleBack();
    }

    public static void clearInput(SearchActivity searchActivity) {
        searchActivity.resetInput();
    }

    public static ImageView getClearButton(SearchActivity searchActivity) {
        return searchActivity.clearButton;
    }

    public static void showPageOf(SearchActivity searchActivity, int fragmentTypeHot) {
        searchActivity.showPage(fragmentTypeHot);
    }

    public static BasePresenter getSearchPresenter(SearchActivity searchActivity) {
        return searchActivity.presenter;
    }

    public static BasePresenter getSubmitPresenter(SearchActivity searchActivity) {
        return searchActivity.presenter;
    }
}

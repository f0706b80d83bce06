/*
 * Wraps a FragmentManager so each transaction it begins is a BaseFragmentTransaction carrying the
 * given trace string, with the real transaction coming from the wrapped manager.
 */
package com.zenvorio.common.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseFragmentManager extends FragmentManager {

    public final String trace;
    public final FragmentManager delegate;

    public BaseFragmentManager(FragmentManager delegate, String trace) {
        this.delegate = delegate;
        this.trace = trace;
    }

    @NonNull
    @Override
    public FragmentTransaction beginTransaction() {
        // Each call begins a fresh transaction on the delegate and wraps it.
        FragmentTransaction transaction = delegate.beginTransaction();
        return new BaseFragmentTransaction(transaction, trace);
    }

}

package com.evveza.common.base;

/**
 * The view side of a presenter contract: the presenter registers itself on it.
 */
public interface BaseContractView<P> {
    void setPresenter(P presenter);
}

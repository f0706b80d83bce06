/*
 * Keeps weakly held dataset observers and sends change and invalidation callbacks to those still
 * reachable; every access locks on the observer set.
 */
package app.collect;

import android.database.DataSetObserver;

/**
 * 观察数据集改变
 */
public class DataSetObservable<T extends DataSetObserver> {

	public final WeakSet<T> observers = new WeakSet<>();

	public void registerObserver(T observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(T observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	public void unregisterAll() {
		synchronized (observers) {
			observers.clear();
		}
	}

	public void notifyChanged() {
        synchronized (observers) {
            // WeakSet iterates over a copied list, so an observer may unregister itself from
            // inside onChanged without disturbing this loop.
            for (T observer : observers) {
                observer.onChanged();
            }
        }
	}

	public void notifyInvalidated() {
		synchronized (observers) {
			for (T observer: observers) {
				observer.onInvalidated();
			}
		}
	}

}

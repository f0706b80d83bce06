/*
 * Weak reference whose equality follows its referent, suited to hash-based containers.
 */
package app.collect;

import java.lang.ref.WeakReference;

/**
 * 可按所引用的对象比较和计算散列的弱引用，散列值在创建时确定
 */
public class HashedWeakReference <T> extends WeakReference<T> {
	
	public int hash;
	
	public HashedWeakReference(T referent) {
		super(referent);
		// A null referent hashes to 0.
		this.hash = referent == null ? 0 : referent.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HashedWeakReference)) return false;
		HashedWeakReference<T> ref = (HashedWeakReference<T>) o;
		T t1 = super.get();
		T t2 = ref.get();
		// Once both referents are collected the references compare equal; a cleared one compared
		// with a live one gives false.
		return t1 == null ? t1 == t2 : t1.equals(t2);
	}

	@Override
	public int hashCode() {
		return this.hash;
	}

}

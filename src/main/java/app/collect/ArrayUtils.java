/*
 * Static helpers that build new arrays with the same runtime component type as their input, and
 * convert between long arrays and lists of Long; no method changes the arrays or lists it is
 * given.
 */
package app.collect;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Slots before index copy array[i], slot index takes element, and later slots shift by one, so
     * inserting x at 1 into [a, b] gives [a, x, b]; index must lie within 0..array.length or an
     * array read goes out of bounds.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] insert(final T[] array, final int index, final T element) {
        final T[] newArray = (T[]) Array
                .newInstance(array.getClass().getComponentType(), array.length + 1);

        for (int i = 0; i < newArray.length; i++) {
            newArray[i] = i < index ? array[i] : i == index ? element : array[i - 1];
        }

        return newArray;
    }

    /**
     * copyOfRange pads a to the combined length with nulls, then b overwrites that null tail
     * starting at a.length.
     */
    public static <T> T[] concat(T[] a, T[] b) {
        T[] c= copyOfRange(a, 0, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public static List<Long> toList(long[] array) {
        if (array == null) return null;
        List<Long> list = new ArrayList<>();
        for (long v : array) {
            list.add(v);
        }
        return list;
    }

    /**
     * An end past the original is allowed: length 3, start 1, end 5 gives four slots, two copied
     * and the last two left null.
     */
    public static <T> T[] copyOfRange(T[] original, int start, int end) {
        final int originalLength = original.length;
        if (start > end)
            throw new IllegalArgumentException();
        if (start < 0 || start > originalLength)
            throw new ArrayIndexOutOfBoundsException();
        final int resultLength = end - start;
        final int copyLength = Math.min(resultLength, originalLength - start);
        @SuppressWarnings("unchecked")
        final T[] result = (T[]) Array
                .newInstance(original.getClass().getComponentType(), resultLength);
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

    /**
     * A null element fails when unboxed into the long slot.
     */
    public static long[] toLongArray(List<Long> collection) {
        if (collection == null) return null;
        long[] array = new long[collection.size()];
        for (int i = 0; i < collection.size(); i++) {
            array[i] = collection.get(i);
        }
        return array;
    }
}

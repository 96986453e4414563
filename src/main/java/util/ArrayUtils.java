/*
 * Static array helpers: joining arrays and linear membership tests. They share no state.
 */
package util;

import com.google.android.gms.common.internal.Objects;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {

    /**
     * Sizes the result from all lengths, then copies the first array with copyOf so the result
     * keeps its runtime component type. Later arrays are appended at a running offset. Example:
     * {a,b},{c} gives total 3, copyOf yields {a,b,null}, then c lands at offset 2.
     */
    public static <T> T[] concat(T[]... arrays) {
        if (arrays.length == 0) {
            return (T[]) Array.newInstance(arrays.getClass(), 0);
        }
        int totalLength = 0;
        // A null array among the arguments throws NullPointerException here.
        for (Object[] array : arrays) {
            totalLength += array.length;
        }
        Object[] result = Arrays.copyOf(arrays[0], totalLength);
        int offset = arrays[0].length;
        for (int index = 1; index < arrays.length; index++) {
            Object[] array = arrays[index];
            int arrayLength = array.length;
            // Throws ArrayStoreException if an element does not fit the first array's component
            // type.
            System.arraycopy(array, 0, result, offset, arrayLength);
            offset += arrayLength;
        }
        return (T[]) result;
    }

    /**
     * A null array counts as containing nothing.
     */
    public static boolean containsInt(int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int element : values) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean containsElement(T[] array, T element) {
        // A null array is treated as empty. Objects.equal compares null safely, so a null element
        // matches a null slot.
        int length = array != null ? array.length : 0;
        int index = 0;
        while (index < length) {
            if (!Objects.equal(array[index], element)) {
                index++;
            } else if (index >= 0) {
                return true;
            } else {
                break;
            }
        }
        return false;
    }
}

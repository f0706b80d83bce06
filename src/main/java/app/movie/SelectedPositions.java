package app.movie;

import java.util.HashSet;
import java.util.Set;

/**
 * 作用：记录已标记的位置
 */
public class SelectedPositions {
    /**
     * 已标记的位置集合
     */
    public static Set<Integer> positions = new HashSet<>();

    /**
     * 检查位置是否已被标记
     * @param position 位置
     * @return true,已标记
     */
    public static boolean isSelected(int position) {
        // Static state shared by every caller for the whole process. It is never cleared here, and
        // HashSet is not synchronized.
        return positions.contains(position);
    }

    /**
     * 标记指定位置
     * @param position 位置
     */
    public static void selectPosition(int position) {
        // Adding an already marked position changes nothing.
        positions.add(position);
    }
}

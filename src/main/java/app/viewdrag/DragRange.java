/*
 * Immutable drag bounds around a center point, with min and max computed once in the constructor.
 */
package app.viewdrag;

/**
 * 拖拽的范围描述
 * */
public class DragRange {

    /**
     * For center 100, min distance 20 and max distance 50, min is 80 and max is 150.
     */
    public DragRange(int center, int mMinDistance, int mMaxDistance) {
        this.center = center;
        min = center - mMinDistance;
        max = center + mMaxDistance;
    }

    public final int max;
    public final int min;
    public final int center;

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getCenter() {
        return center;
    }

    @Override
    public String toString() {
        return "Min : " + min + ", Max : " + max;
    }

}

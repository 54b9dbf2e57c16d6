/*
 * Holds eight layout values assigned once in the constructor, with no checks; the count array is
 * kept by reference, so its contents can still change.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public final class LayoutSpec {
    public final int[] count;
    public final int depth;
    public final int height;
    public final ImmutableList layout;
    public final int offset;
    public final int pageSize;
    public final int width;
    public final int spacing;

    /**
     * Parameter order differs from the field order, so callers must match arguments by position.
     */
    public LayoutSpec(int offset, int depth, int[] count, int height, int pageSize, int width, int spacing, ImmutableList layout) {
        this.offset = offset;
        this.count = count;
        this.depth = depth;
        this.height = height;
        this.pageSize = pageSize;
        this.width = width;
        this.spacing = spacing;
        this.layout = layout;
    }
}

package com.lansanex.consumer.guard;

/**
 * Attribute arrays of the custom widgets (declared in res/values/attrs.xml); index order = the
 * order the widgets read them.
 */
public class AttrStyleables {
    public static final int[] LineFeedView = R.styleable.LineFeedView;
    public static final int[] EvenlySpacedGrid = R.styleable.EvenlySpacedGrid;
    public static final int[] ControlLenEditText = R.styleable.ControlLenEditText;
}

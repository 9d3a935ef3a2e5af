package com.talvalia.merryto;

public final class PullToRefreshStyleable {

    /**
     * Attribute ids of the styleable. The index constants below are positions in this array, so
     * their order must match.
     */
    public static final int[] PullToRefresh = {0x7f010000,0x7f010001,0x7f010002,0x7f010003};

    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_mode = 3;

}

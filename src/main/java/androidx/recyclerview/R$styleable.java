/*
 * Holds integer arrays of attribute resource IDs, one per styleable name, plus int constants
 * giving positions within the RecyclerView array. Each RecyclerView_ constant indexes that array,
 * so RecyclerView_spanCount = 10 selects its eleventh value.
 */
package androidx.recyclerview;

public abstract class R$styleable {

    public static int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968625, 2130969330 };
    public static int[] FontFamily = { 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117 };
    public static int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969108, 2130969118, 2130969119, 2130969120, 2130969977 };
    public static int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static int[] GradientColorItem = { 16843173, 16844052 };
    /**
     * Twelve entries, matching the indices 0 through 11 in the constants below.
     */
    public static int[] RecyclerView = { 16842948, 16842987, 16842993, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969345, 2130969670, 2130969731, 2130969746 };
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        /**
         * Has no initializer, so it is 0 and refers to the first entry of RecyclerView.
         */
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
}

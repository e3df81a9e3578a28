package androidx.cardview;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int cardBackgroundColor = 0x7f040063;
        public static final int cardCornerRadius = 0x7f040064;
        public static final int cardElevation = 0x7f040065;
        public static final int cardMaxElevation = 0x7f040066;
        public static final int cardPreventCornerOverlap = 0x7f040067;
        public static final int cardUseCompatPadding = 0x7f040068;
        public static final int cardViewStyle = 0x7f040069;
        public static final int contentPadding = 0x7f0400a8;
        public static final int contentPaddingBottom = 0x7f0400a9;
        public static final int contentPaddingLeft = 0x7f0400aa;
        public static final int contentPaddingRight = 0x7f0400ab;
        public static final int contentPaddingTop = 0x7f0400ac;
    }

    public static final class color {
        private color() {}

        public static final int cardview_dark_background = 0x7f06002e;
        public static final int cardview_light_background = 0x7f06002f;
        public static final int cardview_shadow_end_color = 0x7f060030;
        public static final int cardview_shadow_start_color = 0x7f060031;
    }

    public static final class dimen {
        private dimen() {}

        public static final int cardview_compat_inset_shadow = 0x7f07004f;
        public static final int cardview_default_elevation = 0x7f070050;
        public static final int cardview_default_radius = 0x7f070051;
    }

    public static final class style {
        private style() {}

        public static final int Base_CardView = 0x7f10000d;
        public static final int CardView = 0x7f1000c4;
        public static final int CardView_Dark = 0x7f1000c5;
        public static final int CardView_Light = 0x7f1000c6;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CardView = {
                0x0101013f, 0x01010140, 0x7f040063, 0x7f040064,
                0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068,
                0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ab,
                0x7f0400ac
        };

        public static final int CardView_android_minWidth = 0;
        public static final int CardView_android_minHeight = 1;

        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;

        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}

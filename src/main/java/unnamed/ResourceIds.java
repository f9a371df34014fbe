/*
 * Holds integer resource identifiers grouped by resource type, in the nested-class layout Android
 * uses for R. Code can then refer to strings, layouts, view ids, drawables, dimensions, colors and
 * styleable attributes by name. Nothing here computes the values; they are fixed constants. Each
 * must match the resource table packaged with the app, or a lookup returns the wrong resource or
 * fails to find one.
 */
package unnamed;

public final class ResourceIds {
    /**
     * Each FontFamily_* and FontFamilyFont_* constant is a position in the array with the same
     * prefix. It is used to read one attribute from a TypedArray obtained with that array. The
     * positions follow the array order, not the declaration order:
     * FontFamilyFont_android_fontWeight is 1 while FontFamilyFont_android_fontStyle is 2.
     */
    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * FontFamilyFont_font is 3, so it selects the fourth entry of FontFamilyFont; fontStyle at
         * 4 and fontWeight at 5 select the last two.
         */
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * The six FontFamily indexes run from 0 to 5, each used once, so
         * FontFamily_fontProviderQuery at 5 picks the last entry of the six-element FontFamily
         * array.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Reordering these elements would require renumbering every matching FontFamily_* index
         * above, since attributes are read by position.
         */
        public static final int[] FontFamily = new int[]{2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903197};
        /**
         * The android_-prefixed constants select the first three entries, at indexes 0 to 2; the
         * unprefixed font, fontStyle and fontWeight constants select the remaining three.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130903190, 2130903198, 2130903199};
    }

    /**
     * Plain resource types hold one int per resource, referenced directly with no index table.
     */
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131492908;
    }

    public static final class layout {
        public static final int notification_action = 2131361859;
        public static final int notification_action_tombstone = 2131361860;
        public static final int notification_template_custom_big = 2131361867;
        public static final int notification_template_icon_group = 2131361868;
        public static final int notification_template_part_chronometer = 2131361872;
        public static final int notification_template_part_time = 2131361873;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296273;
    }

    /**
     * Each of these is a single id value, distinct from every other in the class, so any of them
     * can be matched against a view's id.
     */
    public static final class id {
        public static final int action_container = 2131230738;
        public static final int action_divider = 2131230740;
        public static final int action_image = 2131230741;
        public static final int action_text = 2131230747;
        public static final int actions = 2131230748;
        public static final int async = 2131230754;
        public static final int blocking = 2131230757;
        public static final int chronometer = 2131230777;
        public static final int forever = 2131230822;
        public static final int icon = 2131230826;
        public static final int icon_group = 2131230827;
        public static final int info = 2131230830;
        public static final int italic = 2131230831;
        public static final int line1 = 2131230846;
        public static final int line3 = 2131230847;
        public static final int normal = 2131230872;
        public static final int notification_background = 2131230873;
        public static final int notification_main_column = 2131230874;
        public static final int notification_main_column_container = 2131230875;
        public static final int right_icon = 2131230888;
        public static final int right_side = 2131230889;
        public static final int tag_transition_group = 2131230930;
        public static final int text = 2131230931;
        public static final int text2 = 2131230932;
        public static final int time = 2131230938;
        public static final int title = 2131230939;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165301;
        public static final int notification_bg = 2131165302;
        public static final int notification_bg_low = 2131165303;
        public static final int notification_bg_low_normal = 2131165304;
        public static final int notification_bg_low_pressed = 2131165305;
        public static final int notification_bg_normal = 2131165306;
        public static final int notification_bg_normal_pressed = 2131165307;
        public static final int notification_icon_background = 2131165308;
        public static final int notification_template_icon_bg = 2131165309;
        public static final int notification_template_icon_low_bg = 2131165310;
        public static final int notification_tile_bg = 2131165311;
        public static final int notify_panel_notification_icon_bg = 2131165312;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099722;
        public static final int compat_button_inset_vertical_material = 2131099723;
        public static final int compat_button_padding_horizontal_material = 2131099724;
        public static final int compat_button_padding_vertical_material = 2131099725;
        public static final int compat_control_corner_material = 2131099726;
        public static final int notification_action_icon_size = 2131099798;
        public static final int notification_action_text_size = 2131099799;
        public static final int notification_big_circle_margin = 2131099800;
        public static final int notification_content_margin_start = 2131099801;
        public static final int notification_large_icon_height = 2131099802;
        public static final int notification_large_icon_width = 2131099803;
        public static final int notification_main_column_padding_top = 2131099804;
        public static final int notification_media_narrow_margin = 2131099805;
        public static final int notification_right_icon_size = 2131099806;
        public static final int notification_right_side_padding_top = 2131099807;
        public static final int notification_small_icon_background_padding = 2131099808;
        public static final int notification_small_icon_size_as_large = 2131099809;
        public static final int notification_subtext_size = 2131099810;
        public static final int notification_top_pad = 2131099811;
        public static final int notification_top_pad_large_text = 2131099812;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034197;
        public static final int notification_icon_bg_color = 2131034198;
        public static final int ripple_material_light = 2131034209;
        public static final int secondary_text_default_material_light = 2131034211;
    }
}

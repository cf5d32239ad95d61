package com.android.databinding.library;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f0400f5;

    public static final int fontProviderAuthority = 0x7f0400f7;

    public static final int fontProviderCerts = 0x7f0400f8;

    public static final int fontProviderFetchStrategy = 0x7f0400f9;

    public static final int fontProviderFetchTimeout = 0x7f0400fa;

    public static final int fontProviderPackage = 0x7f0400fb;

    public static final int fontProviderQuery = 0x7f0400fc;

    public static final int fontStyle = 0x7f0400fd;

    public static final int fontWeight = 0x7f0400ff;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f06009c;

    public static final int notification_icon_bg_color = 0x7f06009d;

    public static final int ripple_material_light = 0x7f0600af;

    public static final int secondary_text_default_material_light = 0x7f0600b4;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f070054;

    public static final int compat_button_inset_vertical_material = 0x7f070055;

    public static final int compat_button_padding_horizontal_material = 0x7f070056;

    public static final int compat_button_padding_vertical_material = 0x7f070057;

    public static final int compat_control_corner_material = 0x7f070058;

    public static final int notification_action_icon_size = 0x7f0700f2;

    public static final int notification_action_text_size = 0x7f0700f3;

    public static final int notification_big_circle_margin = 0x7f0700f4;

    public static final int notification_content_margin_start = 0x7f0700f5;

    public static final int notification_large_icon_height = 0x7f0700f6;

    public static final int notification_large_icon_width = 0x7f0700f7;

    public static final int notification_main_column_padding_top = 0x7f0700f8;

    public static final int notification_media_narrow_margin = 0x7f0700f9;

    public static final int notification_right_icon_size = 0x7f0700fa;

    public static final int notification_right_side_padding_top = 0x7f0700fb;

    public static final int notification_small_icon_background_padding = 0x7f0700fc;

    public static final int notification_small_icon_size_as_large = 0x7f0700fd;

    public static final int notification_subtext_size = 0x7f0700fe;

    public static final int notification_top_pad = 0x7f0700ff;

    public static final int notification_top_pad_large_text = 0x7f070100;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f080232;

    public static final int notification_bg = 0x7f080233;

    public static final int notification_bg_low = 0x7f080234;

    public static final int notification_bg_low_normal = 0x7f080235;

    public static final int notification_bg_low_pressed = 0x7f080236;

    public static final int notification_bg_normal = 0x7f080237;

    public static final int notification_bg_normal_pressed = 0x7f080238;

    public static final int notification_icon_background = 0x7f080239;

    public static final int notification_template_icon_bg = 0x7f08023a;

    public static final int notification_template_icon_low_bg = 0x7f08023b;

    public static final int notification_tile_bg = 0x7f08023c;

    public static final int notify_panel_notification_icon_bg = 0x7f08023d;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 0x7f0a0017;

    public static final int action_divider = 0x7f0a0019;

    public static final int action_image = 0x7f0a001a;

    public static final int action_text = 0x7f0a0020;

    public static final int actions = 0x7f0a0021;

    public static final int async = 0x7f0a0040;

    public static final int blocking = 0x7f0a0054;

    public static final int chronometer = 0x7f0a0081;

    public static final int dataBinding = 0x7f0a00a7;

    public static final int forever = 0x7f0a00f4;

    public static final int icon = 0x7f0a012d;

    public static final int icon_group = 0x7f0a012f;

    public static final int info = 0x7f0a0138;

    public static final int italic = 0x7f0a0142;

    public static final int line1 = 0x7f0a0155;

    public static final int line3 = 0x7f0a0156;

    public static final int normal = 0x7f0a01b2;

    public static final int notification_background = 0x7f0a01b3;

    public static final int notification_main_column = 0x7f0a01b5;

    public static final int notification_main_column_container = 0x7f0a01b6;

    public static final int right_icon = 0x7f0a0202;

    public static final int right_side = 0x7f0a0204;

    public static final int text = 0x7f0a02dc;

    public static final int text2 = 0x7f0a02dd;

    public static final int time = 0x7f0a02ea;

    public static final int title = 0x7f0a02f0;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 0x7f0b0013;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0d0087;

    public static final int notification_action_tombstone = 0x7f0d0088;

    public static final int notification_template_custom_big = 0x7f0d008f;

    public static final int notification_template_icon_group = 0x7f0d0090;

    public static final int notification_template_part_chronometer = 0x7f0d0094;

    public static final int notification_template_part_time = 0x7f0d0095;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 0x7f100319;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f11016a;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f11016b;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f11016d;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f110170;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f110172;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f110219;

    public static final int Widget_Compat_NotificationActionText = 0x7f11021a;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
      0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa, 0x7f0400fb, 0x7f0400fc
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0400f5,
      0x7f0400fd, 0x7f0400fe, 0x7f0400ff, 0x7f04028d
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;
  }
}

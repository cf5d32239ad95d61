/*
 * Base for models that carry a display theme: an order value, an icon id, and a color id kept
 * within 0 to 15. Static tables turn a color id into status bar, masked status bar, primary,
 * secondary and masked variants as ARGB ints, and turn an icon id into a drawable resource, with
 * unmapped icon ids falling back to a blank icon. The instance getters feed the theme's own ids
 * into those tables, and loadThemeIcon and the drawable getters pair the icon lookup with a color
 * for display. Random pickers choose a color id, or an icon id outside a fixed exclusion list.
 */
package com.rendalio.pvcore.data.api.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.ColorHelper;
import com.rendalio.pvcore.util.DrawableColor;

import java.util.concurrent.ThreadLocalRandom;

/*
 * A theme represents a possible color scheme and icon.
 * These theme color options are defined using a color
 * map where some color id x maps to a specific hex and
 * has its own drawable resources.
 */
public abstract class HDTheme extends HDObject {

    /**
     * The sixteen valid color ids, 0 through 15, matching the cases every color table handles.
     */
    private static final int[] colorIds = new int[] { 0, 1, 2, 3, 4, 5, 6,
            7, 8, 9, 10, 11, 12, 13, 14, 15 };

    /**
     * Stored without any range check; this class only hands it back through the getter.
     */
    private int order = 0;
    /**
     * Starts at 0, which getDrawableId maps to the blank icon.
     */
    private int iconId = 0;
    /**
     * Starts at 0 and is only changed through setColorId, which keeps it in 0 to 15, so the
     * instance color getters that read it directly never reach a table's throwing default branch.
     */
    private int colorId = 0;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int id) {
        // Any non-negative id is accepted, including ones with no drawable case such as 169 or
        // 200; getDrawableId shows those as the blank icon.
        if (id >= 0) {
            iconId = id;
        } else {
            // Negative ids are rejected instead of stored, so the field keeps its previous value.
            throw new IllegalArgumentException("Not a valid icon id");
        }
    }

    public int getColorId() {
        // Returns 0 for an out-of-range value, the same result the clamp in setColorId produces.
        if (colorId < 0 || colorId > 15)
            return 0;
        return colorId;
    }

    public void setColorId(int colorId) {
        // Out-of-range input is not rejected but replaced by 0, so setColorId(16) and
        // setColorId(-1) both leave the theme on color 0.
        if(colorId < 0 || colorId > 15) {
            this.colorId = 0;
        } else {
            this.colorId = colorId;
        }
    }

    /**
     * Method that loads the theme's icon into an ImageView.
     *
     * @param theme
     *            - The theme being used for the icon/color
     * @param v
     *            - The ImageView the icon will be loaded into
     * @param color
     *            - The color applied to the icon as a color filter
     */
    public static void loadThemeIcon(HDTheme theme, ImageView v, int color) {
        // Clearing first means a filter left by an earlier call on the same view cannot tint this
        // icon, which matters for the 255 branch below that sets no filter.
        v.clearColorFilter();
        // The id is read once here to decide whether to apply a filter; the resource itself comes
        // from getDrawableId, which falls back to the blank icon for unmapped ids.
        int itemIconId = theme.getIconId();
        // Replaces whatever image the view held before; the color is then applied as a view
        // filter, not baked into the resource.
        v.setImageResource(getDrawableId(theme.getIconId()));

        // The repeater icon (255) keeps its own colors
        if (itemIconId != 255) {
            // The color's alpha is dropped: only its red, green and blue channels, each 0 to 255,
            // are passed to ColorHelper to build the filter matrix.
            ColorMatrix filterMatrix = ColorHelper.getFilterMatrixFor(
                    Color.red(color), Color.green(color), Color.blue(color));
            // Set on the view, so the clearColorFilter at the start of the next call removes it
            // again.
            v.setColorFilter(new ColorMatrixColorFilter(filterMatrix));
        }
    }

    /**
     * Returns the shared array itself, not a copy, so a caller that writes into it changes what
     * every later caller sees.
     */
    public static int[] getColorIds() {
        return colorIds;
    }

    public static int[] getIconIds() {
        // A fresh array each call holding 0 through 177, the contiguous range the drawable table
        // covers; 255, the repeater icon, is left out, and 169 is included although getDrawableId
        // has no case for it.
        int[] iconIds = new int[178];
        for (int i = 0; i < iconIds.length; i++) {
            iconIds[i] = i;
        }
        return iconIds;
    }

    public static int getRandomColorId() {
        // nextInt(15) yields 0 through 14, so color id 15 is never picked even though it is valid.
        return ThreadLocalRandom.current().nextInt(15);
    }

    public static int getRandomIconId() {
        // Ids the random pick skips; 169 is listed here and also has no case in getDrawableId.
        int[] excluded = new int[]{
                5, // shield
                18, // head on a chip
                28, // silverware
                40, // geofence
                55, // mountain
                63, // loudspeakers
                83, // office
                104, // recycle logo
                106, // temperature
                117, // toilet
                118, // garbage can
                123, // generic computer
                128, // windows logo
                129, // wheelchair
                169,
        };

        // -1 lies outside the drawn range and marks that no acceptable value has been found yet,
        // which is what keeps the loop below running.
        int val = -1;

        while (val == -1) {
            // Draws from 0 to 177, matching getIconIds; with 15 of the 178 values excluded, about
            // 92 percent of draws are kept, so the loop usually ends on its first pass.
            val = ThreadLocalRandom.current().nextInt(178);
            // A match resets val to -1 so the while condition draws again; for example drawing 28
            // restarts the loop, while drawing 29 ends it.
            for (int x : excluded) {
                if (x == val) val = -1;
            }
        }

        // The result is in 0 to 177 and is never one of the excluded ids.
        return val;
    }

    /**
     * Returns an opaque ARGB int: Color.parseColor reads a #RRGGBB string and sets alpha to 255,
     * so "#cc004c" becomes 0xFFCC004C.
     */
    public static int getStatusBarColor(int colorId) {
        // Each color table in this class has exactly one case per color id 0 to 15; a new color id
        // has to be added to all six tables and to colorIds, or lookups for it throw.
        switch (colorId) {
            case 0:
                return Color.parseColor("#cc004c");
            case 1:
                return Color.parseColor("#cc1011");

            case 2:
                return Color.parseColor("#cc1000");

            case 3:
                return Color.parseColor("#c06120");

            case 4:
                return Color.parseColor("#cc8400");

            case 5:
                return Color.parseColor("#c7a500");

            case 6:
                return Color.parseColor("#79990e");

            case 7:
                return Color.parseColor("#2a985b");

            case 8:
                return Color.parseColor("#1c98a1");

            case 9:
                return Color.parseColor("#007acc");

            case 10:
                return Color.parseColor("#0039cc");

            case 11:
                return Color.parseColor("#2f55a4");

            case 12:
                return Color.parseColor("#544299");
            case 13:
                return Color.parseColor("#6000cc");

            case 14:
                return Color.parseColor("#9800cc");

            case 15:
                return Color.parseColor("#6b6b6b");
            // Ids outside 0 to 15 throw here instead of falling back, unlike getDrawableId.
            default:
                throw new IllegalArgumentException("color id is not valid");

        }
    }

    /**
     * Same id range and throwing default as getStatusBarColor but a separate set of values; for
     * example id 0 gives 0xFF6B1430.
     */
    public static int getMaskedStatusBarColor(int colorId){
        switch (colorId) {
            case 0:
                return Color.parseColor("#6b1430");
            case 1:
                return Color.parseColor("#6a1410");

            case 2:
                return Color.parseColor("#6a140a");

            case 3:
                return Color.parseColor("#653a19");

            case 4:
                return Color.parseColor("#6a4a10");

            case 5:
                return Color.parseColor("#685812");

            case 6:
                return Color.parseColor("#455212");

            case 7:
                return Color.parseColor("#1b5238");

            case 8:
                return Color.parseColor("#135358");

            case 9:
                return Color.parseColor("#034869");

            case 10:
                return Color.parseColor("#052b69");

            case 11:
                return Color.parseColor("#1f3658");

            case 12:
                return Color.parseColor("#332d53");
            case 13:
                return Color.parseColor("#3a1b69");

            case 14:
                return Color.parseColor("#541d69");

            case 15:
                return Color.parseColor("#414141");
            default:
                throw new IllegalArgumentException("color id is not valid");
        }
    }

    /**
     * Goes through getColorId, so the clamped id is used; the masked status bar color has no
     * instance form and must be looked up statically.
     */
    public int getStatusBarColor() {
        return getStatusBarColor(getColorId());
    }

    /**
     * Primary palette over the same ids; for example id 9 maps to "#0099FF", that is 0xFF0099FF.
     */
    public static int getPrimaryColor(int colorId) {
        switch (colorId) {
            case 0:
                return Color.parseColor("#FF005F");
            case 1:
                return Color.parseColor("#FF1515");

            case 2:
                return Color.parseColor("#FF1500");

            case 3:
                return Color.parseColor("#F17A29");

            case 4:
                return Color.parseColor("#FFA500");

            case 5:
                return Color.parseColor("#F9CF00");

            case 6:
                return Color.parseColor("#97C012");

            case 7:
                return Color.parseColor("#34BF72");

            case 8:
                return Color.parseColor("#23BECA");

            case 9:
                return Color.parseColor("#0099FF");

            case 10:
                return Color.parseColor("#0047FF");

            case 11:
                return Color.parseColor("#3B6BCD");

            case 12:
                return Color.parseColor("#6853BF");
            case 13:
                return Color.parseColor("#7900FF");

            case 14:
                return Color.parseColor("#BD00FF");

            case 15:
                return Color.parseColor("#868686");
            default:
                throw new IllegalArgumentException("color id is not valid");

        }
    }

    /**
     * Reads the field rather than getColorId; the clamp in setColorId is what keeps this lookup
     * from throwing.
     */
    public int getPrimaryColor() {
        return getPrimaryColor(colorId);
    }

    /**
     * Separate table over the same ids; for example id 15 gives 0xFFDBDBDB, the same value
     * getSecondaryMaskedColor returns for 15.
     */
    public static int getPrimaryMaskedColor(int colorId) {
        switch (colorId) {
            case 0:
                return Color.parseColor("#ff80b1");
            case 1:
                return Color.parseColor("#fe8a8b");

            case 2:
                return Color.parseColor("#ff8a80");

            case 3:
                return Color.parseColor("#f8bd95");

            case 4:
                return Color.parseColor("#ffd27f");

            case 5:
                return Color.parseColor("#fde781");

            case 6:
                return Color.parseColor("#cce089");

            case 7:
                return Color.parseColor("#9bdfba");

            case 8:
                return Color.parseColor("#92dfe5");

            case 9:
                return Color.parseColor("#80ccfe");

            case 10:
                return Color.parseColor("#81a4ff");

            case 11:
                return Color.parseColor("#9db4e6");

            case 12:
                return Color.parseColor("#b4a9e1");
                case 13:
                return Color.parseColor("#bc7ffe");

            case 14:
                return Color.parseColor("#df80ff");

            case 15:
                return Color.parseColor("#dbdbdb");
            default:
                throw new IllegalArgumentException("color id is not valid");
        }
    }

    /**
     * Same pattern as getPrimaryColor: the field is passed straight to the static table.
     */
    public int getPrimaryMaskedColor() {
        return getPrimaryMaskedColor(colorId);
    }

    /**
     * Third palette over the same ids; for example id 4 gives 0xFFFFD269.
     */
    public static int getSecondaryColor(int colorId) {
        switch (colorId) {
            case 0:
                return Color.parseColor("#FF69AF");
            case 1:
                return Color.parseColor("#FF6B69");
            case 2:
                return Color.parseColor("#FF8A69");
            case 3:
                return Color.parseColor("#F5A045");
            case 4:
                return Color.parseColor("#FFD269");
            case 5:
                return Color.parseColor("#FCE77F");
            case 6:
                return Color.parseColor("#C5DC5A");
            case 7:
                return Color.parseColor("#56D19A");
            case 8:
                return Color.parseColor("#75D9E0");
            case 9:
                return Color.parseColor("#00CCFF");
            case 10:
                return Color.parseColor("#69A3FF");
            case 11:
                return Color.parseColor("#6395D3");
            case 12:
                return Color.parseColor("#9384D1");
            case 13:
                return Color.parseColor("#BC69FF");
            case 14:
                return Color.parseColor("#DE69FF");
            case 15:
                return Color.parseColor("#B7B7B7");
            // Unlike the first three tables, this message includes the rejected id, for example
            // "color id 16 is not valid".
            default:
                throw new IllegalArgumentException("color id " + colorId + " is not valid");
        }
    }

    /**
     * Also the tint getSecondaryColorDrawable applies to the icon.
     */
    public int getSecondaryColor() {
        return getSecondaryColor(colorId);
    }

    /**
     * Separate table over the same ids; for example id 9 gives 0xFF80E6FF.
     */
    public static int getSecondaryMaskedColor(int colorId) {
        switch (colorId) {
            case 0:
                return Color.parseColor("#ffb4d8");
            case 1:
                return Color.parseColor("#ffb5b4");
            case 2:
                return Color.parseColor("#fec5b4");
            case 3:
                return Color.parseColor("#facfa2");
            case 4:
                return Color.parseColor("#ffeab5");
            case 5:
                return Color.parseColor("#fff3c1");
            case 6:
                return Color.parseColor("#e2eeae");
            case 7:
                return Color.parseColor("#aae9ce");
            case 8:
                return Color.parseColor("#baebef");
            case 9:
                return Color.parseColor("#80e6ff");
            case 10:
                return Color.parseColor("#b5d1ff");
            case 11:
                return Color.parseColor("#b2caee");
            case 12:
                return Color.parseColor("#c8c2e8");
            case 13:
                return Color.parseColor("#dcb3fc");
            case 14:
                return Color.parseColor("#eeb4ff");
            case 15:
                return Color.parseColor("#dbdbdb");
            // Throws for any id outside 0 to 15, naming the id in the message.
            default:
                throw new IllegalArgumentException("color id " + colorId + " is not valid");
        }
    }

    public int getSecondaryMaskedColor() {
        return getSecondaryMaskedColor(colorId);
    }

    /**
     * Resolves the id through getDrawableId, so an unmapped id yields the blank icon drawable
     * instead of an error; resources come from the context that PowerViewApplication.getAppContext
     * returns, so callers need no context of their own.
     */
    public static Drawable getDrawable(int iconId) {
        Context ctx = PowerViewApplication.getAppContext();
        return ctx.getResources().getDrawable(getDrawableId(iconId));
    }

    /**
     * Instance shortcut that uses this theme's icon id.
     */
    public Drawable getDrawable() {
        return getDrawable(getIconId());
    }

    /**
     * Loads the icon drawable and hands it, with the secondary color, to DrawableColor.setTint,
     * returning what that call returns.
     */
    public Drawable getSecondaryColorDrawable() {
        return DrawableColor.setTint(getDrawable(getIconId()), getSecondaryColor());
    }

    /**
     * Same as getSecondaryColorDrawable but passes the primary color to DrawableColor.setTint.
     */
    public Drawable getPrimaryColorDrawable() {
        return DrawableColor.setTint(getDrawable(getIconId()), getPrimaryColor());
    }

    /**
     * Maps icon ids to drawable resources: ids 0 to 168 and 170 to 177 have cases, plus 255; some
     * resources sit under two ids, such as ic_office for 73 and 83 and ic_paperclip for 163 and
     * 175.
     */
    public static int getDrawableId(int iconId) {
        switch (iconId) {
            case 0:
                return R.drawable.blankicon;

            case 1:
                return R.drawable.ic_airplane;

            case 2:
                return R.drawable.ic_airport;

            case 3:
                return R.drawable.ic_alarm_clock;

            case 4:
                return R.drawable.ic_apple;

            case 5:
                return R.drawable.ic_application_shield;

            case 6:
                return R.drawable.ic_babyfeet;

            case 7:
                return R.drawable.ic_barbell;

            case 8:
                return R.drawable.ic_baseball;

            case 9:
                return R.drawable.ic_basketball;

            case 10:
                return R.drawable.ic_bath;

            case 11:
                return R.drawable.ic_bathroom;

            case 12:
                return R.drawable.ic_bed;

            case 13:
                return R.drawable.ic_boy;

            case 14:
                return R.drawable.ic_broom;

            case 15:
                return R.drawable.ic_brush;

            case 16:
                return R.drawable.ic_champagne;

            case 17:
                return R.drawable.ic_children;

            case 18:
                return R.drawable.ic_chip;
            case 19:
                return R.drawable.ic_christmassnowflake;

            case 20:
                return R.drawable.ic_clipperboard;

            case 21:
                return R.drawable.ic_cloakroom;

            case 22:
                return R.drawable.ic_closeupmode;

            case 23:
                return R.drawable.ic_coffee;

            case 24:
                return R.drawable.ic_coffeemaker;

            case 25:
                return R.drawable.ic_cooker;

            case 26:
                return R.drawable.ic_cottage;

            case 27:
                return R.drawable.ic_createnew;

            case 28:
                return R.drawable.ic_cutlery;

            case 29:
                return R.drawable.ic_dice;

            case 30:
                return R.drawable.ic_dog;

            case 31:
                return R.drawable.ic_down;
            case 32:
                return R.drawable.ic_downpour;
            case 33:
                return R.drawable.ic_field;
            case 34:
                return R.drawable.ic_filmreel;
            case 35:
                return R.drawable.ic_flipflops;

            case 36:
                return R.drawable.ic_fogday;

            case 37:
                return R.drawable.ic_football;

            case 38:
                return R.drawable.ic_fridge;

            case 39:
                return R.drawable.ic_garage;

            case 40:
                return R.drawable.ic_geofence;

            case 41:
                return R.drawable.ic_girl;

            case 42:
                return R.drawable.ic_glasses;

            case 43:
                return R.drawable.ic_globe;

            case 44:
                return R.drawable.ic_guru;

            case 45:
                return R.drawable.ic_hammer;

            case 46:
                return R.drawable.ic_handplanting;

            case 47:
                return R.drawable.ic_hanger;

            case 48:
                return R.drawable.ic_headphones;

            case 49:
                return R.drawable.ic_hearts;

            case 50:
                return R.drawable.ic_home;

            case 51:
                return R.drawable.ic_idea;

            case 52:
                return R.drawable.ic_joystick;

            case 53:
                return R.drawable.ic_key;

            case 54:
                return R.drawable.ic_lamp;

            case 55:
                return R.drawable.ic_landscape;

            case 56:
                return R.drawable.ic_left;

            case 57:
                return R.drawable.ic_calendar;
            case 58:
                return R.drawable.ic_lightningbolt;

            case 59:
                return R.drawable.ic_literature;
            case 60:
                return R.drawable.ic_littlesnow;
            case 61:
                return R.drawable.ic_livingroom;

            case 62:
                return R.drawable.ic_lock;

            case 63:
                return R.drawable.ic_loudspeakers;

            case 64:
                return R.drawable.ic_mapleleaf;

            case 65:
                return R.drawable.ic_camera;

            case 66:
                return R.drawable.ic_moon;

            case 67:
                return R.drawable.ic_movie;

            case 68:
                return R.drawable.ic_campfire;

            case 69:
                return R.drawable.ic_musicvideo;
            case 70:
                return R.drawable.ic_music;

            case 71:
                return R.drawable.ic_nightlandscape;

            case 72:
                return R.drawable.ic_oakleaf;

            case 73:
                return R.drawable.ic_office;

            case 74:
                return R.drawable.ic_pacifier;

            case 75:
                return R.drawable.ic_paintbrush;

            case 76:
                return R.drawable.ic_paintpalette;

            case 77:
                return R.drawable.ic_partlycloudyday;

            case 78:
                return R.drawable.ic_password2;

            case 79:
                return R.drawable.ic_phone1;

            case 80:
                return R.drawable.ic_process;

            case 81:
                return R.drawable.ic_rattle;

            case 82:
                return R.drawable.ic_cards;

            case 83:
                return R.drawable.ic_office;

            case 84:
                return R.drawable.ic_reload;

            case 85:
                return R.drawable.ic_retrotv;

            case 86:
                return R.drawable.ic_right;

            case 87:
                return R.drawable.ic_rook;

            case 88:
                return R.drawable.ic_cars;

            case 89:
                return R.drawable.ic_rugby;
            case 90:
                return R.drawable.ic_sleep;

            case 91:
                return R.drawable.ic_sleepingroom;

            case 92:
                return R.drawable.ic_snow;

            case 93:
                return R.drawable.ic_snowstorm;

            case 94:
                return R.drawable.ic_stroller;

            case 95:
                return R.drawable.ic_sun;

            case 96:
                return R.drawable.ic_sunrise;

            case 97:
                return R.drawable.ic_sunset;

            case 98:
                return R.drawable.ic_cat_footprint;

            case 99:
                return R.drawable.ic_cat;

            case 100:
                return R.drawable.ic_table;

            case 101:
                return R.drawable.ic_tea;

            case 102:
                return R.drawable.ic_teapot;

            case 103:
                return R.drawable.ic_teddybear;

            case 104:
                return R.drawable.ic_recyclesign;
            case 105:
                return R.drawable.ic_timetrialbiking;
            case 106:
                return R.drawable.ic_temperature;
            case 107:
                return R.drawable.ic_toolbox;

            case 108:
                return R.drawable.ic_towel;

            case 109:
                return R.drawable.ic_trebleclef;

            case 110:
                return R.drawable.ic_tvshow;

            case 111:
                return R.drawable.ic_umbrella;

            case 112:
                return R.drawable.ic_unlock;

            case 113:
                return R.drawable.ic_up;

            case 114:
                return R.drawable.ic_vacuum_cleaner;

            case 115:
                return R.drawable.ic_walking;

            case 116:
                return R.drawable.ic_washingmachine;

            case 117:
                return R.drawable.ic_toilet;
            case 118:
                return R.drawable.ic_waste;
            case 119:
                return R.drawable.ic_wineglass;

            case 120:
                return R.drawable.ic_workstation;

            case 121:
                return R.drawable.ic_binoculars;

            case 122:
                return R.drawable.ic_jumper;

            case 123:
                return R.drawable.ic_macclient;

            case 124:
                return R.drawable.ic_shoeman;

            case 125:
                return R.drawable.ic_shoewoman;

            case 126:
                return R.drawable.ic_tshirt;

            case 127:
                return R.drawable.ic_tie;

            case 128:
                return R.drawable.ic_windowsclient;

            case 129:
                return R.drawable.ic_wheelchair;

            case 130:
                return R.drawable.ic_beach;
            case 131:
                return R.drawable.ic_dogbone;

            case 132:
                return R.drawable.ic_compass;

            case 133:
                return R.drawable.ic_duck;

            case 134:
                return R.drawable.ic_eggs;

            case 135:
                return R.drawable.ic_fish;

            case 136:
                return R.drawable.ic_footballplayer;

            case 137:
                return R.drawable.ic_golf;

            case 138:
                return R.drawable.ic_guitar;

            case 139:
                return R.drawable.ic_hockey;

            case 140:
                return R.drawable.ic_horse;

            case 141:
                return R.drawable.ic_icecreambowl;

            case 142:
                return R.drawable.ic_olympicmedal;

            case 143:
                return R.drawable.ic_piano;

            case 144:
                return R.drawable.ic_rabbit;

            case 145:
                return R.drawable.ic_regularbiking;

            case 146:
                return R.drawable.ic_sailboat;

            case 147:
                return R.drawable.ic_seawaves;

            case 148:
                return R.drawable.ic_sidedrum;

            case 149:
                return R.drawable.ic_skateboarding;

            case 150:
                return R.drawable.ic_skiing;

            case 151:
                return R.drawable.ic_spaghetti;

            case 152:
                return R.drawable.ic_steamengine;

            case 153:
                return R.drawable.ic_swimming;

            case 154:
                return R.drawable.ic_telescope;

            case 155:
                return R.drawable.ic_tennis;

            case 156:
                return R.drawable.ic_vip;

            case 157:
                return R.drawable.ic_rain;

            case 158:
                return R.drawable.ic_wet;

            case 159:
                return R.drawable.ic_tornado;

            case 160:
                return R.drawable.ic_door;
            case 161:
                return R.drawable.ic_commode;
            case 162:
                return R.drawable.ic_openfolder;
            case 163:
                return R.drawable.ic_paperclip;
            case 164:
                return R.drawable.ic_picture;
            case 165:
                return R.drawable.ic_interior;
            case 166:
                return R.drawable.ic_horseshoe;
            case 167:
                return R.drawable.ic_bicycle;


            case 168:
                return R.drawable.ic_settings;

            case 170:
                return R.drawable.ic_wardrobe;
            case 171:
                return R.drawable.ic_diningroom;
            case 172:
                return R.drawable.ic_iron;
            case 173:
                return R.drawable.ic_kitchen;
            case 174:
                return R.drawable.ic_archive;
            case 175:
                return R.drawable.ic_paperclip;
            case 176:
                return R.drawable.ic_sofa;
            case 177:
                return R.drawable.ic_briefcase;
            // 255 is the id loadThemeIcon leaves without a color filter; it lies outside the range
            // that getIconIds and getRandomIconId produce.
            case 255:
                return R.drawable.icons_repeater;

            // Catches 169, 178 to 254, ids above 255 and negative ids, so this lookup never
            // throws.
            default:
                return R.drawable.blankicon;

        }
    }
}

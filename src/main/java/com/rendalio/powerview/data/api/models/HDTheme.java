/*
 * Describes an item's look as two small integers: an icon id that maps to a drawable resource, and
 * a color id from 0 to 15 that picks a set of related colors (primary, secondary, status bar and
 * their masked variants). Both ids are checked by their setters, which every constructor that sets
 * them goes through, including the parcel constructor. The static lookups can be used without an
 * instance, and each instance getter calls the static form with its own field. writeToParcel and
 * the Parcel constructor carry the ids through a Parcel in the same order, after the base class
 * data. loadThemeIcon puts a theme's icon into an ImageView and tints it with a given color.
 */
package com.rendalio.powerview.data.api.models;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.powerview.util.ColorHelper;
import com.rendalio.powerview.util.DrawableColor;

import java.util.Arrays;

/**
 * Adds icon and color ids to the HDObject base and can be passed between Android components as a
 * Parcelable.
 */
public class HDTheme extends HDObject implements Parcelable
{
    /**
     * Both ids are kept non-negative by the setters, and colorId is also kept at most 15, as long
     * as they are set through setIconId and setColorId.
     */
    protected int iconId, colorId;

    public static final int DEFAULT_TINT = ColorHelper.TEXT_DARK_GRAY;
    /**
     * Transient, so Java serialization skips both fields; writeToParcel does not write them
     * either, so only iconId and colorId reach a Parcel.
     */
    protected transient int mCurrentDrawableColor = -1;
    protected transient Drawable mDrawable;

    /**
     * Goes through the setters so the range checks run; 0 is in range for both ids.
     */
    public HDTheme()
    {
        // just default to something safe
        setIconId(0);
        setColorId(0);
    }

    /**
     * Sets no ids, so iconId and colorId keep Java's default of 0 without the setter checks
     * running.
     */
    public HDTheme(int id)
    {
        super(id);
    }

    public HDTheme(String shadeName)
    {
        super(shadeName);
    }

    public HDTheme(int id, String shadeName)
    {
        super(id, shadeName);
    }

    /**
     * Checks iconId first and then colorId, so an out-of-range color throws only after iconId has
     * been stored.
     */
    public HDTheme(int id, int iconId, int colorId, String shadeName)
    {
        super(id, shadeName);
        setIconId(iconId);
        setColorId(colorId);
    }

    /**
     * Leaves the base class id to whatever HDObject's no-arg constructor sets.
     */
    public HDTheme(int iconId, int colorId)
    {
        setIconId(iconId);
        setColorId(colorId);
    }

    public HDTheme(int id, int iconId, int colorId)
    {
        super(id);
        setIconId(iconId);
        setColorId(colorId);
    }

    /**
     * The base class reads its part of the Parcel first, then icon id, then color id; this order
     * must match writeToParcel, or the ints are read into the wrong fields. A stored color id
     * above 15 or a negative icon id makes this constructor throw IllegalArgumentException.
     */
    public HDTheme(Parcel in)
    {
        super(in);
        setIconId(in.readInt());
        setColorId(in.readInt());
    }

    /**
     * Maps an icon id to a drawable resource id. Any id with no case falls to the default and
     * gives blankicon, as 0 does: for example 5, 18, 129, 178 to 254, anything above 255, and any
     * negative value. The listed ids are not contiguous, so no arithmetic on the id can replace
     * this switch.
     */
    public static int getDrawableId(int drawableId)
    {
        switch (drawableId)
        {
            case 1:
                return R.drawable.ic_airplane;
            case 2:
                return R.drawable.ic_airport;
            case 3:
                return R.drawable.ic_alarm_clock;
            case 4:
                return R.drawable.ic_apple;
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
            case 105:
                return R.drawable.ic_timetrialbiking;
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
            case 119:
                return R.drawable.ic_wineglass;
            case 120:
                return R.drawable.ic_workstation;
            case 0:
                return R.drawable.blankicon;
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
            // 255 (0xff) is the only case above 177; loadThemeIcon checks for this same value so
            // this icon is shown without a tint.
            case 255:
                return R.drawable.icons_repeater;
            // Unknown ids never throw here, unlike the color lookups, so a bad icon id shows a
            // blank icon.
            default:
                return R.drawable.blankicon;
        }
    }

    /**
     * Holds the 16 ids that setColorId and every color lookup below accept, in ascending order.
     */
    static final int[] colorIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /**
     * Returns the static array itself, with no copy made here.
     */
    public static int[] getColorIds()
    {
        return colorIds;
    }

    /**
     * Lists the icon ids to offer by scanning 0 to 177 and keeping each id whose drawable is not
     * blankicon. Id 0 is kept explicitly because it maps to blankicon itself. For example 0, 1, 2,
     * 3, 4 are kept, 5 falls to the default and is dropped, and 6 is kept. Id 255 is outside the
     * scan, so it never appears in the result.
     */
    public static int[] getIconIds()
    {
        // Filled from the front and trimmed at the end; 178 is the scan bound, so ids from 178 up
        // are never tested.
        int[] iconIds = new int[178];
        int count = 0;

        for (int i = 0; i < iconIds.length; i++)
            if (i == 0 || getDrawableId(i) != R.drawable.blankicon)
                iconIds[count++] = i;


        // Trims to the ids actually kept; with the current switch, 13 ids between 1 and 177 map to
        // blankicon, which leaves 165 entries.
        return Arrays.copyOf(iconIds, count);
    }

    public int getIconId()
    {
        return iconId;
    }

    /**
     * Accepts any id from 0 upward, even one with no drawable; getDrawableId turns such ids into
     * blankicon.
     */
    public void setIconId(int iconId)
    {
        // Negative ids throw before the field changes, so the old value stays.
        if (iconId < 0)
            throw new IllegalArgumentException("Not a valid icon id");

        this.iconId = iconId;
    }

    public int getColorId()
    {
        return colorId;
    }

    /**
     * Limits the field to 0..15, the same range every color lookup switch accepts, so the instance
     * color getters do not throw for a color id set here.
     */
    public void setColorId(int colorId)
    {
        if (colorId < 0 || colorId > 15)
            throw new IllegalArgumentException("Not a valid color id");

        this.colorId = colorId;
    }

    /**
     * Gives the status bar color for a color id as an ARGB int. Color.parseColor gives an opaque
     * color for each six-digit "#rrggbb" string, and it parses the string again on every call.
     */
    public static int getStatusBarColor(int colorId)
    {
        switch (colorId)
        {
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
            // Ids outside 0..15 throw IllegalArgumentException rather than falling back to a
            // default, unlike getDrawableId.
            default:
                throw new IllegalArgumentException("color id is not valid");
        }
    }

    /**
     * Uses getColorId() while the other instance color getters read the field directly; both give
     * the same value here.
     */
    public int getStatusBarColor()
    {
        return getStatusBarColor(getColorId());
    }

    /**
     * Has the same 0..15 table shape as getStatusBarColor, with a second color for each id. Only
     * the static form is provided, so callers pass getColorId() themselves.
     */
    public static int getMaskedStatusBarColor(int colorId)
    {
        switch (colorId)
        {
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
     * Gives the main color for a color id. The same id selects matching entries in all six tables,
     * so adding a color id means adding a case to each table and raising the bound in setColorId.
     */
    public static int getPrimaryColor(int colorId)
    {
        switch (colorId)
        {
            case 0:
                return Color.parseColor("#ff0060");
            case 1:
                return Color.parseColor("#ff1516");
            case 2:
                return Color.parseColor("#ff1500");
            case 3:
                return Color.parseColor("#f17a28");
            case 4:
                return Color.parseColor("#ffa500");
            case 5:
                return Color.parseColor("#f9cf00");
            case 6:
                return Color.parseColor("#98c012");
            case 7:
                return Color.parseColor("#35bf72");
            case 8:
                return Color.parseColor("#24beca");
            case 9:
                return Color.parseColor("#0099ff");
            case 10:
                return Color.parseColor("#0048ff");
            case 11:
                return Color.parseColor("#3b6bcd");
            case 12:
                return Color.parseColor("#6953c0");
            case 13:
                return Color.parseColor("#7900ff");
            case 14:
                return Color.parseColor("#be00ff");
            case 15:
                return Color.parseColor("#868686");
            default:
                throw new IllegalArgumentException("color id is not valid");
        }
    }

    /**
     * Never throws as long as colorId was set through setColorId.
     */
    public int getPrimaryColor()
    {
        return getPrimaryColor(colorId);
    }

    /**
     * Ids 5 and 15 return the same values as getSecondaryColor(5) and getSecondaryMaskedColor(15),
     * so these tables are not all distinct for every id.
     */
    public static int getPrimaryMaskedColor(int colorId)
    {
        switch (colorId)
        {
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

    public int getPrimaryMaskedColor()
    {
        return getPrimaryMaskedColor(colorId);
    }

    /**
     * Unlike the tables above it, this table and the next put the rejected id into the exception
     * message.
     */
    public static int getSecondaryColor(int colorId)
    {
        switch (colorId)
        {
            case 0:
                return Color.parseColor("#ff69b0");
            case 1:
                return Color.parseColor("#ff6b69");
            case 2:
                return Color.parseColor("#ff8a69");
            case 3:
                return Color.parseColor("#f5a045");
            case 4:
                return Color.parseColor("#ffd36a");
            case 5:
                return Color.parseColor("#fde781");
            case 6:
                return Color.parseColor("#c5dc5a");
            case 7:
                return Color.parseColor("#56d29a");
            case 8:
                return Color.parseColor("#74d9df");
            case 9:
                return Color.parseColor("#00ccff");
            case 10:
                return Color.parseColor("#6aa2ff");
            case 11:
                return Color.parseColor("#6395dc");
            case 12:
                return Color.parseColor("#9284d1");
            case 13:
                return Color.parseColor("#bc69ff");
            case 14:
                return Color.parseColor("#dd68fe");
            case 15:
                return Color.parseColor("#b7b7b7");
            default:
                throw new IllegalArgumentException("color id " + colorId + " is not valid");

        }
    }

    public int getSecondaryColor()
    {
        return getSecondaryColor(colorId);
    }

    /**
     * Fourth color per id; getPrimaryMaskedColor and this method both return "#dbdbdb" for id 15.
     */
    public static int getSecondaryMaskedColor(int colorId)
    {
        switch (colorId)
        {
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
            default:
                throw new IllegalArgumentException("color id " + colorId + " is not valid");

        }
    }

    public int getSecondaryMaskedColor()
    {
        return getSecondaryMaskedColor(colorId);
    }

    /**
     * Loads through the application-wide context from PowerViewApplication, so it needs no Context
     * argument but only works once that context is available. An unknown icon id still loads, as
     * blankicon.
     */
    public static Drawable getDrawable(int iconId)
    {
        return PowerViewApplication.getAppContext().getResources().getDrawable(getDrawableId(iconId));
    }

    /**
     * Gives a new load of the icon on each call; the mDrawable field is not filled or read here.
     */
    public Drawable getDrawable()
    {
        return getDrawable(getIconId());
    }

    /**
     * Get the drawable tinted with the secondary color
     */
    public Drawable getSecondaryColorDrawable()
    {
        // Passes a new load of the icon to DrawableColor.setTint and returns whatever setTint
        // returns.
        return DrawableColor.setTint(getDrawable(getIconId()), getSecondaryColor());
    }

    /**
     * Get the drawable tinted with the primary color
     */
    public Drawable getPrimaryColorDrawable()
    {
        // Same as getSecondaryColorDrawable, but with the primary color.
        return DrawableColor.setTint(getDrawable(getIconId()), getPrimaryColor());
    }

    /**
     * 0 is the standard value for a Parcelable that holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Base class data goes first so the Parcel constructor can hand the same Parcel to
        // super(in) before reading the two ids.
        super.writeToParcel(out, flags);
        out.writeInt(getIconId());
        out.writeInt(getColorId());
    }

    /**
     * Lets Android rebuild HDTheme objects and arrays from a Parcel. createFromParcel goes through
     * the checking constructor, so bad ids in a Parcel throw instead of making a theme.
     */
    public static final Parcelable.Creator<HDTheme> CREATOR = new Parcelable.Creator<HDTheme>()
    {
        @Override
        public HDTheme createFromParcel(Parcel source)
        {
            return new HDTheme(source);
        }

        @Override
        public HDTheme[] newArray(int size)
        {
            return new HDTheme[size];
        }
    };

    /**
     * Shows a theme's icon in an ImageView and colors it with a filter built from the red, green
     * and blue parts of color. For example color 0xFF0099FF gives red 0, green 153 and blue 255,
     * and its alpha is not used. Icon id 255 is shown as the plain image with no filter.
     */
    static public void loadThemeIcon(HDTheme theme, ImageView iconView, int color)
    {
        // Clears first because the view may hold a filter from an earlier call; without this, an
        // icon with id 255 would still show the old tint.
        iconView.clearColorFilter();

        int iconId = theme.getIconId();
        // Unknown icon ids load blankicon here because getDrawableId never throws.
        iconView.setImageResource(HDTheme.getDrawableId(theme.getIconId()));

        // 0xff is 255, the one id that maps to icons_repeater in getDrawableId.
        if (iconId != 0xff)
        {
            // need PassThrough (no tint) for repeater icon
            ColorMatrix cm = ColorHelper.getFilterMatrixFor(Color.red(color), Color.green(color), Color.blue(color));
            // Replaces any filter on the view, so the icon takes the color given in this call.
            iconView.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }
}

/*
 * Loads shade metadata from the bundled shade_info.json asset once, when the singleton is created,
 * and answers lookups against it. Gson fills ShadeStructures from that asset. getShadeInfo scans
 * its shade list by type index. getShadeNameForLocale scans one locale's name list and falls back
 * to the "US" list. The getUnknown methods build placeholder entries that are not taken from the
 * JSON.
 */
package com.rendalio.powerview.data.api.shades;

import com.google.gson.Gson;
import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ShadeInfoHelper {
    /**
     * Eager initialization reads the asset when the class is initialized, so
     * PowerViewApplication.getAppContext() must already return a context by the first use of this
     * class.
     */
    private static ShadeInfoHelper ourInstance = new ShadeInfoHelper();

    public ShadeStructures shadeStructures = null;

    public static ShadeInfoHelper getInstance() {
        return ourInstance;
    }

    private ShadeInfoHelper() {
        Gson gson = new Gson();
        String shadeInfoJson = loadJSONFromAssets();
        // If the asset could not be read, the JSON string is null, Gson returns null for it, and
        // shadeStructures stays null.
        shadeStructures = gson.fromJson(shadeInfoJson, ShadeStructures.class);
    }

    /**
     * Linear scan where the first shade whose index equals shadeType wins; returns null when none
     * match.
     */
    public ShadeInfo getShadeInfo(int shadeType) {
        for (ShadeInfo shadeInfo : shadeStructures.shades) {
            if (shadeInfo.index == shadeType) {
                return shadeInfo;
            }
        }
        return null;
    }

    public ShadeInfo getUnknownShadeInfo(int shadeType) {
        ShadeInfo shadeInfo = new ShadeInfo();
        shadeInfo.image = "unknown_shade";
        shadeInfo.index = shadeType;
        shadeInfo.defaultIndex = -1;
        return shadeInfo;
    }

    /**
     * The loops have no break, so if a list holds the same index twice, the last entry wins. The
     * US list is used only when the locale key is absent or has no entry for condensedType. For
     * example, locale "DE" with no list gets the US entry, and null comes back only if US lacks
     * that index too.
     */
    public LocaleShadeName getShadeNameForLocale(int condensedType, String locale) {
        List<LocaleShadeName> localeShadeNames = shadeStructures.locales.get(locale);
        LocaleShadeName shadeName = null;

        if (localeShadeNames != null) {
            for (LocaleShadeName localeShadeName : localeShadeNames) {
                if (localeShadeName.index == condensedType) {
                    shadeName = localeShadeName;
                }
            }
        }

        if (shadeName == null) {
            // The "US" list must exist in the JSON, because it is iterated without a null check.
            for (LocaleShadeName localeShadeName : shadeStructures.locales.get("US")) {
                if (localeShadeName.index == condensedType) {
                    shadeName = localeShadeName;
                }
            }
        }

        return shadeName;
    }

    public LocaleShadeName getUnknownShadeName(int condensedType) {
        LocaleShadeName shadeName = new LocaleShadeName();
        shadeName.index = condensedType;
        // Long and short names both get the same localized "unknown" string, and subType is left
        // null.
        shadeName.longType = PowerViewApplication.getAppContext().getString(R.string.unknown_brand_type);
        shadeName.shortType = PowerViewApplication.getAppContext().getString(R.string.unknown_brand_type);
        shadeName.subType = null;
        return shadeName;
    }

    String loadJSONFromAssets() {
        String json = null;
        try {
            InputStream is = PowerViewApplication.getAppContext().getAssets().open("shade_info.json");
            // available() is taken as the full asset length, and the whole buffer is filled by a
            // single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // Any IOException while opening or reading the asset yields a null result instead of
            // throwing.
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Mirrors the JSON root, which Gson maps by field name: "locales" maps a locale key to its
     * shade-name list, and "shades" lists per-type image data.
     */
    public static class ShadeStructures {
        public HashMap<String, List<LocaleShadeName>> locales;
        public List<ShadeInfo> shades;
    }

    public static class ShadeInfo {
        public String image;
        public int index;
        public int defaultIndex;
    }

    public static class LocaleShadeName {
        public int index;
        public String longType;
        public String shortType;
        public String subType;
    }
}

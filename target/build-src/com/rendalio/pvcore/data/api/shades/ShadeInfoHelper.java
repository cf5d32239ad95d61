package com.rendalio.pvcore.data.api.shades;

import com.google.gson.Gson;
import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * This singleton loads from assets the JSON meta data for shades. This data maps the
 * shade index to shade type name and text, as well as the shade image names.
 */
public class ShadeInfoHelper
{
    private static ShadeInfoHelper ourInstance = new ShadeInfoHelper();

    public static ShadeInfoHelper getInstance()
    {
        return ourInstance;
    }

    public static class ShadeInfo
    {
        public int index;
        public int defaultIndex;
        public boolean isTestShade;
    }

    public static class LocaleShadeName
    {
        public int index;
        public String subType;
        public String shortType;
        public String longType;
    }

    public static class LocaleShadeImage
    {
        public int index;
        public String image;
    }

    public static class ShadeStructures
    {
        public List<ShadeInfo> shades;
        public HashMap<String, List<LocaleShadeName>> names;
        public HashMap<String, List<LocaleShadeImage>> images;
    }

    public ShadeStructures shadeStructures = null;

    private ShadeInfoHelper() {
        String js = loadJSONFromAssets();
        Gson gson = new Gson();
        shadeStructures = gson.fromJson(js, ShadeStructures.class);
    }

    public ShadeInfo getShadeInfo(int shadeIndex) {
        for (ShadeInfo shadeInfo : shadeStructures.shades) {
            if (shadeInfo.index == shadeIndex) {
                return shadeInfo;
            }
        }
        return null;
    }

    public ShadeInfo getUnknownShadeInfo(int shadeIndex) {
        ShadeInfo info = new ShadeInfo();
        info.index = shadeIndex;
        info.defaultIndex = -1;
        return info;
    }

    public LocaleShadeName getShadeNameForLocale(int shadeIndex, String countryCode) {
        LocaleShadeName bestInfo = null;
        List<LocaleShadeName> localeList = shadeStructures.names.get(countryCode);

        if (localeList != null) {
            for (LocaleShadeName localeShadeInfo : localeList) {
                if (localeShadeInfo.index == shadeIndex) {
                    bestInfo = localeShadeInfo;
                }
            }
        }

        // Default to US if there is no info.
        if (bestInfo == null) {
            localeList = shadeStructures.names.get("US");
            for (LocaleShadeName localeShadeInfo : localeList) {
                if (localeShadeInfo.index == shadeIndex) {
                    bestInfo = localeShadeInfo;
                }
            }
        }

        return bestInfo;
    }

    public LocaleShadeName getUnknownShadeName(int shadeIndex) {
        LocaleShadeName info = new LocaleShadeName();
        info.index = shadeIndex;
        info.subType = null;
        info.shortType = PowerViewApplication.getAppContext().getString(R.string.unknown_brand_type);
        info.longType = PowerViewApplication.getAppContext().getString(R.string.unknown_brand_type);
        return info;
    }

    public LocaleShadeImage getShadeImageForLocale(int shadeIndex, String countryCode) {
        LocaleShadeImage bestInfo = null;
        List<LocaleShadeImage> localeList = shadeStructures.images.get(countryCode);

        if (localeList != null) {
            for (LocaleShadeImage localeShadeInfo : localeList) {
                if (localeShadeInfo.index == shadeIndex) {
                    bestInfo = localeShadeInfo;
                }
            }
        }

        // Default to US if there is no info.
        if (bestInfo == null) {
            localeList = shadeStructures.images.get("US");
            for (LocaleShadeImage localeShadeInfo : localeList) {
                if (localeShadeInfo.index == shadeIndex) {
                    bestInfo = localeShadeInfo;
                }
            }
        }

        return bestInfo;
    }

    public LocaleShadeImage getUnknownShadeImage(int shadeIndex) {
        LocaleShadeImage info = new LocaleShadeImage();
        info.index = shadeIndex;
        info.image = "unknown_shade";
        return info;
    }

    String loadJSONFromAssets() {
        String json = null;
        try {
            InputStream is = PowerViewApplication.getAppContext().getAssets().open("shade_info.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

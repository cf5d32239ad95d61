/*
 * Chooses one of three app brands and derives from it the logos, a short brand code, and the
 * support and feedback links. getAppBrand first runs a build flavor check and then picks a brand
 * by the two-letter country from getUserCountry. That country comes from the mobile network, then
 * the SIM, then the default Locale. Every getter calls getAppBrand afresh, so results follow the
 * current network, SIM and locale rather than a cached value. For the country-listed brand, the
 * link getters read the country and default language again to pick a regional page.
 */
package com.rendalio.powerview.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;

import java.util.Locale;

/**
 * Utility for country specific behavior, like language or help/support
 */
public class CountryUtil {

    public enum AppBrand {
        RENDALIO,
        LUXAFLEX,
        TURNILS
    }

    public static AppBrand getAppBrand() {
        // build flavor check
        if("hd".equals("turnils")) {
            return AppBrand.TURNILS;
        }

        // The country from getUserCountry is upper case; equalsIgnoreCase keeps the list check
        // working whatever the case.
        String country = getUserCountry(PowerViewApplication.getAppContext());
        // Ten European country codes select the country-listed brand. Any other code, including an
        // empty one from the locale fallback, falls through to the default brand.
        if(country.equalsIgnoreCase("GB") || country.equalsIgnoreCase("NL") || country.equalsIgnoreCase("FR") ||
                country.equalsIgnoreCase("SE") || country.equalsIgnoreCase("DK") || country.equalsIgnoreCase("NO") ||
                country.equalsIgnoreCase("FI") || country.equalsIgnoreCase("DE") || country.equalsIgnoreCase("ES") ||
                country.equalsIgnoreCase("BE")) {
            return AppBrand.LUXAFLEX;
        } else {
            return AppBrand.RENDALIO;
        }
    }

    /**
     * Each resource getter maps the flavor brand and the country-listed brand to their own
     * drawables; the default case covers the remaining brand.
     */
    public static int getMenuLogoResourceId() {
        switch(getAppBrand()) {
            case LUXAFLEX:
                return R.drawable.account_icon_luxaflex;
            case TURNILS:
                return R.drawable.account_icon_unbranded;
            default:
                return R.drawable.account_icon_power_view;
        }
    }

    public static int getStartupLogoResourceId() {
        switch(getAppBrand()) {
            case LUXAFLEX:
                return R.drawable.img_loading_luxaflex;
            case TURNILS:
                return R.drawable.img_loading_unbranded;
            default:
                return R.drawable.img_onboarding_powerview;
        }
    }

    public static String getAppBrandName() {
        switch(getAppBrand()) {
            case LUXAFLEX:
                return "LX";
            case TURNILS:
                return "TS";
            default:
                return "HD";
        }
    }

    /**
     * The flavor brand gets one fixed page. The country-listed brand gets a page per country, with
     * "be" split by default language ("nl" versus anything else). Listed countries without their
     * own branch, such as GB or DE, share one page, and all other brands get the catch-all.
     */
    public static String getTroubleshootingURL() {

        AppBrand brand = getAppBrand();
        if(brand == AppBrand.TURNILS) {
            return "http://www.retailer.example/customer-services/";
        }

        if(brand == AppBrand.LUXAFLEX) {
            String country = getUserCountry(PowerViewApplication.getAppContext());
            String language = Locale.getDefault().getLanguage();

            if(country.equalsIgnoreCase("dk")) {
                return "http://www.brand-dk.example/powerview-installation/";
            } else if(country.equalsIgnoreCase("se")) {
                return "http://www.brand-se.example/powerview-installation/";
            } else if(country.equalsIgnoreCase("no")) {
                return "http://www.brand-no.example/powerview-installasjon/";
            } else if(country.equalsIgnoreCase("nl")) {
                return "http://www.brand-nl.example/powerview-installatie/";
            } else if(country.equalsIgnoreCase("fr")) {
                return "http://www.brand-fr.example/powerview-installation/";
            } else if(country.equalsIgnoreCase("be")) {
                if(language.equalsIgnoreCase("nl")) {
                    return "http://www.brand-be.example/nl/powerview-installatie/";
                } else {
                    return "http://www.brand-be.example/fr/powerview-installation/";
                }
            } else {
                return "http://brand-uk.example/powerview-installation/";
            }
        }

        return "http://www.maker.example/powerview-app-troubleshooting"; // catch all
    }

    /**
     * True for the country-listed and default brands, and for the flavor brand only when the
     * country is GB.
     */
    public static boolean supportLinksAvailable() {
        AppBrand brand = getAppBrand();
        return (brand != AppBrand.TURNILS) || getUserCountry(PowerViewApplication.getAppContext()).equalsIgnoreCase("GB");
    }

    /**
     * Follows the same brand, country and language order as getTroubleshootingURL, but returns
     * contact pages instead of installation pages.
     */
    public static String getFeedbackURL() {
        AppBrand brand = getAppBrand();
        if(brand == AppBrand.TURNILS) {
            return "http://www.retailer.example/contact/";
        }

        if(brand == AppBrand.LUXAFLEX) {
            String country = getUserCountry(PowerViewApplication.getAppContext());
            String language = Locale.getDefault().getLanguage();

            if(country.equalsIgnoreCase("dk")) {
                return "http://www.brand-dk.example/om-os/kontakt/";
            } else if(country.equalsIgnoreCase("se")) {
                return "http://www.brand-se.example/om-oss/kontakt/";
            } else if(country.equalsIgnoreCase("no")) {
                return "http://www.brand-no.example/om-oss/kontakt/";
            } else if(country.equalsIgnoreCase("nl")) {
                return "https://www.brand-nl.example/over-ons/contact/";
            } else if(country.equalsIgnoreCase("fr")) {
                return "http://www.brand-fr.example/propos-de-brand/contact/";
            } else if(country.equalsIgnoreCase("be")) {
                if(language.equalsIgnoreCase("nl")) {
                    return "http://www.brand-be.example/nl/over-ons/contact/";
                } else {
                    return "http://www.brand-be.example/fr/propos-de-nous/contact/";
                }
            } else {
                return "http://www.brand-uk.example/about-us/contact/";
            }
        }

        return "http://www.maker.example/contact-us"; // catch all
    }

    /**
     * Any exception, such as a missing telephony service, is swallowed, and the default Locale's
     * country is used instead.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            final String networkCountry = tm.getNetworkCountryIso();

            // Only codes of exactly two letters are accepted. For example, a network code "" with
            // a SIM code "nl" gives "NL".
            if (networkCountry != null && networkCountry.length() == 2) { // network country
                return networkCountry.toLowerCase(Locale.US).toUpperCase();
            } else if (simCountry != null && simCountry.length() == 2) { // sim country
                return simCountry.toLowerCase(Locale.US).toUpperCase();
            }
         } catch (Exception e) {
            // fail soft
         }

         // fallback to OS country
         return Locale.getDefault().getCountry().toUpperCase();
     }

    public static String getSetupWizardHelpURL() {
        // Returns the same link for every brand and country.
        return "https://my.maker.example/content/PowerView/";
    }

}

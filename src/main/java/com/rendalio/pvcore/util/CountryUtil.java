/*
 * Chooses the app brand from the user's country and maps it to logos, a short brand code, and
 * troubleshooting and feedback pages. Each brand-dependent method goes through getAppBrand, which
 * reads the country through getUserCountry, so results follow the network, SIM or locale country
 * at call time. Regional pages are chosen by country code and, for BE, also by the default locale
 * language.
 */
package com.rendalio.pvcore.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;

import java.util.Locale;

public class CountryUtil {

	public static AppBrand getAppBrand() {
		String country = getUserCountry(PowerViewApplication.getAppContext());

		// Ten country codes, compared ignoring case, select the regional brand; any other country
		// falls back to the default brand.
		if (country.equalsIgnoreCase("GB") || country.equalsIgnoreCase("NL") || country.equalsIgnoreCase("FR")
				|| country.equalsIgnoreCase("SE") || country.equalsIgnoreCase("DK") || country.equalsIgnoreCase("NO")
				|| country.equalsIgnoreCase("FI") || country.equalsIgnoreCase("DE") || country.equalsIgnoreCase("ES")
				|| country.equalsIgnoreCase("BE")) {
			return AppBrand.LUXAFLEX;

		}
		return AppBrand.RENDALIO;
	}

	public static int getMenuLogoResourceId() {
		// Each listed brand constant has its own account icon; any brand not listed gets the
		// default icon.
		switch (getAppBrand()) {
			case LUXAFLEX:
				return R.drawable.account_icon_luxaflex;
			case TURNILS:
				return R.drawable.account_icon_unbranded;
			case KIRSCH:
				return R.drawable.account_icon_kirsch;
		}

		return R.drawable.account_icon_power_view;
	}

	public static int getStartupLogoResourceId() {
		switch (getAppBrand()) {
			case LUXAFLEX:
				return R.drawable.img_loading_luxaflex;
			case TURNILS:
				return R.drawable.img_loading_unbranded;
		}

		return R.drawable.img_loading_powerview;
	}

	//Returns text version of the brand (e.g. HD, LX, etc.)
	public static String getAppBrandName() {
		switch (getAppBrand()) {
			case LUXAFLEX:
				return "LX";
			case TURNILS:
				return "TS";
			case KIRSCH:
				return "K";
		}

		return "HD";
	}

	public static String getTroubleshootingURL() {
		// Brands with a single page return first. The regional brand then chooses by country code
		// and falls back to one page for any country not listed. The remaining brand gets a
		// separate page only when the country is BR.
		AppBrand brand = getAppBrand();

		if (brand == AppBrand.KIRSCH) {
			return "https://assets.kirsch.com/content/dam/kirsch/automation/k-automation-app-troubleshooting.pdf";
		} else if (brand == AppBrand.TURNILS) {
			return "http://www.thomas-sanderson.co.uk/customer-services/";
		}

		if (brand == AppBrand.LUXAFLEX) {
			String country = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
			String language = Locale.getDefault().getLanguage();

			if (country.equalsIgnoreCase("dk")) {
				return "http://www.luxaflex.dk/powerview-installation/";
			} else if (country.equalsIgnoreCase("se")) {
				return "http://www.luxaflex.se/powerview-installation/";
			} else if (country.equalsIgnoreCase("no")) {
				return "http://www.luxaflex.no/powerview-installasjon/";
			} else if (country.equalsIgnoreCase("nl")) {
				return "http://www.luxaflex.nl/powerview-installatie/";
			} else if (country.equalsIgnoreCase("fr")) {
				return "http://www.luxaflex.fr/powerview-installation/";
			} else if (country.equalsIgnoreCase("be")) {
				if (language.equalsIgnoreCase("nl")) {
					return "http://www.luxaflex.be/nl/powerview-installatie/";
				} else {
					return "http://www.luxaflex.be/fr/powerview-installation/";
				}
			}

			return "http://luxaflex.co.uk/powerview-installation/";
		} else if (getUserCountry(PowerViewApplication.getAppContext()).equalsIgnoreCase("BR")) {
			return "https://www.rendalio.com.br/wcp2015/powerview_suporte";
		} else {
			return "http://www.rendalio.com/powerview-app-troubleshooting";
		}
	}

	public static boolean supportLinksAvailable() {
		// Returns true unless the brand is the one checked here and the country is not GB.
		if (getAppBrand() != AppBrand.TURNILS
				|| (getAppBrand() == AppBrand.TURNILS
				&& getUserCountry(PowerViewApplication.getAppContext()).equalsIgnoreCase("GB"))) {
			return true;
		}

		return false;
	}

	public static String getFeedbackURL() {
		AppBrand brand = getAppBrand();

		// Chooses the page by the same brand, country and language steps as getTroubleshootingURL.
		if (brand == AppBrand.TURNILS) {
			return "http://www.thomas-sanderson.co.uk/contact/";
		} else if (brand == AppBrand.KIRSCH) {
			return "https://kirsch.com/contact";
		}

		if (brand == AppBrand.LUXAFLEX) {
			String country = getUserCountry(PowerViewApplication.getAppContext());
			String language = Locale.getDefault().getLanguage();

			if (country.equalsIgnoreCase("dk")) {
				return "http://www.luxaflex.dk/om-os/kontakt/";
			} else if (country.equalsIgnoreCase("se")) {
				return "http://www.luxaflex.se/om-oss/kontakt/";
			} else if (country.equalsIgnoreCase("no")) {
				return "http://www.luxaflex.no/om-oss/kontakt/";
			} else if (country.equalsIgnoreCase("nl")) {
				return "https://www.luxaflex.nl/over-ons/contact/";
			} else if (country.equalsIgnoreCase("fr")) {
				return "http://www.luxaflex.fr/propos-de-luxaflex/contact/";
			} else if (country.equalsIgnoreCase("be")) {
				if (language.equalsIgnoreCase("nl")) {
					return "http://www.luxaflex.be/nl/over-ons/contact/";
				} else {
					return "http://www.luxaflex.be/fr/propos-de-nous/contact/";
				}
			}

			return "http://www.luxaflex.co.uk/about-us/contact/";

		} else if (getUserCountry(PowerViewApplication.getAppContext()).equalsIgnoreCase("BR")) {
			return "https://www.rendalio.com.br/wcp2015/powerview_suporte";
		} else {
			return "http://www.rendalio.com/contact-us";
		}

	}

	/**
	 * Prefers the network country ISO, then the SIM country ISO, each only when it is exactly two
	 * characters long, then the default locale's country. The result is upper-cased. Any exception
	 * from the telephony lookup, such as a missing service, also falls back to the locale country.
	 */
	public static String getUserCountry(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			final String networkCountry = tm.getNetworkCountryIso();

			if (networkCountry != null && networkCountry.length() == 2) {
				return networkCountry.toLowerCase(Locale.US).toUpperCase();
			} else if (simCountry != null && simCountry.length() == 2) {
				return simCountry.toLowerCase(Locale.US).toUpperCase();
			} else {
				return Locale.getDefault().getCountry().toUpperCase();
			}
		} catch (Exception e) {
			return Locale.getDefault().getCountry().toUpperCase();
		}
	}

	public static String getSetupWizardHelpURL() {
		return "https://my.rendalio.com/content/PowerView/";
	}

	public enum AppBrand {
		RENDALIO,
		LUXAFLEX,
		TURNILS,
		KIRSCH
	}
}

package com.rendalio.pvcore.util;

public class EmailCensorUtil {

	private static final char AT = '@';
	static final char DOT = '\u2022';

	public static String censorEmail(String emailAddress) {
		String censored = emailAddress;
		if (emailAddress == null) {
			censored = "";
		}

		else {
			int at = emailAddress.indexOf(AT);

			if (at == -1) {
				censored = emailAddress;
			}

			else {
				String domain = emailAddress.substring(at);
				String name = emailAddress.substring(0, at);
				if (name.length() == 1) {
					return DOT + domain;
				}
				else if (name.length() < 6) {
					String first = name.substring(0, 1);
					StringBuilder sb = new StringBuilder();
					sb.append(first);
					for (int i = 1; i < name.length(); i++) {
						sb.append(DOT);
					}
					sb.append(domain);
					censored = sb.toString();
				}
				else {
					censored = name.substring(0, 2) + DOT + DOT + name.substring(name.length() - 2) + domain;
				}
			}
		}

		return censored;
	}
}

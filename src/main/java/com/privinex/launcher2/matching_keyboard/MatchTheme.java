package com.privinex.launcher2.matching_keyboard;

/**
 * One row of the match-theme list: the theme package that matches ("match") and, optionally, the
 * store page to get it from ("foreign_market"). getUrl() always holds a query string, so a
 * referrer can be appended with '&'.
 */
public class MatchTheme {
	private String match;
	private String foreignMarket;

	public void setMatch(String match) {
		this.match = match;
	}

	public void setForeignMarket(String foreignMarket) {
		this.foreignMarket = foreignMarket;
	}

	final String getMatch() {
		return match;
	}

	public String getUrl() {
		if (foreignMarket != null && foreignMarket.length() > 0) {
			return foreignMarket;
		}
		return "market://details?id=" + match;
	}
}

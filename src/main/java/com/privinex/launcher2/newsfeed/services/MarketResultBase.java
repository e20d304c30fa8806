package com.privinex.launcher2.newsfeed.services;

import java.io.Serializable;

/**
 * Base of the results parsed from the market API. Results travel as Serializable extras.
 */
public class MarketResultBase implements Serializable {
}

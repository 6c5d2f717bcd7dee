/*
 * Holds shared constants for the preference layer: on and off values for the type flag, plus three
 * decoded names for a default file and keys.
 */
package com.hn.union.hnu.spg.tool.preference;

import com.hn.cc.union.StringDecoder;

class PreferenceConfig
{
	/**
	 * PreferenceData passes CONFIG_FLAG_ON as the type for every read and write it makes.
	 */
	static final int CONFIG_FLAG_ON = 1;
	static final int CONFIG_FLAG_OFF = 0;

	static final String CONFIG_NAME_DEFAULT = StringDecoder.decode(new byte[]{}, new byte[]{});

	static final String CONFIG_KEY_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});

	static final String CONFIG_KEY_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
}

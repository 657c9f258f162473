/*
 * Serves a fixed set of named settings from a properties file that is loaded lazily and only once.
 * `getValue` is the entry point. It delegates to `lookupValue`, which rejects unknown keys, loads
 * the file on first use and fills any missing key with its entry from `defaultValueFor`.
 * `getSettingsPath` and `getUserDirectory` build the file location from system properties.
 * `loadSettingsFile` moves a file from a fixed older location into place when the per-user file is
 * absent. Every key, default, message and path piece is read by index from the `encodedStrings`
 * table, which the static initializer builds before any of these methods can run.
 */
package com.brabeza.filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore
{
	/**
	 * Null until the first `lookupValue` call, then one shared `Properties`. A failed load leaves
	 * it empty but non-null, so the file is never read again and every key falls back to its
	 * default.
	 */
	private static Properties settings = null;
	private static boolean loaded = false;
	/**
	 * The extension is appended to the per-user file name. Base name plus extension names the file
	 * that `getSettingsPath` checks for in the backup directory.
	 */
	private static String settingsBaseName, settingsExtension;
	public static final String fileSeparator;
	public static final String[] sectionKeys;
	/**
	 * Holds 82 entries. Indices 0 to 54 are the accepted keys (see `isKnownKey`). Index 55 and
	 * above hold the old file path, log and exception text, path pieces and default values.
	 */
	private static final String[] encodedStrings;
	public static final String defaultModeName;
	public static final String defaultPathName;
	public static final String defaultLabelName;
	public static final String zeroString;
	private static final Vector<ConfigListener> pendingListeners;
	private static final Map<String, Vector<ConfigListener>> listenersByName;
	public static int pendingCount;
	/**
	 * Never throws. Any exception from `lookupValue`, such as an unknown key or a null key
	 * reaching `equals`, is logged together with the key and turned into "". Callers therefore
	 * cannot tell a rejected key from one whose value is empty.
	 */
	public static String getValue(final String key)
	{
		try
		{
			return lookupValue(key);
		}
		catch (Exception e)
		{
			Logger.log(StringDecoder.decode(encodedStrings[56]) + encodedStrings[57] + key);
			return "";
		}
	}
	/**
	 * The whitelist check runs first, so an unknown key throws before the file is ever touched. A
	 * missing key is written into `settings` through `storeDefault`, so later calls return the
	 * same value without going through `defaultValueFor` again.
	 */
	private static String lookupValue(final String key) throws Exception
	{
		if (!isKnownKey(key))
		{
			final StringBuffer buff = new StringBuffer(StringDecoder.decode(encodedStrings[61]));
			buff.append(key);
			throw new Exception(buff.toString());
		}
		if (settings == null)
		{
			settings = new Properties();
			try
			{
				loadSettingsFile();
			}
			catch (IOException ex) {}
		}
		if (!settings.containsKey(key))
		{
			storeDefault(key);
		}
		return settings.getProperty(key);
	}
	/**
	 * Exact, case-sensitive comparison against all 55 table entries from index 0 through 54.
	 * Because `key.equals` is called on the argument, a null key throws `NullPointerException`.
	 */
	private static boolean isKnownKey(final String key)
	{
		return key.equals(encodedStrings[47]) ||
				key.equals(encodedStrings[54]) ||
				key.equals(encodedStrings[20]) ||
				key.equals(encodedStrings[37]) ||
				key.equals(encodedStrings[26]) ||
				key.equals(encodedStrings[50]) ||
				key.equals(encodedStrings[2]) ||
				key.equals(encodedStrings[30]) ||
				key.equals(encodedStrings[7]) ||
				key.equals(encodedStrings[45]) ||
				key.equals(encodedStrings[3]) ||
				key.equals(encodedStrings[35]) ||
				key.equals(encodedStrings[21]) ||
				key.equals(encodedStrings[51]) ||
				key.equals(encodedStrings[29]) ||
				key.equals(encodedStrings[46]) ||
				key.equals(encodedStrings[34]) ||
				key.equals(encodedStrings[53]) ||
				key.equals(encodedStrings[48]) ||
				key.equals(encodedStrings[44]) ||
				key.equals(encodedStrings[9]) ||
				key.equals(encodedStrings[10]) ||
				key.equals(encodedStrings[11]) ||
				key.equals(encodedStrings[32]) ||
				key.equals(encodedStrings[1]) ||
				key.equals(encodedStrings[39]) ||
				key.equals(encodedStrings[23]) ||
				key.equals(encodedStrings[25]) ||
				key.equals(encodedStrings[42]) ||
				key.equals(encodedStrings[4]) ||
				key.equals(encodedStrings[22]) ||
				key.equals(encodedStrings[36]) ||
				key.equals(encodedStrings[5]) ||
				key.equals(encodedStrings[14]) ||
				key.equals(encodedStrings[12]) ||
				key.equals(encodedStrings[49]) ||
				key.equals(encodedStrings[40]) ||
				key.equals(encodedStrings[24]) ||
				key.equals(encodedStrings[52]) ||
				key.equals(encodedStrings[0]) ||
				key.equals(encodedStrings[33]) ||
				key.equals(encodedStrings[38]) ||
				key.equals(encodedStrings[18]) ||
				key.equals(encodedStrings[16]) ||
				key.equals(encodedStrings[41]) ||
				key.equals(encodedStrings[19]) ||
				key.equals(encodedStrings[15]) ||
				key.equals(encodedStrings[27]) ||
				key.equals(encodedStrings[6]) ||
				key.equals(encodedStrings[8]) ||
				key.equals(encodedStrings[43]) ||
				key.equals(encodedStrings[28]) ||
				key.equals(encodedStrings[13]) ||
				key.equals(encodedStrings[17]) ||
				key.equals(encodedStrings[31]);
	}
	/**
	 * The first matching branch wins. Any key without a branch, including accepted keys such as
	 * index 47, falls through to "". Several keys share a default: keys 14, 49 and 24 get entry
	 * 69, keys 12, 40 and 52 get entry 70, and keys 42 and 4 get entry 78. Since this method is
	 * public, it also answers "" for keys the whitelist would reject.
	 */
	public static String defaultValueFor(final String key)
	{
		if (key.equals(encodedStrings[26]))
		{
			return "";
		}
		if (key.equals(encodedStrings[21]))
		{
			return "";
		}
		if (key.equals(encodedStrings[15]))
		{
			return encodedStrings[68];
		}
		if (key.equals(encodedStrings[28]))
		{
			return "";
		}
		if (key.equals(encodedStrings[37]))
		{
			return ConfigStore.zeroString;
		}
		if (key.equals(encodedStrings[2]))
		{
			return encodedStrings[76];
		}
		if (key.equals(encodedStrings[50]))
		{
			// Key 50 gets entry 76 passed through `StringUtil.convert`, while key 2 gets the same
			// entry unchanged.
			return StringUtil.convert(encodedStrings[76]);
		}
		if (key.equals(encodedStrings[51]))
		{
			return "";
		}
		if (key.equals(encodedStrings[48]))
		{
			return "";
		}
		if (key.equals(encodedStrings[13]))
		{
			return "";
		}
		if (key.equals(encodedStrings[17]))
		{
			return "";
		}
		if (key.equals(encodedStrings[29]))
		{
			return encodedStrings[64];
		}
		if (key.equals(encodedStrings[53]))
		{
			return ConfigStore.defaultPathName;
		}
		if (key.equals(encodedStrings[9]))
		{
			return ConfigStore.defaultLabelName;
		}
		if (key.equals(encodedStrings[46]))
		{
			return "";
		}
		if (key.equals(encodedStrings[34]))
		{
			return "";
		}
		if (key.equals(encodedStrings[10]))
		{
			return ConfigStore.defaultModeName;
		}
		if (key.equals(encodedStrings[14]))
		{
			return encodedStrings[69];
		}
		if (key.equals(encodedStrings[12]))
		{
			return encodedStrings[70];
		}
		if (key.equals(encodedStrings[49]))
		{
			return encodedStrings[69];
		}
		if (key.equals(encodedStrings[40]))
		{
			return encodedStrings[70];
		}
		if (key.equals(encodedStrings[24]))
		{
			return encodedStrings[69];
		}
		if (key.equals(encodedStrings[52]))
		{
			return encodedStrings[70];
		}
		if (key.equals(encodedStrings[23]))
		{
			return encodedStrings[73];
		}
		if (key.equals(encodedStrings[25]))
		{
			return encodedStrings[74];
		}
		if (key.equals(encodedStrings[42]))
		{
			return encodedStrings[78];
		}
		if (key.equals(encodedStrings[4]))
		{
			return encodedStrings[78];
		}
		if (key.equals(encodedStrings[22]))
		{
			return encodedStrings[77];
		}
		if (key.equals(encodedStrings[36]))
		{
			return encodedStrings[72];
		}
		if (key.equals(encodedStrings[5]))
		{
			return "";
		}
		if (key.equals(encodedStrings[0]))
		{
			return encodedStrings[79];
		}
		if (key.equals(encodedStrings[33]))
		{
			return encodedStrings[66];
		}
		if (key.equals(encodedStrings[38]))
		{
			return encodedStrings[71];
		}
		if (key.equals(encodedStrings[18]))
		{
			return encodedStrings[81];
		}
		if (key.equals(encodedStrings[16]))
		{
			return encodedStrings[80];
		}
		if (key.equals(encodedStrings[41]))
		{
			return encodedStrings[65];
		}
		if (key.equals(encodedStrings[44]))
		{
			return "";
		}
		if (key.equals(encodedStrings[19]))
		{
			return "";
		}
		if (key.equals(encodedStrings[6]))
		{
			return encodedStrings[67];
		}
		if (key.equals(encodedStrings[31]))
		{
			return encodedStrings[75];
		}
		return "";
	}
	/**
	 * Requires `settings` to be non-null, which only holds after `lookupValue` has created it;
	 * called earlier it throws `NullPointerException`. It changes only the in-memory properties.
	 */
	static void storeDefault(final String key)
	{
		settings.setProperty(key, defaultValueFor(key));
	}
	/**
	 * When the per-user file is missing, the file at the fixed location in entry 55 is renamed
	 * onto it. The boolean result of `renameTo` is ignored, and the load is attempted either way.
	 * try-with-resources closes the stream even when `load` throws.
	 */
	private static void loadSettingsFile() throws IOException
	{
		final String path = getSettingsPath(true);
		final File file = new File(path);
		if (!file.exists())
		{
			final File oldFile = new File(encodedStrings[55]);
			if (oldFile.exists())
			{
				oldFile.renameTo(file);
			}
		}
		try (FileInputStream in = new FileInputStream(path))
		{
			settings.load(in);
		}
	}
	/**
	 * Removes only the space character, so tabs and other whitespace stay. For example, "a b c"
	 * becomes "abc".
	 */
	private static String stripSpaces(final String source)
	{
		final StringBuffer buff = new StringBuffer();
		for (int sourceLength = source.length(), i = 0; i < sourceLength; ++i)
		{
			final char c = source.charAt(i);
			if (c != ' ')
			{
				buff.append(c);
			}
		}
		return buff.toString();
	}
	/**
	 * The result is user directory plus the space-stripped property value plus the extension; for
	 * example, directory "D/" and value "my name" give "D/myname" followed by the extension. The
	 * fallback name from entry 60 survives only when `getProperty` itself throws. With `doCheck`
	 * set, "" is returned when neither the per-user file nor base name plus extension in the
	 * backup directory exists. Note that the second file is only checked, never returned.
	 */
	public static String getSettingsPath(final boolean doCheck)
	{
		String licenseName = ConfigStore.encodedStrings[60];
		try
		{
			licenseName = System.getProperty(ConfigStore.encodedStrings[59]);
		}
		catch (Exception ex) {}
		String userDirectory = getUserDirectory();
		final String backupDirectory = ConfigStore.encodedStrings[58] + ConfigStore.fileSeparator;
		licenseName = stripSpaces(licenseName);
		licenseName += ConfigStore.settingsExtension;
		if (userDirectory.equals(""))
		{
			userDirectory = backupDirectory;
		}
		userDirectory += licenseName;
		final File f = new File(userDirectory);
		if (doCheck && !f.exists())
		{
			final File originalDirFile = new File(backupDirectory + ConfigStore.settingsBaseName + ConfigStore.settingsExtension);
			if (!originalDirFile.exists())
			{
				return "";
			}
		}
		return userDirectory;
	}
	/**
	 * The trailing separator lets callers append a file name directly.
	 */
	public static String getUserDirectory()
	{
		return System.getProperty(ConfigStore.encodedStrings[63]) + ConfigStore.fileSeparator + ConfigStore.encodedStrings[62] + ConfigStore.fileSeparator;
	}
	// Single-character strings get an extra XOR on their only character.
	private static char[] xorToChars(final String source)
	{
		// The do-while body runs exactly once: arrays of length 0 or greater than 1 return
		// unchanged, and only a one-character array is altered before `decodeString` applies its
		// own pass.
		final char[] chars = source.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if (length != 1)
			{
				return chars;
			}
		}
		while (length == 0);
		chars[0] = (char)(chars[0] ^ 0x72);
		return chars;
	}
	// Reverses the position-dependent XOR applied to embedded strings.
	private static String decodeString(final char[] chars)
	{
		// Each position i is XORed with key[i % 5] from the sequence 90, 126, 2, 64, 114. For
		// example, position 7 uses 7 % 5 = 2, so its key is 2. The array is changed in place, and
		// the result is interned so equal strings share one instance.
		final int length = chars.length;
		if (length == 0) return "";
		int index = 0;
		do
		{
			final int key;
			switch (index % 5)
			{
			case 0:
				key = 90;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 114;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
			index++;
		}
		while (index < length);
		return new String(chars).intern();
	}
	static
	{
		encodedStrings = new String[] {
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
				decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")) };
		settingsBaseName = decodeString(xorToChars(""));
		settingsExtension = decodeString(xorToChars(""));
		// The system property name is itself produced by `decodeString`, so path building depends
		// on this line having run.
		fileSeparator = System.getProperty(decodeString(xorToChars("")));
		// Four keys taken from the table; each is also in the `isKnownKey` whitelist.
		sectionKeys = new String[] { encodedStrings[11], encodedStrings[32], encodedStrings[1], encodedStrings[39] };
		defaultModeName = StringDecoder.decode(decodeString(xorToChars("")));
		defaultPathName = StringDecoder.decode(decodeString(xorToChars("")));
		defaultLabelName = StringDecoder.decode(decodeString(xorToChars("")));
		zeroString = Integer.toString(0);
		pendingListeners = new Vector<>();
		listenersByName = new HashMap<>();
	}
}

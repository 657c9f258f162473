/*
 * Fixed Locale constants grouped by language: a bare language locale plus, for some languages,
 * country or script forms, such as German with Germany and Austria, or Chinese with its simplified
 * and traditional forms. All fields are public static final, so they can be compared against
 * directly. The Austrian German and both Russian locales are built with the Locale constructor
 * because Locale offers no constant for them.
 */
package com.brabeza.filter;

import java.util.Locale;

/**
 * The locales that the program treats apart (texts and fonts), each a distinct JDK locale.
 */
public class Locales {
    public static final Locale primary = Locale.GERMAN;
    public static final Locale primaryVariant = Locale.GERMANY;
    public static final Locale primaryRegion = new Locale("de", "AT");
    public static final Locale secondary = Locale.FRENCH;
    public static final Locale secondaryVariant = Locale.FRANCE;
    public static final Locale tertiary = Locale.ITALIAN;
    public static final Locale optional = Locale.ENGLISH;
    public static final Locale firstScript = Locale.JAPANESE;
    public static final Locale firstScriptVariant = Locale.JAPAN;
    public static final Locale secondScript = Locale.CHINESE;
    public static final Locale secondScriptVariant = Locale.SIMPLIFIED_CHINESE;
    public static final Locale secondScriptRegion = Locale.TRADITIONAL_CHINESE;
    public static final Locale thirdScript = Locale.KOREAN;
    public static final Locale thirdScriptVariant = Locale.KOREA;
    public static final Locale fourthScript = new Locale("ru");
    public static final Locale fourthScriptVariant = new Locale("ru", "RU");
}

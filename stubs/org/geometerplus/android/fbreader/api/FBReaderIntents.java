package org.geometerplus.android.fbreader.api;

/**
 * Stand-in for the outside library class of this name, which is not served. It holds just the
 * field that the app sets.
 */
public class FBReaderIntents {
    public static String DEFAULT_PACKAGE;
}

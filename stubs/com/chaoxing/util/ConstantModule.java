package com.chaoxing.util;

import java.io.File;

/**
 * Stand-in for the outside library class of this name, which is not served. It holds just the
 * fields that the app sets.
 */
public class ConstantModule {
    public static String packageName;
    public static File homeFolder;
}

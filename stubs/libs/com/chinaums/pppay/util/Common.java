package com.chinaums.pppay.util;

/**
 * Stand-in for the ChinaUMS pay SDK's util.Common, as used by c/b.java: the current environment.
 */
public final class Common {

    /** 生产环境; must not be null when c.b loads. */
    public static String currentEnvironment = "PROD";
}

package com.chinaums.pppay;

/**
 * Stand-in for the ChinaUMS pay SDK's b_2, as used by c/b.java: the name of the environment
 * whose keys b.java picks when Common.currentEnvironment equals it.
 */
public final class b_2 {

    public static final class a {
        /** 测试环境 */
        public static final String a = "TEST";
    }
}

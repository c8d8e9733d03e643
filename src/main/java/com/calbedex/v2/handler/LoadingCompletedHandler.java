package com.calbedex.v2.handler;

/** The loading time of the loading_completed being reported. */
public class LoadingCompletedHandler {

    static int value;

    public static void setValue(int loadingTime) {
        value = loadingTime;
    }
}

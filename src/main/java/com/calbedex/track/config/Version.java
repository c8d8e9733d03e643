/*
 * Constants for the library's version code and version name.
 */
package com.calbedex.track.config;

public final class Version {

    public final static int VERSION_CODE = 1;

    public final static String VERSION_NAME = "1.0.0";

}

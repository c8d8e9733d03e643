package com.calbedex.track;

/**
 * Base of the event schemas (the *DefBean classes): BeanValidator checks a report's parameters
 * against the fields a schema declares, by name, type and CheckField rules.
 */
public class FileUtils {
}

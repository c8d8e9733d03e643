package com.zalrivio.lib.internal;

import java.io.Serializable;

/**
 * Base of the framework's beans that are kept and handed between screens.
 */
public class StoragePaths implements Serializable {
}

package com.ixlavik.lingdo.interfaces;

import com.ixlavik.lingdo.base.plugin.Plugin;

/**
 * Base of the third-party login plug-ins (QQ).
 */
public abstract class LoginAbstract extends Plugin {
}

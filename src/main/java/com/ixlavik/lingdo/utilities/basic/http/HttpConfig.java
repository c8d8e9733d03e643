/*
 * An empty class: it declares no fields, constructors or methods, so it holds no configuration
 * state.
 */
package com.ixlavik.lingdo.utilities.basic.http;

public class HttpConfig {
}

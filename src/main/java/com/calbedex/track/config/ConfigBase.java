/*
 * Empty base type that ServerConfig extends, with no members.
 */
package com.calbedex.track.config;

public class ConfigBase {
}

package com.zalrivio.lib.utils;

/**
 * Base64 of the pay server's "data" (Base64Codec).
 */
public class AddressCodec extends Base64Codec {
}

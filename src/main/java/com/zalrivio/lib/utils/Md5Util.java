package com.zalrivio.lib.utils;

/**
 * MD5 in hex (AddressVerifier).
 */
public class Md5Util extends AddressVerifier {
}

package com.zalrivio.common.util.codec;

import com.zalrivio.lib.utils.Base64Codec;

/**
 * Base64 (Base64Codec).
 */
public class Base64Helper extends Base64Codec {
}

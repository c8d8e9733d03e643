package com.zalrivio.lib.plugin.interfaces;

/**
 * A pay plug-in the game registers at run time (MiriRenImpl.registerPaymentPlugin) with the pay
 * method it serves.
 */
public interface DynamicPaymentPlugin extends PaymentInterface {
}

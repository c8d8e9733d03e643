package com.zalrivio.lib.plugin.interfaces;

import com.zalrivio.lib.plugin.PluginResultHandler;

/**
 * A pay plug-in that pays under an agreement the player signs with the third party
 * (password-free pay): query, sign, confirm the sign code, end the agreement.
 */
public abstract class ThirdPayPaymentAbstract extends AbstractPaymentPlugin {

    public abstract void thirdPayAgreementQuery(PluginResultHandler handler);

    public abstract void thirdPayAgreementSign(String mobile, String logonId, PluginResultHandler handler);

    public abstract void thirdPaySignAckVerify(String ackNo, PluginResultHandler handler);

    public abstract void thirdPayAgreementunsign(PluginResultHandler handler);
}

package com.zalrivio.lib.bean;

import org.xmlpull.v1.XmlPullParser;

/**
 * A pay method of the plug-ins config (&lt;method&gt; in ixlavik_plugins_config.xml): its id, the
 * plug-in that pays with it and how its order is made.
 */
public class PaymentMethod {

    public int methodId;
    /** The method's bit in the server's pay method mask. */
    public long flag;
    public String pluginName;
    public String description;
    public String methodLabelStringId;
    public boolean needRelatedApk;
    public String relatedApkPackage;
    public boolean needCreateOrderFromServer;
    public boolean needCreateOrderAfterPaid;
    public boolean needGenerateOrder;
    public boolean isThirdPartPay;
    /** The key of this method's entry in a product's payConfig (products.txt). */
    public String payConfigKey;
    public boolean showPaidNotify;

    /** The method of a &lt;method&gt; element; absent attributes keep their defaults. */
    public static PaymentMethod from(XmlPullParser parser) {
        PaymentMethod method = new PaymentMethod();
        method.methodId = Integer.parseInt(parser.getAttributeValue(null, "id"));
        String flag = parser.getAttributeValue(null, "flag");
        method.flag = flag == null ? 0 : Long.parseLong(flag);
        method.pluginName = parser.getAttributeValue(null, "plugin");
        method.description = parser.getAttributeValue(null, "description");
        method.methodLabelStringId = parser.getAttributeValue(null, "label");
        method.needRelatedApk = "true".equals(parser.getAttributeValue(null, "needRelatedApk"));
        method.relatedApkPackage = parser.getAttributeValue(null, "relatedApkPackage");
        method.needCreateOrderFromServer = "true".equals(parser.getAttributeValue(null, "needCreateOrderFromServer"));
        method.needCreateOrderAfterPaid = "true".equals(parser.getAttributeValue(null, "needCreateOrderAfterPaid"));
        method.needGenerateOrder = "true".equals(parser.getAttributeValue(null, "needGenerateOrder"));
        method.isThirdPartPay = !"false".equals(parser.getAttributeValue(null, "thirdParty"));
        method.payConfigKey = parser.getAttributeValue(null, "payConfigKey");
        method.showPaidNotify = "true".equals(parser.getAttributeValue(null, "showPaidNotify"));
        return method;
    }

    @Override
    public String toString() {
        return methodId + ":" + pluginName;
    }
}

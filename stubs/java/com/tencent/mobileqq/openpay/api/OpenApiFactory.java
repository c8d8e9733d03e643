/*
 * Builds an IOpenApi that keeps the application context rather than the given one.
 * isMobileQQSupportApi is true only when mobile QQ is installed and the api is "pay". execApi
 * gives false when no activity opens the link. handleIntent ignores links of any other scheme, and
 * a missing retCode becomes ERROR_UNKNOWN (-1).
 */
package com.tencent.mobileqq.openpay.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Stand-in of the QQ wallet open-pay SDK (not served by any registry). The pay is handed to mobile
 * QQ (package com.tencent.mobileqq) as a mqqapi://wallet/pay link; mobile QQ answers by opening the
 * app's callback scheme (qwallet&lt;appId&gt;://pay?retCode=..&retMsg=..), which handleIntent reads.
 */
public final class OpenApiFactory {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(final Context context, final String appId) {
        final Context app = context.getApplicationContext();
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                try {
                    app.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                    return "pay".equals(api);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean execApi(PayApi api) {
                Uri uri = Uri.parse("mqqapi://wallet/pay").buildUpon()
                        .appendQueryParameter("appId", api.appId)
                        .appendQueryParameter("serialNumber", api.serialNumber)
                        .appendQueryParameter("callbackScheme", api.callbackScheme)
                        .appendQueryParameter("tokenId", api.tokenId)
                        .appendQueryParameter("bargainorId", api.bargainorId)
                        .appendQueryParameter("nonce", api.nonce)
                        .appendQueryParameter("timeStamp", String.valueOf(api.timeStamp))
                        .appendQueryParameter("sig", api.sig)
                        .appendQueryParameter("sigType", api.sigType).build();
                try {
                    app.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(QQ_PACKAGE)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                Uri data = intent == null ? null : intent.getData();
                if (data == null || !("qwallet" + appId).equals(data.getScheme())) {
                    return false;
                }
                PayResponse response = new PayResponse();
                String code = data.getQueryParameter("retCode");
                response.retCode = code == null ? PayResponse.ERROR_UNKNOWN : Integer.parseInt(code);
                response.retMsg = data.getQueryParameter("retMsg");
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}

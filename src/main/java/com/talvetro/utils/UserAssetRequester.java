/*
 * Lazily creates one shared requester whose single method asks the user-asset model, obtained from
 * ModelFactory by class name, to run its request; the results are only written to the log.
 */
package com.talvetro.utils;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

public class UserAssetRequester {

    private static UserAssetRequester instance;

    public static UserAssetRequester getInstance() {
        if (instance == null) {
            synchronized (UserAssetRequester.class) {
                if (instance == null) {
                    instance = new UserAssetRequester();
                }
            }
        }
        return instance;
    }

    private UserAssetRequester() {

    }

    public void requestUserAssetInfo() {
        // Nothing is returned or stored: success and error only reach the log, so callers cannot
        // learn the outcome from this method.
        ModelFactory.createModel("com.talvetro.model.UserAssetInfoModel")
                .execute(new RequestCallback2() {
                    @Override
                    public void onSuccess(Object json) {
                        Logger.log(json.toString());
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.log(msg);
                    }

                    @Override
                    public void onStart() {
                        Logger.log("onError");
                    }

                    @Override
                    public void onFinish() {
                        Logger.log("onComplete");
                    }
                });
    }
}

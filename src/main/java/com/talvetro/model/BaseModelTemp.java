/*
 * Request-model base that also accepts one typed request object of type K into mReqParams,
 * alongside positional strings and a URL, before a subclass's execute runs.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;

public abstract class BaseModelTemp<K,T> {


    protected String mUrl;
    protected String[] mParams;
    protected K mReqParams;

    public BaseModelTemp params(String... params) {
        mParams = params; //参数
        return this;
    }

    public BaseModelTemp params(K params) {
        mReqParams = params; //参数
        return this;
    }

    public BaseModelTemp setRequestUrl(String url) {
        mUrl = url; // 接口url
        return this;
    }


    public abstract void execute(RequestCallback2<T> callback);

}

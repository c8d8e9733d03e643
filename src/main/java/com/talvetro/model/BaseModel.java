/*
 * Base for request models: a caller stores positional string arguments with params() and
 * optionally a URL, then calls execute, which each subclass implements by reading mParams by
 * index.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;

public abstract class BaseModel<T> {


    protected String mUrl;
    protected String[] mParams;

    public BaseModel params(String... params) {
        mParams = params; //参数
        return this;
    }

    public BaseModel setRequestUrl(String url) {
        mUrl = url; // 接口url
        return this;
    }

    /**
     * 所有获取数据的接口
     *
     * @param callback
     */
    public abstract void execute(RequestCallback2<T> callback);

}
